/*
 * Builds the outline of the whole three-block speakers and shifts it so that each part sees it
 * from its own cell. getShape unites a center box with two smaller side boxes one block to either
 * side. These lie along X for north and south facings and along Z otherwise. The union is then
 * moved by the part's distance from the center.
 */
package dev.calbenex.monimi.block.speakers;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class SpeakersVoxelShapes {
    public static VoxelShape getShape(
        Direction facing,
        SpeakersPart part
    ) {
        int partOffset = switch (part) {
            case LEFT -> -1;
            case CENTER -> 0;
            case RIGHT -> 1;
        };

        // SOUTH and WEST flip the sign because the clockwise neighbour, where LEFT sits, lies
        // toward negative X or Z for them. For NORTH and LEFT the offset is -1, so the center box
        // lands at x -15/16 to -1/16, which is the cell west of the LEFT part.
        int offset = switch (facing) {
            case SOUTH, WEST -> -partOffset;
            default -> partOffset;
        };

        VoxelShape model = getCenter();

        switch (facing) {
            case NORTH, SOUTH -> {
                for (int sign = -1; sign <= 1; sign += 2) {
                    model = Shapes.join(model, getSide(sign, 0), BooleanOp.OR);
                }

                model = model.move(offset, 0, 0);
            }
            default -> {
                for (int sign = -1; sign <= 1; sign += 2) {
                    model = Shapes.join(model, getSide(0, sign), BooleanOp.OR);
                }

                model = model.move(0, 0, offset);
            }
        }

        return model;
    }

    /**
     * A box 14/16 wide and 15/16 tall, inset 1/16 on each horizontal side.
     */
    private static VoxelShape getCenter() {
        VoxelShape shape = Shapes.empty();

        shape = Shapes.join(shape, Shapes.box(
                1f / 16, 0, 1f / 16,
                15f / 16, 15f / 16, 15f / 16),
                BooleanOp.OR);

        return shape;
    }

    /**
     * A box 12/16 wide and 13/16 tall, moved a whole block by offX or offZ.
     */
    private static VoxelShape getSide(
        int offX, int offZ
    ) {
        VoxelShape shape = Shapes.empty();

        shape = Shapes.join(shape, Shapes.box(
                2f / 16, 0, 2f / 16,
                14f / 16, 13f / 16, 14f / 16),
                BooleanOp.OR);

        shape = shape.move(offX, 0, offZ);
        return shape;
    }
}
