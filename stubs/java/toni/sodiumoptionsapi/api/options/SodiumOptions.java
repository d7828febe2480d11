/*
 * Stand-in for the sodium options API's SodiumOptions: keeps what each mod's register builds, for the video settings
 * screen to read.
 */
package toni.sodiumoptionsapi.api.options;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

public final class SodiumOptions {
	public static final Map<String, ModOptionsBuilder> REGISTERED = new LinkedHashMap<>();

	public static void register(String modId, Consumer<ModOptionsBuilder> builder) {
		ModOptionsBuilder options = new ModOptionsBuilder();
		builder.accept(options);
		REGISTERED.put(modId, options);
	}
}
