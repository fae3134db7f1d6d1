/*
 * Holds one note's start in milliseconds, arrow direction and hold length, with JSON and packet
 * codecs and helpers that measure a time against the note's start and end; a zero duration is a
 * plain tap.
 */
package dev.calbenex.monimi.music;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.Util;

// a note is stored as [position, direction] or [position, direction, duration]
public record Note(int position, NoteDirection direction, int duration) {
    /**
     * Encoding always writes three entries, so a tap round-trips as [position, direction, 0.0].
     */
    public static final Codec<Note> CODEC = Codec.FLOAT.listOf().comapFlatMap(
            floats -> {
                if (floats.size() == 2) {
                    // Each float is truncated toward zero, so a position of 1234.9 becomes 1234.
                    return Util.fixedSize(floats, 2).map(list -> new Note(
                            (int) (float) list.get(0),
                            NoteDirection.fromOrdinal((int) (float) list.get(1)),
                            0
                    ));
                } else {
                    // Other lengths land here, and fixedSize accepts only three entries.
                    return Util.fixedSize(floats, 3).map(list -> new Note(
                            (int) (float) list.get(0),
                            NoteDirection.fromOrdinal((int) (float) list.get(1)),
                            (int) (float) list.get(2)
                    ));
                }
            },
            note -> List.of(
                    (float) note.position,
                    (float) note.direction.ordinal(),
                    (float) note.duration
            )
    );
    public static final StreamCodec<ByteBuf, Note> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.INT, Note::position,
            NoteDirection.STREAM_CODEC, Note::direction,
            ByteBufCodecs.INT, Note::duration,
            Note::new
    );

    public Note(int time, NoteDirection direction) {
        this(time, direction, 0);
    }

    /**
     * Positive when the time is after the note: position 1000 and time 1050 give 50, time 950
     * gives -50.
     */
    public int millis(int time) {
        return time - position;
    }

    public int millisAbs(int time) {
        return Math.abs(time - position);
    }

    /**
     * Time past the hold's end: position 1000, duration 500 and time 1600 give 100.
     */
    public int tail(int time) {
        return time - position - duration;
    }

    public int column() {
        return direction.ordinal();
    }
}
