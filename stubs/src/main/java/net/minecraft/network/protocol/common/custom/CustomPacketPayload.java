// Stand-in for Minecraft's CustomPacketPayload: a mod network payload identified by its Type.
package net.minecraft.network.protocol.common.custom;

import net.minecraft.resources.Identifier;

public interface CustomPacketPayload {
	Type<? extends CustomPacketPayload> type();

	/**
	 * Names a payload kind on the wire. Two types with the same id are equal.
	 */
	record Type<T extends CustomPacketPayload>(Identifier id) {
	}
}
