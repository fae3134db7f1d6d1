/*
 * Builds a gamemaster-only score command that reads a player's stored score for one song, reports
 * it with the song's display name and returns it as the command result. Chart ids are only offered
 * as suggestions; any identifier is accepted.
 */
package dev.calbenex.monimi.command;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import dev.calbenex.monimi.ScoreSavedData;
import dev.calbenex.monimi.music.Chart;
import dev.calbenex.monimi.music.ChartManager;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.IdentifierArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.jspecify.annotations.Nullable;

public class ScoreCommand {
	public static final LiteralArgumentBuilder<CommandSourceStack> SCORE = Commands.literal("score")
		.requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
		.then(
			Commands.argument("player", EntityArgument.player())
				.then(
					Commands.argument("song", IdentifierArgument.id())
						.suggests((context, builder) -> SharedSuggestionProvider.suggestResource(ChartManager.getChartIds(), builder))
						.executes(ScoreCommand::getScoreCommand)
				)
		);

	private static int getScoreCommand(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
		final ServerLevel level = ctx.getSource().getLevel();
		final ServerPlayer player = EntityArgument.getPlayer(ctx, "player");
		final Identifier song = IdentifierArgument.getId(ctx, "song");
		final ScoreSavedData leaderboard = ScoreSavedData.getInstance(level.getServer());
		// A null result is read as 0, so the message and the return value always carry a number.
		final Integer result = leaderboard.getScore(song, player.getUUID());
		final int score = (result == null) ? 0 : result;
		final @Nullable Chart chart = ChartManager.get(song);
		final Component name;

		// Without a loaded chart for the id, the raw identifier is shown; otherwise the song name,
		// a space, then the difficulty's translatable text.
		if (chart == null) {
			name = Component.literal(song.toString());
		} else {
			name = Component.literal(chart.song().name())
				.append(" ")
				.append(chart.difficulty().getTranslatable());
		}

		// The false flag keeps the success message from also being broadcast to other operators.
		ctx.getSource().sendSuccess(() -> Component.translatable("chat.monimi.command.score",
			player.getGameProfile().name(),
			Component.literal(String.valueOf(score)),
			name), false);

		return score;
	}
}
