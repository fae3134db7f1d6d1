/*
 * Holds what the speakers renderer needs for one frame: model states for the left, center and
 * right speaker pieces, one uniform scale, and the facing used to place the side pieces.
 */
package dev.calbenex.monimi.client.block.speakers;

import net.minecraft.client.renderer.block.BlockModelRenderState;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.core.Direction;

public class SpeakersBlockEntityRenderState extends BlockEntityRenderState {

    public final BlockModelRenderState leftBlock = new BlockModelRenderState();
    public final BlockModelRenderState centerBlock = new BlockModelRenderState();
    public final BlockModelRenderState rightBlock = new BlockModelRenderState();

    public float scale = 1;
    public Direction direction = Direction.NORTH;
}
