/*
 * Client-to-server request carrying a block position, a chart identifier and a solo-play flag. The
 * composite codec writes the three fields in the order they are declared, and the decoder reads
 * them back in that order before calling the canonical constructor.
 */
package dev.calbenex.monimi.packet;

import dev.calbenex.monimi.Monimi;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record C2S_CreateMatch(
    BlockPos pos,
    Identifier chartId,
    boolean soloPlay
) implements CustomPacketPayload {
    public static final Identifier PAYLOAD_ID = Monimi.id("create_match");
    public static final Type<C2S_CreateMatch> TYPE = new Type<>(PAYLOAD_ID);
    /**
     * Reordering these pairs changes the byte layout, so both sides must use the same order; BOOL
     * takes one byte for the flag.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, C2S_CreateMatch> CODEC = StreamCodec.composite(
        BlockPos.STREAM_CODEC, C2S_CreateMatch::pos,
        Identifier.STREAM_CODEC, C2S_CreateMatch::chartId,
        ByteBufCodecs.BOOL, C2S_CreateMatch::soloPlay,
        C2S_CreateMatch::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
