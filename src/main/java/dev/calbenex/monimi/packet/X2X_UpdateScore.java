/*
 * Payload carrying a single int score, written by ByteBufCodecs.INT as a fixed four-byte integer
 * rather than a variable-length one.
 */
package dev.calbenex.monimi.packet;

import dev.calbenex.monimi.Monimi;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record X2X_UpdateScore(int score) implements CustomPacketPayload {
    public static final Identifier PAYLOAD_ID = Monimi.id("update_score");
    public static final Type<X2X_UpdateScore> TYPE = new Type<>(PAYLOAD_ID);
    /**
     * The score is a primitive int, so it can never be null; the full int range round-trips
     * unchanged, for example -1 is written as four 0xFF bytes.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, X2X_UpdateScore> CODEC = StreamCodec.composite(
        ByteBufCodecs.INT, X2X_UpdateScore::score,
        X2X_UpdateScore::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
