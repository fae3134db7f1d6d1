/*
 * Boots one shared server before all tests and checks that the mod's registrations are in place.
 * They cover the speakers block and its block entity type, the microphone's default component, the
 * creative tab, the custom stat, the command tree, the payload codecs for each direction and the
 * four note keys.
 */
package dev.calbenex.monimi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.calbenex.monimi.block.speakers.SpeakersBlockEntity;
import dev.calbenex.monimi.client.MonimiClient;
import dev.calbenex.monimi.register.MonimiBlocks;
import dev.calbenex.monimi.register.MonimiComponents;
import dev.calbenex.monimi.register.MonimiItems;
import dev.calbenex.monimi.register.MonimiStats;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.stats.Stats;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

/** Boots the host with the mod from its fabric.mod.json, as the example does, and checks what the entrypoints registered. */
class MonimiStartTest {
	@TempDir
	static Path world;
	static MinecraftServer server;

	@BeforeAll
	static void start() {
		server = MinecraftServer.start(world);
	}

	@Test
	void registersTheSpeakersTheMicrophoneTheTabAndTheStat() {
		// The default state is used to check that the block entity type accepts the block and
		// creates a SpeakersBlockEntity for it.
		var speakers = MonimiBlocks.SPEAKERS.defaultBlockState();
		assertSame(MonimiBlocks.SPEAKERS, BuiltInRegistries.BLOCK.getValue(Monimi.id("speakers")));
		var type = BuiltInRegistries.BLOCK_ENTITY_TYPE.getValue(Monimi.id("speakers"));
		assertTrue(type.isValid(speakers));
		assertInstanceOf(SpeakersBlockEntity.class, type.create(new BlockPos(0, 0, 0), speakers));

		assertEquals(Monimi.id("basic"), new ItemStack(MonimiItems.MICROPHONE).get(MonimiComponents.MICROPHONE_COMPONENT_TYPE));

		var tab = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(Monimi.id("item_group"));
		// The tab's items are compared in order: speakers first, then the microphone.
		assertEquals(List.of(MonimiItems.SPEAKERS, MonimiItems.MICROPHONE), tab.getDisplayItems().stream().map(ItemStack::getItem).toList());
		assertEquals("Monimi", tab.getDisplayName().getString());

		assertTrue(BuiltInRegistries.CUSTOM_STAT.keySet().contains(MonimiStats.CHARTS_PLAYED));
		// The stat must be in the CUSTOM_STAT registry and also known to Stats.CUSTOM.
		assertTrue(Stats.CUSTOM.contains(MonimiStats.CHARTS_PLAYED));
	}

	@Test
	void registersTheCommandThePayloadsAndTheNoteKeys() {
		var monimi = server.getCommands().getDispatcher().getRoot().getChild("monimi");
		assertNotNull(monimi.getChild("score"));
		assertNotNull(monimi.getChild("duration"));

		// The sets are compared exactly, so adding or removing a payload means updating this list.
		// animate, send_judgement and update_score appear in both directions.
		assertEquals(ids("create_match", "get_song_score", "get_song_leaderboard", "join_match", "leave_match", "animate", "send_judgement", "update_score"),
			PayloadTypeRegistry.serverboundPlay().codecs().keySet());
		assertEquals(ids("confirm_join_match", "start_match", "end_match", "give_song_score", "give_song_leaderboard", "sync_charts", "animate", "send_judgement", "update_score"),
			PayloadTypeRegistry.clientboundPlay().codecs().keySet());

		// Default keys for the four lanes: D, F, J and K for left, down, up and right.
		assertKey(MonimiClient.leftNoteKey, GLFW.GLFW_KEY_D);
		assertKey(MonimiClient.downNoteKey, GLFW.GLFW_KEY_F);
		assertKey(MonimiClient.upNoteKey, GLFW.GLFW_KEY_J);
		assertKey(MonimiClient.rightNoteKey, GLFW.GLFW_KEY_K);
	}

	private static Set<Identifier> ids(String... paths) {
		// Each path is given the monimi namespace.
		return Set.of(java.util.Arrays.stream(paths).map(Monimi::id).toArray(Identifier[]::new));
	}

	private static void assertKey(KeyMapping mapping, int key) {
		// The mapping's name is the failure message, so a failing check names the key.
		assertTrue(mapping.matches(new KeyEvent(key, 0, 0)), mapping.getName());
	}
}
