// Replacement of Brigadier's CommandContext: the source, input and parsed arguments handed to a command.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;

import java.lang.invoke.MethodType;
import java.util.Map;

public class CommandContext<S> {
	private final S source;
	private final String input;
	private final Map<String, ParsedArgument<S, ?>> arguments;
	private final Command<S> command;

	public CommandContext(S source, String input, Map<String, ParsedArgument<S, ?>> arguments, Command<S> command) {
		this.source = source;
		this.input = input;
		this.arguments = Map.copyOf(arguments);
		this.command = command;
	}

	public S getSource() {
		return source;
	}

	public String getInput() {
		return input;
	}

	/** The command of the last node parsed, or null. */
	public Command<S> getCommand() {
		return command;
	}

	/**
	 * Returns the value of a parsed argument. A primitive class such as int.class matches its boxed
	 * value.
	 */
	public <V> V getArgument(String name, Class<V> clazz) {
		ParsedArgument<S, ?> argument = arguments.get(name);
		if (argument == null) {
			throw new IllegalArgumentException("No argument named '" + name + "' in this command");
		}
		Object value = argument.getResult();
		if (value == null) {
			return null;
		}
		@SuppressWarnings("unchecked")
		Class<V> boxed = (Class<V>) MethodType.methodType(clazz).wrap().returnType();
		if (!boxed.isInstance(value)) {
			throw new IllegalArgumentException("Argument '" + name + "' is a " + value.getClass().getName() + ", not a " + clazz.getName());
		}
		return boxed.cast(value);
	}
}
