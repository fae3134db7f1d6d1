/*
 * Runs the song-selection screen end to end on a server started over a temporary world. Charts are
 * written into that world, speakers are placed and used to open the screen, and Host sends clicks
 * and draws frames. Each frame's GuiGraphicsExtractor records texts, blits and fills, which the
 * tests check. Packets between client and server move only on server.tick(), so every check on
 * block-entity state, a fetched score or a newly opened screen comes after a tick. The three cases
 * cover the solo flow with focusing and score caching, joining a match another player has loaded,
 * and an empty chart list.
 */
package dev.calbenex.monimi.client;

import static org.junit.jupiter.api.Assertions.*;

import dev.calbenex.bento_gui.client.elements.Label;
import dev.calbenex.monimi.Monimi;
import dev.calbenex.monimi.ScoreSavedData;
import dev.calbenex.monimi.client.gui.*;
import dev.calbenex.monimi.music.SpeakersState;
import dev.calbenex.monimi.packet.C2S_CreateMatch;
import dev.calbenex.monimi.block.speakers.SpeakersBlockEntity;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.GuiGraphicsExtractor.DrawCall;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SongSelectionScreenTest {
	/**
	 * Returns, in draw order, the sprite of each blit whose width equals size. The tests use width
	 * 40 for the row covers and 120 for the focused cover in the side panel.
	 */
	static List<Identifier> blits(GuiGraphicsExtractor g, int size) {
		return g.calls.stream().filter(c -> c.kind().equals("blit") && c.width() == size).map(DrawCall::sprite).toList();
	}

	/** The rating label's parts past the first few stars, and the style of the first part. */
	static List<String> stars(SongSelectionScreen screen, int from) throws Exception {
		// Reads the private rating label by reflection, since the screen does not expose it.
		var field = SongSelectionScreen.class.getDeclaredField("rating");
		field.setAccessible(true);
		Component text = ((Label) field.get(screen)).getText();
		// With from 0, the parts are the label's siblings. Otherwise they are the root text
		// followed by its first sibling. With from 1, skip leaves only the first sibling's string,
		// and its style is appended last.
		List<Component> parts = from == 0 ? text.getSiblings() : List.of(text, text.getSiblings().getFirst());
		// Copied into an ArrayList because Stream.toList is unmodifiable and the style is added
		// next.
		List<String> out = new java.util.ArrayList<>(parts.stream().skip(from).map(Component::getString).toList());
		out.add(parts.get(from).getStyle().toString());
		return out;
	}

	@Test
	void listsChartsFocusesOneAndStartsAMatch(@TempDir Path world) throws Exception {
		// b_hard is written first, yet the listing checked below shows Alpha, Beta easy, then Beta
		// hard, so the screen orders rows by its own rule, not by write order. The extra fields
		// mark this chart explicit and stream-unsafe, which the side panel shows later.
		Host.chart(world, "b_hard", "Beta", "hard", 13, ",\"explicit\":true,\"streamUnsafe\":true", "[[1000,0]]");
		Host.chart(world, "a_easy", "Alpha", "easy", 4, "", "[[1000,0]]");
		Host.chart(world, "b_easy", "Beta", "easy", 2, "", "[[1000,0]]");
		MinecraftServer server = MinecraftServer.start(world);
		ServerPlayer alice = Host.placeSpeakers(server);
		// Only b_hard gets a stored score, and it must reach the screen through the score request
		// and reply.
		ScoreSavedData.getInstance(server).setScore(Monimi.id("b_hard"), alice, 777);
		Minecraft mc = server.client();
		Host.useSpeakers(server, alice);
		SongSelectionScreen screen = assertInstanceOf(SongSelectionScreen.class, mc.screen);

		GuiGraphicsExtractor g = Host.frame(screen, 0, 0);
		assertEquals("Song Selection", g.texts().getFirst());
		// Each row draws name, artist, two-digit level, one star and difficulty, followed by the
		// three buttons.
		assertEquals(List.of("Alpha", "Alpha Artist", "04", "⭐", "Easy", "Beta", "Beta Artist", "02", "⭐", "Easy",
				"Beta", "Beta Artist", "13", "⭐", "Hard", "Cancel", "Solo", "Versus"), g.texts().subList(1, g.texts().size()));
		assertEquals(List.of(Monimi.id("cover/a_easy"), Monimi.id("cover/b_easy"), Monimi.id("cover/b_hard")), blits(g, 40));
		// With the mouse at 0,0 and nothing focused, no 40-high row highlight is drawn.
		assertTrue(g.calls.stream().noneMatch(c -> c.kind().equals("fill") && c.height() == 40), "no highlight");
		// Solo stays disabled until a row is focused, so even after a tick the screen is
		// unchanged.
		Host.click(screen, 250, 224); // Solo, disabled
		server.tick();
		assertSame(screen, mc.screen);

		// Hovering the third row highlights it; clicking focuses it and fills the side panel.
		g = Host.frame(screen, 100, 160);
		// The unsigned shift by 24 isolates the alpha byte, so the highlight must not be fully
		// transparent.
		assertTrue(g.calls.stream().anyMatch(c -> c.kind().equals("fill") && c.x() == 20 && c.height() == 40 && c.color() >>> 24 > 0));
		Host.click(screen, 100, 160);
		g = Host.frame(screen, 0, 0);
		// Only the focused chart's large cover is drawn.
		assertEquals(List.of(Monimi.id("cover/b_hard")), blits(g, 120));
		// Sliced from "Explicit" to "Cancel". This works only while the focused chart has the
		// explicit flag, since "Explicit" starts the panel.
		List<String> side = g.texts().subList(g.texts().indexOf("Explicit"), g.texts().indexOf("Cancel"));
		// "0" is the score shown until the server's reply arrives on the next tick.
		assertEquals(List.of("Explicit", "Stream Unsafe", "Beta", "Beta Artist", "3:05", "⭐".repeat(10), "Hard", "0", "Charted by Cal"), side);
		// For b_hard the siblings hold 3 and then 7 stars, and the first sibling is styled AQUA.
		assertEquals(List.of("⭐".repeat(3), "⭐".repeat(7), "[AQUA]"), stars(screen, 0));
		server.tick(); // C2S_GetSongScore, then S2C_GiveSongScore
		assertTrue(Host.frame(screen, 0, 0).texts().contains("777"));
		// Focusing Alpha, which carries no flags, removes the Explicit and Stream Unsafe lines.
		Host.click(screen, 100, 70);
		g = Host.frame(screen, 0, 0);
		assertFalse(g.texts().contains("Explicit"));
		assertTrue(g.texts().containsAll(List.of("Alpha", "3:05", "Easy", "0")));
		// For Alpha the first sibling after the root text holds 6 stars in DARK_GRAY.
		assertEquals(List.of("⭐".repeat(6), "[DARK_GRAY]"), stars(screen, 1));
		Host.click(screen, 100, 160);
		// No tick happens here, so 777 can only come from the score the screen kept from the
		// earlier reply.
		assertTrue(Host.frame(screen, 0, 0).texts().contains("777"), "cached score");

		// Cancel closes; Solo on a focused row creates and starts the match, which opens the play screen.
		Host.click(screen, 50, 224);
		assertNull(mc.screen);
		Host.useSpeakers(server, alice);
		screen = assertInstanceOf(SongSelectionScreen.class, mc.screen);
		Host.click(screen, 100, 160);
		Host.click(screen, 250, 224);
		// This tick carries the solo request, and the speakers then play b_hard.
		server.tick();
		SpeakersBlockEntity be = (SpeakersBlockEntity) server.overworld().getBlockEntity(Host.POS);
		assertEquals(SpeakersState.PLAYING, be.getState());
		assertEquals(Monimi.id("b_hard"), be.getChartId());
		// A second tick is needed before the play screen opens.
		server.tick();
		// 256 is GLFW's Escape key. Pressing it on the play screen makes the next tick stop the
		// speakers.
		assertInstanceOf(PlayScreen.class, mc.screen).keyPressed(new KeyEvent(256, 0, 0));
		server.tick();
		assertEquals(SpeakersState.STOPPED, be.getState());
	}

	@Test
	void versusSendsALoadedMatchThatAnotherPlayerIsInvitedToJoin(@TempDir Path world) throws Exception {
		Host.chart(world, "song", "Gamma", "mania", 7, "", "[[1000,0]]");
		MinecraftServer server = MinecraftServer.start(world);
		ServerPlayer alice = Host.placeSpeakers(server);
		ServerPlayer bob = server.connect("Bob", 0);
		// Bob creates a match on the same speakers before Alice uses them. Alice's screen then
		// offers that loaded chart with a Join button instead of the list.
		bob.connection.receive(new C2S_CreateMatch(Host.POS, Monimi.id("song"), false));
		server.tick();
		Host.useSpeakers(server, alice);
		Minecraft mc = server.client();
		SongSelectionScreen screen = assertInstanceOf(SongSelectionScreen.class, mc.screen);
		GuiGraphicsExtractor g = Host.frame(screen, 0, 0);
		assertEquals(List.of("Gamma Mania", "Join"), g.texts());
		assertEquals(List.of(Monimi.id("cover/song")), blits(g, 120));
		// The Join button is found by its draw call, so the click does not depend on fixed
		// coordinates.
		DrawCall join = g.calls.stream().filter(c -> "Join".equals(c.text())).findFirst().orElseThrow();
		Host.click(screen, join.x(), join.y());
		server.tick();
		SpeakersBlockEntity be = (SpeakersBlockEntity) server.overworld().getBlockEntity(Host.POS);
		assertEquals(SpeakersState.PLAYING, be.getState());
		server.tick();
		assertInstanceOf(PlayScreen.class, mc.screen).onClose();
	}

	@Test
	void saysSoWhenThereAreNoCharts(@TempDir Path world) {
		MinecraftServer server = MinecraftServer.start(world);
		Host.useSpeakers(server, Host.placeSpeakers(server));
		GuiGraphicsExtractor g = Host.frame(server.client().screen, 0, 0);
		// No chart is written for this world, so the screen shows the data-pack hint.
		assertTrue(g.texts().contains("No songs found. Add charts with a data pack."));
	}
}
