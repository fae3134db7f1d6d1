// Stand-in for Minecraft's Level: blocks, block entities and game time, as plain maps.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;

import org.jetbrains.annotations.Nullable;

public abstract class Level implements LevelAccessor {
	private final Map<BlockPos, BlockState> blocks = new HashMap<>();
	private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
	private final WorldBorder worldBorder = new WorldBorder();
	private final boolean isClientSide;
	protected long gameTime;
	/** The client's copy of a server level; blocks set here are set there too. */
	public @Nullable Level clientTwin;
	/** Level events (2001 is a block broken), recorded as {id, x, y, z, data}. */
	public final List<int[]> levelEvents = new ArrayList<>();

	protected Level(boolean isClientSide) {
		this.isClientSide = isClientSide;
	}

	public boolean isClientSide() {
		return isClientSide;
	}

	public long getGameTime() {
		return gameTime;
	}

	/**
	 * Always null here, even for a server level, where Minecraft gives the running server.
	 */
	public @Nullable MinecraftServer getServer() {
		return null;
	}

	public WorldBorder getWorldBorder() {
		return worldBorder;
	}

	public abstract List<? extends Player> players();

	@Override
	public BlockState getBlockState(BlockPos pos) {
		return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
	}

	@Override
	public @Nullable BlockEntity getBlockEntity(BlockPos pos) {
		return blockEntities.get(pos);
	}

	/**
	 * Flags are ignored and the result is always true here; Minecraft returns false when the state
	 * is unchanged or the position is outside the level.
	 */
	public boolean setBlock(BlockPos pos, BlockState state, int flags) {
		BlockState old = getBlockState(pos);
		if (state.isAir()) blocks.remove(pos);
		else blocks.put(pos, state);
		BlockEntity blockEntity = blockEntities.get(pos);
		if (old.getBlock() != state.getBlock() || blockEntity == null) {
			blockEntities.remove(pos);
			blockEntity = state.getBlock() instanceof EntityBlock entityBlock ? entityBlock.newBlockEntity(pos, state) : null;
			if (blockEntity != null) {
				blockEntity.setLevel(this);
				blockEntities.put(pos, blockEntity);
			}
		} else {
			blockEntity.setBlockState(state);
		}
		if (clientTwin != null) clientTwin.setBlock(pos, state, flags);
		return true;
	}

	public @Nullable BlockEntity clientTwinOf(BlockPos pos) {
		return clientTwin == null ? null : clientTwin.getBlockEntity(pos);
	}

	public void levelEvent(@Nullable Player player, int type, BlockPos pos, int data) {
		levelEvents.add(new int[] {type, pos.getX(), pos.getY(), pos.getZ(), data});
	}

	/**
	 * Does nothing here, unlike Minecraft, which notifies the neighbouring blocks.
	 */
	public void updateNeighborsAt(BlockPos pos, Block block) {
	}

	/** Advances game time and runs each block entity's ticker. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public void tick() {
		gameTime++;
		for (BlockEntity blockEntity : List.copyOf(blockEntities.values())) {
			BlockState state = blockEntity.getBlockState();
			if (state.getBlock() instanceof EntityBlock entityBlock) {
				BlockEntityTicker ticker = entityBlock.getTicker(this, state, blockEntity.getType());
				if (ticker != null) ticker.tick(this, blockEntity.getBlockPos(), state, blockEntity);
			}
		}
	}
}
