// Stand-in for Minecraft's SubmitNodeCollector: where renderers hand what they draw; Recording keeps each block model submitted.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.block.state.BlockState;

import org.joml.Matrix4f;

public interface SubmitNodeCollector {
	/** A block model (by its block state) drawn with the given pose, packed light and overlay. */
	void submitBlockModel(BlockState state, Matrix4f pose, int light, int overlay);

	/** One block model submitted: the pose is a copy taken at submit time. */
	record BlockModelSubmit(BlockState state, Matrix4f pose, int light, int overlay) {
	}

	/** A collector that keeps every submission in order. */
	final class Recording implements SubmitNodeCollector {
		public final List<BlockModelSubmit> blockModels = new ArrayList<>();

		@Override
		public void submitBlockModel(BlockState state, Matrix4f pose, int light, int overlay) {
			blockModels.add(new BlockModelSubmit(state, new Matrix4f(pose), light, overlay));
		}
	}
}
