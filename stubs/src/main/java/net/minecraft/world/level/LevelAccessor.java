// Stand-in for Minecraft's LevelAccessor: a level that blocks can change.
package net.minecraft.world.level;

public interface LevelAccessor extends BlockGetter {
}
