package dev.calbenex.monimi.client.music;

import dev.calbenex.monimi.music.Pose;

import net.minecraft.util.Util;

public record Animation(Pose pose, long poseTime) {
	/**
	 * DEFAULT uses a poseTime of 0 rather than the current time.
	 */
	public static final Animation DEFAULT = new Animation(Pose.IDLE, 0L);

	/**
	 * The poseTime is the start time in milliseconds, taken when the pose is created.
	 */
	public Animation(Pose pose) {
		this(pose, Util.getMillis());
	}
}
