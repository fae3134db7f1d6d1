// Stand-in for Minecraft's ResourceManager: finds files across the loaded packs.
package net.minecraft.server.packs.resources;

import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.resources.Identifier;

public interface ResourceManager {
	Map<Identifier, Resource> listResources(String path, Predicate<Identifier> filter);

	Optional<Resource> getResource(Identifier id);
}
