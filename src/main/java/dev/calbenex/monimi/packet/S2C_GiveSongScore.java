/*
 * Server-to-client payload holding a song identifier and an optional integer score, written as the
 * identifier followed by the optional.
 */
package dev.calbenex.monimi.packet;

import dev.calbenex.monimi.Monimi;

import java.util.Optional;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.NonNull;

/// Returns your score on a particular song
public record S2C_GiveSongScore(
    Identifier song,
    Optional<Integer> score
) implements CustomPacketPayload {
    public static final Identifier PAYLOAD_ID = Monimi.id("give_song_score");
    public static final Type<S2C_GiveSongScore> TYPE = new Type<>(PAYLOAD_ID);
    /**
     * The optional codec writes a presence boolean before the value: an empty score costs one
     * byte, while a score of 1500 costs one flag byte plus four int bytes. The Optional itself
     * must be non-null; absence is expressed as Optional.empty().
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, S2C_GiveSongScore> CODEC = StreamCodec.composite(
        Identifier.STREAM_CODEC, S2C_GiveSongScore::song,
        ByteBufCodecs.optional(ByteBufCodecs.INT), S2C_GiveSongScore::score,
        S2C_GiveSongScore::new
    );

    @Override
    public @NonNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
