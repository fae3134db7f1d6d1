/*
 * Keeps at most one held note with its timer; after addNote, each process call scores it at a
 * position until the hold ends.
 */
package dev.calbenex.monimi.client.music;

import dev.calbenex.monimi.music.Note;
import dev.calbenex.monimi.music.TimerCounter;

import java.util.List;
import java.util.function.Consumer;

import org.jetbrains.annotations.Nullable;

public class HoldNote {
	private Note note;
	private TimerCounter timer = new TimerCounter();

	public void addNote(Note note) {
		this.note = note;
		this.timer.note(note);
	}

	public void removeNote() {
		this.note = null;
	}

	@Nullable
	public Note getNote() {
		return this.note;
	}

	public boolean hasNote() {
		return this.note != null;
	}

	public void process(int pos, Consumer<Integer> addPoints, List<Note> perfectHits, Runnable updateScore) {
		if (this.note != null) {
			if (this.timer.isNext(pos)) {
				addPoints.accept(10);
			}

			// A non-negative tail value ends the hold: a perfect hit is logged at the current
			// position, the note is cleared, and then updateScore runs.
			if (this.note.tail(pos) >= 0) {
				perfectHits.add(new Note(pos, this.note.direction()));
				this.note = null;
				updateScore.run();
			}
		}
	}
}
