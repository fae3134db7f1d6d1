// Stand-in for Minecraft's StatsScreen: builds its tab list through TabNavigationBar.Builder in init and onStatsUpdated.
package net.minecraft.client.gui.screens.achievement;

import net.minecraft.client.gui.components.tabs.GridLayoutTab;
import net.minecraft.client.gui.components.tabs.Tab;
import net.minecraft.client.gui.components.tabs.TabNavigationBar;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.stats.StatsCounter;

import org.jetbrains.annotations.Nullable;

public class StatsScreen extends Screen {
	private final @Nullable Screen lastScreen;
	private final @Nullable StatsCounter stats;
	private @Nullable TabNavigationBar tabNavigationBar;

	public StatsScreen(@Nullable Screen lastScreen, @Nullable StatsCounter stats) {
		super(Component.translatable("gui.stats"));
		this.lastScreen = lastScreen;
		this.stats = stats;
	}

	@Override
	protected void init() {
		tabNavigationBar = TabNavigationBar.builder().addTabs(tabs()).build();
	}

	/** Called when the server's statistics arrive; rebuilds the tab list. */
	public void onStatsUpdated() {
		tabNavigationBar = TabNavigationBar.builder().addTabs(tabs()).build();
	}

	/**
	 * These tabs hold only a title and an empty grid; in the game they list the general, item and
	 * mob statistics.
	 */
	private Tab[] tabs() {
		return new Tab[] {
				new GridLayoutTab(Component.translatable("stat.generalButton")),
				new GridLayoutTab(Component.translatable("stat.itemsButton")),
				new GridLayoutTab(Component.translatable("stat.mobsButton"))
		};
	}

	@Override
	public void onClose() {
		if (minecraft != null) minecraft.setScreen(lastScreen);
	}
}
