// Replacement of bento_gui's RenderOperations: the library's standard render operations.
package dev.calbenex.bento_gui.client.util;

import dev.calbenex.bento_gui.client.HorizontalAlignment;
import dev.calbenex.bento_gui.client.RenderOperation;
import dev.calbenex.bento_gui.client.elements.ScrollPanel;
import dev.calbenex.bento_gui.client.elements.TextElement;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.util.Util;

public final class RenderOperations {
	/** Draws the element's shown children in order (a ScrollPanel clips them to its box). */
	public static final RenderOperation CHILD_RENDER = (self, render) -> self.extractChildrenRenderState(render);

	/**
	 * A ScrollPanel with more content than fits: a 4-pixel track fill (0x40000000) down its right
	 * edge and a thumb fill (0xFFA0A0A0) sized and placed by the smooth scroll. Nothing otherwise.
	 */
	public static final RenderOperation SCROLL_RENDER = (self, render) -> {
		if (!(self instanceof ScrollPanel panel) || panel.getMaxScroll() <= 0) return;
		int height = panel.getHeight();
		int right = panel.getRight();
		int thumbHeight = Math.max(8, height * height / Math.max(1, panel.getContentHeight()));
		int thumbTop = panel.getTop() + (int) Math.round(panel.getSmoothScroll() * (height - thumbHeight) / panel.getMaxScroll());
		render.context().fill(right - 4, panel.getTop(), right, panel.getBottom(), 0x40000000);
		render.context().fill(right - 4, thumbTop, right, thumbTop + thumbHeight, 0xFFA0A0A0);
	};

	/** The text of a TextElement, aligned by its alignment inside its inner box. */
	public static final RenderOperation TEXT_RENDER = (self, render) -> {
		if (self instanceof TextElement text) {
			DrawUtils.drawText(render.context(), text.getText(), text.getTextColor(), text.getInnerLeft(), text.getInnerTop(),
					text.getInnerWidth(), text.getInnerHeight(), text.getHorizontalAlignment(), text.getVerticalAlignment());
		}
	};

	/**
	 * Like TEXT_RENDER when the text fits. When it is wider than the inner box, it is drawn inside a
	 * scissor of the inner box, left-aligned and shifted left by an offset that follows
	 * Util.getMillis(): 1 s at 0, slide to the overflow at 20 px/s, 1 s there, slide back.
	 */
	public static final RenderOperation SLIDING_TEXT_RENDER = (self, render) -> {
		if (!(self instanceof TextElement text)) return;
		int overflow = DrawUtils.FONT.width(text.getText()) - text.getInnerWidth();
		if (overflow <= 0) {
			TEXT_RENDER.render(self, render);
			return;
		}
		GuiGraphicsExtractor graphics = render.context();
		graphics.enableScissor(text.getInnerLeft(), text.getInnerTop(), text.getInnerRight(), text.getInnerBottom());
		DrawUtils.drawText(graphics, text.getText(), text.getTextColor(), text.getInnerLeft() - slideOffset(overflow, Util.getMillis()),
				text.getInnerTop(), text.getInnerWidth() + overflow, text.getInnerHeight(), HorizontalAlignment.LEFT, text.getVerticalAlignment());
		graphics.disableScissor();
	};

	/** The menu background texture tiled (32 x 32) over the element's box. */
	public static final RenderOperation MENU_BACKGROUND_RENDER = (self, render) -> render.context().blit(RenderPipelines.GUI_TEXTURED,
			Textures.MENU_BACKGROUND, self.getX(), self.getY(), 0f, 0f, self.getWidth(), self.getHeight(), 32, 32);

	private static final long PAUSE_MILLIS = 1000;
	private static final double SLIDE_PIXELS_PER_MILLI = 0.02;

	private RenderOperations() {
	}

	static int slideOffset(int overflow, long millis) {
		long travel = Math.max(1, Math.round(overflow / SLIDE_PIXELS_PER_MILLI));
		long period = 2 * (PAUSE_MILLIS + travel);
		long t = Math.floorMod(millis, period);
		if (t < PAUSE_MILLIS) return 0;
		if (t < PAUSE_MILLIS + travel) return (int) (overflow * (t - PAUSE_MILLIS) / travel);
		if (t < 2 * PAUSE_MILLIS + travel) return overflow;
		return (int) (overflow - overflow * (t - 2 * PAUSE_MILLIS - travel) / travel);
	}
}
