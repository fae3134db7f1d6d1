// Stand-in for Minecraft's Window: the gui-scaled size and gui scale the host sets.
package com.mojang.blaze3d.platform;

public class Window {
	private final int guiScaledWidth;
	private final int guiScaledHeight;
	private final int guiScale;

	public Window(int guiScaledWidth, int guiScaledHeight, int guiScale) {
		this.guiScaledWidth = guiScaledWidth;
		this.guiScaledHeight = guiScaledHeight;
		this.guiScale = guiScale;
	}

	public int getGuiScaledWidth() {
		return guiScaledWidth;
	}

	public int getGuiScaledHeight() {
		return guiScaledHeight;
	}

	public int getGuiScale() {
		return guiScale;
	}
}
