// Replacement of bento_gui's RenderOperation: one drawing step of an element; an element runs its steps in order.
package dev.calbenex.bento_gui.client;

import dev.calbenex.bento_gui.client.elements.BentoElement;

@FunctionalInterface
public interface RenderOperation {
	void render(BentoElement self, RenderContext render);
}
