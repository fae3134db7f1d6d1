/*
 * Payload holding one Judgement, serialised by the Judgement's own stream codec; the single record
 * serves traffic in both directions under one "send_judgement" identifier.
 */
package dev.calbenex.monimi.packet;

import dev.calbenex.monimi.Monimi;
import dev.calbenex.monimi.music.Judgement;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/// C2S & S2C
public record X2X_SendJudgement(
    Judgement judgement
) implements CustomPacketPayload {
    public static final Identifier PAYLOAD_ID = Monimi.id("send_judgement");
    public static final Type<X2X_SendJudgement> TYPE = new Type<>(PAYLOAD_ID);
    /**
     * Because the same codec runs on both sides, a change to the field list or to Judgement's
     * codec changes what both directions read and write.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, X2X_SendJudgement> CODEC = StreamCodec.composite(
        Judgement.STREAM_CODEC, X2X_SendJudgement::judgement,
        X2X_SendJudgement::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
