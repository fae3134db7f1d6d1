// Stand-in for Fabric API's PlayerLookup: the players of a level.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Collection;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public final class PlayerLookup {
	public static Collection<ServerPlayer> level(ServerLevel level) {
		return List.copyOf(level.players());
	}
}
