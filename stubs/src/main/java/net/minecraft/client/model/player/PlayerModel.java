// Stand-in for Minecraft's PlayerModel: the humanoid model posed from an avatar render state.
package net.minecraft.client.model.player;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;

public class PlayerModel extends HumanoidModel<AvatarRenderState> {
	public PlayerModel(ModelPart root) {
		super(root);
	}

	@Override
	public void setupAnim(AvatarRenderState state) {
		super.setupAnim(state);
	}
}
