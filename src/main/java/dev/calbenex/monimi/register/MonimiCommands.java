/*
 * Adds the root "monimi" command, with the score and duration subcommands beneath it, to each
 * dispatcher that Fabric's command registration event supplies.
 */
package dev.calbenex.monimi.register;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import dev.calbenex.monimi.command.DurationCommand;
import dev.calbenex.monimi.command.ScoreCommand;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;

public class MonimiCommands {
	public static void init() {
		CommandRegistrationCallback.EVENT.register(((dispatcher, buildContext, environment) -> {
			dispatcher.register(BASE);
		}));
	}

	/**
	 * Built once when the class loads, before init can run, and the same builder is registered for
	 * every dispatcher.
	 */
	private static final LiteralArgumentBuilder<CommandSourceStack> BASE = Commands.literal("monimi")
		.then(ScoreCommand.SCORE)
		.then(DurationCommand.DURATION);
}
