/*
 * Makes an avatar report its opposite arm as the main arm whenever its mirrored attachment is set.
 * The hook runs after getMainArm returns and replaces the result only in that case.
 */
package dev.calbenex.monimi.client.mixin;

import dev.calbenex.monimi.register.MonimiData;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.Avatar;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Avatar.class)
public abstract class AvatarMixin extends LivingEntity {
    protected AvatarMixin(EntityType<? extends LivingEntity> entityType, Level level) {
        super(entityType, level);
    }

    @Shadow @Final protected static EntityDataAccessor<HumanoidArm> DATA_PLAYER_MAIN_HAND;

    @Inject(method = "getMainArm", at = @At("RETURN"), cancellable = true)
    private void mirrorHands(CallbackInfoReturnable<HumanoidArm> cir) {
        // getAttachedOrCreate adds the attachment with its default when the entity has none, so
        // this check never meets a missing value.
        if (getAttachedOrCreate(MonimiData.IS_MIRRORED)) {
            // Reads the synced main-hand data rather than the original return value; e.g. a
            // right-handed player with mirroring on gets LEFT.
            cir.setReturnValue(entityData.get(DATA_PLAYER_MAIN_HAND).getOpposite());
        }
    }
}
