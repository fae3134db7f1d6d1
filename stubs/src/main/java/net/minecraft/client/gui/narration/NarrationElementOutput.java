// Stand-in for Minecraft's NarrationElementOutput: collects what a widget would narrate.
package net.minecraft.client.gui.narration;

import net.minecraft.network.chat.Component;

public interface NarrationElementOutput {
	void add(Component narration);
}
