/*
 * Adds per-type dynamic light state to BlockEntityType: a handler that outside code sets and
 * reads, and an on/off setting read from config. The setting is looked up by registry id under
 * "light_sources.settings.block_entities.<namespace>.<path>". It is cached in a Boolean field
 * where null means not read yet. getName returns the registry id as literal text, or an empty
 * component when the type is unregistered.
 */
package toni.sodiumdynamiclights.mixin;

import java.util.HashMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

import toni.sodiumdynamiclights.SodiumDynamicLights;
import toni.sodiumdynamiclights.accessor.DynamicLightHandlerHolder;
import toni.sodiumdynamiclights.api.DynamicLightHandler;

@Mixin(BlockEntityType.class)
public class BlockEntityTypeMixin<T extends BlockEntity> implements DynamicLightHandlerHolder<T> {
	@Unique
	private DynamicLightHandler<T> sodium_dynamic_lights$lightHandler;
	/**
	 * Null until the first successful lookup. After that it holds the cached answer.
	 */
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
			BlockEntityType<?> self = (BlockEntityType<?>) (Object) this;
			ResourceLocation id = BuiltInRegistries.f_257049_.m_7981_(self);
			// An unregistered type returns false without caching, so a later call tries the lookup
			// again.
			if (id == null) {
				return false;
			}
			// Slashes in the path become dots. For example, id "mod:chest/big" gives
			// "light_sources.settings.block_entities.mod.chest.big".
			String path = "light_sources.settings.block_entities." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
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
		BlockEntityType<?> self = (BlockEntityType<?>) (Object) this;
		ResourceLocation id = BuiltInRegistries.f_257049_.m_7981_(self);
		return id == null ? Component.m_237119_() : Component.m_237113_(id.m_135827_() + ":" + id.m_135815_());
	}
}
