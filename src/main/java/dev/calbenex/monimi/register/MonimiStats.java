/*
 * Registers the custom "charts played" statistic.
 */
package dev.calbenex.monimi.register;

import dev.calbenex.monimi.Monimi;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.stats.StatFormatter;
import net.minecraft.stats.Stats;

public class MonimiStats {

	public static final Identifier CHARTS_PLAYED = Monimi.id("charts_played");

	public static void init() {
		Registry.register(BuiltInRegistries.CUSTOM_STAT, CHARTS_PLAYED, CHARTS_PLAYED);
		// This lookup creates the stat entry with default number formatting, so it must come after
		// the registry call above.
		Stats.CUSTOM.get(CHARTS_PLAYED, StatFormatter.DEFAULT);
	}
}
