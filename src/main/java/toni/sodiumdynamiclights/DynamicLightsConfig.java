/*
 * Reads and writes config/sodium_dynamic_lights.properties under the game directory. Each value has
 * a key and a default; a missing file gives the defaults and a value that does not parse its
 * default. Keys starting with "light_sources.settings." are kept as on/off light settings per type.
 */
package toni.sodiumdynamiclights;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.function.Function;

/**
 * Each construction reloads the shared static state: every Value and the light settings are read
 * from FILE again, overwriting whatever earlier instances or set calls left there. save() writes
 * that same static state back to the file.
 */
public class DynamicLightsConfig {
	/**
	 * This path is relative, so it resolves against the working directory, which the game runs in.
	 */
	private static final Path FILE = Path.of("config", "sodium_dynamic_lights.properties");
	private static final String LIGHT_SETTINGS = "light_sources.settings.";
	/**
	 * Each Value constructor adds itself here. VALUES and lightSettings must stay declared above
	 * the constants below: static fields initialize in order, and a constant built first would
	 * find VALUES still null.
	 */
	private static final List<Value<?>> VALUES = new ArrayList<>();
	/**
	 * Keys keep their full "light_sources.settings." prefix. getLightSettings hands out this live
	 * map, so entries callers put into it are written by the next save().
	 */
	private static final HashMap<String, Boolean> lightSettings = new HashMap<>();

	public static final EnumValue<DynamicLightsMode> DYNAMIC_LIGHTS_MODE = new EnumValue<>("mode", DynamicLightsMode.FANCY);
	public static final BooleanValue SELF_LIGHT_SOURCE = new BooleanValue("self");
	public static final BooleanValue ENTITIES_LIGHT_SOURCE = new BooleanValue("entities");
	public static final BooleanValue BLOCK_ENTITIES_LIGHT_SOURCE = new BooleanValue("block_entities");
	public static final BooleanValue WATER_SENSITIVE_CHECK = new BooleanValue("water_sensitive_check");
	public static final EnumValue<ExplosiveLightingMode> TNT_LIGHTING_MODE = new EnumValue<>("tnt", ExplosiveLightingMode.OFF);
	public static final EnumValue<ExplosiveLightingMode> CREEPER_LIGHTING_MODE = new EnumValue<>("creeper", ExplosiveLightingMode.SIMPLE);

	public DynamicLightsConfig() {
		Properties properties = new Properties();
		// Without a file the Properties stay empty, so every load below gets null and falls back
		// to its default.
		if (Files.exists(FILE)) {
			try (Reader reader = Files.newBufferedReader(FILE)) {
				properties.load(reader);
			} catch (IOException e) {
				// A read failure is only logged. Keys that did not get read then load as null and
				// take their defaults.
				SodiumDynamicLights.LOG.warn("Failed to read the config: {}", e.toString());
			}
		}
		VALUES.forEach(value -> value.load(properties.getProperty(value.key)));
		// Cleared first so that settings from an earlier load do not survive when the file no
		// longer has them. With no file at all, the map ends up empty.
		lightSettings.clear();
		for (String key : properties.stringPropertyNames()) {
			if (key.startsWith(LIGHT_SETTINGS)) {
				// parseBoolean gives false for anything but "true" in any case. A setting written
				// as "maybe" therefore turns off, unlike a BooleanValue, which falls back to its
				// default.
				lightSettings.put(key, Boolean.parseBoolean(properties.getProperty(key)));
			}
		}
	}

	public static void save() {
		Properties properties = new Properties();
		// Enum values are written lowercased, for example FASTEST as "fastest". EnumValue
		// uppercases the text on load, so the value reads back the same.
		VALUES.forEach(value -> properties.setProperty(value.key, value.get().toString().toLowerCase(Locale.ROOT)));
		lightSettings.forEach((key, on) -> properties.setProperty(key, on.toString()));
		try {
			// This creates the config folder on the first save, since newBufferedWriter fails when
			// the folder is missing.
			Files.createDirectories(FILE.getParent());
			try (Writer writer = Files.newBufferedWriter(FILE)) {
				properties.store(writer, "Dynamic lights");
			}
		} catch (IOException e) {
			SodiumDynamicLights.LOG.warn("Failed to save the config: {}", e.toString());
		}
	}

	public DynamicLightsMode getDynamicLightsMode() {
		return DYNAMIC_LIGHTS_MODE.get();
	}

	public BooleanValue getBlockEntitiesLightSource() {
		return BLOCK_ENTITIES_LIGHT_SOURCE;
	}

	public BooleanValue getWaterSensitiveCheck() {
		return WATER_SENSITIVE_CHECK;
	}

	public HashMap<String, Boolean> getLightSettings() {
		return lightSettings;
	}

	public static class Value<T> {
		private final String key;
		private final T defaultValue;
		private final Function<String, T> parser;
		private T value;

		Value(String key, T defaultValue, Function<String, T> parser) {
			this.key = key;
			this.defaultValue = defaultValue;
			this.parser = parser;
			this.value = defaultValue;
			VALUES.add(this);
		}

		/**
		 * Null text gives the default. Otherwise the text is trimmed and parsed. Any
		 * IllegalArgumentException from the parser also gives the default: "mode=bright" makes
		 * Enum.valueOf throw, and the mode stays FANCY.
		 */
		private void load(String text) {
			try {
				value = text == null ? defaultValue : parser.apply(text.trim());
			} catch (IllegalArgumentException e) {
				value = defaultValue;
			}
		}

		public T get() {
			return value;
		}

		public void set(T value) {
			this.value = value;
		}

		public T getDefault() {
			return defaultValue;
		}
	}

	public static final class BooleanValue extends Value<Boolean> {
		BooleanValue(String key) {
			// The match is exact and case-sensitive, so "True" or "yes" throws here, and load
			// turns that into the default, true.
			super(key, true, text -> switch (text) {
				case "true" -> true;
				case "false" -> false;
				default -> throw new IllegalArgumentException(text);
			});
		}
	}

	public static final class EnumValue<E extends Enum<E>> extends Value<E> {
		EnumValue(String key, E defaultValue) {
			// "fast" is uppercased to FAST. getDeclaringClass still names the enum when a constant
			// has its own body.
			super(key, defaultValue, text -> Enum.valueOf(defaultValue.getDeclaringClass(), text.toUpperCase(Locale.ROOT)));
		}
	}
}
