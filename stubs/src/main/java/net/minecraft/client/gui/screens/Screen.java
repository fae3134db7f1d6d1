// Stand-in for Minecraft's Screen: holds widgets, draws background then widgets, and hands keys and clicks to them.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

public class Screen {
	public static final int KEY_ESCAPE = 256;

	protected final Component title;
	protected @Nullable Minecraft minecraft;
	protected @Nullable Font font;
	public int width;
	public int height;
	private final List<GuiEventListener> children = new ArrayList<>();
	private final List<Renderable> renderables = new ArrayList<>();
	private @Nullable GuiEventListener focused;

	/** Takes the running client and its font, as the game's screens do. */
	public Screen(Component title) {
		this.title = title;
		this.minecraft = Minecraft.getInstance();
		this.font = minecraft.font;
	}

	/** Sets minecraft, font and size, clears the widgets and calls init(). */
	public final void init(Minecraft minecraft, int width, int height) {
		this.minecraft = minecraft;
		this.font = minecraft.font;
		this.width = width;
		this.height = height;
		clearWidgets();
		init();
	}

	protected void init() {
	}

	protected void clearWidgets() {
		children.clear();
		renderables.clear();
		focused = null;
	}

	protected <T extends GuiEventListener & Renderable & NarratableEntry> T addRenderableWidget(T widget) {
		children.add(widget);
		renderables.add(widget);
		return widget;
	}

	public List<? extends GuiEventListener> children() {
		return Collections.unmodifiableList(children);
	}

	public boolean isPauseScreen() {
		return true;
	}

	public boolean isInGameUi() {
		return false;
	}

	/** One frame: the background, then every renderable widget in the order added. */
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
		extractBackground(graphics, mouseX, mouseY, delta);
		for (Renderable renderable : List.copyOf(renderables)) {
			renderable.extractRenderState(graphics, mouseX, mouseY, delta);
		}
	}

	/** A translucent black fill over the whole screen. */
	public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
		graphics.fill(0, 0, width, height, 0x80000000);
	}

	/** Escape closes the screen; other keys go to the focused child. */
	public boolean keyPressed(KeyEvent event) {
		if (event.key() == KEY_ESCAPE) {
			onClose();
			return true;
		}
		return focused != null && focused.keyPressed(event);
	}

	public boolean keyReleased(KeyEvent event) {
		return focused != null && focused.keyReleased(event);
	}

	/** Offers the click to the children under the pointer, last added first; the one that takes it becomes focused. */
	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		for (GuiEventListener child : List.copyOf(children).reversed()) {
			if (child.isMouseOver(event.x(), event.y()) && child.mouseClicked(event, doubleClick)) {
				focused = child;
				return true;
			}
		}
		return false;
	}

	public boolean mouseReleased(MouseButtonEvent event) {
		for (GuiEventListener child : List.copyOf(children).reversed()) {
			if (child.isMouseOver(event.x(), event.y()) && child.mouseReleased(event)) return true;
		}
		return false;
	}

	public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
		return focused != null && focused.mouseDragged(event, dragX, dragY);
	}

	public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
		for (GuiEventListener child : List.copyOf(children).reversed()) {
			if (child.isMouseOver(mouseX, mouseY) && child.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount)) return true;
		}
		return false;
	}

	public void onClose() {
		if (minecraft != null) minecraft.setScreen(null);
	}
}
