/*
 * How TNT and creepers light up: not at all, simply or fancily.
 */
package toni.sodiumdynamiclights;

import java.util.Locale;

import net.minecraft.network.chat.Component;

public enum ExplosiveLightingMode {
	OFF, SIMPLE, FANCY;

	public Component getTranslatedText() {
		return Component.m_237115_("sodium.dynamiclights.explosive." + name().toLowerCase(Locale.ROOT));
	}
}
