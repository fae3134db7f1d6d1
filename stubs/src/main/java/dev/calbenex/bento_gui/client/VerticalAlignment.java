// Replacement of bento_gui's VerticalAlignment: where content sits across the height of a box.
package dev.calbenex.bento_gui.client;

public enum VerticalAlignment {
	TOP(0), MIDDLE(0.5), BOTTOM(1);

	/** Share of the free space placed before the content. */
	public final double factor;

	VerticalAlignment(double factor) {
		this.factor = factor;
	}
}
