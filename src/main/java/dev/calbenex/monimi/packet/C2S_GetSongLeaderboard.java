/*
 * Client-to-server request naming one song by identifier; the whole payload is that single
 * identifier written through Identifier's stream codec.
 */
package dev.calbenex.monimi.packet;

import dev.calbenex.monimi.Monimi;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record C2S_GetSongLeaderboard(
    Identifier song
) implements CustomPacketPayload {
    public static final Identifier PAYLOAD_ID = Monimi.id("get_song_leaderboard");
    public static final Type<C2S_GetSongLeaderboard> TYPE = new Type<>(PAYLOAD_ID);
    public static final StreamCodec<RegistryFriendlyByteBuf, C2S_GetSongLeaderboard> CODEC = StreamCodec.composite(
        Identifier.STREAM_CODEC, C2S_GetSongLeaderboard::song,
        C2S_GetSongLeaderboard::new
    );

    /**
     * type() returns the shared static TYPE, so every instance reports the same payload type
     * whatever song it names.
     */
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
