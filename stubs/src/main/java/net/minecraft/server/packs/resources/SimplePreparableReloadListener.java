// Stand-in for Minecraft's SimplePreparableReloadListener: prepare off-thread, then apply.
package net.minecraft.server.packs.resources;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.minecraft.util.profiling.ProfilerFiller;

public abstract class SimplePreparableReloadListener<T> implements PreparableReloadListener {
	@Override
	public final CompletableFuture<Void> reload(SharedState currentReload, Executor taskExecutor, PreparationBarrier preparationBarrier, Executor reloadExecutor) {
		ResourceManager manager = currentReload.resourceManager();
		// Both stages get ProfilerFiller.EMPTY, where Minecraft hands them the current profiler.
		return CompletableFuture.supplyAsync(() -> prepare(manager, ProfilerFiller.EMPTY), taskExecutor)
				.thenCompose(preparationBarrier::wait)
				.thenAcceptAsync(prepared -> apply(prepared, manager, ProfilerFiller.EMPTY), reloadExecutor);
	}

	protected abstract T prepare(ResourceManager manager, ProfilerFiller profiler);

	protected abstract void apply(T prepared, ResourceManager manager, ProfilerFiller profiler);
}
