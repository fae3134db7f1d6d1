/*
 * Drives whole matches at a speakers block by feeding client-to-server payloads into each player's
 * connection and ticking the server. After each step it checks the block entity's state on the
 * server and the client, where the players stand, the chat results, the stored scores and the
 * played stat. start writes chart p:c into a data pack and boots the server. The helpers are
 * static so SpeakersBlockTest can reuse them. A solo create goes straight to PLAYING, while a
 * versus create waits in LOADED until a second player joins. Either way the match returns to
 * STOPPED when the song ends or a player leaves.
 */
package dev.calbenex.monimi;

import static org.junit.jupiter.api.Assertions.*;

import dev.calbenex.monimi.block.speakers.SpeakersBlock;
import dev.calbenex.monimi.block.speakers.SpeakersBlockEntity;
import dev.calbenex.monimi.client.Host;
import dev.calbenex.monimi.client.MonimiClient;
import dev.calbenex.monimi.client.gui.PlayScreen;
import dev.calbenex.monimi.music.Judgement;
import dev.calbenex.monimi.music.Pose;
import dev.calbenex.monimi.music.SpeakersState;
import dev.calbenex.monimi.packet.*;
import static dev.calbenex.monimi.register.MonimiData.*;
import dev.calbenex.monimi.register.MonimiItems;
import dev.calbenex.monimi.register.MonimiStats;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.util.Util;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Matches at the speakers, driven by real payloads through the host; the chart lasts 1 s at 120 bpm. */
class MatchTest {
	/**
	 * CHART is the chart id loaded from the data pack; SONG is the sound id the client is expected
	 * to play.
	 */
	static final Identifier CHART = Identifier.fromNamespaceAndPath("p", "c"), SONG = Identifier.fromNamespaceAndPath("p", "tiny");
	/**
	 * Centre block of the speakers in most tests.
	 */
	static final BlockPos POS = new BlockPos(0, 64, 0);

	@TempDir
	Path world;

	/** A server on a world whose data pack holds chart p:c (song p:tiny, 1 s, 120 bpm: a 40-tick bar). */
	static MinecraftServer start(Path world) throws Exception {
		// The path datapacks/p/data/p/charts/c.json is what gives the chart the id p:c.
		Path chart = Files.createDirectories(world.resolve("datapacks/p/data/p/charts")).resolve("c.json");
		// At 120 bpm a beat is 0.5 s, so a four-beat bar is 2 s or 40 ticks; length 1 is 1 s or 20
		// ticks.
		Files.writeString(chart, """
			{"song": {"name": "Tiny", "artist": "A", "file": "p:tiny", "cover": "p:tiny.png", "length": 1, "bpm": 120},
			 "charter": "C", "difficulty": "easy", "rating": 1, "scrollSpeed": 2.5, "notes": [[500, 0]]}""");
		return MinecraftServer.start(world);
	}

	static SpeakersBlockEntity place(MinecraftServer server, ServerPlayer player, BlockPos pos, float yaw) {
		// The yaw is set before placing because the speakers face the placing player.
		player.setYRot(yaw);
		player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(MonimiItems.SPEAKERS));
		server.placeBlock(player, pos);
		// Returns the server-side block entity on the centre block.
		return (SpeakersBlockEntity) server.overworld().getBlockEntity(pos);
	}

	static void tickUntil(MinecraftServer server, BooleanSupplier done) {
		// Gives up after 200 ticks and then asserts, so a condition that never holds fails the
		// test instead of looping forever.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) server.tick();
		assertTrue(done.getAsBoolean());
	}

	static SpeakersState clientState(MinecraftServer server, BlockPos pos) {
		// Reads the client level's copy of the attached state, to check what reached the client.
		return ((SpeakersBlockEntity) server.client().level.getBlockEntity(pos)).getAttached(SPEAKERS_STATE);
	}

	static int played(ServerPlayer player) {
		// Count of the CHARTS_PLAYED custom stat for the player.
		return player.getStats().getValue(Stats.CUSTOM.get(MonimiStats.CHARTS_PLAYED));
	}

	static String lastChat(ServerPlayer player) {
		return player.chat.getLast().getString();
	}

	/** A solo match at POS in which player scores score. */
	static void solo(MinecraftServer server, ServerPlayer player, int score) {
		// The speakers must already be placed at POS. The score is sent one tick after the create,
		// once the match is running.
		player.connection.receive(new C2S_CreateMatch(POS, CHART, true));
		server.tick();
		player.connection.receive(new X2X_UpdateScore(score));
		// Ticks the server until the server-side speakers stop; a 60-tick match fits well inside
		// the 200-tick limit.
		tickUntil(server, () -> ((SpeakersBlockEntity) server.overworld().getBlockEntity(POS)).getState() == SpeakersState.STOPPED);
	}

	@Test
	void soloMatchRunsFromCreateToEnd() throws Exception {
		MinecraftServer server = start(world);
		ServerPlayer ann = server.connect("Ann", 0);
		SpeakersBlockEntity be = place(server, ann, POS, 0);
		// The real time source is swapped for a hand-stepped clock so the screen's song start can
		// be triggered exactly; the finally block puts it back.
		AtomicLong clock = new AtomicLong(1_000_000);
		var realClock = Util.timeSource;
		Util.timeSource = clock::get;
		try {
			// Game time before the create, the base for the start and end ticks checked below.
			long t0 = server.overworld().getGameTime();
			ann.connection.receive(new C2S_CreateMatch(POS, CHART, true));
			server.tick();
			// right side: two blocks to the west, one in front (north), looking east
			assertEquals(-1.5, ann.getX());
			assertEquals(-0.5, ann.getZ());
			assertEquals(-90, ann.getYRot());
			// The player is flagged as animated while in the match.
			assertTrue(ann.getAttached(IS_ANIMATED));
			assertInstanceOf(PlayScreen.class, server.client().screen);
			var client = (SpeakersBlockEntity) server.client().level.getBlockEntity(POS);
			assertEquals(SpeakersState.PLAYING, client.getAttached(SPEAKERS_STATE));
			assertEquals(CHART, client.getAttached(CHART_ID));
			// The start tick is one bar, 40 ticks, after the tick that created the match.
			assertEquals(t0 + 40, client.getAttached(START_TICK));

			// the started screen plays the song one bar (2000 ms) later
			var sounds = server.client().getSoundManager().playing;
			// Nothing plays while the pinned clock has not moved.
			assertTrue(sounds.isEmpty());
			// Moving the clock forward by the 2000 ms bar makes the screen start the song, which
			// awaitSound waits for.
			clock.addAndGet(2000);
			Host.awaitSound(server.client());
			assertEquals(SONG, sounds.getFirst().getLocation());

			ann.connection.receive(new X2X_UpdateScore(300));
			// Ticks to the start tick, where the speakers would start their own song.
			tickUntil(server, () -> server.overworld().getGameTime() == t0 + 40);
			assertNull(((SimpleSoundInstance) sounds.getLast()).position); // the focused speakers play no song at the block
			tickUntil(server, () -> be.getState() == SpeakersState.STOPPED);
			// The match stops at t0 plus 40 ticks for the bar, 20 for the 1 s song and 1 more
			// tick.
			assertEquals(t0 + 40 + 20 + 1, server.overworld().getGameTime());
			assertEquals("You scored 300 on Tiny Easy", lastChat(ann));
			assertEquals(300, ScoreSavedData.getInstance(server).getScore(CHART, ann.getUUID()));
			assertEquals(1, played(ann));
			// One more tick lets the end of the match reach the client, which closes the screen
			// and stops the song.
			server.tick();
			assertNull(server.client().screen);
			assertTrue(sounds.isEmpty());
		} finally {
			Util.timeSource = realClock;
			// A screen still open after a failed assertion is closed here.
			if (server.client().screen != null) server.client().screen.onClose();
		}
	}

	@Test
	void soloScoreIsKeptOnlyWhenItBeatsTheStoredOne() throws Exception {
		MinecraftServer server = start(world);
		server.connect("Ann", 0);
		ServerPlayer bob = server.connect("Bob", 0);
		place(server, bob, POS, 0);
		// The first run stores 300. The 200 run below is reported without "New highscore!" and
		// leaves 300 stored.
		solo(server, bob, 300);
		solo(server, bob, 200);
		assertEquals("You scored 200 on Tiny Easy", lastChat(bob));
		assertEquals(300, ScoreSavedData.getInstance(server).getScore(CHART, bob.getUUID()));
		solo(server, bob, 300); // equal is not beaten
		assertEquals("You scored 300 on Tiny Easy", lastChat(bob));
		solo(server, bob, 400);
		// Only a score above the stored one is announced as a new highscore and replaces it.
		assertEquals("New highscore! You scored 400 on Tiny Easy", lastChat(bob));
		assertEquals(400, ScoreSavedData.getInstance(server).getScore(CHART, bob.getUUID()));
		// Every finished solo counts as played, whatever its score.
		assertEquals(4, played(bob));
	}

	@Test
	void versusMatchSharesJudgementsAndScoresAndNamesTheWinner() throws Exception {
		MinecraftServer server = start(world);
		ServerPlayer ann = server.connect("Ann", 0);
		ServerPlayer bob = server.connect("Bob", 0);
		SpeakersBlockEntity be = place(server, ann, POS, 0);
		try {
			// A versus create waits in LOADED, with the play screen already open on the client.
			ann.connection.receive(new C2S_CreateMatch(POS, CHART, false));
			server.tick();
			assertEquals(SpeakersState.LOADED, clientState(server, POS));
			assertInstanceOf(PlayScreen.class, server.client().screen);

			// The join starts the match. The joiner is mirrored and receives the join confirmation
			// followed by the start payload.
			bob.connection.receive(new C2S_JoinMatch(POS));
			server.tick();
			assertEquals(SpeakersState.PLAYING, be.getState());
			assertTrue(bob.getAttached(IS_MIRRORED));
			assertEquals(new S2C_ConfirmJoinMatch(POS, CHART, false), bob.received.get(bob.received.size() - 2));
			assertInstanceOf(S2C_StartMatch.class, bob.received.getLast());

			ann.connection.receive(new X2X_SendJudgement(Judgement.SICK));
			ann.connection.receive(new X2X_UpdateScore(500));
			bob.connection.receive(new X2X_SendJudgement(Judgement.GOOD));
			bob.connection.receive(new X2X_UpdateScore(250));
			// Each side's judgement and score are relayed to the other in the order sent: Bob's
			// last two payloads are Ann's judgement and then her score.
			server.tick();
			assertEquals(new X2X_SendJudgement(Judgement.SICK), bob.received.get(bob.received.size() - 2));
			assertEquals(new X2X_UpdateScore(500), bob.received.getLast());
			// The client's play screen is drawn into a recording frame, which must show Bob's
			// score of 250 and the sprite for his GOOD judgement.
			var frame = new GuiGraphicsExtractor();
			server.client().screen.extractRenderState(frame, 0, 0, 0);
			assertTrue(frame.texts().contains("250"));
			assertTrue(frame.calls.stream().anyMatch(c -> Monimi.id("good").equals(c.sprite())));

			tickUntil(server, () -> be.getState() == SpeakersState.STOPPED);
			// The higher score wins, and each message names the opponent with their score.
			assertEquals("You won with 500 on Tiny Easy against Bob (250)", lastChat(ann));
			assertEquals("You lost with 250 on Tiny Easy against Ann (500)", lastChat(bob));
			// The loser's score is still stored, as Bob had none before.
			assertEquals(250, ScoreSavedData.getInstance(server).getScore(CHART, bob.getUUID()));
			assertInstanceOf(S2C_EndMatch.class, bob.received.getLast());
		} finally {
			// One extra tick so the end of the match can close the screen before the fallback
			// close runs.
			server.tick();
			if (server.client().screen != null) server.client().screen.onClose();
		}
	}

	@Test
	void leavingEndsTheMatchWithoutScores() throws Exception {
		MinecraftServer server = start(world);
		ServerPlayer ann = server.connect("Ann", 0);
		ServerPlayer bob = server.connect("Bob", 0);
		SpeakersBlockEntity be = place(server, bob, POS, 0);
		bob.connection.receive(new C2S_CreateMatch(POS, CHART, true));
		server.tick();
		bob.connection.receive(new X2X_UpdateScore(100));
		ann.connection.receive(new C2S_LeaveMatch()); // not in this match: ignored
		server.tick();
		assertEquals(SpeakersState.PLAYING, be.getState());
		bob.connection.receive(new C2S_LeaveMatch());
		server.tick();
		assertEquals(SpeakersState.STOPPED, be.getState());
		assertInstanceOf(S2C_EndMatch.class, bob.received.getLast());
		// Leaving stores no score, adds no played stat and sends no chat message.
		assertNull(ScoreSavedData.getInstance(server).getScore(CHART, bob.getUUID()));
		assertEquals(0, played(bob));
		assertTrue(bob.chat.isEmpty());
	}

	@Test
	void posesReachEveryOtherPlayer() throws Exception {
		MinecraftServer server = start(world);
		server.connect("Ann", 0);
		ServerPlayer poser = server.connect("Poser of MatchTest", 0);
		ServerPlayer cid = server.connect("Cid", 0);
		// The pose reaches the client, and every other player gets it as S2C_Animate with the
		// poser's UUID, but it is not echoed back to the poser.
		poser.connection.receive(new C2S_Animate(Pose.BACK));
		server.tick();
		assertEquals(Pose.BACK, MonimiClient.getAnim(poser.getUUID()).pose());
		assertEquals(new S2C_Animate(poser.getUUID(), Pose.BACK), cid.received.getLast());
		assertTrue(poser.received.stream().noneMatch(S2C_Animate.class::isInstance));
	}

	@Test
	void createAndJoinAreRefusedOnTheWrongState() throws Exception {
		MinecraftServer server = start(world);
		server.connect("Ann", 0);
		ServerPlayer bob = server.connect("Bob", 0);
		ServerPlayer cid = server.connect("Cid", 0);
		SpeakersBlockEntity be = place(server, bob, POS, 0);
		// Joining stopped speakers does nothing, and their state stays STOPPED.
		cid.connection.receive(new C2S_JoinMatch(POS)); // stopped: nothing to join
		server.tick();
		assertEquals(SpeakersState.STOPPED, be.getState());
		bob.connection.receive(new C2S_CreateMatch(POS, CHART, false));
		server.tick();
		cid.connection.receive(new C2S_CreateMatch(POS, Identifier.fromNamespaceAndPath("p", "other"), true)); // loaded: no second create
		server.tick();
		assertEquals(SpeakersState.LOADED, be.getState());
		assertEquals(CHART, be.getChartId());
		bob.connection.receive(new C2S_JoinMatch(POS));
		server.tick();
		cid.connection.receive(new C2S_JoinMatch(POS)); // playing: no third player
		server.tick();
		assertTrue(cid.received.stream().noneMatch(p -> p instanceof S2C_ConfirmJoinMatch || p instanceof S2C_StartMatch));
		// Cid was never moved beside the speakers, so his X is still 0.
		assertEquals(0, cid.getX());
	}

	@Test
	void eachSideStandsBesideItsPartAndFacesTheOther() throws Exception {
		MinecraftServer server = start(world);
		server.connect("Ann", 0);
		ServerPlayer bob = server.connect("Bob", 0);
		ServerPlayer cid = server.connect("Cid", 0);
		// The four yaws put the speakers at x 0, 90, 180 and 270, so the three-block rows never
		// overlap.
		for (int yaw = 0; yaw < 360; yaw += 90) {
			BlockPos pos = new BlockPos(yaw, 64, 0);
			Direction facing = place(server, bob, pos, yaw).getBlockState().getValue(SpeakersBlock.FACING);
			bob.connection.receive(new C2S_CreateMatch(pos, CHART, false));
			// Both payloads are handled in the same tick, the create before the join.
			cid.connection.receive(new C2S_JoinMatch(pos));
			server.tick();
			// RIGHT part is counter-clockwise of the facing, LEFT clockwise; each player one block past it, one in front
			assertStands(bob, pos, facing, facing.getCounterClockWise());
			assertStands(cid, pos, facing, facing.getClockWise());
			// Leaving ends the match before the next rotation.
			bob.connection.receive(new C2S_LeaveMatch());
			server.tick();
		}
	}

	private static void assertStands(ServerPlayer player, BlockPos center, Direction facing, Direction side) {
		// Two blocks to the side and one toward the facing, at the block's bottom centre: facing
		// north, Bob's side is west, so from (0, 64, 0) he stands at (-1.5, 64, -0.5).
		var at = center.relative(side, 2).relative(facing).getBottomCenter();
		String where = facing + " " + side;
		assertEquals(at.x, player.getX(), where);
		assertEquals(at.z, player.getZ(), where);
		// looking back along the speakers, toward the other side
		assertEquals(0, player.getYRot() % 90, 1e-6, where);
		// A player on the west side looks east, toward the other side.
		assertEquals(side.getOpposite(), Direction.fromYRot(player.getYRot()), where);
	}
}
