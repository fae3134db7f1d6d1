// Stand-in for Minecraft's IdentifierArgument: reads a namespaced id.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.resources.Identifier;

public class IdentifierArgument implements ArgumentType<Identifier> {
	private static final SimpleCommandExceptionType ERROR_INVALID = new SimpleCommandExceptionType(new LiteralMessage("Invalid ID"));

	public static IdentifierArgument id() {
		return new IdentifierArgument();
	}

	public static Identifier getId(CommandContext<?> context, String name) {
		return context.getArgument(name, Identifier.class);
	}

	@Override
	public Identifier parse(StringReader reader) throws CommandSyntaxException {
		// Reads everything up to the next space, whereas Minecraft stops at the first character
		// not allowed in an id.
		int start = reader.getCursor();
		while (reader.canRead() && reader.peek() != ' ') reader.skip();
		String text = reader.getString().substring(start, reader.getCursor());
		var result = Identifier.read(text);
		if (result.isError()) {
			reader.setCursor(start);
			throw ERROR_INVALID.createWithContext(reader);
		}
		return result.getOrThrow();
	}
}
