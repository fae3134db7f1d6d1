// Stand-in for Minecraft's TabNavigationBar: the list of tabs a tabbed screen shows, made through a builder.
package net.minecraft.client.gui.components.tabs;

import java.util.ArrayList;
import java.util.List;

public class TabNavigationBar {
	private final List<Tab> tabs;

	private TabNavigationBar(List<Tab> tabs) {
		this.tabs = List.copyOf(tabs);
	}

	public static Builder builder() {
		return new Builder();
	}

	public static class Builder {
		private final List<Tab> tabs = new ArrayList<>();

		public Builder addTabs(Tab... tabs) {
			this.tabs.addAll(List.of(tabs));
			return this;
		}

		public TabNavigationBar build() {
			return new TabNavigationBar(tabs);
		}
	}
}
