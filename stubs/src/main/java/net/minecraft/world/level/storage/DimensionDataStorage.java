// Stand-in for Minecraft's DimensionDataStorage: loads and saves <world>/data/<namespace>/<path>.json.
package net.minecraft.world.level.storage;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class DimensionDataStorage {
	private final Path dataFolder;
	private final Map<Identifier, SavedData> cache = new HashMap<>();
	private final Map<Identifier, SavedDataType<?>> types = new HashMap<>();

	public DimensionDataStorage(Path dataFolder) {
		this.dataFolder = dataFolder;
	}

	private Path file(Identifier id) {
		return dataFolder.resolve(id.getNamespace()).resolve(id.getPath() + ".json");
	}

	@SuppressWarnings("unchecked")
	public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
		return (T) cache.computeIfAbsent(type.id(), id -> {
			types.put(id, type);
			Path file = file(id);
			if (!Files.exists(file)) return type.constructor().get();
			try {
				// The file is read as plain JSON and the type's dataFixType is ignored, while
				// Minecraft reads compressed NBT and upgrades it with its data fixer.
				return type.codec().parse(JsonOps.INSTANCE, JsonParser.parseString(Files.readString(file))).getOrThrow();
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		});
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	public void saveAndJoin() {
		cache.forEach((id, data) -> {
			if (!data.isDirty()) return;
			SavedDataType type = types.get(id);
			try {
				Files.createDirectories(file(id).getParent());
				String json = new GsonBuilder().setPrettyPrinting().create().toJson(type.codec().encodeStart(JsonOps.INSTANCE, data).getOrThrow());
				Files.writeString(file(id), json);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			data.setDirty(false);
		});
	}
}
