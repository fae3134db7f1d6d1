/*
 * Adds a THIRD_PERSON_MONIMI camera type and keeps the normal camera toggle from landing on it.
 */
package dev.calbenex.monimi.client.mixin;

import net.minecraft.client.CameraType;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(CameraType.class)
public enum CameraTypeMixin {
    THIRD_PERSON_MONIMI(false, false);

    CameraTypeMixin(final boolean firstPerson, final boolean mirrored) {
    }

    @Shadow @Final private static CameraType[] VALUES;

    // Cycling past the last vanilla camera type skips over the Monimi one
    @Inject(
            method = "cycle",
            at = @At("RETURN"),
            cancellable = true
    )
    public void excludeMonimi(CallbackInfoReturnable<CameraType> cir) {
        // Ordinal 2 is the third vanilla type. Skipping two ahead wraps modulo the array length;
        // e.g. with four values, (2+2)%4 = 0, which is the first type.
        if (this.ordinal() == 2) {
            cir.setReturnValue(VALUES[(this.ordinal() + 2) % VALUES.length]);
        }
    }
}
