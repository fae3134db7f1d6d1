// Stand-in for Minecraft's SoundInstance: one playing sound.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

import org.jetbrains.annotations.Nullable;

/**
 * Declares far fewer methods than Minecraft's SoundInstance.
 */
public interface SoundInstance {
	static RandomSource createUnseededRandom() {
		return RandomSource.create();
	}

	@Nullable net.minecraft.resources.Identifier getLocation();

	SoundSource getSource();
}
