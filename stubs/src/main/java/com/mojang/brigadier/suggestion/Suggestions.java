// Replacement of Brigadier's Suggestions: the list of completions offered for a partial command.
package com.mojang.brigadier.suggestion;

import java.util.List;
import java.util.concurrent.CompletableFuture;

public class Suggestions {
	private static final Suggestions EMPTY = new Suggestions(List.of());

	private final List<Suggestion> list;

	public Suggestions(List<Suggestion> list) {
		// Unlike Brigadier, which keeps the list it is given, this copies it into an immutable
		// list.
		this.list = List.copyOf(list);
	}

	public List<Suggestion> getList() {
		return list;
	}

	public boolean isEmpty() {
		return list.isEmpty();
	}

	public static CompletableFuture<Suggestions> empty() {
		return CompletableFuture.completedFuture(EMPTY);
	}

	@Override
	public String toString() {
		return list.toString();
	}
}
