/*
 * Works on the ReloadInstance that createReload returns. It checks the manager's pack type, then
 * chains SodiumDynamicLights.onResourceReload(manager) onto the instance's m_7237_() future, using
 * the main-thread executor passed to createReload.
 */
package toni.sodiumdynamiclights.mixin;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.ReloadInstance;
import net.minecraft.server.packs.resources.ReloadableResourceManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.Unit;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import toni.sodiumdynamiclights.SodiumDynamicLights;

/**
 * Reloads item light data on the main thread once each client resource
 * reload has completed.
 */
@Mixin(ReloadableResourceManager.class)
public abstract class ReloadableResourceManagerMixin {
	/**
	 * This manager's pack type. Managers for any type other than client resources are skipped.
	 */
	@Shadow
	@Final
	private PackType f_203817_;

	/**
	 * Injected at RETURN so the new ReloadInstance already exists and can be read from cir.
	 */
	@Inject(method = "createReload", at = @At("RETURN"))
	private void sodium_dynamic_lights$afterReload(Executor backgroundExecutor, Executor mainThreadExecutor,
			CompletableFuture<Unit> initialTask, List<PackResources> packs,
			CallbackInfoReturnable<ReloadInstance> cir) {
		if (f_203817_ != PackType.CLIENT_RESOURCES) {
			return;
		}
		// The manager itself is passed on, so the callback reads from this manager when it runs.
		ResourceManager manager = (ResourceManager) (Object) this;
		// thenRunAsync runs the callback only after the future completes normally. If the future
		// completes exceptionally, the callback is skipped.
		cir.getReturnValue().m_7237_()
				.thenRunAsync(() -> SodiumDynamicLights.onResourceReload(manager), mainThreadExecutor);
	}
}
