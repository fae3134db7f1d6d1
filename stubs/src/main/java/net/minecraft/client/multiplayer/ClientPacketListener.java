// Stand-in for Minecraft's ClientPacketListener: the client's end of its connection.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerPlayer;

public record ClientPacketListener(ServerPlayer serverPlayer) {
	/** The server side of this connection, where serverbound payloads go. */
	public ServerPlayer getServerPlayer() {
		return serverPlayer;
	}
}
