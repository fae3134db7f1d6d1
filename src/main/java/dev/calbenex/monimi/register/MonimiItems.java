/*
 * Registers the microphone item and the speakers block item while the class initializes; the empty
 * init() only forces that loading.
 */
package dev.calbenex.monimi.register;

import dev.calbenex.monimi.Monimi;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;

public class MonimiItems {
	public static void init() {
	}

	/**
	 * Carries the fallback style, monimi:basic, as its microphone component.
	 */
	public static final Item MICROPHONE = Registry.register(BuiltInRegistries.ITEM, Monimi.id("microphone"),
		new Item(new Item.Properties().component(MonimiComponents.MICROPHONE_COMPONENT_TYPE, Monimi.id("basic"))));

	/**
	 * Reading MonimiBlocks.SPEAKERS initializes that class first, so the block is registered
	 * before this item wraps it.
	 */
	public static final Item SPEAKERS = Registry.register(BuiltInRegistries.ITEM, Monimi.id("speakers"),
		new BlockItem(MonimiBlocks.SPEAKERS, new Item.Properties()));
}
