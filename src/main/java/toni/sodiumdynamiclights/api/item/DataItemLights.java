/*
 * Keeps item luminance rules read from JSON data, indexed both by exact item and by item tag, and
 * answers luminance queries for item stacks. clear() empties both indexes. load() is then called
 * for each resource that matches() accepts: it parses the "luminance" entry into one Rule and
 * files that rule under every name in "match.items". getLuminance takes the highest value among
 * all rules that apply to a stack, or NONE when none apply. Both indexes are static mutable
 * collections shared by every caller.
 */
package toni.sodiumdynamiclights.api.item;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import it.unimi.dsi.fastutil.objects.Reference2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import toni.sodiumdynamiclights.SodiumDynamicLights;

public final class DataItemLights {
	/**
	 * No data rule matched this item.
	 */
	public static final int NONE = -1;

	/**
	 * Holds every rule registered for an item, in load order. An item named by several resources
	 * collects several rules here, and all of them are evaluated.
	 */
	private static final Map<Item, List<Rule>> BY_ITEM = new Reference2ObjectOpenHashMap<>();
	/**
	 * Tag rules are not indexed, so each query tests the stack against every entry in this list.
	 */
	private static final List<TagRule> BY_TAG = new ArrayList<>();

	private DataItemLights() {
	}

	/**
	 * A luminance rule. {@code self} uses the luminance of the {@code BlockItem}'s own block,
	 * {@code mimic} the luminance of a given block state, otherwise {@code fixed} is used.
	 */
	private record Rule(int fixed, BlockState mimic, boolean self, boolean waterSensitive) {
		/**
		 * The water check comes first, so a water-sensitive rule yields 0 while submerged with the
		 * config check on, even when it is a self or mimic rule.
		 */
		int luminance(ItemStack stack, boolean submerged) {
			if (waterSensitive && submerged && SodiumDynamicLights.get().config.getWaterSensitiveCheck().get()) {
				return 0;
			}
			if (self) {
				// A self rule on an item that is not a BlockItem yields 0, not NONE, so in
				// getLuminance it still counts as a match.
				return stack.m_41720_() instanceof BlockItem blockItem
						? ItemLightSource.BlockItemLightSource.getLuminance(stack, blockItem.m_40614_().m_49966_())
						: 0;
			}
			if (mimic != null) {
				return ItemLightSource.BlockItemLightSource.getLuminance(stack, mimic);
			}
			return fixed;
		}
	}

	private record TagRule(TagKey<Item> tag, Rule rule) {
	}

	static void clear() {
		BY_ITEM.clear();
		BY_TAG.clear();
	}

	/**
	 * Only tests that "match" is present; load checks its shape.
	 */
	static boolean matches(JsonObject json) {
		return json.has("match");
	}

	static void load(ResourceLocation id, JsonObject json) {
		try {
			// Expects matches(json) to have passed. Without "match", json.get returns null and the
			// call throws, which the catch below reports as a warning.
			if (!json.get("match").isJsonObject() || !json.has("luminance")) {
				warn(id, "\"match\" and \"luminance\" are needed");
				return;
			}
			JsonObject match = json.getAsJsonObject("match");
			// "match" must contain exactly one key, "items". For example, {"items": ..., "other":
			// ...} has size 2 and is skipped with an info log rather than a warning.
			if (!match.has("items") || match.size() != 1) {
				// Only a plain "items" match is handled here.
				SodiumDynamicLights.LOG.info(
						"Item light \"{}\" skipped: only \"items\" is supported in \"match\"", id);
				return;
			}
			// The rule is parsed once and the same instance is shared by every listed item.
			Rule rule = rule(id, json);
			if (rule == null) {
				return;
			}
			JsonElement items = match.get("items");
			if (items.isJsonArray()) {
				for (JsonElement element : items.getAsJsonArray()) {
					// A non-string element throws here. Names added before that element stay
					// registered, because the catch only logs.
					add(element.getAsString(), rule);
				}
			} else {
				add(items.getAsString(), rule);
			}
		} catch (RuntimeException e) {
			// Any type mismatch in the JSON becomes a warning for this resource instead of
			// aborting the whole reload.
			warn(id, e.toString());
		}
	}

	private static Rule rule(ResourceLocation id, JsonObject json) {
		// A missing "water_sensitive" key means false.
		boolean waterSensitive = json.has("water_sensitive") && json.get("water_sensitive").getAsBoolean();
		JsonElement luminance = json.get("luminance");
		if (luminance.isJsonPrimitive() && luminance.getAsJsonPrimitive().isNumber()) {
			// The fixed value is clamped to 0..15. For example, 20 becomes 15 and -3 becomes 0.
			return new Rule(Math.max(0, Math.min(15, luminance.getAsInt())), null, false, waterSensitive);
		}
		if (luminance.isJsonObject() && luminance.getAsJsonObject().has("type")) {
			JsonObject object = luminance.getAsJsonObject();
			String type = object.get("type").getAsString();
			// The optional "lambdynlights:" prefix is stripped, so "lambdynlights:block" and
			// "block" are handled alike.
			if (type.startsWith("lambdynlights:")) {
				type = type.substring("lambdynlights:".length());
			}
			if (type.equals("block_self")) {
				return new Rule(0, null, true, waterSensitive);
			}
			if (type.equals("block") && object.has("block")) {
				// An id that fails to parse, or one that is not registered, falls back to
				// Blocks.f_50016_. That makes this method return null with no warning.
				ResourceLocation blockId = ResourceLocation.m_135820_(object.get("block").getAsString());
				Block block = blockId == null
						? Blocks.f_50016_
						: BuiltInRegistries.f_256975_.m_6612_(blockId).orElse(Blocks.f_50016_);
				// The mimicked state is resolved once here, at load time.
				return block == Blocks.f_50016_ ? null : new Rule(0, block.m_49966_(), false, waterSensitive);
			}
		}
		// Reached for a string or boolean luminance, an array, an object without "type", an
		// unknown type, or a "block" type with no "block" key.
		warn(id, "unknown \"luminance\"");
		return null;
	}

	private static void add(String name, Rule rule) {
		// A leading "#" marks a tag, so "#minecraft:logs" becomes a rule for tag minecraft:logs.
		// Unparseable tag ids are dropped silently.
		if (name.startsWith("#")) {
			ResourceLocation tagId = ResourceLocation.m_135820_(name.substring(1));
			if (tagId != null) {
				BY_TAG.add(new TagRule(TagKey.m_203882_(Registries.f_256913_, tagId), rule));
			}
			return;
		}
		ResourceLocation itemId = ResourceLocation.m_135820_(name);
		if (itemId == null) {
			return;
		}
		// Unregistered item ids are dropped silently. Each known item gets its list created on
		// first use.
		BuiltInRegistries.f_257033_.m_6612_(itemId)
				.ifPresent(item -> BY_ITEM.computeIfAbsent(item, key -> new ArrayList<>(1)).add(rule));
	}

	/**
	 * The data defined luminance of {@code stack}, or {@link #NONE} when no
	 * data rule matches.
	 */
	static int getLuminance(ItemStack stack, boolean submerged) {
		// Starting at NONE means any matching rule, even one yielding 0, lifts the result to at
		// least 0. For example, matching rules giving 7 and 12 return 12, and no match returns -1.
		int luminance = NONE;
		List<Rule> rules = BY_ITEM.get(stack.m_41720_());
		if (rules != null) {
			for (Rule rule : rules) {
				luminance = Math.max(luminance, rule.luminance(stack, submerged));
			}
		}
		// Tag rules are combined with the item rules by the same maximum, so a tag can raise but
		// never lower an item's value.
		for (int i = 0; i < BY_TAG.size(); i++) {
			TagRule tagRule = BY_TAG.get(i);
			if (stack.m_204117_(tagRule.tag())) {
				luminance = Math.max(luminance, tagRule.rule().luminance(stack, submerged));
			}
		}
		return luminance;
	}

	private static void warn(ResourceLocation id, String why) {
		SodiumDynamicLights.LOG.warn("Failed to load item light \"{}\": {}", id, why);
	}
}
