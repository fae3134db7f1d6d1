/*
 * Runs the /monimi score and /monimi duration commands through a started server and checks each
 * command's return value and the last chat line sent to the caller. Every test boots through
 * start, which first writes the monimi:easy chart at hard difficulty. Permission levels given to
 * connect decide who may run the commands: level 2 can and level 1 cannot.
 */
package dev.calbenex.monimi;

import static dev.calbenex.monimi.ChartsAndScoresTest.EASY;
import static dev.calbenex.monimi.ChartsAndScoresTest.chart;
import static org.junit.jupiter.api.Assertions.*;

import com.mojang.brigadier.suggestion.Suggestion;

import dev.calbenex.monimi.packet.C2S_CreateMatch;
import dev.calbenex.monimi.register.MonimiItems;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandsTest {
	@TempDir
	Path world;

	private MinecraftServer start() throws IOException {
		// Written before the server starts so the chart is loaded and can be resolved and
		// suggested.
		chart(world, "monimi", "easy", "hard", "[[0, 0]]", "");
		return MinecraftServer.start(world);
	}

	private static String last(ServerPlayer player) {
		// The newest chat message sent to the player, which holds the command's feedback.
		return player.chat.getLast().getString();
	}

	@Test
	void scoreTellsTheStoredScoreAndSuggestsCharts() throws IOException {
		MinecraftServer server = start();
		ServerPlayer op = server.connect("Op", 2);
		ScoreSavedData.getInstance(server).setScore(EASY, op, 1234);

		// The command returns the stored score and names the chart by song name and difficulty,
		// here "Song easy Hard".
		assertEquals(1234, server.runCommand(op, "/monimi score Op monimi:easy"));
		assertEquals("Op has a score of 1234 on Song easy Hard", last(op));
		// An unknown chart returns 0 and is named by its raw id.
		assertEquals(0, server.runCommand(op, "/monimi score Op monimi:none"));
		assertEquals("Op has a score of 0 on monimi:none", last(op));

		var dispatcher = server.getCommands().getDispatcher();
		// A level-4 source built directly, so suggestions can be asked for without running a
		// command; the parsed text has no leading slash.
		var source = new CommandSourceStack(server, server.overworld(), op, 4, op::sendSystemMessage);
		var suggestions = dispatcher.getCompletionSuggestions(dispatcher.parse("monimi score Op ", source)).join();
		// Only loaded chart ids are suggested for the chart argument.
		assertEquals(List.of("monimi:easy"), suggestions.getList().stream().map(Suggestion::getText).toList());
	}

	@Test
	void durationTellsTheTicksLeftAtEachSpeakersBlock() throws IOException {
		MinecraftServer server = start();
		ServerPlayer op = server.connect("Op", 2);
		ServerPlayer singer = server.connect("Singer", 0);
		BlockPos pos = new BlockPos(0, 64, 3);
		op.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(MonimiItems.SPEAKERS));
		assertTrue(server.placeBlock(op, pos)); // facing north: parts at east and west
		ScoreSavedData.getInstance(server).setScore(EASY, singer, 500);
		server.tick();
		// A solo create starts the match at once; Singer has to be connected for it.
		singer.connection.receive(new C2S_CreateMatch(pos, EASY, true));
		server.tick();

		// 240 bpm: one bar (20 ticks) before the song, then its 1 s (20 ticks), less the tick that started it
		for (BlockPos at : List.of(pos, new BlockPos(1, 64, 3), new BlockPos(-1, 64, 3))) {
			// The side blocks at x 1 and x -1 report the same match as the centre block.
			assertEquals(39, server.runCommand(op, "/monimi duration %d %d %d".formatted(at.getX(), at.getY(), at.getZ())));
			assertEquals("39 ticks remaining", last(op));
		}
		// z 4 is one block south of the row, where there are no speakers.
		assertEquals(0, server.runCommand(op, "/monimi duration 0 64 4"));
		assertEquals("There are no speakers at that position", last(op));

		// 40 more ticks runs past the 39 that were left.
		for (int i = 0; i < 40; i++) server.tick();
		assertEquals(0, server.runCommand(op, "/monimi duration 1 64 3"));
		assertEquals("The song has finished", last(op));
		assertEquals(500, ScoreSavedData.getInstance(server).getScore(EASY, singer.getUUID())); // 0 is no highscore
	}

	@Test
	void commandsRefuseNonOperatorsAndUnknownPlayers() throws IOException {
		MinecraftServer server = start();
		ServerPlayer gm = server.connect("Gm", 2);
		ServerPlayer user = server.connect("User", 1);
		ScoreSavedData.getInstance(server).setScore(EASY, gm, 9);
		ScoreSavedData.getInstance(server).setScore(EASY, user, 7);

		assertEquals(9, server.runCommand(gm, "/monimi score Gm monimi:easy"));
		// A level-1 player gets 0 from both commands, and no score message is sent to them.
		assertEquals(0, server.runCommand(user, "/monimi score User monimi:easy"));
		assertEquals(0, server.runCommand(user, "/monimi duration 0 0 0"));
		assertEquals(List.of(), user.chat.stream().filter(c -> c.getString().contains("score of")).toList());
		// An unknown player name returns 0 with a not-found message.
		assertEquals(0, server.runCommand(gm, "/monimi score Nobody monimi:easy"));
		assertEquals("No player was found", last(gm));
	}
}
