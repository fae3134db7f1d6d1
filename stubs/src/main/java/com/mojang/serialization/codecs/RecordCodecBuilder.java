// Replacement of DataFixerUpper's RecordCodecBuilder: builds a JSON object codec from a list of fields.
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.datafixers.util.Function3;
import com.mojang.datafixers.util.Function4;
import com.mojang.datafixers.util.Function5;
import com.mojang.datafixers.util.Function6;
import com.mojang.datafixers.util.Function7;
import com.mojang.datafixers.util.Function8;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

/** One field of a record: how to read it (a MapCodec) and how to get it from the object (a getter). */
public final class RecordCodecBuilder<O, F> {
	private final Function<O, F> getter;
	private final MapCodec<F> codec;

	private RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) {
		this.getter = getter;
		this.codec = codec;
	}

	public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
		return new RecordCodecBuilder<>(getter, codec);
	}

	/** Usage: create(instance -> instance.group(fields...).apply(instance, Constructor::new)). */
	public static <O> Codec<O> create(Function<Instance<O>, MapCodec<O>> builder) {
		return mapCodec(builder).codec();
	}

	public static <O> MapCodec<O> mapCodec(Function<Instance<O>, MapCodec<O>> builder) {
		return builder.apply(new Instance<>());
	}

	/** Decodes the fields in order (the first error wins), then calls the constructor; encodes every field into one object. */
	private static <O> MapCodec<O> build(List<RecordCodecBuilder<O, ?>> fields, Function<Object[], O> constructor) {
		return new MapCodec<>() {
			@Override
			public DataResult<O> decode(JsonObject object) {
				Object[] values = new Object[fields.size()];
				for (int i = 0; i < values.length; i++) {
					DataResult<?> value = fields.get(i).codec.decode(object);
					// Decoding stops at the first failing field and returns only its message, with
					// no partial result, unlike DataFixerUpper, which decodes every field and
					// joins the error messages.
					if (value instanceof DataResult.Error<?> error) {
						return DataResult.error(error::message);
					}
					values[i] = value.getOrThrow();
				}
				// A RuntimeException thrown by the constructor becomes an error result here,
				// whereas in DataFixerUpper it propagates to the caller.
				try {
					return DataResult.success(constructor.apply(values));
				} catch (RuntimeException e) {
					return DataResult.error(() -> "Cannot create object: " + e.getClass().getSimpleName() + ": " + e.getMessage());
				}
			}

			@Override
			public DataResult<JsonObject> encode(O value, JsonObject object) {
				for (RecordCodecBuilder<O, ?> field : fields) {
					DataResult<JsonObject> written = field.encodeField(value, object);
					if (written.isError()) {
						return written;
					}
				}
				return DataResult.success(object);
			}
		};
	}

	private DataResult<JsonObject> encodeField(O value, JsonObject object) {
		return codec.encode(getter.apply(value), object);
	}

	@SuppressWarnings("unchecked")
	private static <T> T cast(Object value) {
		return (T) value;
	}

	/** Passed to the builder lambda; group(...) collects the fields. */
	public static final class Instance<O> {
		private Instance() {
		}

		public <F1> P1<O, F1> group(RecordCodecBuilder<O, F1> f1) {
			return new P1<>(List.of(f1));
		}

		public <F1, F2> P2<O, F1, F2> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2) {
			return new P2<>(List.of(f1, f2));
		}

		public <F1, F2, F3> P3<O, F1, F2, F3> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3) {
			return new P3<>(List.of(f1, f2, f3));
		}

		public <F1, F2, F3, F4> P4<O, F1, F2, F3, F4> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4) {
			return new P4<>(List.of(f1, f2, f3, f4));
		}

		public <F1, F2, F3, F4, F5> P5<O, F1, F2, F3, F4, F5> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4, RecordCodecBuilder<O, F5> f5) {
			return new P5<>(List.of(f1, f2, f3, f4, f5));
		}

		public <F1, F2, F3, F4, F5, F6> P6<O, F1, F2, F3, F4, F5, F6> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4, RecordCodecBuilder<O, F5> f5, RecordCodecBuilder<O, F6> f6) {
			return new P6<>(List.of(f1, f2, f3, f4, f5, f6));
		}

		public <F1, F2, F3, F4, F5, F6, F7> P7<O, F1, F2, F3, F4, F5, F6, F7> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4, RecordCodecBuilder<O, F5> f5, RecordCodecBuilder<O, F6> f6, RecordCodecBuilder<O, F7> f7) {
			return new P7<>(List.of(f1, f2, f3, f4, f5, f6, f7));
		}

		/**
		 * The group overloads in this stub stop at eight fields, while DataFixerUpper's go up to
		 * sixteen.
		 */
		public <F1, F2, F3, F4, F5, F6, F7, F8> P8<O, F1, F2, F3, F4, F5, F6, F7, F8> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4, RecordCodecBuilder<O, F5> f5, RecordCodecBuilder<O, F6> f6, RecordCodecBuilder<O, F7> f7, RecordCodecBuilder<O, F8> f8) {
			return new P8<>(List.of(f1, f2, f3, f4, f5, f6, f7, f8));
		}
	}

	public static final class P1<O, F1> {
		private final List<RecordCodecBuilder<O, ?>> fields;

		private P1(List<RecordCodecBuilder<O, ?>> fields) {
			this.fields = fields;
		}

		/**
		 * The instance argument is ignored here, whereas DataFixerUpper uses it to combine the
		 * fields' results.
		 */
		public MapCodec<O> apply(Instance<O> instance, Function<F1, O> constructor) {
			return build(fields, values -> constructor.apply(cast(values[0])));
		}
	}

	public static final class P2<O, F1, F2> {
		private final List<RecordCodecBuilder<O, ?>> fields;

		private P2(List<RecordCodecBuilder<O, ?>> fields) {
			this.fields = fields;
		}

		public MapCodec<O> apply(Instance<O> instance, BiFunction<F1, F2, O> constructor) {
			return build(fields, values -> constructor.apply(cast(values[0]), cast(values[1])));
		}
	}

	public static final class P3<O, F1, F2, F3> {
		private final List<RecordCodecBuilder<O, ?>> fields;

		private P3(List<RecordCodecBuilder<O, ?>> fields) {
			this.fields = fields;
		}

		public MapCodec<O> apply(Instance<O> instance, Function3<F1, F2, F3, O> constructor) {
			return build(fields, values -> constructor.apply(cast(values[0]), cast(values[1]), cast(values[2])));
		}
	}

	public static final class P4<O, F1, F2, F3, F4> {
		private final List<RecordCodecBuilder<O, ?>> fields;

		private P4(List<RecordCodecBuilder<O, ?>> fields) {
			this.fields = fields;
		}

		public MapCodec<O> apply(Instance<O> instance, Function4<F1, F2, F3, F4, O> constructor) {
			return build(fields, values -> constructor.apply(cast(values[0]), cast(values[1]), cast(values[2]), cast(values[3])));
		}
	}

	public static final class P5<O, F1, F2, F3, F4, F5> {
		private final List<RecordCodecBuilder<O, ?>> fields;

		private P5(List<RecordCodecBuilder<O, ?>> fields) {
			this.fields = fields;
		}

		public MapCodec<O> apply(Instance<O> instance, Function5<F1, F2, F3, F4, F5, O> constructor) {
			return build(fields, values -> constructor.apply(cast(values[0]), cast(values[1]), cast(values[2]), cast(values[3]), cast(values[4])));
		}
	}

	public static final class P6<O, F1, F2, F3, F4, F5, F6> {
		private final List<RecordCodecBuilder<O, ?>> fields;

		private P6(List<RecordCodecBuilder<O, ?>> fields) {
			this.fields = fields;
		}

		public MapCodec<O> apply(Instance<O> instance, Function6<F1, F2, F3, F4, F5, F6, O> constructor) {
			return build(fields, values -> constructor.apply(cast(values[0]), cast(values[1]), cast(values[2]), cast(values[3]), cast(values[4]), cast(values[5])));
		}
	}

	public static final class P7<O, F1, F2, F3, F4, F5, F6, F7> {
		private final List<RecordCodecBuilder<O, ?>> fields;

		private P7(List<RecordCodecBuilder<O, ?>> fields) {
			this.fields = fields;
		}

		public MapCodec<O> apply(Instance<O> instance, Function7<F1, F2, F3, F4, F5, F6, F7, O> constructor) {
			return build(fields, values -> constructor.apply(cast(values[0]), cast(values[1]), cast(values[2]), cast(values[3]), cast(values[4]), cast(values[5]), cast(values[6])));
		}
	}

	public static final class P8<O, F1, F2, F3, F4, F5, F6, F7, F8> {
		private final List<RecordCodecBuilder<O, ?>> fields;

		private P8(List<RecordCodecBuilder<O, ?>> fields) {
			this.fields = fields;
		}

		public MapCodec<O> apply(Instance<O> instance, Function8<F1, F2, F3, F4, F5, F6, F7, F8, O> constructor) {
			return build(fields, values -> constructor.apply(cast(values[0]), cast(values[1]), cast(values[2]), cast(values[3]), cast(values[4]), cast(values[5]), cast(values[6]), cast(values[7])));
		}
	}
}
