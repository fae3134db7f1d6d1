// Stand-in for Minecraft's ModelPart: one bone's pose as public fields, with the pose it was made with kept for resetPose.
package net.minecraft.client.model.geom;

public class ModelPart {
	public float x;
	public float y;
	public float z;
	public float xRot;
	public float yRot;
	public float zRot;
	public float xScale = 1.0F;
	public float yScale = 1.0F;
	public float zScale = 1.0F;

	private final float initialX;
	private final float initialY;
	private final float initialZ;

	/** A part with its pivot at the origin. */
	public ModelPart() {
		this(0.0F, 0.0F, 0.0F);
	}

	/** A part whose initial pose has its pivot at (x, y, z), no rotation and a scale of 1. */
	public ModelPart(float x, float y, float z) {
		this.initialX = x;
		this.initialY = y;
		this.initialZ = z;
		resetPose();
	}

	/** Puts the pivot back where it was made, clears the rotation and sets the scale to 1. */
	public void resetPose() {
		x = initialX;
		y = initialY;
		z = initialZ;
		xRot = 0.0F;
		yRot = 0.0F;
		zRot = 0.0F;
		xScale = 1.0F;
		yScale = 1.0F;
		zScale = 1.0F;
	}
}
