/*
 * Server-to-client payload pairing a UUID with a Pose. The UUID is written first through
 * UUIDUtil's stream codec, then the pose through its own codec, and decoding reads them back in
 * that order.
 */
package dev.calbenex.monimi.packet;

import dev.calbenex.monimi.Monimi;
import dev.calbenex.monimi.music.Pose;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record S2C_Animate(
    UUID uuid,
    Pose pose
) implements CustomPacketPayload {
    /**
     * Shares the "animate" path with C2S_Animate, which has only the pose, so each side must
     * decode with the record meant for its direction.
     */
    public static final Identifier PAYLOAD_ID = Monimi.id("animate");
    public static final Type<S2C_Animate> TYPE = new Type<>(PAYLOAD_ID);
    public static final StreamCodec<RegistryFriendlyByteBuf, S2C_Animate> CODEC = StreamCodec.composite(
        UUIDUtil.STREAM_CODEC, S2C_Animate::uuid,
        Pose.STREAM_CODEC, S2C_Animate::pose,
        S2C_Animate::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
