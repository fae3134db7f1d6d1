/*
 * Lists the five poses and sends each as its ordinal over the network.
 */
package dev.calbenex.monimi.music;

import io.netty.buffer.ByteBuf;

import java.util.function.IntFunction;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.ByIdMap;

public enum Pose {
    IDLE, UP, DOWN, FRONT, BACK;

    /**
     * Ids outside 0 to 4 decode as IDLE, the entry at index zero.
     */
    public static final IntFunction<Pose> BY_ID = ByIdMap.continuous(
            Enum::ordinal, Pose.values(), ByIdMap.OutOfBoundsStrategy.ZERO
    );
    public static final StreamCodec<ByteBuf, Pose> STREAM_CODEC = ByteBufCodecs.idMapper(BY_ID, Pose::ordinal);
}
