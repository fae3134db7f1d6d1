// Replacement of Brigadier's CommandSyntaxException: a command error with its message and input position.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
	private static final int CONTEXT_LENGTH = 10;

	private final CommandExceptionType type;
	private final Message message;
	private final String input;
	private final int cursor;

	public CommandSyntaxException(CommandExceptionType type, Message message) {
		this(type, message, null, -1);
	}

	public CommandSyntaxException(CommandExceptionType type, Message message, String input, int cursor) {
		super(message.getString());
		this.type = type;
		this.message = message;
		this.input = input;
		this.cursor = cursor;
	}

	/**
	 * The message text, followed by " at position N: ...text<--[HERE]" when the input is known.
	 */
	@Override
	public String getMessage() {
		String text = message.getString();
		if (input == null || cursor < 0) {
			return text;
		}
		int end = Math.min(cursor, input.length());
		int from = Math.max(0, end - CONTEXT_LENGTH);
		return text + " at position " + cursor + ": " + (from > 0 ? "..." : "") + input.substring(from, end) + "<--[HERE]";
	}

	public CommandExceptionType getType() {
		return type;
	}

	/** The command line the error is in, or null if unknown. */
	public String getInput() {
		return input;
	}

	/** Position of the error in the input, or -1 if unknown. */
	public int getCursor() {
		return cursor;
	}
}
