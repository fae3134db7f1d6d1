/*
 * Poses a player model from the animation that MicrophoneMoveset returns for the state's style and
 * pose. setupAnim converts the pose start timestamp into seconds into the animation, then applies
 * that time to the limbs, optionally to both wings, and optionally reports the root yaw.
 */
package dev.calbenex.monimi.client.animation;

import dev.calbenex.monimi.client.MicrophoneMoveset;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Util;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3fc;

public class PlayerAnimationRenderer {

    /**
     * Null parts are skipped by applyPart; bodyRotApplier, when given, receives the root bone's
     * yaw in degrees.
     */
    public static void setupAnim(
            MonimiAvatarRenderState state,
            @Nullable ModelPart head,
            @Nullable ModelPart body,
            @Nullable ModelPart rightArm,
            @Nullable ModelPart leftArm,
            @Nullable ModelPart rightLeg,
            @Nullable ModelPart leftLeg,
            @Nullable ModelPart leftWing,
            @Nullable ModelPart rightWing,
            @Nullable Consumer<Float> bodyRotApplier
    ) {
        // If the level isn't loaded, wait for it.
        if(Minecraft.getInstance().level == null) {
            return;
        }

        @Nullable
        PlayerPoseManipulator anim = MicrophoneMoveset.getMove(state.style, state.pose);

        // Nothing to apply if there is no animation for this style and pose
        if (anim == null) {
            return;
        }

        float elapsedTime = getAnimationTime(anim, state.poseTime);

        anim.apply(
                elapsedTime,
                state.isMirrored,
                head,
                body,
                leftArm,
                rightArm,
                leftLeg,
                rightLeg
        );

        // Both wings follow the body bone's track, unmirrored and with preservePrevious set; if
        // either wing is missing, neither is posed.
        if (leftWing != null && rightWing != null) {
            anim.applyPart(
                    elapsedTime,
                    true,
                    false,
                    anim.bones().root(),
                    anim.bones().body(),
                    leftWing
            );
            anim.applyPart(
                    elapsedTime,
                    true,
                    false,
                    anim.bones().root(),
                    anim.bones().body(),
                    rightWing
            );
        }

        if(bodyRotApplier != null) {
            // The root rotation is evaluated at the same time; null means the root has no rotation
            // keyframes, so the applier is not called.
            @Nullable Vector3fc rootRot = PlayerPoseManipulator.calculatedNum(elapsedTime, anim.bones().root().rotation());
            if(rootRot != null) {
                float yRot = (float) Math.toDegrees(rootRot.y());
                // Mirroring negates the y rotation, as mirrorRotation does for the parts.
                bodyRotApplier.accept(state.isMirrored ? -yRot : yRot);
            }
        }
    }

    /**
     * Elapsed seconds since poseTime, shaped by the animation's loop mode.
     */
    private static float getAnimationTime(PlayerPoseManipulator anim, long poseTime) {
        // ms -> s
        float rawTime = (float) (Util.getMillis() - poseTime) / 1000;

        float length = anim.length();

        // Avoid division by zero
        if (length <= 0) {
            return 0f;
        }

        return switch (anim.loop()) {
            // Clamps at the end; for example, length 2 with 3 s elapsed gives 2, which holds the
            // last frame.
            case PLAY_ONCE, HOLD_ON_LAST_FRAME -> Math.min(rawTime, length);
            case LOOP -> {
                float loopStart = anim.delayLoop();

                // If the loop start point is zero or the full length than just ignore it
                if(loopStart <= 0 || loopStart >= length) {
                    // A plain wrap: length 2 with 5 s elapsed gives 1.
                    yield rawTime % length;
                }

                // After the intro we keep looping from loopStart -> length
                // same result as modulo until past the first loop
                if (rawTime <= length) yield rawTime;
                // Example: length 4, loopStart 1, 6.5 s elapsed gives loopLength 3 and 1 + (5.5 %
                // 3) = 3.5, so the span before loopStart plays only once.
                float loopLength = length - loopStart;
                yield loopStart + ((rawTime - loopStart) % loopLength);
            }
        };
    }
}
