/*
 * Adapts a bento GUI element to the vanilla widget API so it can sit among ordinary widgets. Each
 * position or size setter updates the widget's own fields and then mirrors the value onto the
 * wrapped element, which keeps both rectangles equal. Narration, rendering, mouse clicks,
 * releases, drags, scrolls and key presses go straight to the element. The element's return value
 * decides whether an input event counts as handled.
 */
package dev.calbenex.monimi.client.gui;

import dev.calbenex.bento_gui.client.elements.BentoElement;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class AbstractWidgetWrapper extends AbstractWidget {
    private BentoElement element;

    public AbstractWidgetWrapper(BentoElement element) {
        // Starts from the element's current bounds, so the widget and the element agree from
        // construction on; the widget message is the element's toString text.
        super(element.getX(), element.getY(), element.getWidth(), element.getHeight(), Component.literal(element.toString()));
        this.element = element;
    }

    @Override
    public void setX(int x) {
        super.setX(x);
        // Calling super first and then the element keeps the two positions in step; skipping
        // either side would let them drift apart.
        this.element.setX(x);
    }

    @Override
    public void setY(int y) {
        super.setY(y);
        this.element.setY(y);
    }

    @Override
    public void setPosition(int x, int y) {
        super.setPosition(x, y);
        this.element.setPosition(x, y);
    }

    @Override
    public void setWidth(int width) {
        super.setWidth(width);
        this.element.setWidth(width);
    }

    @Override
    public void setHeight(int height) {
        super.setHeight(height);
        this.element.setHeight(height);
    }

    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
        // The element has no setSize here, so its combined dimensions setter is used, taking width
        // then height.
        this.element.setDimensions(width, height);
    }

    @Override
    public void setRectangle(int width, int height, int x, int y) {
        // The widget's setRectangle takes width and height first, while the element's call takes x
        // and y first, so the arguments are reordered here.
        super.setRectangle(width, height, x, y);
        this.element.setPositionAndDimensions(x, y, width, height);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        this.element.updateNarration(output);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Handling depends only on the element, so a true result marks the click as consumed by
        // this widget.
        return this.element.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        return this.element.mouseReleased(event);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dx, double dy) {
        return this.element.mouseDragged(event, dx, dy);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return this.element.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        return this.element.keyPressed(event);
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float tickDelta) {
        this.element.extractRenderState(graphics, mouseX, mouseY, tickDelta);
    }
}
