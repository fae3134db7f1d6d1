// Stand-in for Fabric API's ClientPlayNetworking: clientbound receivers and serverbound sending.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class ClientPlayNetworking {
	private static final Map<Identifier, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

	public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
		return RECEIVERS.putIfAbsent(type.id(), handler) == null;
	}

	/** Sent as the local player through its connection. */
	public static void send(CustomPacketPayload payload) {
		// Unlike Fabric API, which encodes the payload and sends it over the network, this stub
		// hands the payload straight to the server player's connection.
		Minecraft.getInstance().getConnection().getServerPlayer().connection.receive(payload);
	}

	@SuppressWarnings("unchecked")
	public static void handle(Minecraft client, CustomPacketPayload payload) {
		PlayPayloadHandler<CustomPacketPayload> handler = (PlayPayloadHandler<CustomPacketPayload>) RECEIVERS.get(payload.type().id());
		if (handler != null) handler.receive(payload, new Context() {
			@Override
			public Minecraft client() {
				return client;
			}

			@Override
			public LocalPlayer player() {
				return client.player;
			}
		});
	}

	@FunctionalInterface
	public interface PlayPayloadHandler<T extends CustomPacketPayload> {
		void receive(T payload, Context context);
	}

	public interface Context {
		Minecraft client();

		LocalPlayer player();
	}
}
