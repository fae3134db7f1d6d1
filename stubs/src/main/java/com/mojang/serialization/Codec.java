// Replacement of DataFixerUpper's Codec: decodes and encodes Gson JSON.
package com.mojang.serialization;

import static com.mojang.serialization.JsonCodec.fail;
import static com.mojang.serialization.JsonCodec.show;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;

/**
 * Unlike DataFixerUpper codecs, which work with any DynamicOps, these codecs accept only JsonOps,
 * and any other ops gives an error result.
 */
public interface Codec<A> {
	Codec<String> STRING = JsonCodec.primitive("string", JsonPrimitive::isString, JsonPrimitive::getAsString, JsonPrimitive::new);
	/**
	 * Only JSON numbers are read here, while DataFixerUpper's JsonOps also reads true and false as
	 * 1 and 0.
	 */
	Codec<Integer> INT = JsonCodec.primitive("number", JsonPrimitive::isNumber, json -> json.getAsNumber().intValue(), JsonPrimitive::new);
	Codec<Long> LONG = JsonCodec.primitive("number", JsonPrimitive::isNumber, json -> json.getAsNumber().longValue(), JsonPrimitive::new);
	Codec<Float> FLOAT = JsonCodec.primitive("number", JsonPrimitive::isNumber, json -> json.getAsNumber().floatValue(), JsonPrimitive::new);
	Codec<Double> DOUBLE = JsonCodec.primitive("number", JsonPrimitive::isNumber, json -> json.getAsNumber().doubleValue(), JsonPrimitive::new);
	/**
	 * Only JSON booleans are read here, while DataFixerUpper's JsonOps also accepts numbers.
	 */
	Codec<Boolean> BOOL = JsonCodec.primitive("boolean", JsonPrimitive::isBoolean, JsonPrimitive::getAsBoolean, JsonPrimitive::new);

	/** Reads a value; the second part of the pair is the input itself. */
	<T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input);

	/** Writes a value; the prefix is not merged into the result. */
	<T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix);

	/**
	 * Unlike DataFixerUpper, where a RuntimeException thrown while decoding or encoding
	 * propagates, here it becomes an error result.
	 */
	default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
		return JsonCodec.guard(() -> decode(ops, input).map(Pair::getFirst));
	}

	default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) {
		return JsonCodec.guard(() -> encode(value, ops, JsonCodec.empty(ops)));
	}

	default Codec<List<A>> listOf() {
		return listOf(0, Integer.MAX_VALUE);
	}

	/** A JSON array of this codec's values, with between minSize and maxSize elements. */
	default Codec<List<A>> listOf(int minSize, int maxSize) {
		Function<Integer, Optional<String>> checkSize = size -> size >= minSize && size <= maxSize
				? Optional.empty()
				: Optional.of("Expected between " + minSize + " and " + maxSize + " elements, got " + size);
		return new JsonCodec<>(
				json -> {
					if (!(json instanceof JsonArray array)) {
						return fail("Not a JSON array: " + show(json));
					}
					Optional<String> wrongSize = checkSize.apply(array.size());
					if (wrongSize.isPresent()) {
						return fail(wrongSize.get() + ": " + show(json));
					}
					List<A> list = new ArrayList<>(array.size());
					for (int i = 0; i < array.size(); i++) {
						DataResult<A> element = parse(JsonOps.INSTANCE, array.get(i));
						// Reading stops at the first bad element, while DataFixerUpper's list
						// codec reads on and keeps a partial result.
						if (element instanceof DataResult.Error<A> error) {
							return fail("Element " + i + ": " + error.message());
						}
						list.add(element.getOrThrow());
					}
					return DataResult.success(Collections.unmodifiableList(list));
				},
				list -> {
					Optional<String> wrongSize = checkSize.apply(list.size());
					if (wrongSize.isPresent()) {
						return fail(wrongSize.get());
					}
					JsonArray array = new JsonArray(list.size());
					for (int i = 0; i < list.size(); i++) {
						DataResult<JsonElement> element = encodeStart(JsonOps.INSTANCE, list.get(i));
						if (element instanceof DataResult.Error<JsonElement> error) {
							return fail("Element " + i + ": " + error.message());
						}
						array.add(element.getOrThrow());
					}
					return DataResult.success(array);
				});
	}

	default <B> Codec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
		return flatXmap(value -> DataResult.success(to.apply(value)), value -> DataResult.success(from.apply(value)));
	}

	default <B> Codec<B> comapFlatMap(Function<? super A, ? extends DataResult<? extends B>> to, Function<? super B, ? extends A> from) {
		return flatXmap(to, value -> DataResult.success(from.apply(value)));
	}

	default <B> Codec<B> flatXmap(Function<? super A, ? extends DataResult<? extends B>> to, Function<? super B, ? extends DataResult<? extends A>> from) {
		return new JsonCodec<B>(
				json -> parse(JsonOps.INSTANCE, json).flatMap(value -> to.apply(value).map(result -> result)),
				value -> from.apply(value).flatMap(result -> encodeStart(JsonOps.INSTANCE, result)));
	}

	/** The value stored under the given key of a JSON object; a missing key is an error. */
	default MapCodec<A> fieldOf(String name) {
		return MapCodec.of(
				object -> {
					JsonElement value = object.get(name);
					if (value == null) {
						return fail("Missing field '" + name + "'");
					}
					return parse(JsonOps.INSTANCE, value).mapError(message -> "Field '" + name + "': " + message);
				},
				(value, object) -> encodeStart(JsonOps.INSTANCE, value)
						.mapError(message -> "Field '" + name + "': " + message)
						.map(json -> {
							object.add(name, json);
							return object;
						}));
	}

	/** Like fieldOf, but a missing key (or JSON null) reads as empty, and empty is not written. */
	default MapCodec<Optional<A>> optionalFieldOf(String name) {
		MapCodec<A> field = fieldOf(name);
		return MapCodec.of(
				object -> object.has(name) && !object.get(name).isJsonNull()
						? field.decode(object).map(Optional::ofNullable)
						: DataResult.success(Optional.empty()),
				(value, object) -> value.isPresent() ? field.encode(value.get(), object) : DataResult.success(object));
	}

	/** Like fieldOf, but a missing key reads as the default, and the default is not written. */
	default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
		return optionalFieldOf(name).xmap(
				value -> value.orElse(defaultValue),
				value -> Objects.equals(value, defaultValue) ? Optional.empty() : Optional.ofNullable(value));
	}

	/** Reads with the first codec, or else the second; writes with the first. */
	static <A> Codec<A> withAlternative(Codec<A> first, Codec<? extends A> second) {
		return new JsonCodec<>(
				json -> {
					DataResult<A> firstTry = first.parse(JsonOps.INSTANCE, json);
					if (!(firstTry instanceof DataResult.Error<A> firstError)) {
						return firstTry;
					}
					DataResult<? extends A> secondTry = second.parse(JsonOps.INSTANCE, json);
					if (!(secondTry instanceof DataResult.Error<? extends A> secondError)) {
						return secondTry.map(value -> value);
					}
					return fail("(" + firstError.message() + ") or (" + secondError.message() + ")");
				},
				value -> first.encodeStart(JsonOps.INSTANCE, value));
	}

	/** A JSON object whose keys are read with keyCodec (as JSON strings) and whose values with valueCodec. */
	static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
		return new JsonCodec<>(
				json -> {
					if (!(json instanceof JsonObject object)) {
						return fail("Not a JSON object: " + show(json));
					}
					Map<K, V> map = new LinkedHashMap<>();
					for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
						String name = entry.getKey();
						DataResult<K> key = keyCodec.parse(JsonOps.INSTANCE, new JsonPrimitive(name));
						if (key instanceof DataResult.Error<K> error) {
							return fail("Key '" + name + "': " + error.message());
						}
						DataResult<V> value = valueCodec.parse(JsonOps.INSTANCE, entry.getValue());
						if (value instanceof DataResult.Error<V> error) {
							return fail("Field '" + name + "': " + error.message());
						}
						if (map.containsKey(key.getOrThrow())) {
							return fail("Key '" + name + "': duplicate key " + key.getOrThrow());
						}
						map.put(key.getOrThrow(), value.getOrThrow());
					}
					return DataResult.success(Collections.unmodifiableMap(map));
				},
				map -> {
					JsonObject object = new JsonObject();
					for (Map.Entry<K, V> entry : map.entrySet()) {
						DataResult<JsonElement> key = keyCodec.encodeStart(JsonOps.INSTANCE, entry.getKey());
						if (key instanceof DataResult.Error<JsonElement> error) {
							return fail("Key " + entry.getKey() + ": " + error.message());
						}
						if (!(key.getOrThrow() instanceof JsonPrimitive primitive && primitive.isString())) {
							return fail("Key " + entry.getKey() + ": not written as a JSON string but as " + show(key.getOrThrow()));
						}
						String name = primitive.getAsString();
						DataResult<JsonElement> value = valueCodec.encodeStart(JsonOps.INSTANCE, entry.getValue());
						if (value instanceof DataResult.Error<JsonElement> error) {
							return fail("Field '" + name + "': " + error.message());
						}
						object.add(name, value.getOrThrow());
					}
					return DataResult.success(object);
				});
	}
}
