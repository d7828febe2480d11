/*
 * A dynamic light source: every block entity is one through BlockEntityMixin. The tick reads its
 * luminance, updateAll asks it to schedule rebuilds when that changed, and clearLightSources resets it.
 */
package toni.sodiumdynamiclights;

import toni.sodiumdynamiclights.accessor.WorldRendererAccessor;

public interface DynamicLightSource {
	void sdl$dynamicLightTick();

	/**
	 * Schedules the sections around the source when its luminance changed since the last update;
	 * false when it is at 0 and can be dropped.
	 */
	boolean sdl$updateDynamicLight(WorldRendererAccessor renderer);

	void sdl$resetDynamicLight();
}
