// Stand-in for Minecraft's Font: every character is 6 pixels wide and a line is 9 pixels tall.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
	public static final int CHAR_WIDTH = 6;

	public final int lineHeight = 9;

	/** Width in pixels: 6 per code point. */
	public int width(String text) {
		return CHAR_WIDTH * text.codePointCount(0, text.length());
	}

	public int width(Component text) {
		return width(text.getString());
	}
}
