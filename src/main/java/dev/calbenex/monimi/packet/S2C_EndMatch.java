/*
 * Server-to-client signal with no fields, identified only by its "end_match" payload type.
 */
package dev.calbenex.monimi.packet;

import dev.calbenex.monimi.Monimi;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record S2C_EndMatch() implements CustomPacketPayload {
    public static final Identifier PAYLOAD_ID = Monimi.id("end_match");
    public static final Type<S2C_EndMatch> TYPE = new Type<>(PAYLOAD_ID);
    /**
     * Encodes to zero bytes; the decoder hands back this single instance, which equals any other
     * S2C_EndMatch because the record has no components.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, S2C_EndMatch> CODEC = StreamCodec.unit(new S2C_EndMatch());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
