/*
 * Stand-in for the game's client main, run in the game directory: it does what Forge and the game
 * would for this mod. It constructs the @Mod class, registers a few entries, reloads the client
 * resources from the folder packs under resourcepacks/, ticks a client level's block entity and
 * renders frames, and prints the options page, the luminance of its entries and each section
 * rebuild it was asked for.
 */
package net.minecraft.client.main;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.ReloadableResourceManager;
import net.minecraft.util.Unit;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.chunk.LevelChunk;

import toni.sodiumdynamiclights.SodiumDynamicLights;
import toni.sodiumdynamiclights.accessor.DynamicLightHandlerHolder;
import toni.sodiumdynamiclights.api.DataEntityLights;
import toni.sodiumdynamiclights.api.item.ItemLightSources;
import toni.sodiumoptionsapi.api.options.SodiumOptions;

public final class Main {
	/**
	 * args is never read here, unlike the game's client main, which parses its launch options from
	 * them and then starts the game.
	 */
	@SuppressWarnings("unchecked")
	public static void main(String[] args) throws Exception {
		new SodiumDynamicLights();
		SodiumOptions.REGISTERED.forEach((mod, options) -> options.pages.forEach(page -> page.groups.forEach(group ->
				group.options.forEach(option -> System.out.println("option " + page.id + " / " + group.id + " / " + option.id + " = " + option.getValue())))));

		Block glowstone = BuiltInRegistries.f_256975_.register(new ResourceLocation("minecraft", "glowstone"), new Block(15));
		List<Item> items = List.of(
				BuiltInRegistries.f_257033_.register(new ResourceLocation("minecraft", "glowstone"), new BlockItem(glowstone)),
				BuiltInRegistries.f_257033_.register(new ResourceLocation("minecraft", "stick"), new Item()));
		EntityType<Entity> blaze = BuiltInRegistries.f_256780_.register(new ResourceLocation("minecraft", "blaze"), new EntityType<>());
		BlockEntityType<BlockEntity> beacon = BuiltInRegistries.f_257049_.register(new ResourceLocation("minecraft", "beacon"), new BlockEntityType<>());
		((DynamicLightHandlerHolder<BlockEntity>) beacon).sodium_dynamic_lights$setDynamicLightHandler(blockEntity -> 15);

		ReloadableResourceManager resources = new ReloadableResourceManager(PackType.CLIENT_RESOURCES);
		List<PackResources> packs;
		try (Stream<Path> folders = Files.list(Path.of("resourcepacks"))) {
			packs = folders.filter(Files::isDirectory).sorted().map(PackResources::new).toList();
		}
		resources.createReload(Runnable::run, Runnable::run, CompletableFuture.completedFuture(Unit.INSTANCE), packs).m_7237_().join();

		for (Item item : items) {
			System.out.println("item " + BuiltInRegistries.f_257033_.m_7981_(item) + " luminance " + ItemLightSources.getLuminance(new ItemStack(item), false));
		}
		Level level = new Level(true);
		for (EntityType<?> type : List.of(EntityType.f_20510_, blaze)) {
			System.out.println("entity " + BuiltInRegistries.f_256780_.m_7981_(type) + " luminance " + DataEntityLights.getLuminance(new Entity(type, level, new BlockPos(0, 64, 0))));
		}

		LevelChunk chunk = new LevelChunk(level);
		chunk.addBlockEntity(new BlockEntity(beacon, new BlockPos(8, 70, 8)));
		LevelRenderer renderer = new LevelRenderer();
		for (int frame = 1; frame <= 2; frame++) {
			chunk.tick();
			renderer.renderLevel();
			System.out.println("frame " + frame + ": " + renderer.dirtySections.size() + " section rebuilds");
			renderer.dirtySections.forEach(section -> System.out.println("  setSectionDirty " + section));
			renderer.dirtySections.clear();
		}
	}
}
