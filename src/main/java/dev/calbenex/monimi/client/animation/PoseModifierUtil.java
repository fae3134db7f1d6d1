package dev.calbenex.monimi.client.animation;

import dev.calbenex.monimi.client.animation.data.Easing;

import net.minecraft.client.model.geom.ModelPart;

import org.joml.Vector3f;
import org.joml.Vector3fc;

public class PoseModifierUtil {
    /**
     * The player model's default part pivots, added to position keyframes by BodyPart.bodyPartCodec.
     */
    public static final Vector3f HEAD = new Vector3f(0, 0, 0);
    public static final Vector3f BODY = new Vector3f(0, 0, 0);
    public static final Vector3f RIGHT_ARM = new Vector3f(-5, 2, 0);
    public static final Vector3f LEFT_ARM = new Vector3f(5, 2, 0);
    public static final Vector3f RIGHT_LEG = new Vector3f(-1.9f, 12, 0);
    public static final Vector3f LEFT_LEG = new Vector3f(1.9f, 12, 0);

    /**
     * Rotation is in radians. With preservePrevious the rotation and position are added to the
     * part's own, so a part keeps its pose and follows the bone.
     */
    public static void setBone(boolean preservePrevious, ModelPart part, Vector3fc rotation, Vector3fc position, Vector3fc scale) {
        if (preservePrevious) {
            part.xRot += rotation.x();
            part.yRot += rotation.y();
            part.zRot += rotation.z();
            part.x += position.x();
            part.y += position.y();
            part.z += position.z();
        } else {
            part.xRot = rotation.x();
            part.yRot = rotation.y();
            part.zRot = rotation.z();
            part.x = position.x();
            part.y = position.y();
            part.z = position.z();
        }
        part.xScale = scale.x();
        part.yScale = scale.y();
        part.zScale = scale.z();
    }

    /**
     * start + (end - start) * easing(progress).
     */
    public static Vector3fc generateInBetweenFrame(Vector3fc start, Vector3fc end, float progress, Easing easing) {
        return end.sub(start, new Vector3f()).mul(easing.apply(progress)).add(start);
    }
}
