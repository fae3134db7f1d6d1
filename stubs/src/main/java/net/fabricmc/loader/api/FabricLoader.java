// Stand-in for Fabric Loader: finds the mods' fabric.mod.json files on the class path and runs their entrypoints once.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

public final class FabricLoader {
	/** Mods the host itself stands in for, loaded without a fabric.mod.json of their own. */
	private static final Set<String> BUILT_IN = Set.of("minecraft", "java", "fabricloader", "fabric-api", "entity_model_features");
	private static FabricLoader instance;

	private final List<JsonObject> mods = new ArrayList<>();
	private final List<Path> modRoots = new ArrayList<>();
	private final Set<String> modIds = new HashSet<>(BUILT_IN);
	private boolean started;

	private FabricLoader() {
		try {
			for (URL url : Collections.list(FabricLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
				try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
					JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
					mods.add(mod);
					modIds.add(mod.get("id").getAsString());
				}
				modRoots.add(rootOf(url));
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static Path rootOf(URL url) throws IOException {
		try {
			URI uri = url.toURI();
			if (uri.getScheme().equals("jar")) {
				try {
					return FileSystems.newFileSystem(uri, Map.of()).getPath("/");
				} catch (java.nio.file.FileSystemAlreadyExistsException e) {
					return FileSystems.getFileSystem(uri).getPath("/");
				}
			}
			return Path.of(uri).getParent();
		} catch (URISyntaxException e) {
			throw new IOException(e);
		}
	}

	public static synchronized FabricLoader getInstance() {
		if (instance == null) instance = new FabricLoader();
		return instance;
	}

	public boolean isModLoaded(String id) {
		return modIds.contains(id);
	}

	/** The folders (or jar roots) the mods' resources come from. */
	public List<Path> getModRoots() {
		return modRoots;
	}

	/** Runs every mod's main entrypoints, then its client ones; only the first call does anything. */
	public synchronized void startMods() {
		if (started) return;
		started = true;
		// Unlike Fabric Loader, entrypoints run only when startMods is called, and client
		// entrypoints run in every environment rather than only on the client.
		for (JsonObject mod : mods) {
			for (Object entrypoint : entrypoints(mod, "main")) ((ModInitializer) entrypoint).onInitialize();
		}
		for (JsonObject mod : mods) {
			for (Object entrypoint : entrypoints(mod, "client")) ((ClientModInitializer) entrypoint).onInitializeClient();
		}
	}

	private static List<Object> entrypoints(JsonObject mod, String kind) {
		List<Object> found = new ArrayList<>();
		if (!mod.has("entrypoints") || !mod.getAsJsonObject("entrypoints").has(kind)) return found;
		// Each entry must be a plain class name string; unlike Fabric Loader, object entries with
		// an adapter and value, and method or field references after ::, are not handled.
		for (JsonElement name : mod.getAsJsonObject("entrypoints").getAsJsonArray(kind)) {
			try {
				found.add(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance());
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("Could not create entrypoint " + name, e);
			}
		}
		return found;
	}
}
