package dev.calbenex.monimi.client.music;

import dev.calbenex.monimi.music.Pose;

import net.minecraft.util.Util;

public record Animation(Pose anim, long timer) {
	/**
	 * DEFAULT uses a timer of 0 rather than the current time.
	 */
	public static final Animation DEFAULT = new Animation(Pose.IDLE, 0L);

	/**
	 * The timer is the start time in milliseconds, taken when the pose is created.
	 */
	public Animation(Pose anim) {
		this(anim, Util.getMillis());
	}
}
