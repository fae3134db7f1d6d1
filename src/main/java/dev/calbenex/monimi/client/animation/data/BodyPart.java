/*
 * Holds one bone's three keyframe tracks (rotation, position and scale), each ordered by time in a
 * TreeMap, and builds the codec that reads them. Each track accepts either a single keyframe,
 * which becomes a track with one frame at time zero, or a map of times to keyframes. Position
 * values are shifted by a base vector given per bone when decoded, and the base is removed again
 * when encoded.
 */
package dev.calbenex.monimi.client.animation.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.time.Duration;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.UnaryOperator;

import org.joml.Vector3f;
import org.joml.Vector3fc;

public record BodyPart(TreeMap<Duration, EasedKeyframe> rotation, TreeMap<Duration, EasedKeyframe> position, TreeMap<Duration, EasedKeyframe> scale) {
	public static BodyPart empty() {
		// New maps are made on each call, so parts built from this default never share a mutable
		// track.
		return new BodyPart(new TreeMap<>(), new TreeMap<>(), new TreeMap<>());
	}

	public static Codec<BodyPart> bodyPartCodec(Vector3f positionBase) {
		return RecordCodecBuilder.create(inst -> inst
				.group(
						partialCodec(EasedKeyframe.KeyframeType.ROTATION).optionalFieldOf("rotation", new TreeMap<>()).forGetter(BodyPart::rotation),
						partialCodec(EasedKeyframe.KeyframeType.POSITION, vec -> vec.add(positionBase, new Vector3f()), vec -> vec.sub(positionBase, new Vector3f())).optionalFieldOf("position", new TreeMap<>()).forGetter(BodyPart::position),
						partialCodec(EasedKeyframe.KeyframeType.SCALE).optionalFieldOf("scale", new TreeMap<>()).forGetter(BodyPart::scale))
				.apply(inst, BodyPart::new));
	}

	private static Codec<TreeMap<Duration, EasedKeyframe>> partialCodec(EasedKeyframe.KeyframeType keyframeType) {
		// Rotation and scale pass values through unchanged.
		return partialCodec(keyframeType, UnaryOperator.identity(), UnaryOperator.identity());
	}

	private static Codec<TreeMap<Duration, EasedKeyframe>> partialCodec(EasedKeyframe.KeyframeType keyframeType, UnaryOperator<Vector3fc> forwardTransformer, UnaryOperator<Vector3fc> backwardTransformer) {
		// Decoding tries the single-keyframe form first and falls back to the timed map. A single
		// keyframe gets timestamp 0.0 and key Duration.ZERO.
		return Codec.withAlternative(
				EasedKeyframe.Prototype.codec(keyframeType, forwardTransformer, backwardTransformer)
						.xmap(prototype -> prototype.to(0.0f), EasedKeyframe.Prototype::from)
						.xmap(keyframe -> new TreeMap<>(Map.of(Duration.ZERO, keyframe)), map -> map.firstEntry().getValue()),
				EasedKeyframe.keyFramesCodec(keyframeType, forwardTransformer, backwardTransformer));
	}
}
