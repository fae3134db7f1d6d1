// Replacement of bento_gui's ScrollPanel: a panel whose children scroll vertically, clipped to its box.
package dev.calbenex.bento_gui.client.elements;

import dev.calbenex.bento_gui.client.HorizontalAlignment;
import dev.calbenex.bento_gui.client.RenderContext;
import dev.calbenex.bento_gui.client.VerticalAlignment;
import dev.calbenex.bento_gui.client.util.RenderOperations;

import java.util.List;

/**
 * The wheel moves the scroll target by 20 pixels per unit (positive amounts scroll up), within 0
 * to getMaxScroll(). The drawn offset (smooth scroll) moves half the remaining way to the target
 * each frame and snaps when within half a pixel. Children are drawn inside a scissor of the
 * panel's box; default render operations are CHILD_RENDER then SCROLL_RENDER.
 */
public class ScrollPanel extends Panel {
	public static final int SCROLL_STEP = 20;

	private double scroll;
	private double smoothScroll;

	protected ScrollPanel() {
		setDefaults(List.of(RenderOperations.CHILD_RENDER, RenderOperations.SCROLL_RENDER), HorizontalAlignment.LEFT, VerticalAlignment.TOP);
	}

	public static Builder<?> builder() {
		return new Builder<>();
	}

	public double getSmoothScroll() {
		return smoothScroll;
	}

	public int getContentHeight() {
		return contentHeight;
	}

	public int getMaxScroll() {
		return Math.max(0, contentHeight - getHeight());
	}

	/** Sets the scroll target, kept within 0 to getMaxScroll(). */
	public void setScroll(double scroll) {
		this.scroll = Math.clamp(scroll, 0, getMaxScroll());
	}

	@Override
	protected boolean scrollBy(double amount) {
		if (getMaxScroll() <= 0) return false;
		setScroll(scroll - amount * SCROLL_STEP);
		return true;
	}

	@Override
	protected void advanceFrame() {
		smoothScroll += (scroll - smoothScroll) * 0.5;
		if (Math.abs(scroll - smoothScroll) < 0.5) smoothScroll = scroll;
		super.advanceFrame();
	}

	@Override
	protected void afterMeasure() {
		int max = getMaxScroll();
		scroll = Math.clamp(scroll, 0, max);
		smoothScroll = Math.clamp(smoothScroll, 0, max);
	}

	@Override
	protected int scrollOffset() {
		return (int) Math.round(smoothScroll);
	}

	@Override
	public void extractChildrenRenderState(RenderContext render) {
		render.context().enableScissor(getLeft(), getTop(), getRight(), getBottom());
		super.extractChildrenRenderState(render);
		render.context().disableScissor();
	}

	public static class Builder<S extends Builder<S>> extends Panel.Builder<S> {
		protected Builder() {
		}

		@Override
		public ScrollPanel build() {
			return (ScrollPanel) prebuild(new ScrollPanel());
		}
	}
}
