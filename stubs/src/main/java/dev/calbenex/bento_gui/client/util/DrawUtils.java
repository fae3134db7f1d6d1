// Replacement of bento_gui's DrawUtils: draws a text aligned inside a box.
package dev.calbenex.bento_gui.client.util;

import dev.calbenex.bento_gui.client.HorizontalAlignment;
import dev.calbenex.bento_gui.client.VerticalAlignment;
import dev.calbenex.bento_util.Color;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public final class DrawUtils {
	/** The font the library measures and draws with (the fixed-width stand-in). */
	public static final Font FONT = new Font();

	private DrawUtils() {
	}

	/** One text call at the position that aligns the text inside the box (x, y, width, height); not clipped. */
	public static void drawText(GuiGraphicsExtractor graphics, Component text, Color color, int x, int y, int width, int height,
			HorizontalAlignment horizontal, VerticalAlignment vertical) {
		int textX = x + (int) ((width - FONT.width(text)) * horizontal.factor);
		int textY = y + (int) ((height - FONT.lineHeight) * vertical.factor);
		graphics.text(FONT, text, textX, textY, color.argb());
	}
}
