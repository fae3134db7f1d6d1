// Stand-in for Minecraft's VoxelShape: a block shape kept as a list of boxes.
package net.minecraft.world.phys.shapes;

import java.util.List;

import net.minecraft.world.phys.AABB;

public record VoxelShape(List<AABB> toAabbs) {
	public VoxelShape move(double dx, double dy, double dz) {
		return new VoxelShape(toAabbs.stream().map(box -> box.move(dx, dy, dz)).toList());
	}

	public boolean isEmpty() {
		return toAabbs.isEmpty();
	}
}
