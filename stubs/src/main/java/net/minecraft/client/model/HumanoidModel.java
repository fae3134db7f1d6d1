// Stand-in for Minecraft's HumanoidModel: the six humanoid parts at their default pivots; setupAnim poses nothing.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;

public class HumanoidModel<T> {
	public final ModelPart head = new ModelPart(0.0F, 0.0F, 0.0F);
	public final ModelPart body = new ModelPart(0.0F, 0.0F, 0.0F);
	public final ModelPart rightArm = new ModelPart(-5.0F, 2.0F, 0.0F);
	public final ModelPart leftArm = new ModelPart(5.0F, 2.0F, 0.0F);
	public final ModelPart rightLeg = new ModelPart(-1.9F, 12.0F, 0.0F);
	public final ModelPart leftLeg = new ModelPart(1.9F, 12.0F, 0.0F);

	/** The root is not searched for children here: the parts are made with their default pivots. */
	public HumanoidModel(ModelPart root) {
	}

	/** Puts all six parts back to their initial pose. */
	public void resetPose() {
		head.resetPose();
		body.resetPose();
		rightArm.resetPose();
		leftArm.resetPose();
		rightLeg.resetPose();
		leftLeg.resetPose();
	}

	/** The host has no vanilla walking or looking animation, so this leaves the parts as they are. */
	public void setupAnim(T state) {
	}
}
