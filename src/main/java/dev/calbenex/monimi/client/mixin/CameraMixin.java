/*
 * Moves the camera to a fixed spot in front of the focused speakers while the Monimi camera type
 * is active and the play screen is open. It runs right after vanilla aligns the camera with the
 * entity, so its position and rotation overwrite that placement for the frame.
 */
package dev.calbenex.monimi.client.mixin;

import dev.calbenex.monimi.MonimiUtil;
import dev.calbenex.monimi.block.speakers.SpeakersBlock;
import dev.calbenex.monimi.block.speakers.SpeakersBlockEntity;
import dev.calbenex.monimi.client.MonimiClient;
import dev.calbenex.monimi.client.gui.PlayScreen;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Camera.class)
public abstract class CameraMixin {
    @Shadow
    @Final
    private Minecraft minecraft;

    @Shadow
    protected abstract void setPosition(Vec3 vec3);

    @Shadow
    protected abstract void setRotation(float yaw, float pitch);

    @Inject(
            method = "update",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/client/Camera;alignWithEntity(F)V", shift = At.Shift.AFTER)
    )
    private void monimi$moveCamera(DeltaTracker deltaTracker, CallbackInfo ci) {
        if (minecraft.options.getCameraType().toString() == "THIRD_PERSON_MONIMI") {
            SpeakersBlockEntity be = MonimiClient.focusedSpeakers;
            if (be != null && minecraft.screen instanceof PlayScreen playScreen) {
                // Maps the play screen's scale to a distance factor: scale 1 gives 1.0 and scale 3
                // gives 0.5, so a larger scale pulls the camera closer.
                float scale = 1.0f - (playScreen.getScale() - 1.0f) / 4.0f;

                Direction direction = be.getBlockState().getValue(SpeakersBlock.FACING);
                // The offset is 1.5 up and -4*scale along z, rotated by the block's facing; e.g. a
                // factor of 1.0 puts the camera four blocks out from the block's bottom centre.
                Vec3 inFrontOfSpeaker = MonimiUtil.rotateVec3(new Vec3(0, 1.5f, -4f * scale), direction);
                setPosition(be.getBlockPos().getBottomCenter().add(inFrontOfSpeaker));
                // Pitch 0 keeps the view level, and the yaw comes from the same facing.
                setRotation(MonimiUtil.getRotation(direction), 0);
            }
        }
    }
}
