/*
 * Playback modes for an animation, read from either a name string or a boolean.
 */
package dev.calbenex.monimi.client.animation.data;

import com.mojang.serialization.Codec;

import net.minecraft.util.StringRepresentable;

import org.jspecify.annotations.NonNull;

public enum Loop implements StringRepresentable {
	PLAY_ONCE(""),
	HOLD_ON_LAST_FRAME("hold_on_last_frame"),
	LOOP("true");

	/**
	 * Decoding tries names first, then booleans: true gives LOOP and false gives PLAY_ONCE.
	 * Encoding always writes the name form, so LOOP is written as the string "true".
	 */
	public static final Codec<Loop> CODEC = Codec.withAlternative(StringRepresentable.fromEnumWithMapping(Loop::values, str -> str == null ? "" : str), Codec.BOOL.xmap(bool -> bool ? LOOP : PLAY_ONCE, loop -> loop == LOOP));

	private final String type;

	Loop(String type) {
		this.type = type;
	}

	public String getType() {
		return this.type;
	}

	@Override
	public @NonNull String getSerializedName() {
		return this.getType();
	}
}
