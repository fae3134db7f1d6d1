// Stand-in for Minecraft's EntityType: the kind of an entity.
package net.minecraft.world.entity;

public record EntityType<T extends Entity>(String name) {
	public static final EntityType<net.minecraft.world.entity.player.Player> PLAYER = new EntityType<>("player");
}
