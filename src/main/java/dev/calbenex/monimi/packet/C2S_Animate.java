/*
 * Client-to-server payload carrying one Pose, written through the Pose's own stream codec and
 * tagged with the identifier that Monimi.id builds from the "animate" path.
 */
package dev.calbenex.monimi.packet;

import dev.calbenex.monimi.Monimi;
import dev.calbenex.monimi.music.Pose;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record C2S_Animate(
    Pose pose
) implements CustomPacketPayload {
    /**
     * S2C_Animate passes the same "animate" path but puts a UUID before the pose, so the two
     * records do not share a byte layout.
     */
    public static final Identifier PAYLOAD_ID = Monimi.id("animate");
    public static final Type<C2S_Animate> TYPE = new Type<>(PAYLOAD_ID);
    public static final StreamCodec<RegistryFriendlyByteBuf, C2S_Animate> CODEC = StreamCodec.composite(
        Pose.STREAM_CODEC, C2S_Animate::pose,
        C2S_Animate::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
