// Stand-in for Minecraft's Camera: a position and a rotation; update aligns with the entity (nothing to follow in the host).
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

public class Camera {
	private final Minecraft minecraft;
	private Vec3 position = new Vec3(0, 0, 0);
	private float yRot;
	private float xRot;

	public Camera() {
		this(Minecraft.getInstance());
	}

	public Camera(Minecraft minecraft) {
		this.minecraft = minecraft;
	}

	/** Aligns with the entity for this frame's partial tick. */
	public void update(DeltaTracker deltaTracker) {
		alignWithEntity(deltaTracker.getGameTimeDeltaPartialTick(true));
	}

	/** The host has no camera entity to follow, so the position and rotation stay as they were set. */
	public void alignWithEntity(float partialTick) {
	}

	protected void setPosition(Vec3 position) {
		this.position = position;
	}

	protected void setRotation(float yaw, float pitch) {
		this.yRot = yaw;
		this.xRot = pitch;
	}

	public float getYRot() {
		return yRot;
	}

	public float getXRot() {
		return xRot;
	}
}
