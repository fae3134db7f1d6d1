/*
 * Keeps a runtime map from song identifiers to sound events, filled by registerSong and emptied by
 * clearSongs, apart from the game's sound registry.
 */
package dev.calbenex.monimi.register;

import dev.calbenex.monimi.Monimi;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

public class MonimiSounds {
	public static void init() {
	}

	private static final Map<Identifier, SoundEvent> songs = new HashMap<>();

	private static SoundEvent register(String id) {
		var identifier = Monimi.id(id);

		return Registry.register(BuiltInRegistries.SOUND_EVENT, identifier, SoundEvent.createVariableRangeEvent(identifier));
	}

	public static void registerSong(Identifier songId) {
		// Events made here are not added to the sound registry, so they can be dropped later;
		// registering an id again replaces its earlier event.
		songs.put(songId, SoundEvent.createVariableRangeEvent(songId));
	}

	public static SoundEvent getSong(Identifier songId) {
		// Returns null for any id not registered since the last clear.
		return songs.get(songId);
	}

	public static void clearSongs() {
		songs.clear();
	}
}
