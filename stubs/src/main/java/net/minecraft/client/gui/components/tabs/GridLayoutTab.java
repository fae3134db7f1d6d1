// Stand-in for Minecraft's GridLayoutTab: a tab whose content sits in a grid layout.
package net.minecraft.client.gui.components.tabs;

import java.util.function.Consumer;

import net.minecraft.client.gui.layouts.GridLayout;
import net.minecraft.client.gui.layouts.LayoutElement;
import net.minecraft.network.chat.Component;

public class GridLayoutTab implements Tab {
	private final Component title;
	protected final GridLayout layout = new GridLayout();

	public GridLayoutTab(Component title) {
		this.title = title;
	}

	@Override
	public Component getTabTitle() {
		return title;
	}

	@Override
	public void visitChildren(Consumer<LayoutElement> visitor) {
		layout.visitChildren(visitor);
	}
}
