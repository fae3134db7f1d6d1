// Stand-in for Minecraft's RegistryFriendlyByteBuf: the buffer play-phase payloads are written to.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.WrappedByteBuf;

/**
 * Passes every read and write through to the wrapped buffer. The real class also carries registry
 * access, which nothing here needs.
 */
public class RegistryFriendlyByteBuf extends WrappedByteBuf {
	public RegistryFriendlyByteBuf(ByteBuf source) {
		super(source);
	}
}
