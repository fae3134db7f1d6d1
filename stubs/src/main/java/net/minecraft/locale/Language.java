// Stand-in for Minecraft's Language: the game's own text for the vanilla key the mod uses, then the en_us translations the host loads from assets/<namespace>/lang/.
package net.minecraft.locale;

import java.util.HashMap;
import java.util.Map;

public class Language {
	private static final Language INSTANCE = new Language();
	private final Map<String, String> translations = new HashMap<>(Map.of("gui.cancel", "Cancel"));

	public static Language getInstance() {
		return INSTANCE;
	}

	public void putAll(Map<String, String> entries) {
		translations.putAll(entries);
	}

	public String getOrDefault(String key) {
		return translations.getOrDefault(key, key);
	}

	public boolean has(String key) {
		return translations.containsKey(key);
	}
}
