// Stand-in for Minecraft's ProfileResolver: finds a player's profile by id.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;

import java.util.Optional;
import java.util.UUID;

public interface ProfileResolver {
	Optional<GameProfile> fetchById(UUID id);
}
