// Replacement of bento_gui's render context: what a render operation draws with in one frame.
package dev.calbenex.bento_gui.client;

import net.minecraft.client.gui.GuiGraphicsExtractor;

public record RenderContext(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
}
