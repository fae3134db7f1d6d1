// Stand-in for Minecraft's MultiPackResourceManager: packs as folders, later packs overriding earlier ones.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackType;

/**
 * Packs here are plain folders, and a resource's pack id is its root path as text, whereas
 * Minecraft's packs may also be zip files with ids of their own.
 */
public class MultiPackResourceManager implements ResourceManager {
	private final PackType type;
	private final List<Path> packRoots;

	/** Each root holds the type's folder, e.g. <root>/data/<namespace>/... */
	public MultiPackResourceManager(PackType type, List<Path> packRoots) {
		this.type = type;
		this.packRoots = packRoots;
	}

	@Override
	public Map<Identifier, Resource> listResources(String path, Predicate<Identifier> filter) {
		Map<Identifier, Resource> found = new TreeMap<>();
		for (Path root : packRoots) {
			Path typeFolder = root.resolve(type.getDirectory());
			if (!Files.isDirectory(typeFolder)) continue;
			try (Stream<Path> namespaces = Files.list(typeFolder)) {
				for (Path namespace : namespaces.filter(Files::isDirectory).toList()) {
					Path folder = namespace.resolve(path);
					if (!Files.isDirectory(folder)) continue;
					try (Stream<Path> files = Files.walk(folder)) {
						for (Path file : files.filter(Files::isRegularFile).toList()) {
							String relative = namespace.relativize(file).toString().replace('\\', '/');
							Identifier id = Identifier.fromNamespaceAndPath(namespace.getFileName().toString().replace("/", ""), relative);
							if (filter.test(id)) found.put(id, new Resource(root.toString(), file));
						}
					}
				}
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return found;
	}

	@Override
	public Optional<Resource> getResource(Identifier id) {
		Optional<Resource> found = Optional.empty();
		for (Path root : packRoots) {
			Path file = root.resolve(type.getDirectory()).resolve(id.getNamespace()).resolve(id.getPath());
			if (Files.isRegularFile(file)) found = Optional.of(new Resource(root.toString(), file));
		}
		return found;
	}
}
