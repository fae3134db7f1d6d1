/*
 * Maps the four note directions to head, tail and splash sprite identifiers, with one hold-cover
 * sprite shared by all directions.
 */
package dev.calbenex.monimi.client.music;

import dev.calbenex.monimi.Monimi;
import dev.calbenex.monimi.music.NoteDirection;

import net.minecraft.resources.Identifier;

public class NoteSprites {
	/**
	 * These identifiers are built once, when the class loads.
	 */
	public static final Identifier LEFT_NOTE = Monimi.id("left_note");
	public static final Identifier DOWN_NOTE = Monimi.id("down_note");
	public static final Identifier UP_NOTE = Monimi.id("up_note");
	public static final Identifier RIGHT_NOTE = Monimi.id("right_note");

	public static final Identifier LEFT_NOTE_TAIL = Monimi.id("left_note_tail");
	public static final Identifier DOWN_NOTE_TAIL = Monimi.id("down_note_tail");
	public static final Identifier UP_NOTE_TAIL = Monimi.id("up_note_tail");
	public static final Identifier RIGHT_NOTE_TAIL = Monimi.id("right_note_tail");

	/**
	 * No getter here returns it; it has one identifier for all directions.
	 */
	public static final Identifier NOTE_HOLD_COVER = Monimi.id("note_hold_cover");

	public static final Identifier LEFT_NOTE_SPLASH = Monimi.id("left_note_splash");
	public static final Identifier DOWN_NOTE_SPLASH = Monimi.id("down_note_splash");
	public static final Identifier UP_NOTE_SPLASH = Monimi.id("up_note_splash");
	public static final Identifier RIGHT_NOTE_SPLASH = Monimi.id("right_note_splash");

	/**
	 * Switch expressions with no default must cover every NoteDirection constant, so adding a
	 * constant stops all three getters compiling until each gets a case.
	 */
	public static Identifier getNoteSprite(NoteDirection direction) {
		return switch (direction) {
			case LEFT -> LEFT_NOTE;
			case DOWN -> DOWN_NOTE;
			case UP -> UP_NOTE;
			case RIGHT -> RIGHT_NOTE;
		};
	}

	/**
	 * Same mapping as getNoteSprite, to the tail identifiers.
	 */
	public static Identifier getNoteTailSprite(NoteDirection direction) {
		return switch (direction) {
			case LEFT -> LEFT_NOTE_TAIL;
			case DOWN -> DOWN_NOTE_TAIL;
			case UP -> UP_NOTE_TAIL;
			case RIGHT -> RIGHT_NOTE_TAIL;
		};
	}

	/**
	 * Same mapping again, to the splash identifiers.
	 */
	public static Identifier getNoteSplashSprite(NoteDirection direction) {
		return switch (direction) {
			case LEFT -> LEFT_NOTE_SPLASH;
			case DOWN -> DOWN_NOTE_SPLASH;
			case UP -> UP_NOTE_SPLASH;
			case RIGHT -> RIGHT_NOTE_SPLASH;
		};
	}
}
