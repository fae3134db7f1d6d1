// Stand-in for Minecraft's Block: a block kind, its states and what a player does to it.
package net.minecraft.world.level.block;

import com.google.gson.JsonObject;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class Block implements ItemLike {
	/** Block ids of the states the level has seen, for level events. */
	private static final List<BlockState> STATE_IDS = new ArrayList<>();

	protected final StateDefinition<Block, BlockState> stateDefinition;
	private BlockState defaultState;

	public Block(Properties properties) {
		StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>();
		createBlockStateDefinition(builder);
		stateDefinition = builder.create();
		Map<Property<?>, Comparable<?>> values = new HashMap<>();
		// Every property starts as null in this default state, whereas Minecraft's default state
		// holds a real value for each property.
		for (Property<?> property : stateDefinition.getProperties()) values.put(property, null);
		defaultState = new BlockState(this, values);
	}

	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
	}

	protected final void registerDefaultState(BlockState state) {
		defaultState = state;
	}

	public final BlockState defaultBlockState() {
		return defaultState;
	}

	protected MapCodec<? extends Block> codec() {
		return simpleCodec(Block::new);
	}

	/** Blocks are not read from data here, so the codec only names its maker. */
	protected static <B extends Block> MapCodec<B> simpleCodec(Function<Properties, B> factory) {
		return new MapCodec<>() {
			@Override
			public DataResult<B> decode(JsonObject json) {
				// The JSON is ignored: decoding always makes a block from fresh properties, and
				// encoding adds nothing.
				return DataResult.success(factory.apply(Properties.of()));
			}

			@Override
			public DataResult<JsonObject> encode(B block, JsonObject json) {
				return DataResult.success(json);
			}
		};
	}

	/**
	 * Ids are handed out in the order states are first asked for, so they differ from Minecraft's
	 * fixed registry ids and can change between runs.
	 */
	public static synchronized int getId(@Nullable BlockState state) {
		if (state == null) return 0;
		int id = STATE_IDS.indexOf(state);
		if (id < 0) {
			STATE_IDS.add(state);
			id = STATE_IDS.size() - 1;
		}
		return id;
	}

	@Override
	public Item asItem() {
		return BlockItem.BY_BLOCK.get(this);
	}

	public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
		return defaultBlockState();
	}

	public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity by, ItemStack itemStack) {
	}

	public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
		return state;
	}

	protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
		return InteractionResult.PASS;
	}

	protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		return Shapes.block();
	}

	protected RenderShape getRenderShape(BlockState state) {
		return RenderShape.MODEL;
	}

	/** The host's way in to the protected per-state behaviour. */
	public static InteractionResult use(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
		return state.getBlock().useWithoutItem(state, level, pos, player, hit);
	}

	public static VoxelShape shape(BlockState state, BlockGetter level, BlockPos pos) {
		return state.getBlock().getShape(state, level, pos, CollisionContext.empty());
	}

	public static class Properties {
		public static Properties of() {
			return new Properties();
		}
	}
}
