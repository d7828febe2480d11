/*
 * The mod's start: Forge constructs this @Mod class, which loads the config, registers the options
 * page and keeps the tracked light sources. updateAll runs once a frame (see CommonLevelRendererMixin)
 * and, at most once per the mode's interval, lets every tracked source schedule the section
 * rebuilds its light change needs; a source left at 0 is dropped. onResourceReload loads the item
 * and entity light data after each client resource reload.
 */
package toni.sodiumdynamiclights;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import toni.sodiumdynamiclights.accessor.WorldRendererAccessor;
import toni.sodiumdynamiclights.api.DataEntityLights;
import toni.sodiumdynamiclights.api.item.ItemLightSources;
import toni.sodiumdynamiclights.compat.OptionsPage;

@Mod("sodium_dynamic_lights")
public class SodiumDynamicLights {
	public static final Logger LOG = LoggerFactory.getLogger("SodiumDynamicLights");
	private static SodiumDynamicLights instance;

	public final DynamicLightsConfig config;
	private final Set<DynamicLightSource> lightSources = new HashSet<>();
	private long lastUpdate;

	public SodiumDynamicLights() {
		instance = this;
		config = new DynamicLightsConfig();
		OptionsPage.register();
	}

	public static SodiumDynamicLights get() {
		return instance;
	}

	public static ResourceLocation id(String namespace, String path) {
		return new ResourceLocation(namespace, path);
	}

	public void addLightSource(DynamicLightSource source) {
		lightSources.add(source);
	}

	public void clearLightSources() {
		lightSources.forEach(DynamicLightSource::sdl$resetDynamicLight);
		lightSources.clear();
	}

	public void updateAll(LevelRenderer renderer) {
		DynamicLightsMode mode = config.getDynamicLightsMode();
		long now = System.currentTimeMillis();
		if (!mode.isEnabled() || now - lastUpdate < mode.delay) {
			return;
		}
		lastUpdate = now;
		WorldRendererAccessor accessor = (WorldRendererAccessor) renderer;
		lightSources.removeIf(source -> !source.sdl$updateDynamicLight(accessor));
	}

	public static void onResourceReload(ResourceManager manager) {
		ItemLightSources.load(manager);
		DataEntityLights.load(manager);
	}
}
