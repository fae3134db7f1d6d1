// Stand-in for Minecraft's CommandSourceStack: who runs a command, with what permission, and where feedback goes.
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.Nullable;

public record CommandSourceStack(MinecraftServer server, ServerLevel level, @Nullable ServerPlayer player, int permissionLevel, Consumer<Component> output) {
	public MinecraftServer getServer() {
		return server;
	}

	public ServerLevel getLevel() {
		return level;
	}

	public @Nullable ServerPlayer getPlayer() {
		return player;
	}

	public boolean hasPermission(int level) {
		return permissionLevel >= level;
	}

	/**
	 * broadcastToOps is ignored in this stub, which only sends to its own output; in the game,
	 * true also tells other online operators.
	 */
	public void sendSuccess(Supplier<Component> message, boolean broadcastToOps) {
		output.accept(message.get());
	}

	public void sendFailure(Component message) {
		output.accept(Component.empty().append(message).withStyle(ChatFormatting.RED));
	}
}
