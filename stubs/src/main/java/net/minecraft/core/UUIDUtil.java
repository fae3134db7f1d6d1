// Stand-in for Minecraft's UUIDUtil: codecs for java.util.UUID.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.network.codec.StreamCodec;

public final class UUIDUtil {
	/**
	 * The standard hyphenated string form, e.g. "123e4567-e89b-12d3-a456-426614174000".
	 */
	public static final Codec<UUID> CODEC = Codec.STRING.comapFlatMap(UUIDUtil::parse, UUID::toString);
	/**
	 * The most significant long, then the least significant long.
	 */
	public static final StreamCodec<ByteBuf, UUID> STREAM_CODEC = new StreamCodec<>() {
		@Override
		public UUID decode(ByteBuf buf) {
			long most = buf.readLong();
			long least = buf.readLong();
			return new UUID(most, least);
		}

		@Override
		public void encode(ByteBuf buf, UUID value) {
			buf.writeLong(value.getMostSignificantBits());
			buf.writeLong(value.getLeastSignificantBits());
		}
	};

	private UUIDUtil() {
	}

	private static DataResult<UUID> parse(String text) {
		try {
			return DataResult.success(UUID.fromString(text));
		} catch (IllegalArgumentException e) {
			return DataResult.error(() -> "Not a valid UUID: " + text);
		}
	}
}
