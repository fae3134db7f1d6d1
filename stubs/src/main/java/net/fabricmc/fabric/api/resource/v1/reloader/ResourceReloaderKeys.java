// Stand-in for Fabric API's ResourceReloaderKeys: ids of the vanilla reloaders.
package net.fabricmc.fabric.api.resource.v1.reloader;

import net.minecraft.resources.Identifier;

public final class ResourceReloaderKeys {
	public static final class Client {
		public static final Identifier MODELS = Identifier.withDefaultNamespace("models");
	}
}
