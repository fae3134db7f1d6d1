// Replacement of Brigadier's ImmutableStringReader: read-only view of a StringReader, used for error positions.
package com.mojang.brigadier;

public interface ImmutableStringReader {
	String getString();

	int getCursor();

	String getRemaining();

	boolean canRead();

	boolean canRead(int length);

	char peek();
}
