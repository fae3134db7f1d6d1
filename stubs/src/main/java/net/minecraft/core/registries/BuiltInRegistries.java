// Stand-in for Minecraft's BuiltInRegistries: the game registries the mod adds to.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class BuiltInRegistries {
	public static final Registry<Block> BLOCK = create("block");
	public static final Registry<Item> ITEM = create("item");
	public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = create("block_entity_type");
	public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = create("data_component_type");
	public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = create("creative_mode_tab");
	public static final Registry<SoundEvent> SOUND_EVENT = create("sound_event");
	public static final Registry<Identifier> CUSTOM_STAT = create("custom_stat");

	/**
	 * Each registry starts empty, without Minecraft's own entries, so looking up a vanilla id
	 * returns null.
	 */
	private static <T> Registry<T> create(String name) {
		return new Registry<>(ResourceKey.createRegistryKey(Identifier.withDefaultNamespace(name)));
	}
}
