/*
 * Adds per-type dynamic light state to EntityType: a handler that outside code sets and reads, and
 * an on/off setting read from config. The setting is looked up by registry id under
 * "light_sources.settings.entities.<namespace>.<path>". It is cached in a Boolean field where null
 * means not read yet. getName returns the type's m_20676_() component, or a translatable dummy key
 * when that is null.
 */
package toni.sodiumdynamiclights.mixin;

import java.util.HashMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

import toni.sodiumdynamiclights.SodiumDynamicLights;
import toni.sodiumdynamiclights.accessor.DynamicLightHandlerHolder;
import toni.sodiumdynamiclights.api.DynamicLightHandler;

@Mixin(EntityType.class)
public abstract class EntityTypeMixin<T extends Entity> implements DynamicLightHandlerHolder<T> {
	/**
	 * Shadow of the target's own method, used by getName.
	 */
	@Shadow
	public abstract Component m_20676_();

	@Unique
	private DynamicLightHandler<T> sodium_dynamic_lights$lightHandler;
	@Unique
	private Boolean sodium_dynamic_lights$setting;

	@Override
	@Nullable
	public DynamicLightHandler<T> sodium_dynamic_lights$getDynamicLightHandler() {
		return sodium_dynamic_lights$lightHandler;
	}

	@Override
	public void sodium_dynamic_lights$setDynamicLightHandler(DynamicLightHandler<T> handler) {
		this.sodium_dynamic_lights$lightHandler = handler;
	}

	@Override
	public boolean sodium_dynamic_lights$getSetting() {
		if (sodium_dynamic_lights$setting == null) {
			EntityType<?> self = (EntityType<?>) (Object) this;
			ResourceLocation id = BuiltInRegistries.f_256780_.m_7981_(self);
			// A type whose id reads minecraft:pig but which is not the EntityType.f_20510_
			// instance gets false. This result is not cached, so each call repeats the check.
			if (id.m_135827_().equals("minecraft") && id.m_135815_().equals("pig") && self != EntityType.f_20510_) {
				return false;
			}
			// Slashes in the path become dots. For example, "minecraft:zombie" gives
			// "light_sources.settings.entities.minecraft.zombie".
			String path = "light_sources.settings.entities." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
			HashMap<String, Boolean> config = SodiumDynamicLights.get().config.getLightSettings();
			// A missing key is cached as false. Once any value is cached, later changes to the
			// config map are not seen by this method.
			if (!config.containsKey(path)) {
				sodium_dynamic_lights$setting = false;
				return false;
			}
			sodium_dynamic_lights$setting = config.getOrDefault(path, false);
		}
		return sodium_dynamic_lights$setting;
	}

	@Override
	public Component sodium_dynamic_lights$getName() {
		Component name = m_20676_();
		// A null name becomes translatable key "sodium_dynamic_lights.dummy", so callers never
		// receive null.
		if (name == null) {
			return Component.m_237115_("sodium_dynamic_lights.dummy");
		}
		return name;
	}
}
