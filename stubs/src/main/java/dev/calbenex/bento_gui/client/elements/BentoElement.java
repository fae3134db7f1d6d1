// Replacement of bento_gui's BentoElement: a box in an element tree with flow layout, focus, hover, clicks and render operations.
package dev.calbenex.bento_gui.client.elements;

import dev.calbenex.bento_gui.client.FlowAxis;
import dev.calbenex.bento_gui.client.HorizontalAlignment;
import dev.calbenex.bento_gui.client.RenderContext;
import dev.calbenex.bento_gui.client.RenderOperation;
import dev.calbenex.bento_gui.client.VerticalAlignment;
import dev.calbenex.bento_gui.client.util.DrawUtils;
import dev.calbenex.bento_gui.client.util.RenderOperations;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;

import org.jetbrains.annotations.Nullable;

/**
 * Layout: a container places its active children one after another along its flow axis inside
 * its padding, {@code spacing} apart. A size is a number or "fill": along the flow axis, fillers
 * share the space the fixed children leave (each capped by its max width, the rest going to the
 * others); across it, a filler takes the whole inner size (capped by its max width). Space left
 * over along the flow axis and across it is placed by the container's alignment. The root
 * (element without parent) keeps the position and size it was given, and lays out its tree at
 * the start of every frame and of every mouse or key event it receives.
 * <p>
 * Builder defaults: 150 x 20, no padding, spacing 5, vertical flow, alignment left/top (text
 * elements: center/middle). An element made without a builder (e.g. {@code new Div()}) fills both
 * ways.
 * <p>
 * Input: each frame the pointer sets "hovered" on every shown element containing it (children
 * only inside their parent), firing onHoverChanged on change. A left click goes to the deepest
 * shown, enabled element under the pointer that is clickable (has an onFocusChanged callback, or
 * is a Button); it becomes the focused element of its tree (the previously focused one loses
 * focus), onFocusChanged fires for each change, and a Button is pressed.
 */
public class BentoElement implements GuiEventListener, Renderable, NarratableEntry {
	public static final int DEFAULT_WIDTH = 150;
	public static final int DEFAULT_HEIGHT = 20;
	public static final int DEFAULT_SPACING = 5;

	private int x, y, width, height;
	private int localX, localY;
	private int preferredWidth, preferredHeight;
	private boolean fillWidth = true, fillHeight = true;
	private int maxWidth = Integer.MAX_VALUE;
	private int paddingLeft, paddingRight, paddingTop, paddingBottom;
	private int spacing = DEFAULT_SPACING;
	private FlowAxis flowAxis = FlowAxis.VERTICAL;
	private HorizontalAlignment horizontalAlignment = HorizontalAlignment.LEFT;
	private VerticalAlignment verticalAlignment = VerticalAlignment.TOP;
	/** Height of the laid-out content including padding, set by layout. */
	protected int contentHeight;

	private @Nullable BentoElement parent;
	private final List<BentoElement> children = new ArrayList<>();

	private boolean visible = true, active = true, enabled = true, focused, hovered;
	private List<RenderOperation> renderOperations = List.of(RenderOperations.CHILD_RENDER);
	private @Nullable Consumer<BentoElement> onFocusChanged, onHoverChanged;
	private @Nullable Tooltip tooltip;

	protected BentoElement() {
	}

	// ---- geometry ----

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/** Position relative to the parent's y, before any scrolling. */
	public int getLocalY() {
		return localY;
	}

	public int getLeft() {
		return x;
	}

	public int getRight() {
		return x + width;
	}

	public int getTop() {
		return y;
	}

	public int getBottom() {
		return y + height;
	}

	public int getInnerLeft() {
		return x + paddingLeft;
	}

	public int getInnerRight() {
		return x + width - paddingRight;
	}

	public int getInnerTop() {
		return y + paddingTop;
	}

	public int getInnerBottom() {
		return y + height - paddingBottom;
	}

	public int getInnerWidth() {
		return Math.max(0, width - paddingLeft - paddingRight);
	}

	public int getInnerHeight() {
		return Math.max(0, height - paddingTop - paddingBottom);
	}

	public HorizontalAlignment getHorizontalAlignment() {
		return horizontalAlignment;
	}

	public VerticalAlignment getVerticalAlignment() {
		return verticalAlignment;
	}

	/** Moves the element; a parent's layout overrides this for children. */
	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	/** Fixes the width (no longer filling). */
	public void setWidth(int width) {
		this.preferredWidth = width;
		this.fillWidth = false;
		this.width = width;
	}

	/** Fixes the height (no longer filling). */
	public void setHeight(int height) {
		this.preferredHeight = height;
		this.fillHeight = false;
		this.height = height;
	}

	public void setDimensions(int width, int height) {
		setWidth(width);
		setHeight(height);
	}

	public void setPositionAndDimensions(int x, int y, int width, int height) {
		setPosition(x, y);
		setDimensions(width, height);
	}

	// ---- tree ----

	public @Nullable BentoElement getParent() {
		return parent;
	}

	/** Appends a child, taking it from its previous parent. */
	public void addChild(BentoElement child) {
		if (child.parent != null) child.parent.removeChild(child);
		child.parent = this;
		children.add(child);
	}

	public void removeChild(BentoElement child) {
		if (children.remove(child)) child.parent = null;
	}

	/** A snapshot of the children, safe to iterate while removing. */
	public List<BentoElement> getChildren() {
		return List.copyOf(children);
	}

	/** The children, read-only and live. */
	public List<BentoElement> children() {
		return Collections.unmodifiableList(children);
	}

	private BentoElement getRoot() {
		BentoElement root = this;
		while (root.parent != null) root = root.parent;
		return root;
	}

	// ---- state ----

	/** Hidden elements keep their place in the layout but are neither drawn nor hovered nor clicked. */
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isActive() {
		return active;
	}

	/** Inactive elements take no place in the layout and are neither drawn nor hovered nor clicked. */
	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/** Disabled elements are drawn (text in the disabled colour) but take no clicks. */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isHovered() {
		return hovered;
	}

	public boolean isFocused() {
		return focused;
	}

	/** Hovered or focused. */
	public boolean isSelected() {
		return hovered || focused;
	}

	/**
	 * Focusing unfocuses every other focused element of the same tree first. onFocusChanged fires
	 * on each element whose state changes.
	 */
	public void setFocused(boolean focused) {
		if (this.focused == focused) return;
		if (focused) getRoot().forEachInTree(other -> {
			if (other != this && other.focused) other.changeFocus(false);
		});
		changeFocus(focused);
	}

	private void changeFocus(boolean focused) {
		this.focused = focused;
		if (onFocusChanged != null) onFocusChanged.accept(this);
	}

	private void forEachInTree(Consumer<BentoElement> action) {
		action.accept(this);
		for (BentoElement child : List.copyOf(children)) child.forEachInTree(action);
	}

	private boolean isShown() {
		return visible && active;
	}

	private boolean contains(double mouseX, double mouseY) {
		return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
	}

	// ---- layout ----

	/** Lays out this element's children, recursively, inside its current bounds. */
	public void layout() {
		List<BentoElement> kids = children.stream().filter(BentoElement::isActive).toList();
		boolean horizontal = flowAxis == FlowAxis.HORIZONTAL;
		int innerWidth = getInnerWidth();
		int innerHeight = getInnerHeight();
		int innerMain = horizontal ? innerWidth : innerHeight;
		int innerCross = horizontal ? innerHeight : innerWidth;
		int count = kids.size();
		int[] main = new int[count];
		int[] cross = new int[count];
		int[] caps = new int[count];
		List<Integer> fillers = new ArrayList<>();
		int used = spacing * Math.max(0, count - 1);
		for (int i = 0; i < count; i++) {
			BentoElement kid = kids.get(i);
			if (horizontal) {
				cross[i] = kid.fillHeight ? innerHeight : kid.preferredHeight;
				caps[i] = kid.maxWidth;
				if (kid.fillWidth) {
					fillers.add(i);
				} else {
					main[i] = Math.min(kid.preferredWidth, kid.maxWidth);
					used += main[i];
				}
			} else {
				cross[i] = Math.min(kid.fillWidth ? innerWidth : kid.preferredWidth, kid.maxWidth);
				caps[i] = Integer.MAX_VALUE;
				if (kid.fillHeight) {
					fillers.add(i);
				} else {
					main[i] = kid.preferredHeight;
					used += main[i];
				}
			}
		}
		shareSpace(Math.max(0, innerMain - used), main, caps, fillers);
		int total = spacing * Math.max(0, count - 1);
		for (int size : main) total += size;
		int leftover = innerMain - total;
		double mainFactor = horizontal ? horizontalAlignment.factor : verticalAlignment.factor;
		double crossFactor = horizontal ? verticalAlignment.factor : horizontalAlignment.factor;
		int position = leftover > 0 ? (int) (leftover * mainFactor) : 0;
		int maxCross = 0;
		for (int i = 0; i < count; i++) {
			BentoElement kid = kids.get(i);
			int crossOffset = (int) ((innerCross - cross[i]) * crossFactor);
			kid.localX = paddingLeft + (horizontal ? position : crossOffset);
			kid.localY = paddingTop + (horizontal ? crossOffset : position);
			kid.width = horizontal ? main[i] : cross[i];
			kid.height = horizontal ? cross[i] : main[i];
			position += main[i] + spacing;
			maxCross = Math.max(maxCross, cross[i]);
		}
		contentHeight = paddingTop + paddingBottom + (horizontal ? maxCross : Math.max(0, total));
		afterMeasure();
		int scroll = scrollOffset();
		for (BentoElement kid : kids) {
			kid.x = x + kid.localX;
			kid.y = y + kid.localY - scroll;
			kid.layout();
		}
	}

	/** Gives each filler an equal share of space, capped by caps; what a capped one leaves goes to the others. */
	private static void shareSpace(int space, int[] sizes, int[] caps, List<Integer> fillers) {
		List<Integer> open = new ArrayList<>(fillers);
		while (!open.isEmpty()) {
			int share = space / open.size();
			List<Integer> capped = open.stream().filter(i -> caps[i] <= share).toList();
			if (capped.isEmpty()) {
				int extra = space - share * open.size();
				for (int k = 0; k < open.size(); k++) sizes[open.get(k)] = share + (k < extra ? 1 : 0);
				return;
			}
			for (int i : capped) {
				sizes[i] = caps[i];
				space -= caps[i];
				open.remove(Integer.valueOf(i));
			}
		}
	}

	/** Called by layout once contentHeight is known, before children get their absolute positions. */
	protected void afterMeasure() {
	}

	/** How far the children are scrolled up, in pixels. */
	protected int scrollOffset() {
		return 0;
	}

	/** Per-frame state (smooth scrolling), advanced on the whole tree before the root's layout. */
	protected void advanceFrame() {
		for (BentoElement child : children) child.advanceFrame();
	}

	private void updateHover(double mouseX, double mouseY, boolean reachable) {
		boolean now = reachable && isShown() && contains(mouseX, mouseY);
		if (now != hovered) {
			hovered = now;
			if (onHoverChanged != null) onHoverChanged.accept(this);
		}
		for (BentoElement child : List.copyOf(children)) child.updateHover(mouseX, mouseY, now);
	}

	private void prepareRoot() {
		if (parent == null) layout();
	}

	// ---- rendering ----

	/**
	 * Draws the element by running its render operations in order. On the root it first advances
	 * smooth scrolling, lays out the tree and updates hover from the pointer, and afterwards draws
	 * the tooltip of the deepest hovered element that has one (text at mouse + (12, -12)).
	 */
	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
		boolean root = parent == null;
		if (root) {
			advanceFrame();
			layout();
			updateHover(mouseX, mouseY, true);
		}
		if (!isShown()) return;
		RenderContext render = new RenderContext(graphics, mouseX, mouseY, delta);
		for (RenderOperation operation : renderOperations) operation.render(this, render);
		if (root) {
			Tooltip shown = hoveredTooltip();
			if (shown != null) graphics.text(DrawUtils.FONT, shown.message(), mouseX + 12, mouseY - 12, 0xFFFFFFFF);
		}
	}

	private @Nullable Tooltip hoveredTooltip() {
		if (!hovered) return null;
		for (BentoElement child : children.reversed()) {
			Tooltip found = child.hoveredTooltip();
			if (found != null) return found;
		}
		return tooltip;
	}

	/** Draws the shown children in order; what RenderOperations.CHILD_RENDER does. */
	public void extractChildrenRenderState(RenderContext render) {
		for (BentoElement child : List.copyOf(children)) {
			if (child.isShown()) child.extractRenderState(render.context(), render.mouseX(), render.mouseY(), render.delta());
		}
	}

	// ---- input ----

	@Override
	public boolean isMouseOver(double mouseX, double mouseY) {
		prepareRoot();
		return isShown() && contains(mouseX, mouseY);
	}

	@Override
	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		prepareRoot();
		return click(event);
	}

	private boolean click(MouseButtonEvent event) {
		if (!isShown() || !contains(event.x(), event.y())) return false;
		for (BentoElement child : List.copyOf(children).reversed()) {
			if (child.click(event)) return true;
		}
		if (event.button() != 0 || !enabled || !isClickable()) return false;
		setFocused(true);
		onClicked();
		return true;
	}

	/** Whether a click targets this element rather than passing to its parent. */
	protected boolean isClickable() {
		return onFocusChanged != null;
	}

	/** Runs after a click has focused this element. */
	protected void onClicked() {
	}

	@Override
	public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
		prepareRoot();
		return scroll(mouseX, mouseY, verticalAmount);
	}

	private boolean scroll(double mouseX, double mouseY, double amount) {
		if (!isShown() || !contains(mouseX, mouseY)) return false;
		for (BentoElement child : List.copyOf(children).reversed()) {
			if (child.scroll(mouseX, mouseY, amount)) return true;
		}
		return scrollBy(amount);
	}

	/** Scrolls by a wheel amount (positive = up); false when this element does not scroll. */
	protected boolean scrollBy(double amount) {
		return false;
	}

	/** Hands the key to the focused element of this tree. */
	@Override
	public boolean keyPressed(KeyEvent event) {
		prepareRoot();
		BentoElement[] focusedElement = new BentoElement[1];
		getRoot().forEachInTree(element -> {
			if (element.focused && element.isShown()) focusedElement[0] = element;
		});
		return focusedElement[0] != null && focusedElement[0].enabled && focusedElement[0].handleKey(event);
	}

	/** A key while focused; true when used. */
	protected boolean handleKey(KeyEvent event) {
		return false;
	}

	@Override
	public void updateNarration(NarrationElementOutput output) {
		for (BentoElement child : children) {
			if (child.isShown()) child.updateNarration(output);
		}
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[x=" + x + ", y=" + y + ", width=" + width + ", height=" + height + "]";
	}

	// ---- builder ----

	/**
	 * Settings applied to a new element by prebuild. Padding is (left, right, top, bottom); the
	 * two-argument form is (horizontal, vertical).
	 */
	public abstract static class Builder<S extends Builder<S>> {
		private @Nullable Integer x, y;
		private int width = DEFAULT_WIDTH, height = DEFAULT_HEIGHT;
		private boolean fillWidth, fillHeight;
		private int maxWidth = Integer.MAX_VALUE;
		private int paddingLeft, paddingRight, paddingTop, paddingBottom;
		private int spacing = DEFAULT_SPACING;
		private FlowAxis flowAxis = FlowAxis.VERTICAL;
		private @Nullable HorizontalAlignment horizontalAlignment;
		private @Nullable VerticalAlignment verticalAlignment;
		private @Nullable List<RenderOperation> renderOperations;
		private @Nullable Consumer<BentoElement> onFocusChanged, onHoverChanged;
		private @Nullable Tooltip tooltip;

		protected Builder() {
		}

		@SuppressWarnings("unchecked")
		protected S self() {
			return (S) this;
		}

		public S position(int x, int y) {
			this.x = x;
			this.y = y;
			return self();
		}

		public S width(int width) {
			this.width = width;
			this.fillWidth = false;
			return self();
		}

		/** true: fill the available width; false: the default width. */
		public S width(boolean fill) {
			this.width = DEFAULT_WIDTH;
			this.fillWidth = fill;
			return self();
		}

		private S height(int height) {
			this.height = height;
			this.fillHeight = false;
			return self();
		}

		private S height(boolean fill) {
			this.height = DEFAULT_HEIGHT;
			this.fillHeight = fill;
			return self();
		}

		public S dimensions(int width, int height) {
			width(width);
			return height(height);
		}

		public S dimensions(boolean fillWidth, int height) {
			width(fillWidth);
			return height(height);
		}

		public S dimensions(int width, boolean fillHeight) {
			width(width);
			return height(fillHeight);
		}

		public S dimensions(boolean fillWidth, boolean fillHeight) {
			width(fillWidth);
			return height(fillHeight);
		}

		public S maxWidth(int maxWidth) {
			this.maxWidth = maxWidth;
			return self();
		}

		public S padding(int all) {
			return padding(all, all, all, all);
		}

		/** (horizontal, vertical). */
		public S padding(int horizontal, int vertical) {
			return padding(horizontal, horizontal, vertical, vertical);
		}

		/** (left, right, top, bottom). */
		public S padding(int left, int right, int top, int bottom) {
			this.paddingLeft = left;
			this.paddingRight = right;
			this.paddingTop = top;
			this.paddingBottom = bottom;
			return self();
		}

		public S spacing(int spacing) {
			this.spacing = spacing;
			return self();
		}

		public S flowAxis(FlowAxis flowAxis) {
			this.flowAxis = flowAxis;
			return self();
		}

		public S alignLeft() {
			this.horizontalAlignment = HorizontalAlignment.LEFT;
			return self();
		}

		public S alignCenter() {
			this.horizontalAlignment = HorizontalAlignment.CENTER;
			return self();
		}

		public S alignRight() {
			this.horizontalAlignment = HorizontalAlignment.RIGHT;
			return self();
		}

		public S alignMiddle() {
			this.verticalAlignment = VerticalAlignment.MIDDLE;
			return self();
		}

		/** Replaces the element type's default render operations; they run in this order. */
		public S renderOperations(RenderOperation... operations) {
			this.renderOperations = List.of(operations);
			return self();
		}

		public S onFocusChanged(Consumer<BentoElement> callback) {
			this.onFocusChanged = callback;
			return self();
		}

		public S onHoverChanged(Consumer<BentoElement> callback) {
			this.onHoverChanged = callback;
			return self();
		}

		public S tooltip(Tooltip tooltip) {
			this.tooltip = tooltip;
			return self();
		}

		/** Applies these settings to element and returns it. */
		protected BentoElement prebuild(BentoElement element) {
			if (x != null) element.x = x;
			if (y != null) element.y = y;
			element.preferredWidth = width;
			element.preferredHeight = height;
			element.fillWidth = fillWidth;
			element.fillHeight = fillHeight;
			element.width = fillWidth ? 0 : Math.min(width, maxWidth);
			element.height = fillHeight ? 0 : height;
			element.maxWidth = maxWidth;
			element.paddingLeft = paddingLeft;
			element.paddingRight = paddingRight;
			element.paddingTop = paddingTop;
			element.paddingBottom = paddingBottom;
			element.spacing = spacing;
			element.flowAxis = flowAxis;
			if (horizontalAlignment != null) element.horizontalAlignment = horizontalAlignment;
			if (verticalAlignment != null) element.verticalAlignment = verticalAlignment;
			if (renderOperations != null) element.renderOperations = renderOperations;
			element.onFocusChanged = onFocusChanged;
			element.onHoverChanged = onHoverChanged;
			element.tooltip = tooltip;
			return element;
		}

		public abstract BentoElement build();
	}

	/** For subclasses: set the type's default render operations and text alignment in their constructor. */
	protected final void setDefaults(List<RenderOperation> renderOperations, HorizontalAlignment horizontal, VerticalAlignment vertical) {
		this.renderOperations = renderOperations;
		this.horizontalAlignment = horizontal;
		this.verticalAlignment = vertical;
	}
}
