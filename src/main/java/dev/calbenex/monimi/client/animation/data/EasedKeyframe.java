/*
 * Stores one keyframe: a timestamp in seconds, a three-component value and an easing. Also holds
 * the codecs that read keyframe values for each keyframe type and read timed keyframe maps.
 * Prototype is the JSON form of a keyframe without its time. keyFramesCodec parses its string keys
 * as seconds, which become both the TreeMap Duration key and the float timestamp.
 */
package dev.calbenex.monimi.client.animation.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;

import net.minecraft.util.ExtraCodecs;

import org.joml.Vector3f;
import org.joml.Vector3fc;

public record EasedKeyframe(float timestamp, Vector3fc value, Easing easing) {
	/**
	 * About 56.55. Rotation values are divided by this when decoded and multiplied by it when
	 * encoded; for example, 90 decodes to about 1.5915.
	 */
	private static final float ROTATION_DIVISOR = (float) Math.PI * 18;

	/**
	 * Accepts a list of exactly one float: [2] becomes (2,2,2). Encoding writes only x.
	 */
	private static final Codec<Vector3fc> SINGLE_VALUE_ARR = Codec.FLOAT.listOf(1, 1).xmap(floats -> new Vector3f(floats.getFirst(), floats.getFirst(), floats.getFirst()), vec -> List.of(vec.x()));
	/**
	 * A bare number is used for all three components: 2 becomes (2,2,2).
	 */
	private static final Codec<Vector3fc> SINGLE_VALUE = Codec.FLOAT.xmap(f -> new Vector3f(f, f, f), Vector3fc::x);

	/**
	 * Rotation takes a three-element list or a bare number, but not a one-element list.
	 */
	private static final Codec<Vector3fc> ROTATION_VECTOR = minifyWrap(Codec.withAlternative(ExtraCodecs.VECTOR3F, SINGLE_VALUE));
	private static final Codec<Vector3fc> SCALE_VECTOR = Codec.withAlternative(Codec.withAlternative(ExtraCodecs.VECTOR3F, SINGLE_VALUE_ARR), SINGLE_VALUE);
	/**
	 * Y is negated in both directions, so [1,3,0] decodes to (1,-3,0) and encodes back to [1,3,0].
	 */
	private static final Codec<Vector3fc> POSITION_VECTOR = Codec.withAlternative(Codec.withAlternative(ExtraCodecs.VECTOR3F, SINGLE_VALUE_ARR), SINGLE_VALUE)
			.xmap(vec -> {
				Vector3f flipped = new Vector3f(vec);
				flipped.y = -flipped.y;
				return flipped;
			}, vec -> {
				Vector3f flipped = new Vector3f(vec);
				flipped.y = -flipped.y;
				return flipped;
			});

	private static Codec<Vector3fc> minifyWrap(Codec<Vector3fc> codec) {
		return codec.xmap(vector3f -> vector3f.mul(1 / ROTATION_DIVISOR, new Vector3f()), vector3f -> vector3f.mul(ROTATION_DIVISOR, new Vector3f()));
	}

	public static Codec<TreeMap<Duration, EasedKeyframe>> keyFramesCodec(KeyframeType type, UnaryOperator<Vector3fc> forwardTransformer, UnaryOperator<Vector3fc> backwardTransformer) {
		// Keys are strings parsed as seconds. A key that is not a number makes Double.parseDouble
		// throw.
		Codec<Map<Double, Prototype>> prototypeMap = Codec.unboundedMap(Codec.STRING.xmap(Double::parseDouble, Object::toString), Prototype.codec(type, forwardTransformer, backwardTransformer));

		// Keys that truncate to the same millisecond, such as 0.0011 and 0.0012, make
		// Collectors.toMap throw on the duplicate key.
		return prototypeMap.xmap(
				prototypes -> new TreeMap<>(prototypes
						.entrySet()
						.stream()
						.collect(Collectors.toMap(EasedKeyframe::toKey, EasedKeyframe::toValue))),
				frames -> frames
						.entrySet()
						.stream()
						.collect(Collectors.toMap(entry -> entry.getKey().toMillis() / 1000.0, entry -> Prototype.from(entry.getValue()))));
	}

	private static EasedKeyframe toValue(Map.Entry<Double, Prototype> entry) {
		// The timestamp keeps the full parsed value as a float, while the map key is cut down to
		// whole milliseconds.
		return entry.getValue().to(entry.getKey().floatValue());
	}

	private static Duration toKey(Map.Entry<Double, Prototype> entry) {
		// Truncates toward zero: 0.25 becomes 250 ms, and 0.0005 becomes 0 ms.
		return Duration.ofMillis((long) (entry.getKey() * 1000));
	}

	public enum KeyframeType {
		ROTATION(ROTATION_VECTOR),
		SCALE(SCALE_VECTOR),
		POSITION(POSITION_VECTOR);

		/**
		 * Read by Prototype.codec to decode the "vector" field for this type.
		 */
		final Codec<Vector3fc> codec;

		KeyframeType(Codec<Vector3fc> codec) {
			this.codec = codec;
		}
	}

	public record Prototype(Vector3fc value, Easing easing) {
		/**
		 * The bone's transformer runs after the type codec when decoding and before it when
		 * encoding. A missing "easing" field defaults to LINEAR.
		 */
		public static Codec<Prototype> codec(KeyframeType type, UnaryOperator<Vector3fc> forwardTransformer, UnaryOperator<Vector3fc> backwardTransformer) {
			return RecordCodecBuilder.create(inst -> inst.group(
					type.codec.xmap(forwardTransformer, backwardTransformer).fieldOf("vector").forGetter(Prototype::value),
					Easing.CODEC.optionalFieldOf("easing", Easing.LINEAR).forGetter(Prototype::easing)
			).apply(inst, Prototype::new));
		}

		public static Prototype from(EasedKeyframe eased) {
			return new Prototype(eased.value, eased.easing);
		}

		public EasedKeyframe to(float timestamp) {
			return new EasedKeyframe(timestamp, this.value, this.easing);
		}
	}
}
