/*
 * Overrides the music volume while a Monimi screen is open. The volume is a fixed 0.5 during song
 * selection and 0 on the play screen; any other screen falls through to the vanilla value.
 */
package dev.calbenex.monimi.client.mixin;

import dev.calbenex.monimi.client.gui.PlayScreen;
import dev.calbenex.monimi.client.gui.SongSelectionScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Minecraft.class)
public class MinecraftMixin {
    @Shadow
    public @Nullable Screen screen;

    @Inject(method = "getMusicVolume", at = @At("HEAD"), cancellable = true)
    private void monimi$adjustMusicVolume(CallbackInfoReturnable<Float> cir) {
        // Returning at HEAD means the player's own music setting is ignored on these two screens.
        if (screen instanceof SongSelectionScreen) {
            cir.setReturnValue(0.5f);
        } else if (screen instanceof PlayScreen) {
            cir.setReturnValue(0.0f);
        }
    }
}
