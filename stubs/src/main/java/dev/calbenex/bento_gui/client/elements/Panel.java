// Replacement of bento_gui's Panel: a container element that lays out and draws its children.
package dev.calbenex.bento_gui.client.elements;

import dev.calbenex.bento_gui.client.util.RenderOperations;

public class Panel extends BentoElement {
	protected Panel() {
	}

	public static Builder<?> builder() {
		return new Builder<>();
	}

	/** A panel drawing the menu background under its children. */
	public static Builder<?> ofMenu() {
		Builder<?> builder = new Builder<>();
		builder.renderOperations(RenderOperations.MENU_BACKGROUND_RENDER, RenderOperations.CHILD_RENDER);
		return builder;
	}

	public static class Builder<S extends Builder<S>> extends BentoElement.Builder<S> {
		protected Builder() {
		}

		@Override
		public Panel build() {
			return (Panel) prebuild(new Panel());
		}
	}
}
