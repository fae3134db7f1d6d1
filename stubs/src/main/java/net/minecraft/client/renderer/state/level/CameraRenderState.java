// Stand-in for Minecraft's CameraRenderState: the camera as renderers see it for one frame (nothing in the host).
package net.minecraft.client.renderer.state.level;

public class CameraRenderState {
	public CameraRenderState() {
	}
}
