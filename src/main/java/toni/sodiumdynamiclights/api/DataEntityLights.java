/*
 * Builds entity light rules from datapack JSON files under dynamiclights/entity and answers
 * light-level queries from them. load clears both static stores, then parses each .json resource
 * into a tree of Luminance functions and registers it under every listed entity type id or #tag.
 * byType groups rules by entity type, while byTag keeps tag rules in load order. getLuminance
 * takes the highest value over all matching rules, so it returns 0 until load has run.
 */
package toni.sodiumdynamiclights.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import it.unimi.dsi.fastutil.objects.Reference2ObjectOpenHashMap;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

import toni.sodiumdynamiclights.SodiumDynamicLights;

/**
 * Datapack-driven dynamic lights on entities.
 *
 * <p>Reads {@code dynamiclights/entity/*.json} files. A file that uses a {@code match} key other than
 * {@code type}, or an unknown {@code luminance} type, is skipped rather than half-applied.
 */
public final class DataEntityLights {
	/**
	 * Keyed by reference, so entity types compare by identity; one type can collect rules from
	 * several files.
	 */
	private static final Map<EntityType<?>, List<Luminance>> byType = new Reference2ObjectOpenHashMap<>();
	private static final List<TagRule> byTag = new ArrayList<>();

	private DataEntityLights() {
	}

	private interface Luminance {
		int of(Entity entity);
	}

	private record TagRule(TagKey<EntityType<?>> tag, Luminance luminance) {
	}

	/** Thrown by the parser for anything this implementation cannot express; the file is skipped. */
	private static final class Unsupported extends RuntimeException {
		Unsupported(String what) {
			// Disabling suppression and the stack trace skips capturing a trace, since only the
			// message gets logged.
			super(what, null, false, false);
		}
	}

	/** Clears and reloads every data file. */
	public static void load(ResourceManager resourceManager) {
		// Clearing first makes a reload replace the rules instead of adding duplicates.
		byType.clear();
		byTag.clear();
		resourceManager.m_214159_("dynamiclights/entity", path -> path.m_135815_().endsWith(".json"))
				.forEach(DataEntityLights::load);
	}

	private static void load(ResourceLocation id, Resource resource) {
		try (InputStreamReader reader = new InputStreamReader(resource.m_215507_())) {
			JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();

			JsonObject match = json.getAsJsonObject("match");
			// A missing match object, or one with any key besides type, rejects the whole file.
			if (match == null || !match.has("type") || match.size() != 1) {
				throw new Unsupported("only \"type\" is supported in \"match\"");
			}
			// Parsing luminance before any add means an unsupported luminance throws before this
			// file registers anything.
			Luminance luminance = luminance(json.get("luminance"));

			JsonElement type = match.get("type");
			if (type.isJsonArray()) {
				for (JsonElement element : type.getAsJsonArray()) {
					add(element.getAsString(), luminance);
				}
			} else {
				add(type.getAsString(), luminance);
			}
		} catch (Unsupported e) {
			SodiumDynamicLights.LOG.info("Entity light \"{}\" skipped: {}", id, e.getMessage());
		} catch (IOException | RuntimeException e) {
			SodiumDynamicLights.LOG.warn("Failed to load entity light \"{}\": {}", id, e.toString());
		}
	}

	private static Luminance luminance(JsonElement json) {
		// A missing or null luminance becomes a constant 0.
		if (json == null || json.isJsonNull()) {
			return entity -> 0;
		}
		if (json.isJsonPrimitive()) {
			// Clamped to 0..15, e.g. 20 gives 15 and -3 gives 0.
			int value = Math.max(0, Math.min(15, json.getAsInt()));
			return entity -> value;
		}
		if (json.isJsonArray()) {
			// Elements are parsed recursively, so arrays may nest other forms; an empty array
			// always yields 0 because max starts there.
			List<Luminance> all = new ArrayList<>();
			for (JsonElement element : json.getAsJsonArray()) {
				all.add(luminance(element));
			}
			return entity -> {
				int max = 0;
				for (Luminance one : all) {
					max = Math.max(max, one.of(entity));
				}
				return max;
			};
		}

		JsonObject object = json.getAsJsonObject();
		// An object without a type key fails here with a RuntimeException, which load logs as a
		// warning.
		String type = object.get("type").getAsString();
		switch (type) {
			case "value", "lambdynlights:value" -> {
				// Recursing lets value hold any other form, including arrays or nested objects.
				return luminance(object.get("value"));
			}
			case "water_sensitive", "lambdynlights:water_sensitive" -> {
				Luminance out = luminance(object.get("out_of_water"));
				Luminance in = luminance(object.get("in_water"));
				return entity -> entity.m_5842_() ? in.of(entity) : out.of(entity);
			}
			case "wet_sensitive", "lambdynlights:wet_sensitive" -> {
				Luminance dry = luminance(object.get("dry"));
				Luminance wet = luminance(object.get("wet"));
				// Wet when in water or when it rains at the entity's position.
				return entity -> !entity.m_20069_()
						&& !entity.m_9236_().m_46758_(entity.m_20183_())
								? dry.of(entity) : wet.of(entity);
			}
			default -> throw new Unsupported("luminance type \"" + type + "\" is not supported");
		}
	}

	private static void add(String id, Luminance luminance) {
		// A leading # names an entity type tag; an id that does not parse is dropped silently.
		if (id.startsWith("#")) {
			ResourceLocation tagId = ResourceLocation.m_135820_(id.substring(1));
			if (tagId != null) {
				byTag.add(new TagRule(TagKey.m_203882_(Registries.f_256939_, tagId), luminance));
			}
			return;
		}
		ResourceLocation typeId = ResourceLocation.m_135820_(id);
		if (typeId == null) {
			return;
		}
		// An id with no registered entity type is ignored without a log entry.
		BuiltInRegistries.f_256780_.m_6612_(typeId).ifPresent(entityType ->
				byType.computeIfAbsent(entityType, key -> new ArrayList<>(1)).add(luminance));
	}

	/** The entity's data-driven light level, 0..15; 0 when no light applies. */
	public static int getLuminance(Entity entity) {
		// With no rules loaded, the lookups are skipped entirely.
		if (byType.isEmpty() && byTag.isEmpty()) {
			return 0;
		}
		int luminance = 0;
		List<Luminance> rules = byType.get(entity.m_6095_());
		if (rules != null) {
			for (Luminance rule : rules) {
				luminance = Math.max(luminance, rule.of(entity));
			}
		}
		// Each tag rule is tested on every call, so cost grows with the number of tag rules.
		for (int i = 0; i < byTag.size(); i++) {
			TagRule tagRule = byTag.get(i);
			if (BuiltInRegistries.f_256780_.m_263177_(entity.m_6095_()).m_203656_(tagRule.tag())) {
				luminance = Math.max(luminance, tagRule.luminance().of(entity));
			}
		}
		return luminance;
	}
}
