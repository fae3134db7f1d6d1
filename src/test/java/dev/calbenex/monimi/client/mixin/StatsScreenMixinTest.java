/*
 * Checks that the stats-screen mixin's handler appends a Leaderboard tab after the tabs it is
 * given, and that the tab is filled from server scores. The test uses an empty anonymous subclass
 * of the mixin class as the screen and calls the private handler by reflection, as the applied
 * mixin would. It then draws the tab's widgets into a fresh GuiGraphicsExtractor to read back
 * their texts. A tick carries the leaderboard requests and replies, and forgetSongLeaderboard
 * controls whether a reopened screen shows cached rows or loading dots.
 */
package dev.calbenex.monimi.client.mixin;

import static org.junit.jupiter.api.Assertions.*;

import dev.calbenex.monimi.Monimi;
import dev.calbenex.monimi.ScoreSavedData;
import dev.calbenex.monimi.client.Host;

import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.tabs.GridLayoutTab;
import net.minecraft.client.gui.components.tabs.Tab;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StatsScreenMixinTest {
	/** A stats-like screen whose tab list goes through the mixin's handler, as the applied mixin would. */
	static StatsScreenMixin open(Minecraft mc) {
		StatsScreenMixin screen = new StatsScreenMixin(Component.empty()) {
		};
		mc.setScreen(screen);
		return screen;
	}

	static Tab[] tabs(StatsScreenMixin screen) throws Exception {
		Method handler = StatsScreenMixin.class.getDeclaredMethod("monimi$initLeaderboardTab", Tab[].class);
		handler.setAccessible(true);
		// The array is cast to Object so reflection passes it as the single Tab[] argument instead
		// of spreading it as varargs.
		return (Tab[]) handler.invoke(screen, (Object) new Tab[] {new GridLayoutTab(Component.literal("General"))});
	}

	static List<String> show(Tab tab) {
		GuiGraphicsExtractor g = new GuiGraphicsExtractor();
		// This assumes every child of the tab is an AbstractWidget. It draws with the mouse at 0,0
		// and a partial tick of 0.05.
		tab.visitChildren(e -> ((AbstractWidget) e).extractRenderState(g, 0, 0, 0.05f));
		return g.texts();
	}

	@Test
	void addsALeaderboardTabFilledFromTheServer(@TempDir Path world) throws Exception {
		Host.chart(world, "b", "Beta", "hard", 5, "", "[[1000,0]]");
		Host.chart(world, "a", "Alpha", "easy", 5, "", "[[1000,0]]");
		MinecraftServer server = MinecraftServer.start(world);
		ServerPlayer alice = Host.placeSpeakers(server);
		ServerPlayer bob = server.connect("Bob", 0);
		ScoreSavedData.getInstance(server).setScore(Monimi.id("a"), alice, 900);
		ScoreSavedData.getInstance(server).setScore(Monimi.id("a"), bob, 1200);
		Minecraft mc = server.client();
		StatsScreenMixin screen = open(mc);
		// The cache is cleared first so the first view starts from the loading state.
		screen.forgetSongLeaderboard();

		Tab[] tabs = tabs(screen);
		assertEquals(List.of("General", "Leaderboard"), List.of(tabs[0].getTabTitle().getString(), tabs[1].getTabTitle().getString()));
		List<String> loading = show(tabs[1]);
		// Dropping every text that contains "o" strips the loading dots while keeping the titles,
		// none of which has a lowercase o.
		assertEquals(List.of("Alpha", "Easy", "Beta", "Hard"), loading.stream().filter(t -> !t.contains("o")).toList());
		// Each of the two charts shows one three-character loading text made of o and O.
		assertEquals(2, loading.stream().filter(t -> t.matches("[oO]{3}")).count(), "loading dots per chart");

		server.tick(); // C2S_GetSongLeaderboard per chart, then S2C_GiveSongLeaderboard
		List<String> filled = show(tabs[1]);
		// Alpha's rows run from the highest score down, Bob 1200 before Alice 900. Each row has a
		// rank, the name, 100 leader dots and the score. Beta has no scores, so only its title and
		// difficulty appear.
		assertEquals(List.of("Alpha", "Easy", " 1. ", "Bob", ".".repeat(100), "1200", " 2. ", "Alice", ".".repeat(100), "900", "Beta", "Hard"), filled);

		// Reopened, the tab shows the cached rows at once; forgetting the cache brings the dots back.
		screen = open(mc);
		// No tick happens here, so the rows shown can only come from the cache.
		assertEquals(filled, show(tabs(screen)[1]));
		screen.forgetSongLeaderboard();
		// Only the count is compared, since the loading dots may differ from frame to frame.
		assertEquals(loading.size(), show(tabs(open(mc))[1]).size());
	}
}
