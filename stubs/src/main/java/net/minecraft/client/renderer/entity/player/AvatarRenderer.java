// Stand-in for Minecraft's AvatarRenderer: makes and fills avatar render states; draws nothing.
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.entity.ClientAvatarEntity;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.world.entity.Avatar;

public class AvatarRenderer<AvatarlikeEntity extends Avatar & ClientAvatarEntity> {
	public AvatarRenderer() {
	}

	public AvatarRenderState createRenderState() {
		return new AvatarRenderState();
	}

	/** The stand-in state has no fields of its own to fill. */
	public void extractRenderState(AvatarlikeEntity entity, AvatarRenderState state, float partialTick) {
	}

	/** No vanilla body rotation is applied, so the pose stack is left as it is. */
	public void setupRotations(AvatarRenderState state, PoseStack poseStack, float bodyRot, float scale) {
	}
}
