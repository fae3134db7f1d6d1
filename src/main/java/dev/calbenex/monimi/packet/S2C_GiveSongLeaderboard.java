/*
 * Server-to-client payload pairing a song identifier with an ordered list of text-and-score
 * entries. The identifier is written first, then the list as a count followed by each entry in
 * list order.
 */
package dev.calbenex.monimi.packet;

import dev.calbenex.monimi.Monimi;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.NonNull;

/// An ordered list of entries corresponds to the top scores
public record S2C_GiveSongLeaderboard(
    Identifier song,
    List<Map.Entry<Component, Integer>> leaderboard
) implements CustomPacketPayload {
    public static final Identifier PAYLOAD_ID = Monimi.id("give_song_leaderboard");
    public static final Type<S2C_GiveSongLeaderboard> TYPE = new Type<>(PAYLOAD_ID);
    /**
     * Each entry is a text component followed by a fixed four-byte int; components need the
     * registry access RegistryFriendlyByteBuf provides. Decoded entries are
     * AbstractMap.SimpleEntry, and getValue is unboxed, so every score must be non-null.
     */
    private static final StreamCodec<RegistryFriendlyByteBuf, Map.Entry<Component, Integer>> ENTRY_CODEC = StreamCodec.composite(
        ComponentSerialization.STREAM_CODEC, Map.Entry<Component, Integer>::getKey,
        ByteBufCodecs.INT, Map.Entry<Component, Integer>::getValue,
        AbstractMap.SimpleEntry<Component, Integer>::new
    );
    /**
     * The collection codec keeps list order, so the receiver sees the ranking exactly as sent;
     * three entries encode as a count of 3 then three component-plus-int pairs.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, S2C_GiveSongLeaderboard> CODEC = StreamCodec.composite(
        Identifier.STREAM_CODEC, S2C_GiveSongLeaderboard::song,
        ByteBufCodecs.collection(ArrayList::new, ENTRY_CODEC), S2C_GiveSongLeaderboard::leaderboard,
        S2C_GiveSongLeaderboard::new
    );

    @Override
    public @NonNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
