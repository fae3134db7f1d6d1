package dev.calbenex.monimi.music;

import io.netty.buffer.ByteBuf;

import java.util.function.IntFunction;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.ByIdMap;

// The judgement a player gets when they click a note depends on how early or late they pressed the correct note
public enum Judgement {
    SICK, GOOD, BAD, SHIT, MISS;

    /**
     * The ordinal is the network id. An id out of range decodes as SICK.
     */
    public static final IntFunction<Judgement> BY_ID = ByIdMap.continuous(
            Enum::ordinal, Judgement.values(), ByIdMap.OutOfBoundsStrategy.ZERO
    );
    public static final StreamCodec<ByteBuf, Judgement> STREAM_CODEC = ByteBufCodecs.idMapper(BY_ID, Judgement::ordinal);

    /**
     * The timing window is symmetric and each bound is inclusive. For example, -100 ms is BAD, 160
     * is SHIT and 161 is MISS.
     */
    public static Judgement fromMillis(int millis) {
        millis = Math.abs(millis);
        if (millis <= 45) return SICK;
        if (millis <= 90) return GOOD;
        if (millis <= 135) return BAD;
        if (millis <= 160) return SHIT;
        return MISS;
    }
}
