// Stand-in for Minecraft's ServerGamePacketListenerImpl: one player's connection, carrying payloads as bytes.
package net.minecraft.server.network;

import io.netty.buffer.Unpooled;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.Nullable;

public class ServerGamePacketListenerImpl {
	private final MinecraftServer server;
	private final ServerPlayer player;
	/** The client this player plays on; null for a player with no client. */
	public @Nullable Minecraft client;

	public ServerGamePacketListenerImpl(MinecraftServer server, ServerPlayer player) {
		this.server = server;
		this.player = player;
	}

	public ServerPlayer getPlayer() {
		return player;
	}

	/** Clientbound: encoded now, decoded on the client's next tick. */
	public void send(CustomPacketPayload payload) {
		RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
		PayloadTypeRegistry.clientboundPlay().encode(buf, payload);
		if (client == null) {
			player.received.add(PayloadTypeRegistry.clientboundPlay().decode(buf, payload.type().id()));
		} else {
			client.deliver(payload.type().id(), buf);
		}
	}

	/** Serverbound, as this player: encoded now, handled on the server's next tick. */
	public void receive(CustomPacketPayload payload) {
		RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
		PayloadTypeRegistry.serverboundPlay().encode(buf, payload);
		server.pending.add(() -> ServerPlayNetworking.handle(server, player,
				PayloadTypeRegistry.serverboundPlay().decode(buf, payload.type().id())));
	}
}
