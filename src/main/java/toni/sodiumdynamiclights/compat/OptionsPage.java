/*
 * Registers the dynamic lights settings screen through the sodium options API as one page with
 * three groups: mode, light sources and explosives. Each option reads and writes one
 * DynamicLightsConfig value through its binding, and DynamicLightsConfig::save is its storage
 * handler. toggle and explosive build the repeated boolean and enum options. They take the option
 * id from one string and translation keys of the form "sodium.dynamiclights.options.<key>" plus
 * "<key>.desc".
 */
package toni.sodiumdynamiclights.compat;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import toni.sodiumdynamiclights.DynamicLightsConfig;
import toni.sodiumdynamiclights.DynamicLightsMode;
import toni.sodiumdynamiclights.ExplosiveLightingMode;
import toni.sodiumdynamiclights.SodiumDynamicLights;
import toni.sodiumoptionsapi.api.options.EnumOptionBuilder;
import toni.sodiumoptionsapi.api.options.ModOptionsBuilder;
import toni.sodiumoptionsapi.api.options.OptionBuilder;
import toni.sodiumoptionsapi.api.options.SodiumOptions;

public final class OptionsPage {
	private OptionsPage() {
	}

	private static ResourceLocation id(String path) {
		return SodiumDynamicLights.id("sodium_dynamic_lights", path);
	}

	/**
	 * For example, key "mode.desc" becomes "sodium.dynamiclights.options.mode.desc".
	 */
	private static Component text(String key) {
		return Component.m_237115_("sodium.dynamiclights.options." + key);
	}

	public static void register() {
		SodiumOptions.register("sodium_dynamic_lights", options -> options
				.setName("Dynamic Lights").setNonTintedIcon(id("icon.png")).setColorTheme(0x97E060)
				.addPage(options.createOptionPage(id("dynamic_lights"))
						.setName(text("page"))
						.addOptionGroup(options.createOptionGroup(id("mode"))
								.addOption(((EnumOptionBuilder<DynamicLightsMode>) options.createEnumOption(id("mode"), DynamicLightsMode.class)
										.setName(text("mode")).setTooltip(text("mode.desc")))
										.setElementNameProvider(DynamicLightsMode::getTranslatedText)
										.setDefaultValue(DynamicLightsConfig.DYNAMIC_LIGHTS_MODE.getDefault())
										.setBinding(mode -> {
											// Turning dynamic lights off drops the tracked light sources.
											DynamicLightsConfig.DYNAMIC_LIGHTS_MODE.set(mode);
											// The mode is stored before this check, so it is saved
											// even when no mod instance exists yet and nothing can
											// be cleared. Enabled modes leave the sources as they
											// are.
											if (!mode.isEnabled() && SodiumDynamicLights.get() != null) {
												SodiumDynamicLights.get().clearLightSources();
											}
										}, DynamicLightsConfig.DYNAMIC_LIGHTS_MODE::get)
										.setStorageHandler(DynamicLightsConfig::save)))
						.addOptionGroup(options.createOptionGroup(id("sources"))
								.addOption(toggle(options, "self", "self", DynamicLightsConfig.SELF_LIGHT_SOURCE))
								.addOption(toggle(options, "entities", "entities",
										DynamicLightsConfig.ENTITIES_LIGHT_SOURCE))
								.addOption(toggle(options, "block_entities", "blockentities",
										DynamicLightsConfig.BLOCK_ENTITIES_LIGHT_SOURCE))
								.addOption(toggle(options, "water_sensitive_check", "underwater",
										DynamicLightsConfig.WATER_SENSITIVE_CHECK)))
						.addOptionGroup(options.createOptionGroup(id("explosives"))
								.addOption(explosive(options, "tnt", DynamicLightsConfig.TNT_LIGHTING_MODE))
								.addOption(explosive(options, "creeper", DynamicLightsConfig.CREEPER_LIGHTING_MODE)))));
	}

	/**
	 * path sets the option id and key sets the translation keys. The default and the binding both
	 * come from the same config value, so the screen always shows what that value holds.
	 */
	private static OptionBuilder<?> toggle(ModOptionsBuilder options, String path, String key, DynamicLightsConfig.BooleanValue value) {
		return options.createBooleanOption(id(path))
				.setName(text(key)).setTooltip(text(key + ".desc"))
				.setDefaultValue(value.getDefault())
				.setBinding(value::set, value::get)
				.setStorageHandler(DynamicLightsConfig::save);
	}

	/**
	 * Unlike toggle, one string serves as both the option id path and the translation key.
	 */
	private static OptionBuilder<?> explosive(ModOptionsBuilder options, String key, DynamicLightsConfig.EnumValue<ExplosiveLightingMode> value) {
		return ((EnumOptionBuilder<ExplosiveLightingMode>) options.createEnumOption(id(key), ExplosiveLightingMode.class)
				.setName(text(key)).setTooltip(text(key + ".desc")))
				.setElementNameProvider(ExplosiveLightingMode::getTranslatedText)
				.setDefaultValue(value.getDefault())
				.setBinding(value::set, value::get)
				.setStorageHandler(DynamicLightsConfig::save);
	}
}
