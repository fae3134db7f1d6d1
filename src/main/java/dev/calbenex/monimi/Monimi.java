/*
 * Sets up the mod at startup. It registers content and a creative tab, loads charts from server
 * data and sends them to every player who joins, declares the network payload types, and installs
 * the server handlers for client requests. Match requests go to a SpeakersBlockEntity. That entity
 * is found either at a block position carried in the payload or through the SPEAKERS_ENTITY
 * attachment on the sending player. Score requests read ScoreSavedData and are answered with a
 * reply payload, and pose changes are echoed to the other players in the same level.
 */
package dev.calbenex.monimi;

import dev.calbenex.monimi.block.speakers.SpeakersBlockEntity;
import dev.calbenex.monimi.music.ChartManager;
import dev.calbenex.monimi.music.SpeakersState;
import dev.calbenex.monimi.packet.C2S_Animate;
import dev.calbenex.monimi.packet.C2S_CreateMatch;
import dev.calbenex.monimi.packet.C2S_GetSongLeaderboard;
import dev.calbenex.monimi.packet.C2S_GetSongScore;
import dev.calbenex.monimi.packet.C2S_JoinMatch;
import dev.calbenex.monimi.packet.C2S_LeaveMatch;
import dev.calbenex.monimi.packet.S2C_Animate;
import dev.calbenex.monimi.packet.S2C_ConfirmJoinMatch;
import dev.calbenex.monimi.packet.S2C_EndMatch;
import dev.calbenex.monimi.packet.S2C_GiveSongLeaderboard;
import dev.calbenex.monimi.packet.S2C_GiveSongScore;
import dev.calbenex.monimi.packet.S2C_StartMatch;
import dev.calbenex.monimi.packet.S2C_SyncCharts;
import dev.calbenex.monimi.packet.X2X_SendJudgement;
import dev.calbenex.monimi.packet.X2X_UpdateScore;
import dev.calbenex.monimi.register.MonimiBlocks;
import dev.calbenex.monimi.register.MonimiCommands;
import dev.calbenex.monimi.register.MonimiComponents;
import dev.calbenex.monimi.register.MonimiConfig;
import dev.calbenex.monimi.register.MonimiData;
import dev.calbenex.monimi.register.MonimiItems;
import dev.calbenex.monimi.register.MonimiSounds;
import dev.calbenex.monimi.register.MonimiStats;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.creativetab.v1.FabricCreativeModeTab;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.fabric.api.resource.v1.ResourceLoader;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Monimi implements ModInitializer {

	public static final String MOD_ID = "monimi";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	/**
	 * This is the shared hook for screens and song playback. As constructed here every call on it
	 * is a no-op, and because the field is not final it can be reassigned.
	 */
	public static MonimiProxy PROXY = new MonimiProxy();
	/**
	 * The config is built and registered under the mod id when the class loads, which is before
	 * onInitialize runs.
	 */
	public static MonimiConfig CONFIG = (MonimiConfig) new MonimiConfig().register(MOD_ID);

	/**
	 * Puts a path under the mod's namespace, so id("charts") gives monimi:charts.
	 */
	public static Identifier id(String id) {
		return Identifier.fromNamespaceAndPath(MOD_ID, id);
	}

	/**
	 * This is the registry key monimi:item_group, under which CREATIVE_MODE_TAB is registered in
	 * onInitialize.
	 */
	public static final ResourceKey<CreativeModeTab> CREATIVE_MODE_TAB_KEY = ResourceKey.create(
			BuiltInRegistries.CREATIVE_MODE_TAB.key(),
			id("item_group")
	);
	/**
	 * The tab is built during class loading, but its icon and contents are lambdas, so MonimiItems
	 * and MonimiBlocks are read only when the game invokes them.
	 */
	public static final CreativeModeTab CREATIVE_MODE_TAB = FabricCreativeModeTab.builder()
		.icon(() -> new ItemStack(MonimiItems.MICROPHONE))
		.title(Component.translatable("itemGroup.monimi"))
		.displayItems((params, output) -> {
			output.accept(MonimiBlocks.SPEAKERS);
			output.accept(MonimiItems.MICROPHONE);
		})
		.build();

	@Override
	public void onInitialize() {
		LOGGER.info("Monday'ing it");

		MonimiBlocks.init();
		MonimiCommands.init();
		MonimiComponents.init();
		MonimiItems.init();
		MonimiSounds.init();
		MonimiData.init();
		MonimiStats.init();

		// The tab object exists from class loading but joins the creative tab registry only here,
		// under its key.
		Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB, CREATIVE_MODE_TAB_KEY, CREATIVE_MODE_TAB);

		// ChartManager is reloaded together with server data packs, under the id monimi:charts.
		ResourceLoader.get(PackType.SERVER_DATA).registerReloadListener(id("charts"), new ChartManager());
		// Each player who joins is sent the current charts; the other two callback arguments are
		// unused.
		ServerPlayConnectionEvents.JOIN.register((handler, _, _) -> ChartManager.syncToPlayer(handler.getPlayer()));

		// C2S
		PayloadTypeRegistry.serverboundPlay().register(C2S_CreateMatch.TYPE, C2S_CreateMatch.CODEC);
		PayloadTypeRegistry.serverboundPlay().register(C2S_GetSongScore.TYPE, C2S_GetSongScore.CODEC);
		PayloadTypeRegistry.serverboundPlay().register(C2S_GetSongLeaderboard.TYPE, C2S_GetSongLeaderboard.CODEC);
		PayloadTypeRegistry.serverboundPlay().register(C2S_JoinMatch.TYPE, C2S_JoinMatch.CODEC);
		PayloadTypeRegistry.serverboundPlay().register(C2S_LeaveMatch.TYPE, C2S_LeaveMatch.CODEC);
		PayloadTypeRegistry.serverboundPlay().register(C2S_Animate.TYPE, C2S_Animate.CODEC);
		// The two X2X types are also registered clientbound below, so one record and codec carries
		// the same message in both directions.
		PayloadTypeRegistry.serverboundPlay().register(X2X_SendJudgement.TYPE, X2X_SendJudgement.CODEC);
		PayloadTypeRegistry.serverboundPlay().register(X2X_UpdateScore.TYPE, X2X_UpdateScore.CODEC);

		// S2C
		PayloadTypeRegistry.clientboundPlay().register(S2C_ConfirmJoinMatch.TYPE, S2C_ConfirmJoinMatch.CODEC);
		PayloadTypeRegistry.clientboundPlay().register(S2C_StartMatch.TYPE, S2C_StartMatch.CODEC);
		PayloadTypeRegistry.clientboundPlay().register(S2C_EndMatch.TYPE, S2C_EndMatch.CODEC);
		PayloadTypeRegistry.clientboundPlay().register(S2C_GiveSongScore.TYPE, S2C_GiveSongScore.CODEC);
		PayloadTypeRegistry.clientboundPlay().register(S2C_GiveSongLeaderboard.TYPE, S2C_GiveSongLeaderboard.CODEC);
		PayloadTypeRegistry.clientboundPlay().register(S2C_SyncCharts.TYPE, S2C_SyncCharts.CODEC);
		PayloadTypeRegistry.clientboundPlay().register(S2C_Animate.TYPE, S2C_Animate.CODEC);

		// X2X
		PayloadTypeRegistry.clientboundPlay().register(X2X_SendJudgement.TYPE, X2X_SendJudgement.CODEC);
		PayloadTypeRegistry.clientboundPlay().register(X2X_UpdateScore.TYPE, X2X_UpdateScore.CODEC);

		// Listen for C2S payloads
		ServerPlayNetworking.registerGlobalReceiver(C2S_CreateMatch.TYPE, (C2S_CreateMatch payload, ServerPlayNetworking.Context context) -> {
			ServerPlayer player = context.player();
			if (player.level().getBlockEntity(payload.pos()) instanceof SpeakersBlockEntity be && be.getState() == SpeakersState.STOPPED) {
				be.createMatch(player, payload.chartId());
				if (payload.soloPlay()) {
					be.startMatch();
				}
			}
		});
		ServerPlayNetworking.registerGlobalReceiver(C2S_GetSongScore.TYPE, (C2S_GetSongScore payload, ServerPlayNetworking.Context context) -> {
			ServerPlayer player = context.player();
			// getScore returns null when the player has no score for the song, and the reply
			// carries that as an empty Optional.
			@Nullable Integer score = ScoreSavedData.getInstance(context.server()).getScore(payload.song(), player.getUUID());
			ServerPlayNetworking.send(player, new S2C_GiveSongScore(payload.song(), Optional.ofNullable(score)));
		});
		ServerPlayNetworking.registerGlobalReceiver(C2S_GetSongLeaderboard.TYPE, (C2S_GetSongLeaderboard payload, ServerPlayNetworking.Context context) -> {
			ServerPlayer player = context.player();
			ScoreSavedData savedData = ScoreSavedData.getInstance(context.server());
			// This takes at most the 10 highest scores in descending order and keeps that order in
			// the reply. Each entry's display name is the profile name from the profile resolver,
			// else the name stored with the score, else "Unknown".
			List<Map.Entry<Component, Integer>> leaderboard = savedData.getTopScores(payload.song(), 10).stream()
				.map((entry) -> Map.entry(
					(Component) context.server().services().profileResolver().fetchById(entry.getKey())
						.map((profile) -> Component.literal(profile.name()))
						.orElse(Component.literal(savedData.getPlayerName(entry.getKey()))),
					entry.getValue()
				))
				.toList();
			ServerPlayNetworking.send(player, new S2C_GiveSongLeaderboard(payload.song(), leaderboard));
		});
		ServerPlayNetworking.registerGlobalReceiver(C2S_JoinMatch.TYPE, (C2S_JoinMatch payload, ServerPlayNetworking.Context context) -> {
			ServerPlayer player = context.player();
			// A player can join only while the speakers at that position are in LOADED state;
			// otherwise the request is ignored.
			if (player.level().getBlockEntity(payload.pos()) instanceof SpeakersBlockEntity be && be.getState() == SpeakersState.LOADED) {
				be.joinMatch(player);
			}
		});
		ServerPlayNetworking.registerGlobalReceiver(C2S_LeaveMatch.TYPE, (C2S_LeaveMatch payload, ServerPlayNetworking.Context context) -> {
			ServerPlayer player = context.player();
			// The speakers come from the player's SPEAKERS_ENTITY attachment, not from the
			// payload, so a player with no attached speakers entity is ignored.
			if (player.getAttached(MonimiData.SPEAKERS_ENTITY) instanceof SpeakersBlockEntity be) {
				be.leaveMatch(player);
			}
		});
		ServerPlayNetworking.registerGlobalReceiver(C2S_Animate.TYPE, (C2S_Animate payload, ServerPlayNetworking.Context context) -> {
			ServerPlayer player = context.player();
			S2C_Animate animPayload = new S2C_Animate(player.getUUID(), payload.pose());
			// The pose goes to every other player in the sender's level, tagged with the sender's
			// UUID; players in other levels receive nothing.
			for (ServerPlayer ply : PlayerLookup.level(player.level())) {
				if (ply == player)
					continue;
				ServerPlayNetworking.send(ply, animPayload);
			}
		});
		ServerPlayNetworking.registerGlobalReceiver(X2X_SendJudgement.TYPE, (X2X_SendJudgement payload, ServerPlayNetworking.Context context) -> {
			ServerPlayer player = context.player();
			// Judgements are routed through the attached speakers, in the same way as leaving a
			// match.
			if (player.getAttached(MonimiData.SPEAKERS_ENTITY) instanceof SpeakersBlockEntity be) {
				be.sendJudgement(player, payload.judgement());
			}
		});
		ServerPlayNetworking.registerGlobalReceiver(X2X_UpdateScore.TYPE, (X2X_UpdateScore payload, ServerPlayNetworking.Context context) -> {
			ServerPlayer player = context.player();
			if (player.getAttached(MonimiData.SPEAKERS_ENTITY) instanceof SpeakersBlockEntity be) {
				// Score updates are routed through the attached speakers; without one, the update
				// is dropped.
				be.updateScore(player, payload.score());
			}
		});
	}
}
