// Replacement of Brigadier's Suggestion: one completion text that replaces the input from a start position.
package com.mojang.brigadier.suggestion;

public class Suggestion {
	private final int start;
	private final String text;

	public Suggestion(int start, String text) {
		this.start = start;
		this.text = text;
	}

	/** Position in the input where this text would be put. */
	public int getStart() {
		return start;
	}

	public String getText() {
		return text;
	}

	@Override
	public String toString() {
		return text;
	}
}
