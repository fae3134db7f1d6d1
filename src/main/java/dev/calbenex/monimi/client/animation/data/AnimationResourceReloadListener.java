/*
 * Loads every animation JSON file under the resource manager's animations folder during a resource
 * reload and publishes the results into the shared MonimiClient.POSES map. reload clears POSES at
 * once. prepareAnimations then parses each file on the task executor into a map that only this
 * reload can see. After the preparation barrier, applyAnimations copies that map into POSES on the
 * reload executor. Each file becomes one entry, keyed by its namespace and its path with the
 * folder prefix and extension removed.
 */
package dev.calbenex.monimi.client.animation.data;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.calbenex.monimi.Monimi;
import dev.calbenex.monimi.client.MonimiClient;
import dev.calbenex.monimi.client.animation.PlayerPoseManipulator;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

import org.jspecify.annotations.NonNull;

public class AnimationResourceReloadListener implements PreparableReloadListener {
	private static final String CATEGORY = "animations";
	private static final String FILE_FORMAT = "json";

	@Override
	public @NonNull CompletableFuture<Void> reload(PreparableReloadListener.@NonNull SharedState currentReload, @NonNull Executor taskExecutor, PreparableReloadListener.@NonNull PreparationBarrier preparationBarrier, @NonNull Executor reloadExecutor) {
		// POSES is cleared as soon as reload is called, before any parsing starts, so lookups made
		// before the apply step find nothing.
		MonimiClient.POSES.clear();
		// This map is written only during preparation and read only after the barrier. The chained
		// futures order those two phases, so the map is never touched from two phases at once.
		Map<Identifier, Map<String, PlayerPoseManipulator>> animations = new HashMap<>();

		return CompletableFuture.runAsync(() -> this.prepareAnimations(currentReload.resourceManager(), animations), taskExecutor)
				.thenCompose(preparationBarrier::wait)
				.thenRunAsync(() -> this.applyAnimations(animations), reloadExecutor);
	}

	private void prepareAnimations(ResourceManager manager, Map<Identifier, Map<String, PlayerPoseManipulator>> animations) {
		manager.listResources(CATEGORY, path -> path.toString().endsWith(".json"))
				.keySet()
				.forEach(resource -> {
					try {
						Map<String, PlayerPoseManipulator> animationSet;

						try (InputStream stream = manager.getResource(resource).orElseThrow().open();
							 InputStreamReader reader = new InputStreamReader(stream)) {
							JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
							animationSet = PlayerPoseManipulator.extract(resource.getPath(), json);
						}

						// For example, example:animations/wave/hello.json becomes the identifier
						// example:wave/hello. Only the leading folder and the trailing extension
						// are removed.
						String path = resource.getPath().replaceFirst("^" + CATEGORY + "/", "").replaceFirst("\\." + FILE_FORMAT + "$", "");
						Identifier id = Identifier.fromNamespaceAndPath(resource.getNamespace(), path);

						animations.put(id, animationSet);
					}
					catch (Exception e) {
						// A missing resource, malformed JSON, a non-object root or a failure in
						// extract is logged here and that file is skipped. The other files still
						// load.
						Monimi.LOGGER.error("Error occurred while loading '{}'", resource.getPath(), e);
					}
				});
	}

	private void applyAnimations(Map<Identifier, Map<String, PlayerPoseManipulator>> preparedData) {
		MonimiClient.POSES.putAll(preparedData);

		int totalFiles = preparedData.size();
		// For example, two files holding 3 and 1 animations log "Gathered 2 animation files (4
		// animations)!".
		int totalAnimations = preparedData.values().stream().mapToInt(Map::size).sum();

		Monimi.LOGGER.info("Gathered {} animation file{} ({} animation{})!", totalFiles, totalFiles == 1 ? "" : "s", totalAnimations, totalAnimations == 1 ? "" : "s");
	}
}
