/*
 * Exposes LevelRenderer's setSectionDirty through WorldRendererAccessor so other code can schedule
 * section rebuilds. It also calls the mod's updateAll at the start of every renderLevel call, so
 * the dynamic light state is updated before that frame's rendering work.
 */
package toni.sodiumdynamiclights.mixin;

import net.minecraft.client.renderer.LevelRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import toni.sodiumdynamiclights.SodiumDynamicLights;
import toni.sodiumdynamiclights.accessor.WorldRendererAccessor;

@Mixin(value = LevelRenderer.class, priority = 900)
public abstract class CommonLevelRendererMixin implements WorldRendererAccessor {
	/**
	 * Mixin generates the body, which forwards the arguments unchanged to setSectionDirty.
	 */
	@Override
	@Invoker("setSectionDirty")
	public abstract void sodium_dynamic_lights$scheduleChunkRebuild(int x, int y, int z, boolean important);

	@Inject(method = "renderLevel", at = @At("HEAD"))
	private void sodium_dynamic_lights$updateAll(CallbackInfo ci) {
		SodiumDynamicLights mod = SodiumDynamicLights.get();
		// Before the mod instance exists, frames render with no update.
		if (mod != null) {
			mod.updateAll((LevelRenderer) (Object) this);
		}
	}
}
