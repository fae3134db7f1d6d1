// Stand-in for Minecraft's AbstractWidget: a rectangle with a message that draws itself and takes input.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.layouts.LayoutElement;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements Renderable, GuiEventListener, NarratableEntry, LayoutElement {
	private int x;
	private int y;
	protected int width;
	protected int height;
	private Component message;
	public boolean active = true;
	public boolean visible = true;
	protected boolean isHovered;

	public AbstractWidget(int x, int y, int width, int height, Component message) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.message = message;
	}

	@Override
	public int getX() {
		return x;
	}

	@Override
	public int getY() {
		return y;
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public int getHeight() {
		return height;
	}

	@Override
	public void setX(int x) {
		this.x = x;
	}

	@Override
	public void setY(int y) {
		this.y = y;
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void setRectangle(int width, int height, int x, int y) {
		setSize(width, height);
		setPosition(x, y);
	}

	public Component getMessage() {
		return message;
	}

	public boolean isHovered() {
		return isHovered;
	}

	@Override
	public boolean isMouseOver(double mouseX, double mouseY) {
		return active && visible && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
	}

	/** Sets the hovered state from the pointer, then draws through extractWidgetRenderState when visible. */
	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
		if (!visible) return;
		// Unlike Minecraft, the hover test ignores any scissor in force, so a widget clipped out
		// of view still counts as hovered.
		isHovered = mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
		extractWidgetRenderState(graphics, mouseX, mouseY, delta);
	}

	protected abstract void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta);

	/** A left click on a visible, active widget is taken. */
	@Override
	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		// Unlike Minecraft, a taken click plays no sound and calls no click handler; it only
		// reports true.
		return event.button() == 0 && isMouseOver(event.x(), event.y());
	}

	@Override
	public void updateNarration(NarrationElementOutput output) {
		updateWidgetNarration(output);
	}

	protected abstract void updateWidgetNarration(NarrationElementOutput output);
}
