// Replacement of bento_gui's Label: a text element; ofSliding() makes one whose overflowing text slides inside its box.
package dev.calbenex.bento_gui.client.elements;

import dev.calbenex.bento_gui.client.util.RenderOperations;

public class Label extends TextElement {
	protected Label() {
	}

	public static Builder<?> builder() {
		return new Builder<>();
	}

	/** A label drawn with SLIDING_TEXT_RENDER instead of TEXT_RENDER. */
	public static Builder<?> ofSliding() {
		Builder<?> builder = new Builder<>();
		builder.renderOperations(RenderOperations.SLIDING_TEXT_RENDER);
		return builder;
	}

	public static class Builder<S extends Builder<S>> extends TextElement.Builder<S> {
		protected Builder() {
		}

		@Override
		public Label build() {
			return (Label) prebuild(new Label());
		}
	}
}
