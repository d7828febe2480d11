/*
 * Stand-in for Minecraft's Registry: maps ids to entries and back, and holds the entries' tags.
 */
package net.minecraft.core;

import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/**
 * Minecraft's Registry is an interface; this stub is a class whose own register and bindTag
 * methods fill it.
 */
public class Registry<T> {
	private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
	private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();
	private final Map<T, Set<TagKey<T>>> tags = new IdentityHashMap<>();

	public <V extends T> V register(ResourceLocation id, V value) {
		byId.put(id, value);
		byValue.put(value, id);
		return value;
	}

	public void bindTag(TagKey<T> tag, T value) {
		tags.computeIfAbsent(value, key -> new HashSet<>()).add(tag);
	}

	public Optional<T> m_6612_(ResourceLocation id) {
		return Optional.ofNullable(byId.get(id));
	}

	public ResourceLocation m_7981_(T value) {
		return byValue.get(value);
	}

	public Holder<T> m_263177_(T value) {
		return tag -> tags.getOrDefault(value, Set.of()).contains(tag);
	}
}
