// Replacement of bento_gui's HorizontalAlignment: where content sits across the width of a box.
package dev.calbenex.bento_gui.client;

public enum HorizontalAlignment {
	LEFT(0), CENTER(0.5), RIGHT(1);

	/** Share of the free space placed before the content. */
	public final double factor;

	HorizontalAlignment(double factor) {
		this.factor = factor;
	}
}
