/*
 * Bundles a song with its chart data, reads and writes it as JSON and as packet bytes, and derives
 * the top score. Both codecs build through the compact constructor, so every decoded chart has its
 * notes in time order.
 */
package dev.calbenex.monimi.music;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

// a chart holds a song together with the notes that are played to it
public record Chart(Song song, String charter, Difficulty difficulty, int rating, float scrollSpeed,
                    List<Note> notes) {
    public static final MapCodec<Chart> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Song.CODEC.fieldOf("song").forGetter(Chart::song),
            Codec.STRING.fieldOf("charter").forGetter(Chart::charter),
            Difficulty.CODEC.fieldOf("difficulty").forGetter(Chart::difficulty),
            Codec.INT.fieldOf("rating").forGetter(Chart::rating),
            Codec.FLOAT.fieldOf("scrollSpeed").forGetter(Chart::scrollSpeed),
            Note.CODEC.listOf().fieldOf("notes").forGetter(Chart::notes)
    ).apply(instance, Chart::new));
    public static final StreamCodec<ByteBuf, Chart> STREAM_CODEC = StreamCodec.composite(
            Song.STREAM_CODEC, Chart::song,
            ByteBufCodecs.STRING_UTF8, Chart::charter,
            Difficulty.STREAM_CODEC, Chart::difficulty,
            ByteBufCodecs.INT, Chart::rating,
            ByteBufCodecs.FLOAT, Chart::scrollSpeed,
            ByteBufCodecs.list().apply(Note.STREAM_CODEC), Chart::notes,
            Chart::new
    );

    public Chart {
        // Copied into a mutable list so sorting works on an unmodifiable input and leaves the
        // caller's list untouched.
        notes = new ArrayList<>(notes);
        // Equal positions keep their input order, as List.sort is stable.
        notes.sort(Comparator.comparing(Note::position));
    }

    public int getMaxScore() {
        int score = 0;
        // A tap adds 500; a 500 ms hold is 30 sixtieths of a second, adding 500 + 300 = 800.
        for (Note note : notes) {
            // 500 per note plus 10 for every 1/60 second a hold lasts
            score += 500 + ((int) (note.duration() / 1000d / (1 / 60d)) * 10);
        }
        return score;
    }
}
