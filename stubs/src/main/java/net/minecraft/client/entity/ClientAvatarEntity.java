// Stand-in for Minecraft's ClientAvatarEntity: marks a client-side player-like entity.
package net.minecraft.client.entity;

public interface ClientAvatarEntity {
}
