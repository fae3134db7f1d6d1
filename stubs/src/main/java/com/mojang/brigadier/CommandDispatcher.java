// Replacement of Brigadier's CommandDispatcher: parses a command line against the command tree, runs it and suggests completions.
package com.mojang.brigadier;

import com.mojang.brigadier.ParseResults.Step;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.context.ParsedArgument;
import com.mojang.brigadier.exceptions.BuiltInExceptions;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

/**
 * Words of a command line are separated by single spaces. A literal node matches its exact word;
 * an argument node matches whatever its type reads (which may contain spaces), as long as it is
 * followed by a space or the end. Nodes whose requirement fails for the source are skipped, so
 * they count as unknown. Literals are tried before arguments, and the first path that ends on a
 * node with a command is taken; if none does, the error of the path that got furthest is kept.
 */
public class CommandDispatcher<S> {
	private final RootCommandNode<S> root = new RootCommandNode<>();

	public RootCommandNode<S> getRoot() {
		return root;
	}

	/** Adds a top-level command, merging it into an existing one of the same name. */
	public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
		LiteralCommandNode<S> node = command.build();
		root.addChild(node);
		return (LiteralCommandNode<S>) root.getChild(node.getName());
	}

	public int execute(String input, S source) throws CommandSyntaxException {
		return execute(parse(input, source));
	}

	/** Runs a parsed command and returns its result, or throws the parse error. */
	public int execute(ParseResults<S> parse) throws CommandSyntaxException {
		if (parse.getError() != null) {
			throw parse.getError();
		}
		CommandContext<S> context = parse.getContext();
		return context.getCommand().run(context);
	}

	public ParseResults<S> parse(String input, S source) {
		Outcome<S> outcome = parseAfter(root, List.of(), 0, input, source);
		return new ParseResults<>(source, input, outcome.steps(), outcome.error());
	}

	private record Outcome<S>(List<Step<S>> steps, CommandSyntaxException error) {
		int reached() {
			return steps.isEmpty() ? -1 : steps.getLast().end();
		}

		boolean isBetterThan(Outcome<S> other) {
			if ((error == null) != (other.error == null)) {
				return error == null;
			}
			return reached() > other.reached();
		}
	}

	private static CommandSyntaxException errorAt(SimpleCommandExceptionType type, String input, int cursor) {
		StringReader reader = new StringReader(input);
		reader.setCursor(cursor);
		return type.createWithContext(reader);
	}

	private static boolean endsWord(String input, int position) {
		return position == input.length() || input.charAt(position) == ' ';
	}

	/** Matches the rest of the input after node, which matched the input up to end. */
	private Outcome<S> parseAfter(CommandNode<S> node, List<Step<S>> steps, int end, String input, S source) {
		boolean isRoot = node instanceof RootCommandNode;
		if (!isRoot && end == input.length()) {
			if (node.getCommand() != null) {
				return new Outcome<>(steps, null);
			}
			return new Outcome<>(steps, errorAt(BuiltInExceptions.UNKNOWN_COMMAND, input, end));
		}
		// After a node comes exactly one space, then the next word.
		int start = isRoot ? 0 : end + 1;
		boolean expectsMore = isRoot || !node.getChildren().isEmpty();
		SimpleCommandExceptionType noMatch = expectsMore ? BuiltInExceptions.UNKNOWN_COMMAND : BuiltInExceptions.INCORRECT_ARGUMENT;
		if (start >= input.length()) {
			return new Outcome<>(steps, errorAt(noMatch, input, start));
		}

		List<CommandNode<S>> candidates = new ArrayList<>();
		for (CommandNode<S> child : node.getChildren()) {
			if (child.canUse(source)) {
				candidates.add(child);
			}
		}
		candidates.sort(Comparator.comparing(child -> child instanceof LiteralCommandNode ? 0 : 1));

		Outcome<S> best = null;
		CommandSyntaxException argumentError = null;
		for (CommandNode<S> child : candidates) {
			Step<S> step;
			if (child instanceof LiteralCommandNode<S> literal) {
				int wordEnd = start + literal.getLiteral().length();
				if (!input.startsWith(literal.getLiteral(), start) || !endsWord(input, wordEnd)) {
					continue;
				}
				step = new Step<>(child, start, wordEnd, null);
			} else if (child instanceof ArgumentCommandNode<S, ?> argument) {
				StringReader reader = new StringReader(input);
				reader.setCursor(start);
				Object value;
				try {
					value = argument.getType().parse(reader);
				} catch (CommandSyntaxException e) {
					if (argumentError == null) {
						argumentError = e;
					}
					continue;
				}
				int valueEnd = reader.getCursor();
				if (valueEnd <= start || !endsWord(input, valueEnd)) {
					if (argumentError == null) {
						argumentError = errorAt(BuiltInExceptions.INCORRECT_ARGUMENT, input, Math.max(valueEnd, start));
					}
					continue;
				}
				step = new Step<>(child, start, valueEnd, new ParsedArgument<S, Object>(start, valueEnd, value));
			} else {
				continue;
			}
			List<Step<S>> next = new ArrayList<>(steps);
			next.add(step);
			Outcome<S> outcome = parseAfter(child, next, step.end(), input, source);
			if (best == null || outcome.isBetterThan(best)) {
				best = outcome;
			}
			if (best.error() == null) {
				break;
			}
		}
		if (best != null) {
			return best;
		}
		return new Outcome<>(steps, argumentError != null ? argumentError : errorAt(noMatch, input, start));
	}

	/**
	 * Suggests completions for the last, possibly partial, word of the parsed input: the names of
	 * usable literals that start with it, and the suggestions of usable argument nodes (their
	 * provider from suggests(...), else their type's). Argument suggestions get a context with the
	 * source and the arguments parsed before the word.
	 */
	public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
		String input = parse.getInput();
		List<Step<S>> steps = parse.getSteps();
		int count = steps.size();
		while (count > 0 && steps.get(count - 1).end() >= input.length()) {
			count--;
		}
		List<Step<S>> before = steps.subList(0, count);
		CommandNode<S> parent = count == 0 ? root : before.getLast().node();
		int start = count == 0 ? 0 : before.getLast().end() + 1;
		CommandContext<S> context = ParseResults.contextOf(parse.getSource(), input, before);

		List<CompletableFuture<Suggestions>> futures = new ArrayList<>();
		for (CommandNode<S> child : parent.getChildren()) {
			if (!child.canUse(parse.getSource())) {
				continue;
			}
			SuggestionsBuilder builder = new SuggestionsBuilder(input, start);
			futures.add(suggest(child, context, builder).exceptionally(e -> new Suggestions(List.of())));
		}
		return CompletableFuture.allOf(futures.toArray(CompletableFuture[]::new)).thenApply(ignored -> {
			Map<String, Suggestion> merged = new LinkedHashMap<>();
			for (CompletableFuture<Suggestions> future : futures) {
				for (Suggestion suggestion : future.join().getList()) {
					merged.putIfAbsent(suggestion.getText(), suggestion);
				}
			}
			List<Suggestion> list = new ArrayList<>(merged.values());
			list.sort(Comparator.comparing(Suggestion::getText, String.CASE_INSENSITIVE_ORDER));
			return new Suggestions(list);
		});
	}

	private CompletableFuture<Suggestions> suggest(CommandNode<S> node, CommandContext<S> context, SuggestionsBuilder builder) {
		if (node instanceof LiteralCommandNode<S> literal) {
			if (literal.getLiteral().toLowerCase(Locale.ROOT).startsWith(builder.getRemainingLowerCase())) {
				builder.suggest(literal.getLiteral());
			}
			return builder.buildFuture();
		}
		if (node instanceof ArgumentCommandNode<S, ?> argument) {
			try {
				if (argument.getCustomSuggestions() != null) {
					return argument.getCustomSuggestions().getSuggestions(context, builder);
				}
				return argument.getType().listSuggestions(context, builder);
			} catch (CommandSyntaxException e) {
				return Suggestions.empty();
			}
		}
		return Suggestions.empty();
	}
}
