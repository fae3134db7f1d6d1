/*
 * Registering a MonimiConfig writes monimi.json of defaults into BentoConfig.configFolder, and
 * registering again reads the edited file back. BentoConfig.configFolder is static, so it is
 * pointed at a temp folder and restored in finally. Out-of-range speeds are clamped: 9 reads back
 * as 5 and 0.2 as 1.
 */
package dev.calbenex.monimi.client;

import static org.junit.jupiter.api.Assertions.*;

import dev.calbenex.bento_config.BentoConfig;
import dev.calbenex.monimi.register.MonimiConfig;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MonimiConfigTest {
	@Test
	void writesDefaultsThenReadsThemBackWithinRange(@TempDir Path folder) throws Exception {
		Path saved = BentoConfig.configFolder;
		try {
			BentoConfig.configFolder = folder;
			MonimiConfig config = (MonimiConfig) new MonimiConfig().register("monimi");
			assertEquals(2.8f, config.scrollSpeed);
			Path file = folder.resolve("monimi.json");
			String json = Files.readString(file);
			// The defaults are written with UP direction and chart scroll speed on; the keybinds
			// are not written to the file.
			assertTrue(json.contains("\"scrollDirection\": \"UP\"") && json.contains("\"useChartScrollSpeed\": true") && !json.contains("keybinds"), json);

			Files.writeString(file, "{\"scrollDirection\":\"DOWN\",\"useChartScrollSpeed\":false,\"scrollSpeed\":9}");
			config = (MonimiConfig) new MonimiConfig().register("monimi");
			assertEquals(MonimiConfig.ScrollDirection.DOWN, config.scrollDirection);
			assertFalse(config.useChartScrollSpeed);
			assertEquals(5f, config.scrollSpeed);
			Files.writeString(file, "{\"scrollSpeed\":0.2}");
			assertEquals(1f, ((MonimiConfig) new MonimiConfig().register("monimi")).scrollSpeed);
		} finally {
			BentoConfig.configFolder = saved;
		}
	}
}
