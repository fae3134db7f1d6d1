/*
 * Server-to-client payload carrying a block position, a chart identifier and a boolean, written in
 * that order. Its first two fields match C2S_CreateMatch in type and order, but the trailing
 * boolean is named isRightSide rather than soloPlay.
 */
package dev.calbenex.monimi.packet;

import dev.calbenex.monimi.Monimi;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record S2C_ConfirmJoinMatch(
    BlockPos pos,
    Identifier chartId,
    boolean isRightSide
) implements CustomPacketPayload {
    public static final Identifier PAYLOAD_ID = Monimi.id("confirm_join_match");
    public static final Type<S2C_ConfirmJoinMatch> TYPE = new Type<>(PAYLOAD_ID);
    /**
     * Decoding reads the position, then the identifier, then one boolean byte, and builds the
     * record through its canonical constructor.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, S2C_ConfirmJoinMatch> CODEC = StreamCodec.composite(
        BlockPos.STREAM_CODEC, S2C_ConfirmJoinMatch::pos,
        Identifier.STREAM_CODEC, S2C_ConfirmJoinMatch::chartId,
        ByteBufCodecs.BOOL, S2C_ConfirmJoinMatch::isRightSide,
        S2C_ConfirmJoinMatch::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
