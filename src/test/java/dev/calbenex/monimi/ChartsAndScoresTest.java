/*
 * Checks chart loading, chart sync and score storage against a server started on a temporary world
 * directory. The static helper chart writes a chart JSON into a data pack under that world. Each
 * test writes its files first and only then calls start or reloadResources. Charts are read back
 * through ChartManager and scores through ScoreSavedData. Payloads the server sends are read from
 * each player's received list after server.tick. CommandsTest reuses chart and EASY.
 */
package dev.calbenex.monimi;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import dev.calbenex.monimi.music.*;
import dev.calbenex.monimi.packet.*;
import dev.calbenex.monimi.register.MonimiSounds;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.stream.Collectors;

import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ChartsAndScoresTest {
	/**
	 * Id of the chart file written as monimi/charts/easy.json; CommandsTest imports it statically.
	 */
	static final Identifier EASY = Monimi.id("easy");

	/** Writes <world>/datapacks/pack/data/<ns>/charts/<path>.json; the song is named "Song <path>". */
	static Path chart(Path world, String ns, String path, String difficulty, String notes, String songExtra) throws IOException {
		// ns and path become the data-pack namespace and chart path, so a path like "deep/song"
		// nests a directory and loads as other:deep/song.
		Path file = world.resolve("datapacks/pack/data/" + ns + "/charts/" + path + ".json");
		Files.createDirectories(file.getParent());
		// songExtra is spliced in right after the bpm value, so it must be empty or start with a
		// comma. The song file becomes monimi:songs/<path>, which the tests look up in
		// MonimiSounds.
		return Files.writeString(file, """
			{"song": {"name": "Song %s", "artist": "A", "file": "monimi:songs/%s", "cover": "monimi:c", "length": 1, "bpm": 240%s},
			 "charter": "C", "difficulty": "%s", "rating": 3, "scrollSpeed": 1.5, "notes": %s}""".formatted(path, path, songExtra, difficulty, notes));
	}

	static Map<Identifier, Chart> charts() {
		// Snapshot of every loaded chart keyed by id, used to compare the charts held before and
		// after a sync.
		return ChartManager.getChartIds().stream().collect(Collectors.toMap(id -> id, ChartManager::get));
	}

	@Test
	void chartsLoadFromDataPacksAndBadFilesAreSkipped(@TempDir Path world) throws IOException {
		// Notes out of time order and a mixed-case difficulty: the asserts below show the loader
		// sorts notes by time, maps 1 to DOWN and 2 to UP, fills a missing hold length with 0 and
		// reads "hArD" as HARD.
		chart(world, "monimi", "easy", "hArD", "[[500, 1], [100, 2, 300]]", ", \"explicit\": true");
		chart(world, "other", "deep/song", "easy", "[]", "");
		// A four-element note and an unknown difficulty each make their file fail, and neither id
		// appears in the loaded set, while the good files still load.
		chart(world, "monimi", "four", "easy", "[[1, 2, 3, 4]]", "");
		chart(world, "monimi", "extreme", "extreme", "[]", "");
		// Started only after every file exists, since loading happens on start.
		MinecraftServer.start(world);

		assertEquals(Set.of(EASY, Identifier.fromNamespaceAndPath("other", "deep/song")), Set.copyOf(ChartManager.getChartIds()));
		Chart chart = ChartManager.get(EASY);
		assertEquals(Difficulty.HARD, chart.difficulty());
		assertEquals(List.of(new Note(100, NoteDirection.UP, 300), new Note(500, NoteDirection.DOWN, 0)), chart.notes());
		assertEquals(Optional.of(true), chart.song().explicit());
		// An optional song field left out of the JSON decodes to Optional.empty.
		assertEquals(Optional.empty(), chart.song().streamUnsafe());
		// Each loaded chart registers its song under the id from its file field.
		assertNotNull(MonimiSounds.getSong(Monimi.id("songs/easy")));
		assertNotNull(MonimiSounds.getSong(Monimi.id("songs/deep/song")));
	}

	@Test
	void chartsReachTheClientAndAReloadReplacesThem(@TempDir Path world) throws IOException {
		Path easy = chart(world, "monimi", "easy", "easy", "[[0, 0]]", "");
		MinecraftServer server = MinecraftServer.start(world);
		Map<Identifier, Chart> loaded = charts();
		server.connect("Host", 0);
		ChartManager.set(new HashMap<>()); // what the client knew before the payload arrives
		// The tick delivers the sync payload, which must rebuild exactly the map captured before
		// clearing.
		server.tick();
		assertEquals(loaded, charts());

		Files.delete(easy);
		chart(world, "monimi", "hard", "hard", "[[0, 3]]", "");
		// The reload replaces the charts rather than merging them: the deleted chart and its song
		// are both gone afterwards.
		server.reloadResources();
		assertEquals(Set.of(Monimi.id("hard")), Set.copyOf(ChartManager.getChartIds()));
		assertNull(MonimiSounds.getSong(Monimi.id("songs/easy")));
		ServerPlayer guest = server.connect("Guest", 0);
		// A player joining after the reload receives exactly one payload, the sync of the current
		// charts.
		assertEquals(List.of(new S2C_SyncCharts(charts())), guest.received);
	}

	@Test
	void scoresSurviveARestart(@TempDir Path world) {
		MinecraftServer server = MinecraftServer.start(world);
		ServerPlayer ann = server.connect("Ann", 0);
		ScoreSavedData.getInstance(server).setScore(EASY, ann, 1500);
		// Saving writes the scores to data/monimi/score.json inside the world.
		server.save();
		assertTrue(Files.exists(world.resolve("data/monimi/score.json")));

		// A fresh start on the same directory reads the file back, keeping both the score and the
		// stored name by UUID.
		ScoreSavedData again = ScoreSavedData.getInstance(MinecraftServer.start(world));
		assertEquals(1500, again.getScore(EASY, ann.getUUID()));
		assertEquals("Ann", again.getPlayerName(ann.getUUID()));
	}

	@Test
	void scoreAndLeaderboardRequestsAreAnswered(@TempDir Path world) {
		MinecraftServer server = MinecraftServer.start(world);
		server.connect("Host", 0);
		ServerPlayer guest = server.connect("Guest", 0);
		ScoreSavedData.getInstance(server).setScore(EASY, guest, 800);
		// Cleared so that indexes 0 to 2 line up with the three requests, which are answered in
		// order.
		guest.received.clear();
		guest.connection.receive(new C2S_GetSongScore(EASY));
		// A chart with no stored score is still answered, with an empty optional.
		guest.connection.receive(new C2S_GetSongScore(Monimi.id("none")));
		guest.connection.receive(new C2S_GetSongLeaderboard(EASY));
		server.tick();

		assertEquals(new S2C_GiveSongScore(EASY, Optional.of(800)), guest.received.get(0));
		assertEquals(new S2C_GiveSongScore(Monimi.id("none"), Optional.empty()), guest.received.get(1));
		assertEquals(List.of("Guest=800"), board(guest.received.get(2)));
	}

	@Test
	void leaderboardKeepsTheTopTenAndFallsBackOnNames(@TempDir Path world) {
		MinecraftServer server = MinecraftServer.start(world);
		ServerPlayer host = server.connect("Host", 0);
		ServerPlayer guest = server.connect("Guest", 0);
		ScoreSavedData data = ScoreSavedData.getInstance(server);
		// not connected in this run: named by what was stored, "Unknown" when that is empty
		for (int i = 0; i < 10; i++) data.setScore(EASY, offline(server, UUID.randomUUID(), "P" + i), 100 + i);
		// The stored name is empty, so this entry is listed as Unknown.
		data.setScore(EASY, offline(server, UUID.randomUUID(), ""), 300);
		// Stored under the host's UUID with an older name; the list below shows Host, so a
		// connected player's current name is used over the stored one.
		data.setScore(EASY, offline(server, host.getUUID(), "OldHost"), 200);
		guest.received.clear();
		guest.connection.receive(new C2S_GetSongLeaderboard(EASY));
		server.tick();

		// Twelve entries sorted by score, highest first, and cut to ten: 300, 200, then 109 down
		// to 102, so P1=101 and P0=100 drop off.
		assertEquals(List.of("Unknown=300", "Host=200", "P9=109", "P8=108", "P7=107", "P6=106", "P5=105", "P4=104", "P3=103", "P2=102"),
			board(guest.received.getFirst()));
	}

	private static ServerPlayer offline(MinecraftServer server, UUID id, String name) {
		return new ServerPlayer(server, server.overworld(), new GameProfile(id, name), 0);
	}

	private static List<String> board(Object payload) {
		// Renders each leaderboard entry as name=score for easy comparison.
		return ((S2C_GiveSongLeaderboard) payload).leaderboard().stream().map(e -> e.getKey().getString() + "=" + e.getValue()).toList();
	}

	@Test
	void noteAndDifficultyDecodingEdges() {
		// A note with two elements gets a hold length of 0; direction 2 is UP.
		assertEquals(new Note(1200, NoteDirection.UP, 0), parse(Note.CODEC, "[1200, 2]").orElseThrow());
		// Fractional time and hold length are truncated (1.9 to 1, 250.7 to 250); direction 3 is
		// RIGHT.
		assertEquals(new Note(1, NoteDirection.RIGHT, 250), parse(Note.CODEC, "[1.9, 3, 250.7]").orElseThrow());
		// Fewer than two elements does not decode.
		assertTrue(parse(Note.CODEC, "[1]").isEmpty());
		assertTrue(parse(Note.CODEC, "[]").isEmpty());
		// Difficulty names are matched case-insensitively.
		assertEquals(Difficulty.MANIA, parse(Difficulty.CODEC, "\"mAnIa\"").orElseThrow());
		assertEquals(Difficulty.EASY, parse(Difficulty.CODEC, "\"EASY\"").orElseThrow());
	}

	private static <T> Optional<T> parse(Codec<T> codec, String json) {
		// result() is empty when the codec reports an error, which the edge cases above rely on.
		return codec.parse(JsonOps.INSTANCE, JsonParser.parseString(json)).result();
	}
}
