// Stand-in for Minecraft's Minecraft: the client, its level, player, screen and settings.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import io.netty.buffer.ByteBuf;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.Nullable;

public class Minecraft {
	private static Minecraft instance;

	public @Nullable Screen screen;
	public @Nullable ClientLevel level;
	public @Nullable LocalPlayer player;
	public final Options options = new Options();
	public final Font font = new Font();
	private final Window window = new Window(427, 240, 3);
	private final SoundManager soundManager = new SoundManager();
	private @Nullable ClientPacketListener connection;
	/** Clientbound payloads, handled on the next client tick. */
	private final Queue<Runnable> pending = new ConcurrentLinkedQueue<>();

	public Minecraft() {
		instance = this;
	}

	public static Minecraft getInstance() {
		return instance;
	}

	public Window getWindow() {
		return window;
	}

	public SoundManager getSoundManager() {
		return soundManager;
	}

	public @Nullable ClientPacketListener getConnection() {
		return connection;
	}

	public void setScreen(@Nullable Screen screen) {
		this.screen = screen;
		// Unlike Minecraft, the old screen gets no removed call, and a null screen does not fall
		// back to a title or death screen.
		if (screen != null) screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
	}

	/** Joins a server as the given player, in its level's client copy. */
	public void join(ClientLevel level, LocalPlayer player, ClientPacketListener connection) {
		this.level = level;
		this.player = player;
		this.connection = connection;
	}

	public void disconnect() {
		ClientPacketListener left = connection;
		setScreen(null);
		level = null;
		player = null;
		connection = null;
		if (left != null) ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(left, this);
	}

	public void deliver(Identifier type, ByteBuf bytes) {
		pending.add(() -> ClientPlayNetworking.handle(this,
				PayloadTypeRegistry.clientboundPlay().decode(new RegistryFriendlyByteBuf(bytes), type)));
	}

	/** Runs the task on the client thread, at the next tick. */
	public void execute(Runnable task) {
		pending.add(task);
	}

	public void tick() {
		for (int n = pending.size(); n > 0; n--) pending.poll().run();
		if (level != null) level.tick();
		ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
	}
}
