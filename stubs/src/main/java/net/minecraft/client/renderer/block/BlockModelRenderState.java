// Stand-in for Minecraft's BlockModelRenderState: the block state whose model is drawn; submit hands it to the collector.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;

public class BlockModelRenderState {
	/** Set by BlockModelResolver.update; null until then, and nothing is drawn. */
	public @Nullable BlockState blockState;

	public BlockModelRenderState() {
	}

	/** Submits this model with a copy of the current pose; the outline colour is not kept. */
	public void submit(PoseStack poseStack, SubmitNodeCollector collector, int light, int overlay, int outlineColor) {
		if (blockState == null) {
			return;
		}
		collector.submitBlockModel(blockState, new Matrix4f(poseStack.last().pose()), light, overlay);
	}
}
