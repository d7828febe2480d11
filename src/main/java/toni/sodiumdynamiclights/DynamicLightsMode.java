/*
 * How often dynamic lights update: every frame in FANCY, at most every 250 ms in FAST and every
 * 500 ms in FASTEST; OFF turns them off.
 */
package toni.sodiumdynamiclights;

import java.util.Locale;

import net.minecraft.network.chat.Component;

public enum DynamicLightsMode {
	OFF(0), FASTEST(500), FAST(250), FANCY(0);

	/** Milliseconds between two updates. */
	final int delay;

	DynamicLightsMode(int delay) {
		this.delay = delay;
	}

	public boolean isEnabled() {
		return this != OFF;
	}

	public Component getTranslatedText() {
		return Component.m_237115_("sodium.dynamiclights.mode." + name().toLowerCase(Locale.ROOT));
	}
}
