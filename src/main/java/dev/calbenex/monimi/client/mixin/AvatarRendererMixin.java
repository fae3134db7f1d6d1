/*
 * Feeds Monimi animation data into player rendering. Every avatar renderer is made to create a
 * MonimiAvatarRenderState. Extraction then fills that state's animation fields from the entity's
 * attachments, its held microphone and its client animation state. After vanilla rotations, a root
 * yaw from the animation is applied to the pose stack. Both later hooks depend on the first, since
 * they only act when the state is that subclass.
 */
package dev.calbenex.monimi.client.mixin;

import com.llamalad7.mixinextras.sugar.Local;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.calbenex.monimi.client.MicrophoneMoveset;
import dev.calbenex.monimi.client.MonimiClient;
import dev.calbenex.monimi.client.animation.MonimiAvatarRenderState;
import dev.calbenex.monimi.client.animation.PlayerAnimationRenderer;
import dev.calbenex.monimi.client.music.Animation;
import dev.calbenex.monimi.register.MonimiComponents;
import dev.calbenex.monimi.register.MonimiData;

import net.minecraft.client.entity.ClientAvatarEntity;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Avatar;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AvatarRenderer.class)
public abstract class AvatarRendererMixin<AvatarlikeEntity extends Avatar & ClientAvatarEntity> {

    @Inject(method = "createRenderState()Lnet/minecraft/client/renderer/entity/state/AvatarRenderState;", at = @At("HEAD"), cancellable = true)
    private void monimi$useCustomState(CallbackInfoReturnable<AvatarRenderState> cir) {
        // Cancels at HEAD, so the vanilla state is never built; the subclass stands in wherever an
        // AvatarRenderState is expected.
        cir.setReturnValue(new MonimiAvatarRenderState());
    }

    @ModifyVariable(method = "extractRenderState", at = @At("HEAD"))
    private AvatarRenderState monimi$injectCustomState(AvatarRenderState avatarEntityRenderState, @Local AvatarlikeEntity avatarlikeEntity) {
        // Only animated players get the custom fields; every other avatar passes through with its
        // state untouched.
        if (avatarlikeEntity.getAttachedOrCreate(MonimiData.IS_ANIMATED) && avatarlikeEntity instanceof Player playerEntity && avatarEntityRenderState instanceof MonimiAvatarRenderState state) {
            state.isAnimated = true;
            state.isMirrored = avatarlikeEntity.getAttachedOrCreate(MonimiData.IS_MIRRORED);

            // A main-hand item without the microphone component falls back to the default moveset.
            state.style = playerEntity.getMainHandItem().getOrDefault(MonimiComponents.MICROPHONE_COMPONENT_TYPE, MicrophoneMoveset.FALLBACK);

            // Pose and pose time come from the client's per-player animation, looked up by UUID.
            Animation animState = MonimiClient.getAnim(avatarlikeEntity.getUUID());
            state.pose = animState.pose();
            state.poseTime = animState.poseTime();
            // Writes to the entity, not the state: while animated, the body yaw is snapped to the
            // entity's yaw on every extraction.
            avatarlikeEntity.setYBodyRot(avatarlikeEntity.getYRot());
            return state;
        }

        return avatarEntityRenderState;
    }

    @Inject(method = "setupRotations(Lnet/minecraft/client/renderer/entity/state/AvatarRenderState;Lcom/mojang/blaze3d/vertex/PoseStack;FF)V", at = @At("TAIL"))
    private void monimi$applyRootRotations(AvatarRenderState avatarEntityRenderState, PoseStack poseStack, float bodyRot, float entityScale, CallbackInfo ci) {
        if (avatarEntityRenderState instanceof MonimiAvatarRenderState state) {
            // Only the rotation callback is given. Each yRot it reports turns the pose stack by
            // -yRot degrees about the Y axis, on top of vanilla's own body rotation.
            PlayerAnimationRenderer.setupAnim(
                    state, null, null, null, null, null, null, null, null,
                    yRot -> poseStack.mulPose(Axis.YP.rotationDegrees(-yRot))
            );
        }
    }
}
