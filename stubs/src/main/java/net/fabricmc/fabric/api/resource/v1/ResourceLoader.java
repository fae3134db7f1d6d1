// Stand-in for Fabric API's ResourceLoader: the reload listeners of one pack type.
package net.fabricmc.fabric.api.resource.v1;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;

public final class ResourceLoader {
	private static final Map<PackType, ResourceLoader> LOADERS = new EnumMap<>(PackType.class);

	private final Map<Identifier, PreparableReloadListener> listeners = new LinkedHashMap<>();

	public static ResourceLoader get(PackType type) {
		return LOADERS.computeIfAbsent(type, _ -> new ResourceLoader());
	}

	public void registerReloadListener(Identifier id, PreparableReloadListener listener) {
		if (listeners.putIfAbsent(id, listener) != null) throw new IllegalArgumentException("Reload listener " + id + " is already registered");
	}

	/** Every listener here runs after the vanilla ones, so an ordering is already kept. */
	public void addListenerOrdering(Identifier first, Identifier second) {
	}

	/** Runs every listener on the manager, one after another, on this thread. */
	public void reload(ResourceManager manager) {
		Executor direct = Runnable::run;
		PreparableReloadListener.SharedState state = new PreparableReloadListener.SharedState(manager);
		for (PreparableReloadListener listener : listeners.values()) {
			listener.reload(state, direct, CompletableFuture::completedFuture, direct).join();
		}
	}
}
