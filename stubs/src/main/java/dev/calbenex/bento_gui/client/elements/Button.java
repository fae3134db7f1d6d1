// Replacement of bento_gui's Button: a text element with a button background that runs onPress when clicked while enabled.
package dev.calbenex.bento_gui.client.elements;

import dev.calbenex.bento_gui.client.RenderOperation;
import dev.calbenex.bento_gui.client.util.DrawUtils;
import dev.calbenex.bento_gui.client.util.Textures;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.components.WidgetSprites;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.renderer.RenderPipelines;

import org.jetbrains.annotations.Nullable;

/**
 * Pressed by a left click, or by Enter / keypad Enter / Space while focused; only when enabled.
 * Drawn as the button sprite (normal, highlighted when hovered or focused, disabled) under the
 * centred text.
 */
public class Button extends TextElement {
	private static final WidgetSprites SPRITES = new WidgetSprites(Textures.BUTTON, Textures.BUTTON_DISABLED, Textures.BUTTON_HIGHLIGHTED);
	public static final RenderOperation BUTTON_RENDER = (self, render) -> {
		if (!(self instanceof Button button)) return;
		render.context().blitSprite(RenderPipelines.GUI_TEXTURED, SPRITES.get(button.isEnabled(), button.isSelected()),
				button.getX(), button.getY(), button.getWidth(), button.getHeight());
		DrawUtils.drawText(render.context(), button.getText(), button.getTextColor(), button.getInnerLeft(), button.getInnerTop(),
				button.getInnerWidth(), button.getInnerHeight(), button.getHorizontalAlignment(), button.getVerticalAlignment());
	};

	private @Nullable Consumer<Button> onPress;

	protected Button() {
		super(List.of(BUTTON_RENDER));
	}

	public static Builder<?> builder() {
		return new Builder<>();
	}

	/** Runs onPress when enabled. */
	public void press() {
		if (isEnabled() && onPress != null) onPress.accept(this);
	}

	@Override
	protected boolean isClickable() {
		return true;
	}

	@Override
	protected void onClicked() {
		press();
	}

	@Override
	protected boolean handleKey(KeyEvent event) {
		if (event.key() == 257 || event.key() == 335 || event.key() == 32) {
			press();
			return true;
		}
		return false;
	}

	public static class Builder<S extends Builder<S>> extends TextElement.Builder<S> {
		private @Nullable Consumer<Button> onPress;

		protected Builder() {
		}

		public S onPress(Consumer<Button> onPress) {
			this.onPress = onPress;
			return self();
		}

		@Override
		public Button build() {
			Button button = (Button) prebuild(new Button());
			button.onPress = onPress;
			return button;
		}
	}
}
