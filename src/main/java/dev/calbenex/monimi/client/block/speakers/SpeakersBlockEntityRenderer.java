/*
 * Draws a speakers block entity as three block models in a row. extractRenderState copies data
 * from the block entity into a reusable render state. It resolves models for the block's state
 * switched to the left and right parts, plus the unchanged state for the center, and it reads the
 * scale and the facing. submit then reads only that state. It scales about the block's bottom
 * center and places the side models one block to either side, along a direction derived from the
 * facing.
 */
package dev.calbenex.monimi.client.block.speakers;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.calbenex.monimi.MonimiUtil;
import dev.calbenex.monimi.block.speakers.SpeakersBlock;
import dev.calbenex.monimi.block.speakers.SpeakersBlockEntity;
import dev.calbenex.monimi.block.speakers.SpeakersPart;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.block.BlockModelResolver;
import net.minecraft.client.renderer.block.model.BlockDisplayContext;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class SpeakersBlockEntityRenderer implements BlockEntityRenderer<SpeakersBlockEntity, SpeakersBlockEntityRenderState> {

    /**
     * One display context shared by all three model lookups, so every piece resolves under the
     * same context.
     */
    public static final BlockDisplayContext BLOCK_DISPLAY_CONTEXT = BlockDisplayContext.create();

    private final BlockModelResolver blockResolver;

    public SpeakersBlockEntityRenderer(BlockEntityRendererProvider.Context context) {
        this.blockResolver = context.blockModelResolver();
    }

    @Override
    public SpeakersBlockEntityRenderState createRenderState() {
        return new SpeakersBlockEntityRenderState();
    }

    @Override
    public void extractRenderState(SpeakersBlockEntity blockEntity, SpeakersBlockEntityRenderState state, float tickProgress, Vec3 cameraPos, ModelFeatureRenderer.@Nullable CrumblingOverlay crumblingOverlay) {
        BlockEntityRenderer.super.extractRenderState(blockEntity, state, tickProgress, cameraPos, crumblingOverlay);

        BlockState blockState = blockEntity.getBlockState();

        // The side models come from copies of the current state with only the part property
        // changed, so they keep its other properties, such as facing.
        this.blockResolver.update(state.leftBlock, blockState.setValue(SpeakersBlock.SPEAKERS_PART, SpeakersPart.LEFT), BLOCK_DISPLAY_CONTEXT);
        this.blockResolver.update(state.centerBlock, blockState, BLOCK_DISPLAY_CONTEXT);
        this.blockResolver.update(state.rightBlock, blockState.setValue(SpeakersBlock.SPEAKERS_PART, SpeakersPart.RIGHT), BLOCK_DISPLAY_CONTEXT);

        state.scale = blockEntity.getScale(tickProgress);
        state.direction = blockState.getValue(SpeakersBlock.FACING);
    }

    @Override
    public void submit(SpeakersBlockEntityRenderState state, PoseStack poseStack, SubmitNodeCollector queue, CameraRenderState cameraState) {
        poseStack.pushPose();

        // Translating to (0.5, 0, 0.5) before scaling and back after makes the bottom center of
        // the block space the pivot, so the base stays in place; with scale 2 the point (0.5, 0,
        // 0.5) stays fixed while (1, 0, 0.5) moves to (1.5, 0, 0.5).
        poseStack.translate(0.5, 0.0, 0.5);
        poseStack.scale(state.scale, state.scale, state.scale);
        poseStack.translate(-0.5, 0.0, -0.5);

        // The center is submitted before any offset is applied, so it sits at the scaled block
        // origin.
        state.centerBlock.submit(poseStack, queue, state.lightCoords, OverlayTexture.NO_OVERLAY, 0);

        // The offset is the unit X vector rotated for the facing. The left model is drawn at
        // +offset. Translating by -2 times offset then undoes the first move and goes one step
        // further, so the right model lands at -offset.
        Vec3 offset = MonimiUtil.rotateVec3(new Vec3(1, 0, 0), state.direction);
        poseStack.translate(offset);
        state.leftBlock.submit(poseStack, queue, state.lightCoords, OverlayTexture.NO_OVERLAY, 0);
        poseStack.translate(offset.scale(-2));
        state.rightBlock.submit(poseStack, queue, state.lightCoords, OverlayTexture.NO_OVERLAY, 0);

        // Popping restores the caller's pose, undoing both the scale and the side offsets.
        poseStack.popPose();
    }
}
