// Stand-in for Minecraft's RenderShape: how the world renders a block.
package net.minecraft.world.level.block;

public enum RenderShape {
	INVISIBLE, MODEL
}
