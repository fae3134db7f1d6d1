// Replacement of bento_gui's TextElement: an element showing one text in its enabled or disabled colour.
package dev.calbenex.bento_gui.client.elements;

import dev.calbenex.bento_gui.client.HorizontalAlignment;
import dev.calbenex.bento_gui.client.RenderOperation;
import dev.calbenex.bento_gui.client.VerticalAlignment;
import dev.calbenex.bento_gui.client.util.RenderOperations;
import dev.calbenex.bento_util.Color;

import java.util.List;

import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

/** Defaults: empty text, enabled colour white, disabled colour 0xFFA0A0A0, text centred both ways. */
public abstract class TextElement extends BentoElement {
	private Component text = Component.empty();
	private Color enabledColor = Color.ofRgb(0xFFFFFF);
	private Color disabledColor = Color.ofRgb(0xA0A0A0);

	protected TextElement(List<RenderOperation> defaultRenderOperations) {
		setDefaults(defaultRenderOperations, HorizontalAlignment.CENTER, VerticalAlignment.MIDDLE);
	}

	protected TextElement() {
		this(List.of(RenderOperations.TEXT_RENDER));
	}

	public Component getText() {
		return text;
	}

	public void setText(Component text) {
		this.text = text;
	}

	public Color getDisabledColor() {
		return disabledColor;
	}

	/** The enabled colour while enabled, else the disabled colour. */
	public Color getTextColor() {
		return isEnabled() ? enabledColor : disabledColor;
	}

	@Override
	public void updateNarration(NarrationElementOutput output) {
		output.add(text);
		super.updateNarration(output);
	}

	public abstract static class Builder<S extends Builder<S>> extends BentoElement.Builder<S> {
		private @Nullable Component text;
		private @Nullable Color enabledColor, disabledColor;

		protected Builder() {
		}

		public S text(Component text) {
			this.text = text;
			return self();
		}

		public S enabledColor(Color color) {
			this.enabledColor = color;
			return self();
		}

		public S disabledColor(Color color) {
			this.disabledColor = color;
			return self();
		}

		@Override
		protected BentoElement prebuild(BentoElement element) {
			super.prebuild(element);
			if (element instanceof TextElement textElement) {
				if (text != null) textElement.text = text;
				if (enabledColor != null) textElement.enabledColor = enabledColor;
				if (disabledColor != null) textElement.disabledColor = disabledColor;
			}
			return element;
		}
	}
}
