/*
 * Client-to-server signal with no fields; it conveys something only through its "leave_match"
 * payload type.
 */
package dev.calbenex.monimi.packet;

import dev.calbenex.monimi.Monimi;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record C2S_LeaveMatch() implements CustomPacketPayload {
    public static final Identifier PAYLOAD_ID = Monimi.id("leave_match");
    public static final Type<C2S_LeaveMatch> TYPE = new Type<>(PAYLOAD_ID);
    /**
     * The unit codec writes no bytes, and decoding returns this one shared instance; since the
     * record has no components, every instance is equal to it.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, C2S_LeaveMatch> CODEC = StreamCodec.unit(new C2S_LeaveMatch());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
