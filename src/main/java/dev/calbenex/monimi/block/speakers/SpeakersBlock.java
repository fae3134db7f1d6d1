/*
 * Defines a three-block-wide speakers block. The clicked cell becomes the CENTER part, and one
 * LEFT and one RIGHT part are placed on either side of it, across FACING. Only the CENTER carries
 * a SpeakersBlockEntity and a ticker, so side parts forward clicks to it through getCenter, and
 * breaking any part removes the other two. getStateForPlacement checks that there is room for both
 * sides, and setPlacedBy then fills them on the server. getShape gives each part the outline of
 * the whole assembly from SpeakersVoxelShapes.
 */
package dev.calbenex.monimi.block.speakers;

import com.mojang.serialization.MapCodec;

import dev.calbenex.monimi.Monimi;
import dev.calbenex.monimi.music.SpeakersState;
import dev.calbenex.monimi.register.MonimiBlocks;
import dev.calbenex.monimi.register.MonimiComponents;
import dev.calbenex.monimi.register.MonimiData;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.NonNull;
import org.jspecify.annotations.Nullable;

@SuppressWarnings("deprecation")
public class SpeakersBlock extends HorizontalDirectionalBlock implements EntityBlock {
    /**
     * Block state property named "part" that tells which of the three cells a block is; its values
     * are the serialized names from SpeakersPart.
     */
    public static final EnumProperty<SpeakersPart> SPEAKERS_PART = EnumProperty.create("part", SpeakersPart.class);

    @Override
    protected @NonNull MapCodec<? extends HorizontalDirectionalBlock> codec(
    ) {
        // Rebuilds the block from its Properties through the constructor, so the codec carries no
        // state of its own.
        return simpleCodec(SpeakersBlock::new);
    }

    public SpeakersBlock(Properties properties) {
        super(properties);

        // The default is a north-facing CENTER; getStateForPlacement sets the real FACING at
        // placement time.
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH).setValue(SPEAKERS_PART, SpeakersPart.CENTER)
        );
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(
            @NonNull BlockPos worldPosition,
            @NonNull BlockState blockState
    ) {
        // Side cells get no block entity, so match state, attachments and the ticker exist only at
        // the center position.
        if (blockState.getValue(SPEAKERS_PART) != SpeakersPart.CENTER) return null;
        return new SpeakersBlockEntity(worldPosition, blockState);
    }

    @Override
    protected @NonNull RenderShape getRenderShape(
            @NonNull BlockState state
    ) {
        // The state model is not drawn by the standard block renderer; getShape still supplies the
        // outline and collision.
        return RenderShape.INVISIBLE;
    }

    @Override
    public <T extends BlockEntity> @Nullable BlockEntityTicker<T> getTicker(
            Level level,
            BlockState state,
            BlockEntityType<T> type
    ) {
        // Hooks SpeakersBlockEntity.tick on both client and server, since getTicker does not check
        // which side the level is on.
        return createTickerHelper(type, MonimiBlocks.SPEAKERS_ENTITY, (blockLevel, blockPos, blockState, entity) ->
                SpeakersBlockEntity.tick(blockLevel, blockPos, blockState, entity));
    }

    /**
     * Inverts the offsets used by setPlacedBy: LEFT was placed clockwise of FACING, so it steps
     * counter-clockwise back, and RIGHT does the reverse. For FACING north, LEFT sits east of the
     * center and getCenter moves it one block west.
     */
    public static @NonNull BlockPos getCenter(BlockState state, BlockPos pos) {
        SpeakersPart part = state.getValue(SPEAKERS_PART);
        Direction facing = state.getValue(FACING);

        return switch (part) {
            case LEFT, RIGHT -> pos.relative(part == SpeakersPart.LEFT ? facing.getCounterClockWise() : facing.getClockWise());
            case CENTER -> pos;
        };
    }

    protected static <T extends BlockEntity, A extends BlockEntity> @Nullable BlockEntityTicker<A> createTickerHelper(
            BlockEntityType<A> actual,
            BlockEntityType<T> expected,
            BlockEntityTicker<? super T> ticker
    ) {
        // The unchecked cast holds because the ticker is returned only when the requested type is
        // the same object as the expected one; any other block entity type gets null and no
        // ticking.
        return expected == actual ? (BlockEntityTicker<A>) ticker : null;
    }

    @Override
    protected @NonNull InteractionResult useWithoutItem(
            @NonNull BlockState state,
            @NonNull Level level,
            @NonNull BlockPos pos,
            @NonNull Player player,
            @NonNull BlockHitResult hitResult
    ) {
        SpeakersPart part = state.getValue(SPEAKERS_PART);
        Direction facing = state.getValue(FACING);

        switch (part) {
            // Clicks on a side cell are re-run against the center cell's state and position; that
            // state is CENTER, so the recursion stops after one step.
            case LEFT, RIGHT -> {
                BlockPos centerPos = getCenter(state, pos);
                BlockState centerState = level.getBlockState(centerPos);
                return useWithoutItem(centerState, level, centerPos, player, hitResult);
            }
        }

        BlockEntity blockEntity = level.getBlockEntity(pos);

        // Passes when the center cell holds no speakers entity.
        if (!(blockEntity instanceof SpeakersBlockEntity be)) return InteractionResult.PASS;

        // All feedback and the song screen are client-only; on the server this method changes
        // nothing and only reports success.
        if (level.isClientSide()) {
            // Checks run in order: a running match blocks the speakers, then the player must hold
            // an item with the microphone component in either hand, and only then does the song
            // selection screen open.
            if (be.getAttached(MonimiData.SPEAKERS_STATE) == SpeakersState.PLAYING) {
                player.sendOverlayMessage(Component.translatable("gui.monimi.speakers_in_use"));
            } else if (!player.isHolding(item -> item.get(MonimiComponents.MICROPHONE_COMPONENT_TYPE) != null)) {
                player.sendOverlayMessage(Component.translatable("gui.monimi.microphone_required"));
            } else {
                Monimi.PROXY.openSongSelectionScreen(be);
            }
        }

        // SUCCESS is returned on both sides whenever the center entity exists, including when a
        // message was shown instead of the screen.
        return InteractionResult.SUCCESS;
    }

    @Override
    public void setPlacedBy(
            @NonNull Level level,
            @NonNull BlockPos pos,
            @NonNull BlockState state,
            @Nullable LivingEntity by,
            @NonNull ItemStack itemStack
    ) {
        super.setPlacedBy(level, pos, state, by, itemStack);

        // Side cells are placed only on the server; flag 3 sends the new blocks to clients.
        if (level.isClientSide()) return;

        // Both side states copy FACING from the center and differ only in part. These are the same
        // two cells getStateForPlacement checked, because clockwise of FACING equals
        // counter-clockwise of the player's direction.
        BlockPos leftPos = pos.relative(state.getValue(FACING).getClockWise());
        level.setBlock(leftPos, state.setValue(SPEAKERS_PART, SpeakersPart.LEFT), 3);

        BlockPos rightPos = pos.relative(state.getValue(FACING).getCounterClockWise());
        level.setBlock(rightPos, state.setValue(SPEAKERS_PART, SpeakersPart.RIGHT), 3);

        // Neighbour updates are issued from the center after both sides exist, so adjacent blocks
        // react to the finished three-block layout.
        level.updateNeighborsAt(pos, Blocks.AIR);
        state.updateNeighbourShapes(level, pos, 3);
    }

    @Override
    public @NonNull BlockState playerWillDestroy(
            Level level,
            @NonNull BlockPos pos,
            @NonNull BlockState state,
            @NonNull Player player
    ) {
        // Only the server removes the companion cells; the client just runs the default handling.
        if (level.isClientSide()) return super.playerWillDestroy(level, pos, state, player);

        SpeakersPart part = state.getValue(SPEAKERS_PART);
        Direction facing = state.getValue(FACING);

        // Breaking the center clears both sides. Each side's state is read before it becomes air,
        // so the level event gets the id of the block that was removed.
        if (part == SpeakersPart.CENTER) {
            BlockPos leftPos = pos.relative(facing.getClockWise());
            BlockState leftState = level.getBlockState(leftPos);
            level.setBlock(leftPos, Blocks.AIR.defaultBlockState(), 35);
            level.levelEvent(player, 2001, leftPos, Block.getId(leftState));

            BlockPos rightPos = pos.relative(facing.getCounterClockWise());
            BlockState rightState = level.getBlockState(rightPos);
            level.setBlock(rightPos, Blocks.AIR.defaultBlockState(), 35);
            level.levelEvent(player, 2001, rightPos, Block.getId(rightState));
        } else {
            // A side cell finds the center by stepping toward it: RIGHT sits counter-clockwise of
            // the center, so it steps clockwise, and LEFT does the opposite. For FACING north and
            // part LEFT, dirFacing is west, the center is one block west and RIGHT is two blocks
            // west.
            Direction dirFacing = part == SpeakersPart.RIGHT ? facing.getClockWise() : facing.getCounterClockWise();

            BlockPos centerPos = pos.relative(dirFacing);
            BlockPos otherSidePos = pos.relative(dirFacing, 2);

            for (BlockPos blockPos : new BlockPos[] {centerPos, otherSidePos}) {
                BlockState blockState = level.getBlockState(blockPos);
                level.setBlock(blockPos, Blocks.AIR.defaultBlockState(), 35);
                level.levelEvent(player, 2001, blockPos, Block.getId(blockState));
            }
        }

        // The cell the player broke is not cleared here; the default handling runs for it on both
        // sides.
        return super.playerWillDestroy(level, pos, state, player);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(
            BlockPlaceContext context
    ) {
        // getHorizontalDirection is the way the player looks, so the stored FACING is its opposite
        // and the speakers face the player.
        Direction facing = context.getHorizontalDirection();
        BlockPos pos = context.getClickedPos();
        BlockPos leftPos = pos.relative(facing.getClockWise());
        BlockPos rightPos = pos.relative(facing.getCounterClockWise());
        Level level = context.getLevel();

        // Placement is refused with null unless both side cells can be replaced and lie inside the
        // world border; the center cell itself is not checked here.
        boolean isFree = level.getBlockState(leftPos).canBeReplaced(context) && level.getWorldBorder().isWithinBounds(leftPos)
                && level.getBlockState(rightPos).canBeReplaced(context) && level.getWorldBorder().isWithinBounds(rightPos);

        return isFree
                ? defaultBlockState().setValue(FACING, facing.getOpposite()).setValue(SPEAKERS_PART, SpeakersPart.CENTER)
                : null;
    }

    @Override
    protected void createBlockStateDefinition(
            StateDefinition.Builder<Block, BlockState> builder
    ) {
        // FACING and SPEAKERS_PART are the only properties, giving three part states for each
        // horizontal facing.
        builder
                .add(FACING)
                .add(SPEAKERS_PART);
    }

    @Override
    protected @NonNull VoxelShape getShape(
            BlockState state,
            @NonNull BlockGetter level,
            @NonNull BlockPos pos,
            @NonNull CollisionContext context
    ) {
        // The outline depends only on facing and part, never on the level or neighbours.
        return SpeakersVoxelShapes.getShape(state.getValue(SpeakersBlock.FACING), state.getValue(SpeakersBlock.SPEAKERS_PART));
    }
}
