/*
 * A bento element that adds no behavior of its own and is created through its builder.
 */
package dev.calbenex.monimi.client.gui;

import dev.calbenex.bento_gui.client.elements.BentoElement;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class Div extends BentoElement {

    protected Div() {}

    public static Builder<?> builder() {
        return new Builder<>();
    }

    public static class Builder<S extends Builder<S>> extends BentoElement.Builder<S> {
        Builder() {}

        @Override
        public Div build() {
            // prebuild applies the builder's settings to the new Div; the cast relies on it
            // returning that same instance.
            return (Div) super.prebuild(new Div());
        }
    }
}
