// Stand-in for Minecraft's AvatarRenderState: what a player-like entity's renderer reads for one frame (nothing in the host).
package net.minecraft.client.renderer.entity.state;

public class AvatarRenderState {
	public AvatarRenderState() {
	}
}
