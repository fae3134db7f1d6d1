// Stand-in for Minecraft's StatFormatter: how a stat value is shown.
package net.minecraft.stats;

public interface StatFormatter {
	StatFormatter DEFAULT = String::valueOf;

	String format(int value);
}
