/*
 * Stand-in for Minecraft's Blocks: air.
 */
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Only air is defined here.
 */
public final class Blocks {
	public static final Block f_50016_ = BuiltInRegistries.f_256975_.register(new ResourceLocation("minecraft", "air"), new Block(0));
}
