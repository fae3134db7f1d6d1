// Replacement of DataFixerUpper's codec internals: a Codec made of two JSON functions, and shared JSON helpers.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonPrimitive;
import com.mojang.datafixers.util.Pair;

import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

final class JsonCodec<A> implements Codec<A> {
	private static final int MAX_SHOWN = 100;

	private final Function<JsonElement, DataResult<A>> reader;
	private final Function<A, DataResult<JsonElement>> writer;

	JsonCodec(Function<JsonElement, DataResult<A>> reader, Function<A, DataResult<JsonElement>> writer) {
		this.reader = reader;
		this.writer = writer;
	}

	/** A codec for one kind of JSON primitive, e.g. strings or numbers. */
	static <A> Codec<A> primitive(String kind, Predicate<JsonPrimitive> accepts, Function<JsonPrimitive, A> read, Function<A, JsonPrimitive> write) {
		return new JsonCodec<>(
				json -> json instanceof JsonPrimitive primitive && accepts.test(primitive)
						? DataResult.success(read.apply(primitive))
						: fail("Not a " + kind + ": " + show(json)),
				value -> DataResult.success(write.apply(value)));
	}

	@Override
	public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
		return guard(() -> reader.apply(toJson(ops, input))).map(value -> Pair.of(value, input));
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
		return guard(() -> {
			requireJson(ops);
			return writer.apply(input);
		}).map(json -> (T) json);
	}

	/** Runs a decoding or encoding step, turning any exception it throws into an error result. */
	static <R> DataResult<R> guard(Supplier<DataResult<R>> step) {
		try {
			return step.get();
		} catch (RuntimeException e) {
			return fail(e.getMessage() == null ? e.getClass().getSimpleName() : e.getClass().getSimpleName() + ": " + e.getMessage());
		}
	}

	static <R> DataResult<R> fail(String message) {
		return DataResult.error(() -> message);
	}

	/** JSON text for error messages, cut short when long. */
	static String show(JsonElement json) {
		String text = String.valueOf(json);
		return text.length() <= MAX_SHOWN ? text : text.substring(0, MAX_SHOWN) + "...";
	}

	/** The value a codec starts encoding into: JSON null. */
	@SuppressWarnings("unchecked")
	static <T> T empty(DynamicOps<T> ops) {
		return (T) JsonNull.INSTANCE;
	}

	static JsonElement toJson(DynamicOps<?> ops, Object input) {
		requireJson(ops);
		return input == null ? JsonNull.INSTANCE : (JsonElement) input;
	}

	static void requireJson(DynamicOps<?> ops) {
		if (!(ops instanceof JsonOps)) {
			throw new IllegalArgumentException("Only JsonOps is supported, got " + ops);
		}
	}
}
