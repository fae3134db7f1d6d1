// Replacement of Brigadier's StringReader: a cursor over a command line with typed read helpers.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.BuiltInExceptions;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Covers only part of Brigadier's StringReader: readBoolean, readLong, readFloat, readQuotedString
 * and skipWhitespace, which the public class has, are absent here.
 */
public class StringReader implements ImmutableStringReader {
	private final String string;
	private int cursor;

	public StringReader(String string) {
		this.string = string;
	}

	@Override
	public String getString() {
		return string;
	}

	@Override
	public int getCursor() {
		return cursor;
	}

	public void setCursor(int cursor) {
		this.cursor = cursor;
	}

	@Override
	public String getRemaining() {
		return string.substring(cursor);
	}

	@Override
	public boolean canRead() {
		return canRead(1);
	}

	@Override
	public boolean canRead(int length) {
		return cursor + length <= string.length();
	}

	@Override
	public char peek() {
		return string.charAt(cursor);
	}

	public char read() {
		return string.charAt(cursor++);
	}

	public void skip() {
		cursor++;
	}

	public static boolean isAllowedInUnquotedString(char c) {
		return c >= '0' && c <= '9'
			|| c >= 'a' && c <= 'z'
			|| c >= 'A' && c <= 'Z'
			|| c == '_' || c == '-' || c == '.' || c == '+';
	}

	private String readNumberText() {
		int start = cursor;
		// Character.isDigit also accepts non-ASCII digits, unlike Brigadier, which reads only '0'
		// to '9', '.' and '-'.
		while (canRead() && (Character.isDigit(peek()) || peek() == '-' || peek() == '.')) {
			cursor++;
		}
		return string.substring(start, cursor);
	}

	public int readInt() throws CommandSyntaxException {
		int start = cursor;
		String text = readNumberText();
		if (text.isEmpty()) {
			throw BuiltInExceptions.EXPECTED_INT.createWithContext(this);
		}
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			cursor = start;
			throw BuiltInExceptions.INVALID_INT.createWithContext(this, text);
		}
	}

	public double readDouble() throws CommandSyntaxException {
		int start = cursor;
		String text = readNumberText();
		if (text.isEmpty()) {
			throw BuiltInExceptions.EXPECTED_DOUBLE.createWithContext(this);
		}
		try {
			return Double.parseDouble(text);
		} catch (NumberFormatException e) {
			cursor = start;
			throw BuiltInExceptions.INVALID_DOUBLE.createWithContext(this, text);
		}
	}

	public String readUnquotedString() {
		int start = cursor;
		while (canRead() && isAllowedInUnquotedString(peek())) {
			cursor++;
		}
		return string.substring(start, cursor);
	}

	/**
	 * Reads a string in double or single quotes (backslash escapes the quote or itself), or else an
	 * unquoted word.
	 */
	public String readString() throws CommandSyntaxException {
		if (!canRead() || peek() != '"' && peek() != '\'') {
			return readUnquotedString();
		}
		char quote = read();
		StringBuilder out = new StringBuilder();
		while (canRead()) {
			char c = read();
			if (c == quote) {
				return out.toString();
			}
			if (c == '\\') {
				if (!canRead()) {
					break;
				}
				char escaped = peek();
				if (escaped != quote && escaped != '\\') {
					throw BuiltInExceptions.INVALID_ESCAPE.createWithContext(this, String.valueOf(escaped));
				}
				cursor++;
				out.append(escaped);
			} else {
				out.append(c);
			}
		}
		throw BuiltInExceptions.UNCLOSED_QUOTE.createWithContext(this);
	}

	public void expect(char c) throws CommandSyntaxException {
		if (!canRead() || peek() != c) {
			throw BuiltInExceptions.EXPECTED_SYMBOL.createWithContext(this, String.valueOf(c));
		}
		cursor++;
	}
}
