// Replacement of bento_gui's Textures: ids of the vanilla textures and sprites the library draws.
package dev.calbenex.bento_gui.client.util;

import net.minecraft.resources.Identifier;

public final class Textures {
	public static final Identifier HEADER_SEPARATOR = Identifier.withDefaultNamespace("textures/gui/header_separator.png");
	public static final Identifier INWORLD_HEADER_SEPARATOR = Identifier.withDefaultNamespace("textures/gui/inworld_header_separator.png");
	public static final Identifier MENU_BACKGROUND = Identifier.withDefaultNamespace("textures/gui/menu_background.png");
	public static final Identifier BUTTON = Identifier.withDefaultNamespace("widget/button");
	public static final Identifier BUTTON_DISABLED = Identifier.withDefaultNamespace("widget/button_disabled");
	public static final Identifier BUTTON_HIGHLIGHTED = Identifier.withDefaultNamespace("widget/button_highlighted");

	private Textures() {
	}
}
