// Stand-in for Minecraft's PoseStack: a stack of joml matrices; translate, scale and rotate act on the top one.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
	private final Deque<Pose> poses = new ArrayDeque<>();

	/** Starts with one identity pose. */
	public PoseStack() {
		poses.push(new Pose(new Matrix4f()));
	}

	/** Pushes a copy of the current pose. */
	public void pushPose() {
		poses.push(new Pose(new Matrix4f(last().pose())));
	}

	/** Drops the current pose, going back to the one pushed before it. */
	public void popPose() {
		if (poses.size() <= 1) {
			throw new IllegalStateException("popPose without a matching pushPose");
		}
		poses.pop();
	}

	public void translate(double x, double y, double z) {
		last().pose().translate((float) x, (float) y, (float) z);
	}

	public void translate(Vec3 offset) {
		translate(offset.x, offset.y, offset.z);
	}

	public void scale(float x, float y, float z) {
		last().pose().scale(x, y, z);
	}

	public void mulPose(Quaternionf rotation) {
		last().pose().rotate(rotation);
	}

	/** The current (top) pose. */
	public Pose last() {
		return poses.peek();
	}

	/** One entry of the stack: the matrix that places what is drawn under it. */
	public static final class Pose {
		private final Matrix4f pose;

		Pose(Matrix4f pose) {
			this.pose = pose;
		}

		/** The live matrix of this entry; copy it to keep a snapshot. */
		public Matrix4f pose() {
			return pose;
		}
	}
}
