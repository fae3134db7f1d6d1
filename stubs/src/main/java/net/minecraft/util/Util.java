// Stand-in for Minecraft's Util: a movable millisecond clock and a list size check.
package net.minecraft.util;

import com.mojang.serialization.DataResult;

import java.util.List;
import java.util.function.LongSupplier;

public final class Util {
	/**
	 * The clock behind getMillis(). Defaults to a monotonic System.nanoTime() / 1_000_000; a test
	 * can assign its own supplier to control time, e.g. Util.timeSource = () -> fakeMillis.
	 */
	public static volatile LongSupplier timeSource = () -> System.nanoTime() / 1_000_000L;

	private Util() {
	}

	/**
	 * Milliseconds from an arbitrary origin, only meaningful as differences.
	 */
	public static long getMillis() {
		return timeSource.getAsLong();
	}

	/**
	 * Succeeds with the list itself when it has exactly size elements, and errors otherwise.
	 */
	public static <T> DataResult<List<T>> fixedSize(List<T> list, int size) {
		if (list.size() != size) {
			return DataResult.error(() -> "Input is not a list of " + size + " elements: got " + list.size() + " in " + list);
		}
		return DataResult.success(list);
	}
}
