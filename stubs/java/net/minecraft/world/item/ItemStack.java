/*
 * Stand-in for Minecraft's ItemStack: its item and the item's tags.
 */
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;

public class ItemStack {
	private final Item item;

	public ItemStack(Item item) {
		this.item = item;
	}

	public Item m_41720_() {
		return item;
	}

	public boolean m_204117_(TagKey<Item> tag) {
		return BuiltInRegistries.f_257033_.m_263177_(item).m_203656_(tag);
	}
}
