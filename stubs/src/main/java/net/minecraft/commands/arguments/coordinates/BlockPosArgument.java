// Stand-in for Minecraft's BlockPosArgument: reads three whole coordinates.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;

public class BlockPosArgument implements ArgumentType<BlockPos> {
	public static BlockPosArgument blockPos() {
		return new BlockPosArgument();
	}

	public static BlockPos getBlockPos(CommandContext<CommandSourceStack> context, String name) {
		return context.getArgument(name, BlockPos.class);
	}

	@Override
	public BlockPos parse(StringReader reader) throws CommandSyntaxException {
		// Accepts only plain integers, unlike Minecraft, which also accepts ~ and ^ relative
		// coordinates.
		int x = reader.readInt();
		reader.expect(' ');
		int y = reader.readInt();
		reader.expect(' ');
		int z = reader.readInt();
		return new BlockPos(x, y, z);
	}
}
