/*
 * Registers the speakers block and its block entity type in the game's built-in registries while
 * the class initializes. Both use the id speakers, each in its own registry. The empty init() only
 * forces that loading.
 */
package dev.calbenex.monimi.register;

import dev.calbenex.monimi.Monimi;
import dev.calbenex.monimi.block.speakers.SpeakersBlock;
import dev.calbenex.monimi.block.speakers.SpeakersBlockEntity;

import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class MonimiBlocks {
	public static void init() {
	}

	/**
	 * Keep this above SPEAKERS_ENTITY: static fields initialize in order, so Set.of would
	 * otherwise get null and throw.
	 */
	public static final SpeakersBlock SPEAKERS = Registry.register(BuiltInRegistries.BLOCK, Monimi.id("speakers"),
		new SpeakersBlock(Block.Properties.of()));

	/**
	 * Only the centre block of the speakers holds one.
	 */
	public static final BlockEntityType<SpeakersBlockEntity> SPEAKERS_ENTITY = Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE,
		Monimi.id("speakers"), new BlockEntityType<>(SpeakersBlockEntity::new, Set.of(SPEAKERS)));
}
