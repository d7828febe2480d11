/*
 * Stand-in for Minecraft's ResourceManager: lists the resources of its packs.
 */
package net.minecraft.server.packs.resources;

import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {
	Map<ResourceLocation, Resource> m_214159_(String path, Predicate<ResourceLocation> filter);
}
