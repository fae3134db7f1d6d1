/*
 * Chooses one of four lane sprites, named from a shared prefix, from key state and the time since
 * hit was last called.
 */
package dev.calbenex.monimi.client.music;

import dev.calbenex.monimi.Monimi;

import net.minecraft.resources.Identifier;
import net.minecraft.util.Util;

public class StrumlineSprites {
	private final Identifier noteGray;
	private final Identifier noteGhost;
	private final Identifier notePress;
	private final Identifier noteHold;

	private long hitTime = 0L;

	public StrumlineSprites(String note) {
		this.noteGray = Monimi.id(note + "_note_gray");
		this.noteGhost = Monimi.id(note + "_note_ghost");
		this.notePress = Monimi.id(note + "_note_press");
		this.noteHold = Monimi.id(note + "_note_hold");
	}

	public Identifier get(boolean pressed, boolean held) {
		final long time = Util.getMillis() - this.hitTime;

		// 0-80 ms after a hit gives press, 81-160 ms gives hold; later, pressed and held keeps
		// hold, pressed alone gives ghost, and unpressed gives gray.
		if (time <= 80L) {
			return this.notePress;
		} else if (time > 160L && (!pressed || !held)) {
			if (pressed) {
				return this.noteGhost;
			} else {
				return this.noteGray;
			}
		} else {
			return this.noteHold;
		}
	}

	public void hit() {
		this.hitTime = Util.getMillis();
	}
}
