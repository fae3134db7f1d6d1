// Stand-in for Minecraft's BlockPos: integer block coordinates with their codecs.
package net.minecraft.core;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.phys.Vec3;

public record BlockPos(int x, int y, int z) {
	public static final Codec<BlockPos> CODEC = Codec.INT.listOf(3, 3).xmap(l -> new BlockPos(l.get(0), l.get(1), l.get(2)), p -> List.of(p.x, p.y, p.z));
	/**
	 * Writes three 4-byte ints, where Minecraft packs the whole position into a single long.
	 */
	public static final StreamCodec<ByteBuf, BlockPos> STREAM_CODEC = StreamCodec.composite(
		ByteBufCodecs.INT, BlockPos::x,
		ByteBufCodecs.INT, BlockPos::y,
		ByteBufCodecs.INT, BlockPos::z,
		BlockPos::new
	);

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getZ() {
		return z;
	}

	public BlockPos offset(int dx, int dy, int dz) {
		return new BlockPos(x + dx, y + dy, z + dz);
	}

	public BlockPos relative(Direction direction) {
		return relative(direction, 1);
	}

	public BlockPos relative(Direction direction, int distance) {
		return offset(direction.getStepX() * distance, direction.getStepY() * distance, direction.getStepZ() * distance);
	}

	public Vec3 getCenter() {
		return new Vec3(x + 0.5, y + 0.5, z + 0.5);
	}

	public Vec3 getBottomCenter() {
		return new Vec3(x + 0.5, y, z + 0.5);
	}
}
