/*
 * Describes a song's audio and display data, converts it to and from JSON and packets, and derives
 * a bar length from its tempo. The two optional flags may be absent and read as false through
 * their accessors.
 */
package dev.calbenex.monimi.music;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import java.util.Optional;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

public record Song(String name, String artist, Identifier file, Identifier cover, int length, float bpm,
                   Optional<Boolean> explicit, Optional<Boolean> streamUnsafe) {
    /**
     * explicit and streamUnsafe may be left out of the JSON; every other key is required.
     */
    public static final MapCodec<Song> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.STRING.fieldOf("name").forGetter(Song::name),
            Codec.STRING.fieldOf("artist").forGetter(Song::artist),
            Identifier.CODEC.fieldOf("file").forGetter(Song::file),
            Identifier.CODEC.fieldOf("cover").forGetter(Song::cover),
            Codec.INT.fieldOf("length").forGetter(Song::length),
            Codec.FLOAT.fieldOf("bpm").forGetter(Song::bpm),
            Codec.BOOL.optionalFieldOf("explicit").forGetter(Song::explicit),
            Codec.BOOL.optionalFieldOf("streamUnsafe").forGetter(Song::streamUnsafe)
    ).apply(instance, Song::new));
    /**
     * Each optional flag is written with a presence marker before its value, so an absent flag
     * stays absent after syncing.
     */
    public static final StreamCodec<ByteBuf, Song> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, Song::name,
            ByteBufCodecs.STRING_UTF8, Song::artist,
            Identifier.STREAM_CODEC, Song::file,
            Identifier.STREAM_CODEC, Song::cover,
            ByteBufCodecs.INT, Song::length,
            ByteBufCodecs.FLOAT, Song::bpm,
            ByteBufCodecs.optional(ByteBufCodecs.BOOL), Song::explicit,
            ByteBufCodecs.optional(ByteBufCodecs.BOOL), Song::streamUnsafe,
            Song::new
    );

    /**
     * Milliseconds in four beats: at 120 bpm a beat is 500 ms and a bar 2000 ms; a bpm of 0 gives
     * infinity.
     */
    public double getBarDuration() {
        return (60d / bpm) * 1000d * 4d;
    }

    public boolean isExplicit() {
        return explicit.orElse(false);
    }

    public boolean isStreamUnsafe() {
        return streamUnsafe.orElse(false);
    }
}
