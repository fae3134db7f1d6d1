package dev.calbenex.monimi.client.animation;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.calbenex.monimi.Monimi;
import dev.calbenex.monimi.client.animation.data.BodyPart;
import dev.calbenex.monimi.client.animation.data.Bones;
import dev.calbenex.monimi.client.animation.data.EasedKeyframe;
import dev.calbenex.monimi.client.animation.data.Loop;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Optional;

import net.minecraft.client.model.geom.ModelPart;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;
import org.joml.Vector3fc;

/**
 * A class that is built upon the structure of a
 * Bedrock file. This can be used to extract the
 * unprocessed keyframes and use them to manipulate
 * a player's model.
 *
 * @param bones The bone structure to model the data.
 * @param loop  The loop mode the animation plays by.
 * @param length The length in seconds that the animation lasts.
 */
public record PlayerPoseManipulator(
        Bones bones,
        Loop loop,
        float length,
        float delayStart,
        float delayLoop,
        float animTimeUpdate,
        float blendWeight,
        boolean resetPoseAtStart
) {
    /**
     * This is only a prefix match; other versions still load, with a warning.
     */
    private static final String FORMAT_VERSION = "1.8";

    /**
     * Builds the animations ready to be used to manipulate a
     * player's model.
     *
     * @param path path of the file being processed, used in log messages.
     * @param data JSON file that was read.
     * @return The animations by name, with their model and keyframes.
     * @throws IllegalArgumentException If the data has no valid 'format_version' or 'animations' field.
     */
    public static Map<String, PlayerPoseManipulator> extract(String path, JsonObject data) throws IllegalArgumentException {
        String version = Optional.ofNullable(data)
                .map(d -> d.get("format_version"))
                .map(JsonElement::getAsJsonPrimitive)
                .map(JsonPrimitive::getAsString)
                .orElseThrow(() -> new IllegalArgumentException("'format_version' is invalid"));
        if (!version.startsWith(FORMAT_VERSION)) {
            Monimi.LOGGER.warn("'${}' seems to use an untested version (v${}); The preferred version is v${}", path, version, FORMAT_VERSION);
        }

        JsonObject animations = Optional.of(data)
                .map(d -> d.get("animations"))
                .map(JsonElement::getAsJsonObject)
                .orElseThrow(() -> new IllegalArgumentException("'${path}' needs an 'animations' field to be considered valid"));
        // If any animation fails to decode, the error is logged, result() is empty and the whole
        // file yields an empty map instead of throwing.
        DataResult<Map<String, PlayerPoseManipulator>> parse = EXTRACT_CODEC.parse(JsonOps.INSTANCE, animations);
        return parse.ifError(error -> Monimi.LOGGER.error("Error occurred while decoding '{}': {}", path, error.message()))
                .result().orElse(new HashMap<>());
    }

    /**
     * Every field except bones is optional; numbers default to 0 and loop defaults to PLAY_ONCE.
     */
    private static final Codec<PlayerPoseManipulator> CODEC =
            RecordCodecBuilder.create(
                    instance ->
                            instance.group(
                                    Bones.CODEC.fieldOf("bones").forGetter(PlayerPoseManipulator::bones),
                                    Loop.CODEC.optionalFieldOf("loop", Loop.PLAY_ONCE).forGetter(PlayerPoseManipulator::loop),
                                    Codec.FLOAT.optionalFieldOf("animation_length", 0F).forGetter(PlayerPoseManipulator::length),
                                    Codec.FLOAT.optionalFieldOf("start_delay", 0F).forGetter(PlayerPoseManipulator::delayStart),
                                    Codec.FLOAT.optionalFieldOf("loop_delay", 0F).forGetter(PlayerPoseManipulator::delayLoop),
                                    Codec.FLOAT.optionalFieldOf("anim_time_update", 0F).forGetter(PlayerPoseManipulator::animTimeUpdate),
                                    Codec.FLOAT.optionalFieldOf("blend_weight", 0F).forGetter(PlayerPoseManipulator::blendWeight),
                                    Codec.BOOL.optionalFieldOf("reset_pose_at_start", false).forGetter(PlayerPoseManipulator::resetPoseAtStart)
                            ).apply(instance, PlayerPoseManipulator::new)
            );

    private static final Codec<Map<String, PlayerPoseManipulator>> EXTRACT_CODEC =
            Codec.unboundedMap(
                    Codec.STRING,
                    CODEC
            );

    /**
     * Manipulate the given model with the animation data
     * for the point in time of the animation given.
     *
     * @param time Time passed in seconds.
     * @param head The Player model's head part.
     * @param body The Player model's body part.
     * @param leftArm The Player model's leftArm part.
     * @param rightArm The Player model's rightArm part.
     * @param leftLeg The Player model's leftLeg part.
     * @param rightLeg The Player model's rightLeg part.
     */
    public void apply(
            float time,
            boolean mirror,
            @Nullable ModelPart head,
            @Nullable ModelPart body,
            @Nullable ModelPart leftArm,
            @Nullable ModelPart rightArm,
            @Nullable ModelPart leftLeg,
            @Nullable ModelPart rightLeg
    ) {
        // In applyPart the root contributes only position; root rotation reaches the body yaw
        // through bodyRotApplier instead.
        applyPart(time, false, mirror, bones().root(), bones().head(), head);
        applyPart(time, false, mirror, bones().root(), bones().body(), body);

        // When mirrored, each left model part takes the right bone's keyframes and vice versa, and
        // applyPart then reflects the values.
        applyPart(time, false,
                mirror,
                bones().root(),
                mirror ? bones().rightArm() : bones().leftArm(),
                leftArm
        );
        applyPart(time, false,
                mirror,
                bones().root(),
                mirror ? bones().leftArm() : bones().rightArm(),
                rightArm
        );

        applyPart(time, false,
                mirror,
                bones().root(),
                mirror ? bones().rightLeg() : bones().leftLeg(),
                leftLeg
        );
        applyPart(time, false,
                mirror,
                bones().root(),
                mirror ? bones().leftLeg() : bones().rightLeg(),
                rightLeg
        );
    }

    /**
     * Generic method to manipulate a part that is built
     * with the data available for an animation.
     *
     * @param time Time passed in seconds.
     * @param part The bone of the model
     * @param bodyPart The body part for the model part
     *                 given.
     */
    public void applyPart(float time, boolean preservePrevious, boolean mirror, BodyPart root, BodyPart bodyPart, @Nullable ModelPart part) {
        // Absent parts are skipped, so callers may pass null for any model part.
        if (part == null) return;

        Vector3f finalRot = new Vector3f();
        Vector3f finalPos = new Vector3f();
        // Scale starts at 1 so a bone without scale keyframes stays unscaled, while rotation and
        // position start at 0.
        Vector3f finalSca = new Vector3f(1,1,1);

        @Nullable Vector3fc calculatedRot = calculatedNum(time, bodyPart.rotation());
        if(calculatedRot != null) finalRot.add(calculatedRot);

        // Root and bone positions add up: root (0,1,0) plus bone (2,0,0) gives (2,1,0).
        @Nullable Vector3fc calculatedRootPos = calculatedNum(time, root.position());
        @Nullable Vector3fc calculatedPos = calculatedNum(time, bodyPart.position());
        if(calculatedRootPos != null) finalPos.add(calculatedRootPos);
        if(calculatedPos != null) finalPos.add(calculatedPos);

        @Nullable Vector3fc calculatedSca = calculatedNum(time, bodyPart.scale());
        if(calculatedSca != null) finalSca.mul(calculatedSca);

        // A left-right reflection negates the X position and the Y and Z rotation; the X rotation
        // keeps its sign.
        if (mirror) {
            mirrorPosition(finalPos);
            mirrorRotation(finalRot);
        }

        PoseModifierUtil.setBone(preservePrevious, part, finalRot, finalPos, finalSca);
    }

    private static void mirrorPosition(Vector3f pos) {
        pos.x = -pos.x;
    }

    private static void mirrorRotation(Vector3f rot) {
        rot.y = -rot.y;
        rot.z = -rot.z;
    }

    /**
     * Method to calculate the specified point in time
     * in a set of keyframes.
     *
     * @param time Time passed in seconds.
     * @param keyframes The raw keyframe value map.
     * @return The numbers matching the given time based
     * on what keyframe(s) are close to the given time,
     * or null if the given map is empty.
     */
    public static @Nullable Vector3fc calculatedNum(float time, NavigableMap<Duration, EasedKeyframe> keyframes) {
        // An empty map means this channel is not animated, and applyPart keeps its defaults.
        if (keyframes.isEmpty()) return null;

        Pair<EasedKeyframe, @Nullable EasedKeyframe> frames = determineClosestKeyframes(time, keyframes);
        if (frames.getSecond() != null) {
            EasedKeyframe start = frames.getFirst();
            EasedKeyframe end = frames.getSecond();

            // Progress is the fraction of time between the two keyframes, eased with the end
            // keyframe's easing. For example, start 0.5 s, end 1.0 s and time 0.75 s give 0.5.
            float progress = Math.clamp((time - start.timestamp()) / (end.timestamp() - start.timestamp()), 0, 1);
            return PoseModifierUtil.generateInBetweenFrame(start.value(), end.value(), progress, end.easing());
        } else {
            // Before the first or after the last keyframe, that single keyframe's value is held.
            return frames.getFirst().value();
        }
    }

    private static Pair<EasedKeyframe, @Nullable EasedKeyframe> determineClosestKeyframes(
            float time,
            NavigableMap<Duration, EasedKeyframe> keyframes
    ) throws NullPointerException {
        // Time is truncated to whole milliseconds for the lookup, so 0.2509 s becomes key 250 ms.
        // A negative time looks up the same key as its absolute value.
        Duration key = Duration.ofMillis((long) (Math.abs(time) * 1000));
        // An exact hit pairs that keyframe with the next one, so progress starts at 0.
        if (keyframes.containsKey(key)) {
            EasedKeyframe lower = keyframes.get(key);
            Duration higherKey = keyframes.higherKey(key);

            EasedKeyframe higher = higherKey != null ? keyframes.get(higherKey) : null;
            return Pair.of(lower, higher);
        }

        Map.Entry<Duration, EasedKeyframe> lowerEntry = keyframes.lowerEntry(key);
        Map.Entry<Duration, EasedKeyframe> higherEntry = keyframes.higherEntry(key);

        EasedKeyframe lower = lowerEntry != null ? lowerEntry.getValue() : null;
        EasedKeyframe higher = higherEntry != null ? higherEntry.getValue() : null;

        if (lower != null && higher != null) {
            return Pair.of(lower, higher);
        }

        // This is only reachable with an empty map, which calculatedNum rules out first.
        if (lower == null && higher == null) {
            throw new NullPointerException("Given map does not contain a rawKeyframe");
        }

        // A null second element tells calculatedNum to use the first value unchanged.
        return Pair.of(lower != null ? lower : higher, null);
    }
}
