// Stand-in for Minecraft's SharedSuggestionProvider: suggests ids that match what was typed.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.concurrent.CompletableFuture;

import net.minecraft.resources.Identifier;

public interface SharedSuggestionProvider {
	/** An id matches when it, or its path alone, starts with the typed text. */
	static CompletableFuture<Suggestions> suggestResource(Iterable<Identifier> ids, SuggestionsBuilder builder) {
		String typed = builder.getRemainingLowerCase();
		for (Identifier id : ids) {
			if (id.toString().startsWith(typed) || id.getPath().startsWith(typed)) builder.suggest(id.toString());
		}
		return builder.buildFuture();
	}
}
