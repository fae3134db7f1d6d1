// Stand-in for Minecraft's MinecraftServer: the host that joins the mod's parts — one level with its client twin, players, commands, resources and saved data.
package net.minecraft.server;

import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.stream.Stream;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.resource.v1.ResourceLoader;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.locale.Language;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

public class MinecraftServer {
	private final Path worldFolder;
	private final ServerLevel overworld;
	private final ClientLevel clientLevel = new ClientLevel();
	private final Minecraft client = new Minecraft();
	private final PlayerList playerList = new PlayerList();
	private final Map<UUID, GameProfile> knownProfiles = new HashMap<>();
	private final Services services = new Services(id -> Optional.ofNullable(knownProfiles.get(id)));
	private final Commands commands;
	/** Serverbound payloads, handled on the next server tick. */
	public final Queue<Runnable> pending = new ConcurrentLinkedQueue<>();

	private MinecraftServer(Path worldFolder) {
		this.worldFolder = worldFolder;
		this.overworld = new ServerLevel(this, new DimensionDataStorage(worldFolder.resolve("data")));
		overworld.clientTwin = clientLevel;
		this.commands = new Commands();
		reloadClientResources();
		reloadResources();
	}

	/** Starts the mods (once per process), then a server on the world folder with its client. */
	public static MinecraftServer start(Path worldFolder) {
		FabricLoader.getInstance().startMods();
		return new MinecraftServer(worldFolder);
	}

	public ServerLevel overworld() {
		return overworld;
	}

	public Services services() {
		return services;
	}

	public PlayerList getPlayerList() {
		return playerList;
	}

	public Commands getCommands() {
		return commands;
	}

	public Minecraft client() {
		return client;
	}

	/** Data from the mods' data/ folders, then from each <world>/datapacks/<pack>/data/. */
	public void reloadResources() {
		List<Path> roots = new ArrayList<>(FabricLoader.getInstance().getModRoots());
		Path datapacks = worldFolder.resolve("datapacks");
		if (Files.isDirectory(datapacks)) {
			try (Stream<Path> packs = Files.list(datapacks)) {
				packs.filter(Files::isDirectory).sorted().forEach(roots::add);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		ResourceLoader.get(PackType.SERVER_DATA).reload(new MultiPackResourceManager(PackType.SERVER_DATA, roots));
	}

	/** The mods' assets/: en_us translations, then the client reload listeners. */
	public void reloadClientResources() {
		MultiPackResourceManager manager = new MultiPackResourceManager(PackType.CLIENT_RESOURCES, FabricLoader.getInstance().getModRoots());
		for (Resource resource : manager.listResources("lang", id -> id.getPath().endsWith("/en_us.json")).values()) {
			try (Reader reader = new InputStreamReader(resource.open(), StandardCharsets.UTF_8)) {
				Map<String, String> entries = new HashMap<>();
				JsonParser.parseReader(reader).getAsJsonObject().entrySet().forEach(e -> entries.put(e.getKey(), e.getValue().getAsString()));
				Language.getInstance().putAll(entries);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		ResourceLoader.get(PackType.CLIENT_RESOURCES).reload(manager);
	}

	/**
	 * Connects a player at the origin. The first one plays on this server's client (its twin is the
	 * client's LocalPlayer); later ones have no client and keep what they are sent.
	 */
	public ServerPlayer connect(String name, int permissionLevel) {
		GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
		knownProfiles.put(profile.id(), profile);
		ServerPlayer player = new ServerPlayer(this, overworld, profile, permissionLevel);
		AbstractClientPlayer twin;
		if (client.player == null) {
			LocalPlayer local = new LocalPlayer(clientLevel, profile);
			client.join(clientLevel, local, new ClientPacketListener(player));
			player.connection.client = client;
			twin = local;
		} else {
			twin = new AbstractClientPlayer(clientLevel, profile);
		}
		player.clientTwin = twin;
		clientLevel.players().add(twin);
		overworld.players().add(player);
		playerList.getPlayers().add(player);
		ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.connection, player.connection::send, this);
		return player;
	}

	public void disconnect(ServerPlayer player) {
		overworld.players().remove(player);
		playerList.getPlayers().remove(player);
		clientLevel.players().remove(player.clientTwin);
		if (player.connection.client != null) player.connection.client.disconnect();
	}

	/** The player places the block item in its main hand at pos: state for placement, set, placed-by. */
	public boolean placeBlock(ServerPlayer player, BlockPos pos) {
		if (!(player.getMainHandItem().getItem() instanceof BlockItem item)) return false;
		BlockPlaceContext context = new BlockPlaceContext(overworld, player, player.getMainHandItem(), pos);
		if (!overworld.getBlockState(pos).canBeReplaced(context)) return false;
		BlockState state = item.getBlock().getStateForPlacement(context);
		if (state == null) return false;
		overworld.setBlock(pos, state, 11);
		item.getBlock().setPlacedBy(overworld, pos, state, player, player.getMainHandItem());
		return true;
	}

	/** The player uses the block at pos with an empty action: on its client first (when it has one), then on the server. */
	public InteractionResult useBlock(ServerPlayer player, BlockPos pos) {
		BlockHitResult hit = new BlockHitResult(pos.getCenter(), Direction.UP, pos, false);
		if (player.connection.client != null && player.clientTwin instanceof Player clientPlayer) {
			Block.use(clientLevel.getBlockState(pos), clientLevel, pos, clientPlayer, hit);
		}
		return Block.use(overworld.getBlockState(pos), overworld, pos, player, hit);
	}

	/** The player breaks the block at pos: playerWillDestroy, then air. */
	public void breakBlock(ServerPlayer player, BlockPos pos) {
		BlockState state = overworld.getBlockState(pos);
		state.getBlock().playerWillDestroy(overworld, pos, state, player);
		overworld.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
	}

	/** Runs a command line as a player (feedback to its chat) or, with null, as the console (feedback printed). */
	public int runCommand(@Nullable ServerPlayer player, String line) {
		CommandSourceStack source = player == null
				? new CommandSourceStack(this, overworld, null, Commands.LEVEL_OWNERS, message -> System.out.println(message.getString()))
				: new CommandSourceStack(this, overworld, player, player.permissionLevel(), player::sendSystemMessage);
		return commands.performPrefixedCommand(source, line);
	}

	/** One game tick: serverbound payloads, the server level, then the client. */
	public void tick() {
		for (int n = pending.size(); n > 0; n--) pending.poll().run();
		overworld.tick();
		client.tick();
	}

	public void save() {
		overworld.getDataStorage().saveAndJoin();
	}
}
