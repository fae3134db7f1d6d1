/*
 * Client-to-server payload holding just a block position, encoded with BlockPos's stream codec;
 * unlike C2S_CreateMatch it carries no chart identifier and no flag.
 */
package dev.calbenex.monimi.packet;

import dev.calbenex.monimi.Monimi;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record C2S_JoinMatch(
    BlockPos pos
) implements CustomPacketPayload {
    public static final Identifier PAYLOAD_ID = Monimi.id("join_match");
    public static final Type<C2S_JoinMatch> TYPE = new Type<>(PAYLOAD_ID);
    /**
     * The position is the only field, so two requests for the same block encode to identical
     * bytes.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, C2S_JoinMatch> CODEC = StreamCodec.composite(
        BlockPos.STREAM_CODEC, C2S_JoinMatch::pos,
        C2S_JoinMatch::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
