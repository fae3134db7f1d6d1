// Stand-in for Minecraft's SimpleSoundInstance: a sound at a position, or a UI sound.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class SimpleSoundInstance implements SoundInstance {
	private final @Nullable SoundEvent sound;
	private final SoundSource source;
	public final float volume;
	public final float pitch;
	public final @Nullable Vec3 position;

	/**
	 * The random source is ignored in this stub; the game's sound instances keep it to pick among
	 * a sound event's variants.
	 */
	public SimpleSoundInstance(@Nullable SoundEvent sound, SoundSource source, float volume, float pitch, RandomSource random, double x, double y, double z) {
		this(sound, source, volume, pitch, new Vec3(x, y, z));
	}

	private SimpleSoundInstance(@Nullable SoundEvent sound, SoundSource source, float volume, float pitch, @Nullable Vec3 position) {
		this.sound = sound;
		this.source = source;
		this.volume = volume;
		this.pitch = pitch;
		this.position = position;
	}

	public static SimpleSoundInstance forUI(@Nullable SoundEvent sound, float pitch, float volume) {
		return new SimpleSoundInstance(sound, SoundSource.MASTER, volume, pitch, null);
	}

	@Override
	public @Nullable Identifier getLocation() {
		return sound == null ? null : sound.location();
	}

	@Override
	public SoundSource getSource() {
		return source;
	}
}
