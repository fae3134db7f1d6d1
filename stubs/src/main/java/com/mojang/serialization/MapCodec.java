// Replacement of DataFixerUpper's MapCodec: decodes and encodes some fields of a Gson JSON object.
package com.mojang.serialization;

import static com.mojang.serialization.JsonCodec.fail;
import static com.mojang.serialization.JsonCodec.show;

import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.BiFunction;
import java.util.function.Function;

public abstract class MapCodec<A> {
	/** Reads this codec's fields from the object. */
	public abstract DataResult<A> decode(JsonObject object);

	/** Adds this codec's fields to the object and returns it. */
	public abstract DataResult<JsonObject> encode(A value, JsonObject object);

	static <A> MapCodec<A> of(Function<JsonObject, DataResult<A>> decoder, BiFunction<A, JsonObject, DataResult<JsonObject>> encoder) {
		return new MapCodec<>() {
			@Override
			public DataResult<A> decode(JsonObject object) {
				return decoder.apply(object);
			}

			@Override
			public DataResult<JsonObject> encode(A value, JsonObject object) {
				return encoder.apply(value, object);
			}
		};
	}

	/** A codec for a whole JSON object holding these fields. */
	public Codec<A> codec() {
		return new JsonCodec<>(
				json -> json instanceof JsonObject object ? decode(object) : fail("Not a JSON object: " + show(json)),
				value -> encode(value, new JsonObject()).map(object -> object));
	}

	/** These fields nested as an object under the given key. */
	public MapCodec<A> fieldOf(String name) {
		return codec().fieldOf(name);
	}

	public <B> MapCodec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
		return of(
				object -> JsonCodec.guard(() -> decode(object).map(to)),
				(value, object) -> JsonCodec.guard(() -> encode(from.apply(value), object)));
	}

	public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
		return RecordCodecBuilder.of(getter, this);
	}
}
