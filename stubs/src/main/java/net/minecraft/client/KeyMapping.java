// Stand-in for Minecraft's KeyMapping: a named key binding in a category.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.input.KeyEvent;
import net.minecraft.resources.Identifier;

public class KeyMapping {
	private final String name;
	private final InputConstants.Type type;
	private final Category category;
	private int key;

	public KeyMapping(String name, InputConstants.Type type, int key, Category category) {
		this.name = name;
		this.type = type;
		this.key = key;
		this.category = category;
	}

	public String getName() {
		return name;
	}

	public boolean matches(KeyEvent event) {
		// Only KEYSYM keys match; Minecraft also matches SCANCODE keys by scancode.
		return type == InputConstants.Type.KEYSYM && event.key() == key;
	}

	public record Category(Identifier id) {
	}
}
