/*
 * Runs the play screen end to end on a fresh server for each test: Host writes one chart, Alice
 * places speakers, opens song selection by using them, and clicks the chart and then Solo or
 * Versus. A test clock set through Util.timeSource then fixes the song time of each frame. Every
 * frame is rendered into a GuiGraphicsExtractor whose sprites, positions and texts are checked
 * against the note times, scores and judgements. Key events stand in for Alice's presses, and a
 * connected Bob both receives her relayed packets and sends his own. Monimi.CONFIG and the clock
 * are global, so restore() puts both back after each test.
 */
package dev.calbenex.monimi.client;

import static org.junit.jupiter.api.Assertions.*;

import dev.calbenex.monimi.Monimi;
import dev.calbenex.monimi.block.speakers.SpeakersBlockEntity;
import dev.calbenex.monimi.client.gui.PlayScreen;
import dev.calbenex.monimi.music.*;
import dev.calbenex.monimi.packet.*;
import dev.calbenex.monimi.register.MonimiConfig;

import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.LongSupplier;

import net.minecraft.client.*;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.GuiGraphicsExtractor.DrawCall;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Util;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PlayScreenTest {
	/**
	 * GLFW codes of the D, F, J and K keys; D plays lane 0, drawn as left_note, and F plays lane
	 * 1, drawn as down_note.
	 */
	static final int D = 68, F = 70, J = 74, K = 75;
	/**
	 * Test time in milliseconds, read through Util.timeSource and set by at().
	 */
	final AtomicLong clock = new AtomicLong(100_000);
	final LongSupplier realTime = Util.timeSource;
	final MonimiConfig realConfig = Monimi.CONFIG;
	MinecraftServer server;
	Minecraft mc;
	ServerPlayer alice;
	PlayScreen screen;

	@AfterEach
	void restore() {
		Util.timeSource = realTime;
		Monimi.CONFIG = realConfig;
	}

	/** Alice picks the only chart and presses Solo or Versus; the match's S2C_ConfirmJoinMatch opens the play screen. */
	void open(Path world, String notes, boolean solo) throws Exception {
		Host.chart(world, "song", "Song", "hard", 5, "", notes);
		server = MinecraftServer.start(world);
		mc = server.client();
		mc.options.setCameraType(CameraType.THIRD_PERSON_BACK);
		alice = Host.placeSpeakers(server);
		// Installed before the speakers are used, so every time the match records comes from this
		// clock.
		Util.timeSource = clock::get;
		Host.useSpeakers(server, alice);
		Host.click(mc.screen, 100, 70);
		// The Solo button is at x 250, Versus at x 350.
		Host.click(mc.screen, solo ? 250 : 350, 224);
		server.tick();
		screen = assertInstanceOf(PlayScreen.class, mc.screen);
	}

	/** Song time 0 is a bar (2 s at 120 bpm) after S2C_StartMatch. */
	GuiGraphicsExtractor at(int songTime) {
		// at(0) sets the clock to 102 000: the 100 000 start plus one 2 s bar.
		clock.set(100_000 + 2000 + songTime);
		return Host.frame(screen, 0, 0);
	}

	void key(int key) {
		// Press and release with nothing in between: a tap.
		screen.keyPressed(new KeyEvent(key, 0, 0));
		screen.keyReleased(new KeyEvent(key, 0, 0));
	}

	static List<DrawCall> sprites(GuiGraphicsExtractor g, String path) {
		// Sprites are matched by identifier through Monimi.id.
		return g.calls.stream().filter(c -> Monimi.id(path).equals(c.sprite())).toList();
	}

	@Test
	void playsAVersusMatchFromTheNoteKeys(@TempDir Path world) throws Exception {
		MonimiConfig config = new MonimiConfig();
		config.scrollDirection = MonimiConfig.ScrollDirection.DOWN;
		config.useChartScrollSpeed = false;
		config.scrollSpeed = 5;
		Monimi.CONFIG = config;
		// Notes are [time ms, lane] with an optional hold length in ms.
		open(world, "[[1500,0],[2000,1,300],[2500,2],[4000,3]]", false);
		ServerPlayer bob = server.connect("Bob", 0);
		bob.connection.receive(new C2S_JoinMatch(Host.POS));
		server.tick();

		// The first note is 3500 ms away, beyond the 3 s window, so nothing is drawn yet.
		assertTrue(sprites(at(-2000), "left_note").isEmpty());
		// Enters 3 s early, 0.5 px/ms above the strumline at y 187 (drawn at gui scale 3).
		assertEquals(List.of(3 * (187 - 1500)), sprites(at(-1500), "left_note").stream().map(DrawCall::y).toList());
		at(-1);
		Thread.sleep(20);
		assertTrue(mc.getSoundManager().playing.isEmpty());
		at(0);
		Thread.sleep(50);
		// Rendering frame 0 does not start the song itself; awaitSound ticks the client until the
		// hand-off plays it.
		assertTrue(mc.getSoundManager().playing.isEmpty(), "the song starts on the client thread");
		Host.awaitSound(mc);
		assertEquals(1, mc.getSoundManager().playing.size());
		assertEquals(Pose.IDLE, MonimiClient.getAnim(alice.getUUID()).pose());
		// 500 ms early at 0.5 px/ms puts the note 250 px above the strumline.
		assertEquals(3 * (187 - 250), sprites(at(1000), "left_note").getFirst().y());

		at(1503);
		// 3 ms late earns the full 500 and a sick judgement, and sets Alice's pose to FRONT.
		key(D);
		GuiGraphicsExtractor g = at(1503);
		assertTrue(g.texts().containsAll(List.of("500", "3ms")));
		assertEquals(1, sprites(g, "sick").size());
		assertEquals(Pose.FRONT, MonimiClient.getAnim(alice.getUUID()).pose());

		// 100 ms late: bad, 22 points, a ghost note, then 10 a tick while the hold is down.
		at(2100);
		screen.keyPressed(new KeyEvent(F, 0, 0));
		g = at(2100);
		assertTrue(g.texts().containsAll(List.of("522", "100ms")));
		assertEquals(1, sprites(g, "bad").size());
		// The alpha byte is 0x80: the ghost note is drawn half transparent.
		assertEquals(0x80, sprites(g, "down_note").getFirst().color() >>> 24);
		assertTrue(at(2101).texts().contains("532"));
		screen.keyReleased(new KeyEvent(F, 0, 0));
		assertTrue(at(2150).texts().contains("542"));
		at(2661);
		// 2661 is 161 ms past the note at 2500, outside the 160 ms window, so it counts as a miss:
		// 542 - 100 = 442.
		assertTrue(at(2661).texts().contains("442"), "missed the up note");
		at(3900);
		key(J);
		// A press that hits no note costs 10: 442 - 10 = 432.
		assertTrue(at(3900).texts().contains("432"), "a stray press near a note");
		// One tick relays Alice's judgements, scores and pose to Bob.
		server.tick();
		assertTrue(bob.received.containsAll(List.of(new X2X_SendJudgement(Judgement.SICK), new X2X_SendJudgement(Judgement.BAD),
				new X2X_UpdateScore(500), new X2X_UpdateScore(432), new S2C_Animate(alice.getUUID(), Pose.FRONT))));

		bob.connection.receive(new X2X_SendJudgement(Judgement.GOOD));
		bob.connection.receive(new X2X_UpdateScore(1234));
		server.tick();
		g = at(3900);
		// Bob's reported score is drawn at x 16.
		assertEquals(16, g.calls.stream().filter(c -> "1234".equals(c.text())).findFirst().orElseThrow().x());
		assertEquals(3 * (427 / 4 - 32), sprites(g, "good").getFirst().x());

		// S2C_EndMatch (Bob leaves) closes the screen and stops the song.
		bob.connection.receive(new C2S_LeaveMatch());
		server.tick();
		assertNull(mc.screen);
		assertFalse(PlayScreen.active);
		assertTrue(mc.getSoundManager().playing.isEmpty());
		assertEquals(CameraType.THIRD_PERSON_BACK, mc.options.getCameraType());
		assertFalse(mc.options.hideGui);
	}

	@Test
	void leavingStopsTheSongAndTheMatch(@TempDir Path world) throws Exception {
		open(world, "[[1000,0]]", true);
		server.tick();
		SpeakersBlockEntity be = (SpeakersBlockEntity) server.overworld().getBlockEntity(Host.POS);
		assertSame(MonimiClient.focusedSpeakers, mc.level.getBlockEntity(Host.POS));
		assertEquals(CameraType.THIRD_PERSON_MONIMI, mc.options.getCameraType());
		assertTrue(mc.options.hideGui);
		at(0);
		Host.awaitSound(mc);
		// 256 is GLFW escape: closing undoes the camera, hidden HUD, song and focused speakers on
		// the client, and the next server tick sees the leave.
		screen.keyPressed(new KeyEvent(256, 0, 0));
		assertNull(mc.screen);
		assertTrue(mc.getSoundManager().playing.isEmpty());
		assertEquals(CameraType.THIRD_PERSON_BACK, mc.options.getCameraType());
		assertFalse(mc.options.hideGui);
		assertNull(MonimiClient.focusedSpeakers);
		server.tick();
		assertEquals(SpeakersState.STOPPED, be.getState(), "C2S_LeaveMatch");

		// A screen that replaces the play screen stops the song on the next client tick.
		Host.useSpeakers(server, alice);
		Host.click(mc.screen, 100, 70);
		Host.click(mc.screen, 250, 224);
		server.tick();
		assertInstanceOf(PlayScreen.class, mc.screen);
		// Replacing the screen with none skips onClose, so the cleanup waits for the next tick.
		mc.setScreen(null);
		server.tick();
		assertFalse(PlayScreen.active);
		assertEquals(CameraType.THIRD_PERSON_BACK, mc.options.getCameraType());
		server.tick();
		assertEquals(SpeakersState.STOPPED, be.getState());
	}

	@Test
	void pointsJudgementsAndHoldTicksFollowTheRules(@TempDir Path world) throws Exception {
		Monimi.CONFIG = new MonimiConfig();
		open(world, "[[1000,0,1010],[3000,1,40]]", true);
		var points = PlayScreen.class.getDeclaredMethod("getPoints", int.class);
		points.setAccessible(true);
		// Pairs of offset in ms and points: the curve is symmetric (55 and -55 both give 258) and
		// drops to 0 past 160 ms.
		int[][] curve = {{0, 500}, {-4, 500}, {5, 499}, {55, 258}, {-55, 258}, {100, 22}, {160, 9}, {161, 0}};
		for (int[] c : curve) assertEquals(c[1], points.invoke(screen, c[0]), "ms " + c[0]);
		// Pairs of offset and judgement index; each boundary is checked on both sides, with
		// negative offsets judged the same as positive ones.
		int[][] bounds = {{45, 0}, {-46, 1}, {90, 1}, {91, 2}, {135, 2}, {-136, 3}, {160, 3}, {161, 4}};
		for (int[] b : bounds) assertEquals(Judgement.values()[b[1]], Judgement.fromMillis(b[0]), "ms " + b[0]);

		// Held from the head to the tail, each hold earns what Chart.getMaxScore counts for it.
		server.tick();
		at(1000);
		screen.keyPressed(new KeyEvent(D, 0, 0));
		// Renders every millisecond from head to tail, so each frame while the key is down adds
		// its hold points.
		for (int t = 1000; t <= 2010; t++) at(t);
		screen.keyReleased(new KeyEvent(D, 0, 0));
		at(3000);
		screen.keyPressed(new KeyEvent(F, 0, 0));
		for (int t = 3000; t <= 3041; t++) at(t);
		assertEquals(1100 + 520, ChartManager.get(Monimi.id("song")).getMaxScore());
		// The total equals getMaxScore, so a perfect run earns exactly what the chart counts.
		assertTrue(at(3042).texts().contains("1620"));
		screen.onClose();
	}
}
