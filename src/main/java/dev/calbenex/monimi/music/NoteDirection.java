/*
 * Lists the four arrow directions and codes them as their ordinals 0 to 3, in JSON and in packets.
 */
package dev.calbenex.monimi.music;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public enum NoteDirection {
    LEFT, DOWN, UP, RIGHT;

    private static final NoteDirection[] CACHED_VALUES = values();
    public static final Codec<NoteDirection> CODEC = Codec.INT.xmap(NoteDirection::fromOrdinal, NoteDirection::ordinal);
    public static final StreamCodec<ByteBuf, NoteDirection> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.INT,
            NoteDirection::ordinal,
            NoteDirection::fromOrdinal
    );

    /**
     * Indexes one cached copy of values(); a number outside 0 to 3 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static NoteDirection fromOrdinal(int n) {
        return CACHED_VALUES[n];
    }
}
