// Stand-in for Minecraft's LivingEntity: an entity with hands and a body rotation.
package net.minecraft.world.entity;

import java.util.function.Predicate;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
	private ItemStack mainHand = ItemStack.EMPTY;
	private ItemStack offHand = ItemStack.EMPTY;
	public float yBodyRot;

	protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
		super(type, level);
	}

	public ItemStack getMainHandItem() {
		return mainHand;
	}

	public ItemStack getItemInHand(InteractionHand hand) {
		return hand == InteractionHand.MAIN_HAND ? mainHand : offHand;
	}

	/** Held items are seen on the client twin too. */
	public void setItemInHand(InteractionHand hand, ItemStack stack) {
		if (hand == InteractionHand.MAIN_HAND) mainHand = stack;
		else offHand = stack;
		if (clientTwin instanceof LivingEntity twin) twin.setItemInHand(hand, stack);
	}

	public boolean isHolding(Predicate<ItemStack> test) {
		return test.test(mainHand) || test.test(offHand);
	}

	public void setYBodyRot(float yBodyRot) {
		this.yBodyRot = yBodyRot;
	}

	public HumanoidArm getMainArm() {
		// Always the right arm here, while Minecraft's LivingEntity leaves the main arm to each
		// subclass.
		return HumanoidArm.RIGHT;
	}
}
