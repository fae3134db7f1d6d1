// Stand-in for Minecraft's ByIdMap: id-to-value lookups for values with contiguous ids.
package net.minecraft.util;

import java.util.Arrays;
import java.util.function.IntFunction;
import java.util.function.ToIntFunction;

public final class ByIdMap {
	private ByIdMap() {
	}

	/**
	 * The values' ids must be exactly 0..values.length-1, each once, or this throws
	 * IllegalArgumentException. The returned lookup handles an id outside that range by the
	 * strategy.
	 */
	public static <T> IntFunction<T> continuous(ToIntFunction<T> keyExtractor, T[] values, OutOfBoundsStrategy strategy) {
		if (values.length == 0) {
			throw new IllegalArgumentException("No values to map by id");
		}
		@SuppressWarnings("unchecked")
		T[] byId = (T[]) new Object[values.length];
		for (T value : values) {
			int id = keyExtractor.applyAsInt(value);
			if (id < 0 || id >= values.length) {
				throw new IllegalArgumentException("Id " + id + " of " + value + " is outside 0.." + (values.length - 1));
			}
			if (byId[id] != null) {
				throw new IllegalArgumentException("Id " + id + " is used by both " + byId[id] + " and " + value);
			}
			byId[id] = value;
		}
		T[] table = Arrays.copyOf(byId, byId.length);
		int last = table.length - 1;
		return switch (strategy) {
			case ZERO -> id -> id >= 0 && id <= last ? table[id] : table[0];
			case WRAP -> id -> table[Math.floorMod(id, table.length)];
			case CLAMP -> id -> table[Math.clamp(id, 0, last)];
		};
	}

	/**
	 * What an unknown id gives: ZERO the value with id 0, WRAP the id taken modulo the count,
	 * CLAMP the nearest valid id.
	 */
	public enum OutOfBoundsStrategy {
		ZERO,
		WRAP,
		CLAMP
	}
}
