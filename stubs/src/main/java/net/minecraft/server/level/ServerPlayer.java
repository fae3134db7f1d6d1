// Stand-in for Minecraft's ServerPlayer: a connected player on the server.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Relative;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
	public final ServerGamePacketListenerImpl connection;
	private final int permissionLevel;
	/** Payloads sent to a player that has no client, after crossing as bytes. */
	public final List<CustomPacketPayload> received = new ArrayList<>();

	public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile, int permissionLevel) {
		super(level, profile);
		this.permissionLevel = permissionLevel;
		this.connection = new ServerGamePacketListenerImpl(server, this);
	}

	@Override
	public ServerLevel level() {
		return (ServerLevel) super.level();
	}

	public int permissionLevel() {
		return permissionLevel;
	}

	/**
	 * Unlike Minecraft's, this ignores level, relatives and resetCamera, always returns true, and
	 * copies the absolute position and rotation straight onto the client twin instead of sending a
	 * packet.
	 */
	public boolean teleportTo(ServerLevel level, double x, double y, double z, Set<Relative> relatives, float yRot, float xRot, boolean resetCamera) {
		setPos(x, y, z);
		setYRot(yRot);
		setXRot(xRot);
		Entity twin = clientTwin;
		if (twin != null) {
			twin.setPos(x, y, z);
			twin.setYRot(yRot);
			twin.setXRot(xRot);
		}
		return true;
	}
}
