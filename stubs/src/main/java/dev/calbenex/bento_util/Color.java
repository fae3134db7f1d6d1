// Replacement of bento_util's Color: an ARGB colour.
package dev.calbenex.bento_util;

import net.minecraft.ChatFormatting;

public final class Color {
	private final int argb;

	/** A grey with every channel at grey (0 to 255) and the given alpha (0 to 255): new Color(255, a) is white at alpha a. */
	public Color(int grey, int alpha) {
		int level = Math.clamp(grey, 0, 255);
		this.argb = Math.clamp(alpha, 0, 255) << 24 | level << 16 | level << 8 | level;
	}

	private Color(int argb, boolean raw) {
		this.argb = argb;
	}

	/** Opaque colour from the low 24 bits; any alpha byte passed in is ignored. */
	public static Color ofRgb(int rgb) {
		return new Color(0xFF000000 | (rgb & 0xFFFFFF), true);
	}

	/** Opaque colour of a formatting code; white for codes without a colour (BOLD, ...). */
	public static Color ofFormatting(ChatFormatting formatting) {
		Integer rgb = formatting.getColor();
		return ofRgb(rgb == null ? 0xFFFFFF : rgb);
	}

	public int argb() {
		return argb;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof Color color && color.argb == argb;
	}

	@Override
	public int hashCode() {
		return argb;
	}

	@Override
	public String toString() {
		return String.format("Color(#%08X)", argb);
	}
}
