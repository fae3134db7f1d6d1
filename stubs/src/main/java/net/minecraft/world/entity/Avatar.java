// Stand-in for Minecraft's Avatar: a humanoid with a synced main hand.
package net.minecraft.world.entity;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.level.Level;

public abstract class Avatar extends LivingEntity {
	protected static final EntityDataAccessor<HumanoidArm> DATA_PLAYER_MAIN_HAND = new EntityDataAccessor<>(0, HumanoidArm.RIGHT);

	protected Avatar(EntityType<? extends LivingEntity> type, Level level) {
		super(type, level);
	}

	@Override
	public HumanoidArm getMainArm() {
		return entityData.get(DATA_PLAYER_MAIN_HAND);
	}
}
