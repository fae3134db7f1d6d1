/*
 * Names the three cells of a speakers block; each lowercase string serves as both the serialized
 * state value and toString.
 */
package dev.calbenex.monimi.block.speakers;

import net.minecraft.util.StringRepresentable;

import org.jspecify.annotations.NonNull;

public enum SpeakersPart implements StringRepresentable {
    LEFT("left"),
    CENTER("center"),
    RIGHT("right");

    private final String name;

    SpeakersPart(
        final String name
    ) {
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }

    @Override
    public @NonNull String getSerializedName() {
        return name;
    }
}
