/*
 * Runs at the start of each bound block entity ticker's tick and calls the dynamic light tick for
 * that block entity. It does so only when the mod instance exists, the block entity's m_58901_()
 * is false, its level exists and answers true to m_5776_(), and block entity light sources are
 * enabled in config.
 */
package toni.sodiumdynamiclights.mixin;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import toni.sodiumdynamiclights.DynamicLightSource;
import toni.sodiumdynamiclights.SodiumDynamicLights;

@Mixin(targets = "net.minecraft.world.level.chunk.LevelChunk$BoundTickingBlockEntity")
public abstract class BlockEntityTickMixin {
	/**
	 * The block entity this ticker drives, read directly from the target class.
	 */
	@Shadow
	@Final
	private BlockEntity f_156428_;

	@Inject(method = "tick", at = @At("HEAD"))
	private void sodium_dynamic_lights$onTick(CallbackInfo ci) {
		SodiumDynamicLights mod = SodiumDynamicLights.get();
		if (mod == null || f_156428_.m_58901_()) {
			return;
		}
		Level level = f_156428_.m_58904_();
		// The cast requires the block entity to implement DynamicLightSource.
		if (level != null && level.m_5776_() && mod.config.getBlockEntitiesLightSource().get()) {
			((DynamicLightSource) f_156428_).sdl$dynamicLightTick();
		}
	}
}
