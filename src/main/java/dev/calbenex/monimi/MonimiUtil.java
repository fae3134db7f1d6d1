/*
 * Turns vectors and yaw to match a block facing; NORTH and any vertical direction fall to default
 * and are left unchanged.
 */
package dev.calbenex.monimi;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

public class MonimiUtil {

	public static Vec3 rotateVec3(Vec3 vec, Direction facing) {
		return switch (facing) {
			// This rotates about the vertical axis, for example EAST maps (1,0,0) to (0,0,1).
			case EAST -> new Vec3(-vec.z, vec.y, vec.x);
			case SOUTH -> new Vec3(-vec.x, vec.y, -vec.z);
			case WEST -> new Vec3(vec.z, vec.y, -vec.x);
			default -> vec;
		};
	}

	public static float getRotation(Direction facing) {
		return switch (facing) {
			case EAST -> 90f;
			case SOUTH -> 180f;
			case WEST -> 270f;
			default -> 0f;
		};
	}

}
