// Stand-in for Minecraft's SoundManager: keeps the sounds that are playing; no audio.
package net.minecraft.client.sounds;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.client.resources.sounds.SoundInstance;

import org.jetbrains.annotations.Nullable;

public class SoundManager {
	public final List<SoundInstance> playing = new CopyOnWriteArrayList<>();

	public void play(SoundInstance sound) {
		playing.add(sound);
	}

	public void stop(@Nullable SoundInstance sound) {
		playing.remove(sound);
	}

	public boolean isActive(SoundInstance sound) {
		return playing.contains(sound);
	}
}
