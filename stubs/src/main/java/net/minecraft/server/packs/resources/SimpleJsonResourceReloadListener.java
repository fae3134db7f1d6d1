// Stand-in for Minecraft's SimpleJsonResourceReloadListener: decodes each JSON file of a folder through a codec.
package net.minecraft.server.packs.resources;

import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.Identifier;
import net.minecraft.util.profiling.ProfilerFiller;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class SimpleJsonResourceReloadListener<T> extends SimplePreparableReloadListener<Map<Identifier, T>> {
	private static final Logger LOGGER = LoggerFactory.getLogger(SimpleJsonResourceReloadListener.class);

	private final Codec<T> codec;
	private final FileToIdConverter lister;

	protected SimpleJsonResourceReloadListener(Codec<T> codec, FileToIdConverter lister) {
		this.codec = codec;
		this.lister = lister;
	}

	@Override
	protected Map<Identifier, T> prepare(ResourceManager manager, ProfilerFiller profiler) {
		Map<Identifier, T> decoded = new HashMap<>();
		lister.listMatchingResources(manager).forEach((file, resource) -> {
			Identifier id = lister.fileToId(file);
			try (Reader reader = new InputStreamReader(resource.open(), StandardCharsets.UTF_8)) {
				// Decodes with plain JsonOps, where Minecraft's can be given a registry lookup and
				// then decodes with registry-aware ops.
				DataResult<T> result = codec.parse(JsonOps.INSTANCE, JsonParser.parseReader(reader));
				result.ifError(error -> LOGGER.error("Couldn't parse data file '{}' from '{}': {}", id, file, error.message()));
				result.result().ifPresent(value -> decoded.put(id, value));
			} catch (Exception e) {
				LOGGER.error("Couldn't parse data file '{}' from '{}'", id, file, e);
			}
		});
		return decoded;
	}
}
