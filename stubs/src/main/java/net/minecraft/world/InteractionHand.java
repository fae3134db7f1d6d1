// Stand-in for Minecraft's InteractionHand: the hand that holds an item.
package net.minecraft.world;

public enum InteractionHand {
	MAIN_HAND, OFF_HAND
}
