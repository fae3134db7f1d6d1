// Stand-in for Minecraft's FileToIdConverter: maps <prefix>/<path><extension> files to ids.
package net.minecraft.resources;

import java.util.Map;

import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

/**
 * Lacks idToFile and the resource stack listing of Minecraft's class.
 */
public record FileToIdConverter(String prefix, String extension) {
	public static FileToIdConverter json(String name) {
		return new FileToIdConverter(name, ".json");
	}

	public Map<Identifier, Resource> listMatchingResources(ResourceManager manager) {
		return manager.listResources(prefix, id -> id.getPath().endsWith(extension));
	}

	public Identifier fileToId(Identifier file) {
		String path = file.getPath();
		return file.withPath(path.substring(prefix.length() + 1, path.length() - extension.length()));
	}
}
