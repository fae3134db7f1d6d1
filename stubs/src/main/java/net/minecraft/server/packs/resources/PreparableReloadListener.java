// Stand-in for Minecraft's PreparableReloadListener: a two-stage resource reload.
package net.minecraft.server.packs.resources;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

public interface PreparableReloadListener {
	CompletableFuture<Void> reload(SharedState currentReload, Executor taskExecutor, PreparationBarrier preparationBarrier, Executor reloadExecutor);

	record SharedState(ResourceManager resourceManager) {
	}

	@FunctionalInterface
	interface PreparationBarrier {
		<T> CompletableFuture<T> wait(T value);
	}
}
