// Stand-in for Minecraft's Player: a profile, its messages and stats.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.stats.Stats;
import net.minecraft.stats.StatsCounter;
import net.minecraft.world.entity.Avatar;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class Player extends Avatar {
	private final GameProfile profile;
	/** What the player was shown, for a test or the console to read. */
	public final List<Component> chat = new ArrayList<>();
	public final List<Component> overlay = new ArrayList<>();
	protected final StatsCounter stats = new StatsCounter();

	protected Player(Level level, GameProfile profile) {
		super(EntityType.PLAYER, level);
		this.profile = profile;
		this.uuid = profile.id();
	}

	public GameProfile getGameProfile() {
		return profile;
	}

	@Override
	public Component getName() {
		return Component.literal(profile.name());
	}

	/**
	 * The message is only kept in the chat list here; in Minecraft a server player sends it to its
	 * client.
	 */
	public void sendSystemMessage(Component message) {
		chat.add(message);
	}

	public void sendOverlayMessage(Component message) {
		overlay.add(message);
	}

	public void awardStat(Identifier stat) {
		stats.increment(Stats.CUSTOM.get(stat));
	}

	public StatsCounter getStats() {
		return stats;
	}
}
