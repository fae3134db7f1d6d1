package dev.calbenex.monimi.client;

import dev.calbenex.monimi.register.MonimiItems;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

/** Test worlds: a data pack of charts, a host on it, and a player at speakers with a microphone. */
public final class Host {
	public static final BlockPos POS = new BlockPos(0, 64, 0);

	/** A chart file; extra goes into the song object (e.g. ,"explicit":true). */
	public static void chart(Path world, String id, String name, String difficulty, int rating, String extra, String notes) throws IOException {
		Path file = world.resolve("datapacks/test/data/monimi/charts/" + id + ".json");
		Files.createDirectories(file.getParent());
		Files.writeString(file, """
				{"song":{"name":"%s","artist":"%s Artist","file":"monimi:%s","cover":"monimi:cover/%s","length":185,"bpm":120%s},
				"charter":"Cal","difficulty":"%s","rating":%d,"scrollSpeed":2,"notes":%s}"""
				.formatted(name, name, id, id, extra, difficulty, rating, notes));
	}

	/** Connects the client's player (Alice) and has her place speakers at POS. */
	public static ServerPlayer placeSpeakers(MinecraftServer server) {
		ServerPlayer p = server.connect("Alice", 0);
		server.tick();
		p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(MonimiItems.SPEAKERS));
		server.placeBlock(p, POS);
		server.tick();
		return p;
	}

	/** The player uses the speakers holding a microphone, as the game opens the song selection. */
	public static void useSpeakers(MinecraftServer server, ServerPlayer p) {
		p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(MonimiItems.MICROPHONE));
		server.useBlock(p, POS);
	}

	public static void click(Screen screen, int x, int y) {
		screen.mouseClicked(new MouseButtonEvent(x, y, 0), false);
	}

	public static GuiGraphicsExtractor frame(Screen screen, int mouseX, int mouseY) {
		GuiGraphicsExtractor g = new GuiGraphicsExtractor();
		screen.extractRenderState(g, mouseX, mouseY, 0.05f);
		return g;
	}

	/** Ticks the client until a sound plays: the play screen hands its song to the client thread. */
	public static void awaitSound(Minecraft mc) throws InterruptedException {
		for (int i = 0; i < 200 && mc.getSoundManager().playing.isEmpty(); i++) {
			mc.tick();
			Thread.sleep(5);
		}
	}
}
