// Stand-in for Minecraft's BlockEntityRenderers: the renderer provider registered for each block entity type.
package net.minecraft.client.renderer.blockentity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

import org.jetbrains.annotations.Nullable;

public final class BlockEntityRenderers {
	private static final Map<BlockEntityType<?>, BlockEntityRendererProvider<?, ?>> PROVIDERS = new HashMap<>();

	private BlockEntityRenderers() {
	}

	/** Registering a type again replaces its provider. */
	public static <T extends BlockEntity, S extends BlockEntityRenderState> void register(BlockEntityType<? extends T> type, BlockEntityRendererProvider<T, S> provider) {
		PROVIDERS.put(type, provider);
	}

	/** The provider registered for the type, or null. */
	@SuppressWarnings("unchecked")
	public static <T extends BlockEntity> @Nullable BlockEntityRendererProvider<T, ?> get(BlockEntityType<T> type) {
		return (BlockEntityRendererProvider<T, ?>) PROVIDERS.get(type);
	}
}
