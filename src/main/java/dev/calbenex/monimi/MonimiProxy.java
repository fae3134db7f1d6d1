/*
 * Hook methods for screens and song playback, each with an empty body, so calls through a plain
 * instance do nothing.
 */
package dev.calbenex.monimi;

import dev.calbenex.monimi.block.speakers.SpeakersBlockEntity;
import dev.calbenex.monimi.music.Chart;

import net.minecraft.resources.Identifier;

public class MonimiProxy {
	public void openSongSelectionScreen(SpeakersBlockEntity be) {}

	public void openPlayScreen(SpeakersBlockEntity be, Identifier chartId, boolean isRightSide) {}

	public void playSong(SpeakersBlockEntity be, Chart chart) {}

	public void stopSong(SpeakersBlockEntity be) {}

}
