/*
 * Client-to-server payload holding only a song identifier, serialised by Identifier's stream codec
 * under the "get_song_score" path.
 */
package dev.calbenex.monimi.packet;

import dev.calbenex.monimi.Monimi;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/// Requests your score on a particular song
///
/// Returns [S2C_GiveSongScore]
public record C2S_GetSongScore(
    Identifier song
) implements CustomPacketPayload {
    public static final Identifier PAYLOAD_ID = Monimi.id("get_song_score");
    public static final Type<C2S_GetSongScore> TYPE = new Type<>(PAYLOAD_ID);
    /**
     * Decoding reads exactly one identifier and passes it to the record constructor; any field
     * added to the record needs a matching codec and getter pair here, or it will not be sent.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, C2S_GetSongScore> CODEC = StreamCodec.composite(
        Identifier.STREAM_CODEC, C2S_GetSongScore::song,
        C2S_GetSongScore::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
