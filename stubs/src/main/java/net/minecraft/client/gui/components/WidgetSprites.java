// Stand-in for Minecraft's WidgetSprites: the sprite of a widget by state; the one-sprite form uses it for every state.
package net.minecraft.client.gui.components;

import net.minecraft.resources.Identifier;

public record WidgetSprites(Identifier enabled, Identifier disabled, Identifier enabledFocused) {
	public WidgetSprites(Identifier sprite) {
		this(sprite, sprite, sprite);
	}

	public Identifier get(boolean enabled, boolean focused) {
		if (!enabled) return disabled;
		return focused ? enabledFocused : this.enabled;
	}
}
