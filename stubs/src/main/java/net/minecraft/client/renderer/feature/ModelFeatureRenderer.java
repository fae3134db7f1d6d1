// Stand-in for Minecraft's ModelFeatureRenderer: only its CrumblingOverlay type is used; the host has no block breaking overlay.
package net.minecraft.client.renderer.feature;

public class ModelFeatureRenderer {
	private ModelFeatureRenderer() {
	}

	public static final class CrumblingOverlay {
		public CrumblingOverlay() {
		}
	}
}
