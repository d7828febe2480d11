/*
 * Loads the item light rules from the dynamiclights/item JSON files of a resource manager into
 * DataItemLights, and answers an item stack's light level from them.
 */
package toni.sodiumdynamiclights.api.item;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;

import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.ItemStack;

import toni.sodiumdynamiclights.SodiumDynamicLights;

public final class ItemLightSources {
	private ItemLightSources() {
	}

	/** Clears the rules, then loads every .json file; one that fails to parse is skipped with a warning. */
	public static void load(ResourceManager manager) {
		DataItemLights.clear();
		manager.m_214159_("dynamiclights/item", path -> path.m_135815_().endsWith(".json")).forEach((id, resource) -> {
			try (InputStreamReader reader = new InputStreamReader(resource.m_215507_())) {
				JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
				if (DataItemLights.matches(json)) {
					DataItemLights.load(id, json);
				}
			} catch (IOException | RuntimeException e) {
				SodiumDynamicLights.LOG.warn("Failed to load item light \"{}\": {}", id, e.toString());
			}
		});
	}

	/** The stack's light level, 0..15; 0 where no rule matches. */
	public static int getLuminance(ItemStack stack, boolean submerged) {
		return Math.max(0, DataItemLights.getLuminance(stack, submerged));
	}
}
