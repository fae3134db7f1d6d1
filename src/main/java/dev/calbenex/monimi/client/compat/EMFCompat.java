/*
 * Registers one predicate with the EMF animation API as both its pause condition and its
 * vanilla-model condition; it is true only for players whose attached animated flag is set.
 */
package dev.calbenex.monimi.client.compat;

import dev.calbenex.monimi.register.MonimiData;

import net.minecraft.world.entity.player.Player;

import traben.entity_model_features.EMFAnimationApi;
import traben.entity_model_features.utils.EMFEntity;

public class EMFCompat {
    public static void init() {
        try{
            EMFAnimationApi.registerPauseCondition(EMFCompat::disableWhenAnimated);
            EMFAnimationApi.registerVanillaModelCondition(EMFCompat::disableWhenAnimated);
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static boolean disableWhenAnimated(EMFEntity emfEntity) {
        if (emfEntity instanceof Player player) {
            // getAttachedOrCreate attaches the default value when none is present, so checking the
            // flag also creates it.
            return player.getAttachedOrCreate(MonimiData.IS_ANIMATED);
        }
        return false;
    }
}
