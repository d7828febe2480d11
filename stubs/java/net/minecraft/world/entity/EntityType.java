/*
 * Stand-in for Minecraft's EntityType: its description is the translatable entity.<namespace>.<path>.
 */
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * Defines only the pig; types carry no factory or settings.
 */
public class EntityType<T extends Entity> {
	public static final EntityType<Entity> f_20510_ = BuiltInRegistries.f_256780_.register(new ResourceLocation("minecraft", "pig"), new EntityType<>());

	public Component m_20676_() {
		ResourceLocation id = BuiltInRegistries.f_256780_.m_7981_(this);
		return id == null ? null : Component.m_237115_("entity." + id.m_135827_() + "." + id.m_135815_());
	}
}
