/*
 * Registers an item data component holding an identifier under the mod's namespace; the identifier
 * codec saves it and the stream codec sends it over the network.
 */
package dev.calbenex.monimi.register;

import dev.calbenex.monimi.Monimi;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public class MonimiComponents {
	/**
	 * Calling this loads the class, which runs the static registration below; the body itself does
	 * nothing.
	 */
	public static void init() {
	}

	public static final DataComponentType<Identifier> MICROPHONE_COMPONENT_TYPE = register("microphone",
		DataComponentType.<Identifier>builder()
			.persistent(Identifier.CODEC)
			.networkSynchronized(Identifier.STREAM_CODEC)
			.build());

	private static <V, T extends V> DataComponentType<T> register(String name, DataComponentType<T> componentType) {
		return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, Monimi.id(name), componentType);
	}
}
