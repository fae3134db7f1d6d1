// Replacement of bento_config's BentoConfig: loads config/<modId>.json into the subclass's public fields with Gson.
package dev.calbenex.bento_config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.calbenex.bento_config.annotations.Ignore;
import dev.calbenex.bento_config.annotations.Range;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The config fields are the public, non-static, non-transient fields of the subclasses without
 * {@link Ignore}. Enums are stored by name.
 */
public abstract class BentoConfig<T extends BentoConfig<T>> {
	/** Folder of the config files, relative to the working directory unless set to an absolute path. */
	public static Path configFolder = Path.of("config");

	private static final Logger LOGGER = LoggerFactory.getLogger("bento_config");
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

	/**
	 * Reads configFolder/<modId>.json into this object's fields and clamps @Range fields. Keys
	 * that are missing or fail to parse keep the field's default. When the file does not exist,
	 * the defaults are written to it. Returns this object.
	 */
	public BentoConfig<T> register(String modId) {
		Path file = configFolder.resolve(modId + ".json");
		if (Files.exists(file)) {
			load(file);
		} else {
			configFields().forEach(this::clamp);
			save(file);
		}
		return this;
	}

	private List<Field> configFields() {
		List<Field> fields = new ArrayList<>();
		List<Class<?>> classes = new ArrayList<>();
		for (Class<?> type = getClass(); type != BentoConfig.class && type != null; type = type.getSuperclass()) {
			classes.addFirst(type);
		}
		for (Class<?> type : classes) {
			for (Field field : type.getDeclaredFields()) {
				int modifiers = field.getModifiers();
				if (!Modifier.isPublic(modifiers) || Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)) continue;
				if (field.isAnnotationPresent(Ignore.class)) continue;
				fields.add(field);
			}
		}
		return fields;
	}

	private void load(Path file) {
		JsonObject json;
		try {
			json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
		} catch (IOException | RuntimeException e) {
			LOGGER.warn("Could not read config {}, keeping defaults: {}", file, e.toString());
			return;
		}
		for (Field field : configFields()) {
			JsonElement value = json.get(field.getName());
			if (value != null && !value.isJsonNull()) {
				try {
					Object parsed = GSON.fromJson(value, field.getGenericType());
					if (parsed != null) field.set(this, parsed);
				} catch (RuntimeException | IllegalAccessException e) {
					LOGGER.warn("Bad value for {} in {}, keeping default: {}", field.getName(), file, e.toString());
				}
			}
			clamp(field);
		}
	}

	private void clamp(Field field) {
		Range range = field.getAnnotation(Range.class);
		if (range == null) return;
		try {
			Class<?> type = field.getType();
			if (type == float.class || type == Float.class) {
				field.set(this, (float) Math.clamp(((Number) field.get(this)).doubleValue(), range.min(), range.max()));
			} else if (type == double.class || type == Double.class) {
				field.set(this, Math.clamp(((Number) field.get(this)).doubleValue(), range.min(), range.max()));
			} else if (type == int.class || type == Integer.class) {
				field.set(this, (int) Math.clamp(((Number) field.get(this)).doubleValue(), Math.ceil(range.min()), Math.floor(range.max())));
			} else if (type == long.class || type == Long.class) {
				field.set(this, (long) Math.clamp(((Number) field.get(this)).doubleValue(), Math.ceil(range.min()), Math.floor(range.max())));
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private void save(Path file) {
		JsonObject json = new JsonObject();
		try {
			for (Field field : configFields()) {
				json.add(field.getName(), GSON.toJsonTree(field.get(this), field.getGenericType()));
			}
			if (file.getParent() != null) Files.createDirectories(file.getParent());
			Files.writeString(file, GSON.toJson(json));
		} catch (IOException | IllegalAccessException e) {
			LOGGER.warn("Could not write config {}: {}", file, e.toString());
		}
	}
}
