/*
 * Makes every block entity a dynamic light source. The tick takes the luminance from the type's
 * handler when one is set and the type's setting is on, and joins the mod's set above 0. An update
 * schedules the 3x3x3 sections around the block entity when its luminance changed; a removed block
 * entity counts as 0.
 */
package toni.sodiumdynamiclights.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

import toni.sodiumdynamiclights.DynamicLightSource;
import toni.sodiumdynamiclights.SodiumDynamicLights;
import toni.sodiumdynamiclights.accessor.DynamicLightHandlerHolder;
import toni.sodiumdynamiclights.accessor.WorldRendererAccessor;
import toni.sodiumdynamiclights.api.DynamicLightHandler;

@Mixin(BlockEntity.class)
public abstract class BlockEntityMixin implements DynamicLightSource {
	@Shadow
	public abstract BlockEntityType<?> m_58903_();

	@Shadow
	public abstract BlockPos m_58899_();

	@Shadow
	public abstract boolean m_58901_();

	@Unique
	private int sodium_dynamic_lights$luminance;
	@Unique
	private int sodium_dynamic_lights$lastLuminance;

	@Override
	@SuppressWarnings("unchecked")
	public void sdl$dynamicLightTick() {
		DynamicLightHandlerHolder<BlockEntity> holder = (DynamicLightHandlerHolder<BlockEntity>) m_58903_();
		DynamicLightHandler<BlockEntity> handler = holder.sodium_dynamic_lights$getDynamicLightHandler();
		sodium_dynamic_lights$luminance = handler != null && holder.sodium_dynamic_lights$getSetting()
				? Math.max(0, Math.min(15, handler.getLuminance((BlockEntity) (Object) this)))
				: 0;
		if (sodium_dynamic_lights$luminance > 0) {
			SodiumDynamicLights.get().addLightSource(this);
		}
	}

	@Override
	public boolean sdl$updateDynamicLight(WorldRendererAccessor renderer) {
		int luminance = m_58901_() ? 0 : sodium_dynamic_lights$luminance;
		if (luminance != sodium_dynamic_lights$lastLuminance) {
			sodium_dynamic_lights$lastLuminance = luminance;
			BlockPos pos = m_58899_();
			int x = pos.m_123341_() >> 4, y = pos.m_123342_() >> 4, z = pos.m_123343_() >> 4;
			for (int dx = -1; dx <= 1; dx++) {
				for (int dy = -1; dy <= 1; dy++) {
					for (int dz = -1; dz <= 1; dz++) {
						renderer.sodium_dynamic_lights$scheduleChunkRebuild(x + dx, y + dy, z + dz, false);
					}
				}
			}
		}
		return luminance > 0;
	}

	@Override
	public void sdl$resetDynamicLight() {
		sodium_dynamic_lights$luminance = 0;
		sodium_dynamic_lights$lastLuminance = 0;
	}
}
