/*
 * Keeps a static map from song identifiers to sound events, filled by register, looked up by get
 * and emptied by clear.
 */
package dev.calbenex.monimi.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class MonimiSongs {

	private static final Map<Identifier, MonimiSoundEvent> songs = new HashMap<>();

	public static void register(Identifier songId) {
		// Registering an existing id replaces its earlier event.
		songs.put(songId, new MonimiSoundEvent(songId));
	}

	public static MonimiSoundEvent get(Identifier songId) {
		// Returns null for unregistered ids.
		return songs.get(songId);
	}

	public static void clear() {
		songs.clear();
	}

}
