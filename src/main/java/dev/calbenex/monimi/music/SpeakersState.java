/*
 * Lists the three playback states of the speakers and sends each as its ordinal over the network.
 */
package dev.calbenex.monimi.music;

import io.netty.buffer.ByteBuf;

import java.util.function.IntFunction;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.ByIdMap;

public enum SpeakersState {
    STOPPED, LOADED, PLAYING;

    /**
     * Ids outside 0 to 2 decode as STOPPED.
     */
    public static final IntFunction<SpeakersState> BY_ID = ByIdMap.continuous(Enum::ordinal, SpeakersState.values(), ByIdMap.OutOfBoundsStrategy.ZERO);
    public static final StreamCodec<ByteBuf, SpeakersState> STREAM_CODEC = ByteBufCodecs.idMapper(BY_ID, SpeakersState::ordinal);
}
