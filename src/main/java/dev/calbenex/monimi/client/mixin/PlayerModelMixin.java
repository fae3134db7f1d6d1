/*
 * Replaces the player model's limb animation with Monimi's when the render state is marked
 * animated; every other state takes the vanilla path.
 */
package dev.calbenex.monimi.client.mixin;

import dev.calbenex.monimi.client.animation.MonimiAvatarRenderState;
import dev.calbenex.monimi.client.animation.PlayerAnimationRenderer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PlayerModel.class)
public abstract class PlayerModelMixin extends HumanoidModel<AvatarRenderState> {
    @Inject(method = "setupAnim(Lnet/minecraft/client/renderer/entity/state/AvatarRenderState;)V", at = @At("HEAD"), cancellable = true)
    public void monimi$customAnimations(AvatarRenderState state, CallbackInfo ci) {
        if (state instanceof MonimiAvatarRenderState playerState && playerState.isAnimated) {
            // Clears any pose left from a previous frame, so the custom animation starts from the
            // default part positions.
            this.resetPose();

            // Passes the six humanoid parts and no rotation callback, because root rotation is
            // applied by the renderer's setupRotations hook.
            PlayerAnimationRenderer.setupAnim(playerState, head, body, rightArm, leftArm, rightLeg, leftLeg, null, null, null);

            // Cancelling skips vanilla setupAnim, which would otherwise pose the same parts again.
            ci.cancel();
        }
    }

    public PlayerModelMixin(ModelPart root) {
        super(root);
    }
}
