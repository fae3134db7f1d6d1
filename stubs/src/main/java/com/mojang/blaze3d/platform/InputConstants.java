// Stand-in for Minecraft's InputConstants: key codes (GLFW's) and input kinds.
package com.mojang.blaze3d.platform;

import org.lwjgl.glfw.GLFW;

public final class InputConstants {
	public static final int KEY_D = GLFW.GLFW_KEY_D;
	public static final int KEY_F = GLFW.GLFW_KEY_F;
	public static final int KEY_J = GLFW.GLFW_KEY_J;
	public static final int KEY_K = GLFW.GLFW_KEY_K;

	public enum Type {
		KEYSYM, SCANCODE, MOUSE
	}
}
