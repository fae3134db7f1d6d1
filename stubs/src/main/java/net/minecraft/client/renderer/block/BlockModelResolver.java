// Stand-in for Minecraft's BlockModelResolver: picks the model for a block state, here by recording the state.
package net.minecraft.client.renderer.block;

import net.minecraft.client.renderer.block.model.BlockDisplayContext;
import net.minecraft.world.level.block.state.BlockState;

public class BlockModelResolver {
	public BlockModelResolver() {
	}

	public void update(BlockModelRenderState state, BlockState blockState, BlockDisplayContext context) {
		state.blockState = blockState;
	}
}
