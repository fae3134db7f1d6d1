// Replacement of bento_gui's Image: an element drawing one texture stretched over its box.
package dev.calbenex.bento_gui.client.elements;

import dev.calbenex.bento_gui.client.HorizontalAlignment;
import dev.calbenex.bento_gui.client.RenderOperation;
import dev.calbenex.bento_gui.client.VerticalAlignment;

import java.util.List;

import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.Nullable;

/** Default render: blit(GUI_TEXTURED, image, x, y, 0, 0, width, height, width, height); nothing while no image is set. */
public class Image extends BentoElement {
	public static final RenderOperation IMAGE_RENDER = (self, render) -> {
		if (self instanceof Image image && image.image != null) {
			render.context().blit(RenderPipelines.GUI_TEXTURED, image.image, image.getX(), image.getY(), 0f, 0f,
					image.getWidth(), image.getHeight(), image.getWidth(), image.getHeight());
		}
	};

	private @Nullable Identifier image;

	protected Image() {
		setDefaults(List.of(IMAGE_RENDER), HorizontalAlignment.LEFT, VerticalAlignment.TOP);
	}

	public static Builder<?> builder() {
		return new Builder<>();
	}

	public @Nullable Identifier getImage() {
		return image;
	}

	public void setImage(@Nullable Identifier image) {
		this.image = image;
	}

	public static class Builder<S extends Builder<S>> extends BentoElement.Builder<S> {
		private @Nullable Identifier image;

		protected Builder() {
		}

		public S image(Identifier image) {
			this.image = image;
			return self();
		}

		@Override
		public Image build() {
			Image element = (Image) prebuild(new Image());
			element.image = image;
			return element;
		}
	}
}
