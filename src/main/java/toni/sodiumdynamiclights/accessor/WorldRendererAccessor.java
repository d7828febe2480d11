/*
 * Lets the mod schedule section rebuilds on LevelRenderer; CommonLevelRendererMixin implements it.
 */
package toni.sodiumdynamiclights.accessor;

public interface WorldRendererAccessor {
	void sodium_dynamic_lights$scheduleChunkRebuild(int x, int y, int z, boolean important);
}
