// Replacement of Brigadier's ParseResults: how far a command line matched the tree, and the error if it failed.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.context.ParsedArgument;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParseResults<S> {
	/** One matched node: the input from start to end matched it; argument is null for literals. */
	record Step<S>(CommandNode<S> node, int start, int end, ParsedArgument<S, ?> argument) {
	}

	private final S source;
	private final String input;
	private final List<Step<S>> steps;
	private final CommandSyntaxException error;

	ParseResults(S source, String input, List<Step<S>> steps, CommandSyntaxException error) {
		this.source = source;
		this.input = input;
		this.steps = List.copyOf(steps);
		this.error = error;
	}

	static <S> CommandContext<S> contextOf(S source, String input, List<Step<S>> steps) {
		Map<String, ParsedArgument<S, ?>> arguments = new HashMap<>();
		for (Step<S> step : steps) {
			if (step.argument() != null) {
				arguments.put(step.node().getName(), step.argument());
			}
		}
		Command<S> command = steps.isEmpty() ? null : steps.getLast().node().getCommand();
		return new CommandContext<>(source, input, arguments, command);
	}

	/** Context with the source, the input and every argument matched. */
	public CommandContext<S> getContext() {
		return contextOf(source, input, steps);
	}

	/** Why the input cannot be run, or null if it can. */
	public CommandSyntaxException getError() {
		return error;
	}

	S getSource() {
		return source;
	}

	String getInput() {
		return input;
	}

	List<Step<S>> getSteps() {
		return steps;
	}
}
