/*
 * Client implementation of the proxy hooks: it opens the song selection and play screens, and
 * starts or stops a positional song sound at a speakers block. The sound instance is stored on the
 * block entity so that stopSong can find it later. Both sound methods skip the block the local
 * player is focused on.
 */
package dev.calbenex.monimi.client;

import dev.calbenex.monimi.MonimiProxy;
import dev.calbenex.monimi.block.speakers.SpeakersBlockEntity;
import dev.calbenex.monimi.client.gui.PlayScreen;
import dev.calbenex.monimi.client.gui.SongSelectionScreen;
import dev.calbenex.monimi.music.Chart;
import dev.calbenex.monimi.register.MonimiSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;

public class MonimiClientProxy extends MonimiProxy {

    @Override
    public void openSongSelectionScreen(SpeakersBlockEntity be) {
        Minecraft.getInstance().setScreen(new SongSelectionScreen(be));
    }

    @Override
    public void openPlayScreen(SpeakersBlockEntity be, Identifier chartId, boolean isRightSide) {
        Minecraft.getInstance().setScreen(new PlayScreen(be, chartId, isRightSide));
    }

    @Override
    public void playSong(SpeakersBlockEntity be, Chart chart) {
        // A null chart plays nothing.
        if (be == MonimiClient.focusedSpeakers || chart == null) {
            return;
        }
        Vec3 pos = be.getBlockPos().getCenter();
        // Plays the chart's song file on the records channel at full volume and normal pitch, from
        // the block's centre.
        var instance = new SimpleSoundInstance(
            MonimiSounds.getSong(chart.song().file()), SoundSource.RECORDS, 1.0f, 1.0f, SoundInstance.createUnseededRandom(),
            pos.x, pos.y, pos.z
        );
        Minecraft.getInstance().getSoundManager().play(instance);
        be.soundInstance = instance;
    }

    @Override
    public void stopSong(SpeakersBlockEntity be) {
        if (be == MonimiClient.focusedSpeakers || be.soundInstance == null) {
            return;
        }
        Minecraft.getInstance().getSoundManager().stop((SoundInstance) be.soundInstance);
        // Cleared so that a repeated stop returns early.
        be.soundInstance = null;
    }
}
