// Stand-in for Minecraft's BlockEntityRenderState: the block entity's position, block state and light for one frame.
package net.minecraft.client.renderer.blockentity.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityRenderState {
	/** The packed light the host gives every block entity: it has no light engine, so full brightness. */
	public static final int FULL_BRIGHT = 0xF000F0;

	public BlockPos blockPos;
	public BlockState blockState;
	public int lightCoords;

	public BlockEntityRenderState() {
	}
}
