/*
 * Builds a gamemaster-only duration command that, given a block position, reports the remaining
 * song duration of the speakers block entity there and returns it as the command result, or fails.
 */
package dev.calbenex.monimi.command;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import dev.calbenex.monimi.block.speakers.SpeakersBlock;
import dev.calbenex.monimi.block.speakers.SpeakersBlockEntity;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class DurationCommand {
	/**
	 * Raised when no speakers block entity is found at the resolved position.
	 */
	private static final SimpleCommandExceptionType ERROR_FAILED = new SimpleCommandExceptionType(
		Component.translatable("chat.monimi.command.duration.failed")
	);

	public static final LiteralArgumentBuilder<CommandSourceStack> DURATION = Commands.literal("duration")
		.requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
		.then(
			Commands.argument("pos", BlockPosArgument.blockPos())
				.executes(DurationCommand::getDurationCommand)
		);

	private static int getDurationCommand(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
		final ServerLevel level = ctx.getSource().getLevel();
		BlockPos blockPos = BlockPosArgument.getBlockPos(ctx, "pos");
		final BlockState blockState = level.getBlockState(blockPos);

		// For any speakers block, the block entity is read at the centre computed from its state,
		// not at the given position.
		if (blockState.getBlock() instanceof SpeakersBlock) {
			blockPos = SpeakersBlock.getCenter(blockState, blockPos);
		}

		final BlockEntity blockEntity = level.getBlockEntity(blockPos);

		if (blockEntity instanceof SpeakersBlockEntity speakers) {
			final int remaining = speakers.getSongRemainingDuration();

			// Zero sends a separate finished message; either way the value becomes the command's
			// integer result.
			if (remaining == 0) {
				ctx.getSource().sendSuccess(() -> Component.translatable("chat.monimi.command.duration.finished"), false);
			} else {
				ctx.getSource().sendSuccess(() -> Component.translatable("chat.monimi.command.duration", Component.literal(String.valueOf(remaining))), false);
			}

			return remaining;
		}

		// Reached when the entity at the resolved position is missing or of another type, since
		// instanceof is false for null.
		throw ERROR_FAILED.create();
	}
}
