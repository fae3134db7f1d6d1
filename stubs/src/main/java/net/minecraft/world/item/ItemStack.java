// Stand-in for Minecraft's ItemStack: one item with its components.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.level.ItemLike;

import org.jetbrains.annotations.Nullable;

public class ItemStack {
	public static final ItemStack EMPTY = new ItemStack((Item) null);

	private final @Nullable Item item;
	private final Map<DataComponentType<?>, Object> components = new HashMap<>();

	public ItemStack(@Nullable ItemLike item) {
		this.item = item == null ? null : item.asItem();
		if (this.item != null) components.putAll(this.item.components);
	}

	public @Nullable Item getItem() {
		return item;
	}

	/**
	 * Only a null item is empty here; Minecraft also counts air and counts of zero or less as
	 * empty.
	 */
	public boolean isEmpty() {
		return item == null;
	}

	@SuppressWarnings("unchecked")
	public <T> @Nullable T get(DataComponentType<? extends T> type) {
		return (T) components.get(type);
	}

	public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
		T value = get(type);
		return value != null ? value : fallback;
	}

	public <T> void set(DataComponentType<T> type, @Nullable T value) {
		if (value == null) components.remove(type);
		else components.put(type, value);
	}
}
