/*
 * Keeps each player's latest score per song for the whole server, stored in the overworld's data
 * storage. Scores sit in two mirrored maps, one keyed by song and one by player, beside a
 * UUID-to-name map; setScore and addEntry write all three together. On save the song map is
 * flattened into a list of ScoreEntry records under "entries". On load that list is replayed
 * through addEntry.
 */
package dev.calbenex.monimi;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.core.UUIDUtil;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

import org.jetbrains.annotations.Nullable;

public class ScoreSavedData extends SavedData {

	/**
	 * computeIfAbsent returns the stored instance, or builds an empty one through
	 * ScoreSavedData::new when nothing is saved yet.
	 */
	public static ScoreSavedData getInstance(MinecraftServer server) {
		return server.overworld().getDataStorage().computeIfAbsent(TYPE);
	}

	// Song ID -> Player UUID -> Points
	private final Map<Identifier, Map<UUID, Integer>> scoresBySong = new HashMap<>();

	// Player UUID -> Song ID -> Points
	private final Map<UUID, Map<Identifier, Integer>> scoresByPlayer = new HashMap<>();

	// Key: Player UUID, Value: Player Name
	private final Map<UUID, String> names = new HashMap<>();

	/**
	 * This overwrites any earlier score for the same song and player, even a higher one, and
	 * refreshes the stored name.
	 */
	public void setScore(Identifier song, Player player, int score) {
		names.put(player.getUUID(), player.getPlainTextName());
		scoresBySong.computeIfAbsent(song, $ -> new HashMap<>()).put(player.getUUID(), score);
		scoresByPlayer.computeIfAbsent(player.getUUID(), $ -> new HashMap<>()).put(song, score);

		this.setDirty();
	}

	public @Nullable Integer getScore(Identifier song, UUID player) {
		return scoresBySong.getOrDefault(song, Collections.emptyMap()).get(player);
	}

	/**
	 * Scores are sorted by value, highest first. The order among equal scores follows HashMap
	 * iteration and is not fixed, and a song with no scores gives an empty list.
	 */
	public List<Map.Entry<UUID, Integer>> getTopScores(Identifier song, int limit) {
		return scoresBySong.getOrDefault(song, Collections.emptyMap()).entrySet().stream()
			.sorted(Map.Entry.<UUID, Integer>comparingByValue().reversed())
			.limit(limit)
			.collect(Collectors.toList());
	}

	/**
	 * Falls back to "Unknown" when no name is stored or the stored name is empty.
	 */
	public String getPlayerName(UUID uuid) {
		String name = names.get(uuid);
		return name != null && !name.isEmpty()
			? name
			: "Unknown";
	}

	/**
	 * Does the same writes as setScore, but takes the UUID and name directly, as read back from
	 * saved entries.
	 */
	private void addEntry(Identifier song, UUID uuid, String name, int score) {
		names.put(uuid, name);
		scoresBySong.computeIfAbsent(song, $ -> new HashMap<>()).put(uuid, score);
		scoresByPlayer.computeIfAbsent(uuid, $ -> new HashMap<>()).put(song, score);

		this.setDirty();
	}

	public static final Codec<ScoreSavedData> CODEC = RecordCodecBuilder.create(instance -> {
		return instance.group(
			ScoreEntry.CODEC.listOf().fieldOf("entries").forGetter(ScoreSavedData::toEntries)
		).apply(instance, ScoreSavedData::fromEntries);
	});

	public static final SavedDataType<ScoreSavedData> TYPE = new SavedDataType<>(
		Monimi.id("score"),
		ScoreSavedData::new,
		CODEC,
		null
	);

	/**
	 * Writes one entry per song and player pair, and a player with no stored name is saved as
	 * "Unknown".
	 */
	private List<ScoreEntry> toEntries() {
		List<ScoreEntry> list = new ArrayList<>();
		for (Map.Entry<Identifier, Map<UUID, Integer>> song : scoresBySong.entrySet()) {
			for (Map.Entry<UUID, Integer> player: song.getValue().entrySet()) {
				String name = getPlayerName(player.getKey());
				list.add(new ScoreEntry(song.getKey(), player.getKey(), name, player.getValue()));
			}
		}
		return list;
	}

	/**
	 * Each addEntry call marks the data dirty, so the flag is cleared at the end; otherwise
	 * freshly loaded data would be flagged for saving again.
	 */
	private static ScoreSavedData fromEntries(List<ScoreEntry> entries) {
		ScoreSavedData data = new ScoreSavedData();
		for (ScoreEntry e : entries) {
			data.addEntry(e.song(), e.uuid(), e.name(), e.score());
		}
		data.setDirty(false);
		return data;
	}

	private record ScoreEntry(Identifier song, UUID uuid, String name, int score) {
		public static final Codec<ScoreEntry> CODEC = RecordCodecBuilder.create(instance -> {
			return instance.group(
				Identifier.CODEC.fieldOf("song").forGetter(ScoreEntry::song),
				UUIDUtil.CODEC.fieldOf("uuid").forGetter(ScoreEntry::uuid),
				Codec.STRING.fieldOf("name").forGetter(ScoreEntry::name),
				Codec.INT.fieldOf("score").forGetter(ScoreEntry::score)
			).apply(instance, ScoreEntry::new);
		});
	}
}
