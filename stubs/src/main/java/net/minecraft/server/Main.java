// The example: starts the stand-in host on a world folder with one operator player, ticks 20 times a second and runs each line of standard input as that player's command.
package net.minecraft.server;

import dev.calbenex.monimi.client.MonimiClient;
import dev.calbenex.monimi.music.ChartManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerPlayer;

public final class Main {
	private static final String END = "\0end";

	/**
	 * Minecraft's own entry point parses launch options and runs a dedicated server; this one
	 * takes only positional arguments and exits with status 2 when the world folder is missing.
	 */
	public static void main(String[] args) throws InterruptedException {
		if (args.length < 1) {
			System.err.println("Usage: Main <worldFolder> [playerName]");
			System.exit(2);
		}
		MinecraftServer server = MinecraftServer.start(Path.of(args[0]));
		System.out.println("Charts: " + ChartManager.getChartIds().stream().map(Object::toString).sorted().toList());
		System.out.println("Animation files: " + MonimiClient.POSES.keySet().stream().map(Object::toString).sorted().toList());
		ServerPlayer player = server.connect(args.length > 1 ? args[1] : "Player", Commands.LEVEL_OWNERS);

		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
				for (String line = in.readLine(); line != null; line = in.readLine()) lines.add(line);
			} catch (IOException e) {
				System.err.println(e.getMessage());
			}
			lines.add(END);
		});
		reader.setDaemon(true);
		reader.start();

		int shown = 0;
		for (boolean running = true; running; Thread.sleep(50)) {
			for (String line = lines.poll(); line != null; line = lines.poll()) {
				if (line.equals(END)) running = false;
				else if (!line.isBlank()) server.runCommand(player, line.strip());
			}
			server.tick();
			for (; shown < player.chat.size(); shown++) System.out.println(player.chat.get(shown).getString());
		}
		server.save();
		System.out.println("Saved " + args[0]);
	}
}
