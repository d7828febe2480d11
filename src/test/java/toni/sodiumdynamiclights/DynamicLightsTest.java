/*
 * Tests the mod's start, block entity lights, per-frame rebuilds, per-type holders, the options
 * page, the config and the client reload of item and entity lights, through the applied mixins.
 */
package toni.sodiumdynamiclights;

import static org.junit.jupiter.api.Assertions.*;
import static toni.sodiumdynamiclights.DynamicLightsConfig.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.ReloadableResourceManager;
import net.minecraft.util.Unit;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.chunk.LevelChunk;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import toni.sodiumdynamiclights.accessor.DynamicLightHandlerHolder;
import toni.sodiumdynamiclights.api.DataEntityLights;
import toni.sodiumdynamiclights.api.DynamicLightHandler;
import toni.sodiumdynamiclights.api.item.ItemLightSources;
import toni.sodiumoptionsapi.api.options.OptionBuilder;
import toni.sodiumoptionsapi.api.options.OptionPageBuilder;
import toni.sodiumoptionsapi.api.options.SodiumOptions;

/**
 * Each test runs after start(), which rewrites the file and builds a new SodiumDynamicLights. The
 * file has no mode or source keys, so that rebuild resets every static config value to its default
 * and begins with an empty source set.
 */
@SuppressWarnings("unchecked")
class DynamicLightsTest {
	/**
	 * This must match the config's FILE, since both resolve against the working directory.
	 */
	static final Path FILE = Path.of("config", "sodium_dynamic_lights.properties");
	static final String LAMP_KEY = "light_sources.settings.block_entities.test.lamp";
	/**
	 * Every registered type's handler returns this value at tick time. Changing it changes the
	 * luminance the next tick reads.
	 */
	static int light;
	/**
	 * In the file LAMP's setting is true and OFF_TYPE's is false. NO_KEY has no key at all.
	 */
	static final BlockEntityType<BlockEntity> LAMP = type("lamp"), OFF_TYPE = type("off"), NO_KEY = type("none");
	final LevelRenderer renderer = new LevelRenderer();
	BlockEntity placed;

	static BlockEntityType<BlockEntity> type(String path) {
		BlockEntityType<BlockEntity> type = BuiltInRegistries.f_257049_.register(new ResourceLocation("test", path), new BlockEntityType<>());
		((DynamicLightHandlerHolder<BlockEntity>) type).sodium_dynamic_lights$setDynamicLightHandler(blockEntity -> light);
		return type;
	}

	@BeforeEach
	void start() throws Exception {
		Files.createDirectories(FILE.getParent());
		// These are full property keys. The entity key is there for test.glow in the holder test.
		Files.writeString(FILE, LAMP_KEY + "=true\nlight_sources.settings.block_entities.test.off=false\nlight_sources.settings.entities.test.glow=true\n");
		new SodiumDynamicLights();
		light = 10;
	}

	/**
	 * The block entity sits at (8, 70, -8). Shifted right by 4, that is section (0, 4, -1); -8 >>
	 * 4 is -1, because the shift is arithmetic.
	 */
	LevelChunk chunk(boolean clientSide, BlockEntityType<?> type) {
		LevelChunk chunk = new LevelChunk(new Level(clientSide));
		placed = new BlockEntity(type, new BlockPos(8, 70, -8));
		chunk.addBlockEntity(placed);
		return chunk;
	}

	/**
	 * The set is cleared first, so the count covers only the sections this render asked for.
	 */
	int render() {
		renderer.dirtySections.clear();
		renderer.renderLevel();
		return renderer.dirtySections.size();
	}

	/**
	 * Ticking must come first: the tick sets the luminance and adds the source, and the render
	 * then runs updateAll over the set.
	 */
	int frame(LevelChunk chunk) {
		chunk.tick();
		return render();
	}

	@Test
	void startMakesTheInstanceWithConfigAndOptionsPage() {
		assertTrue(SodiumDynamicLights.get().config.getLightSettings().get(LAMP_KEY));
		assertEquals("sodium_dynamic_lights:dynamic_lights", SodiumOptions.REGISTERED.get("sodium_dynamic_lights").pages.get(0).id.toString());
	}

	@Test
	void litBlockEntityRebuildsTheSectionsAroundItWhenItsLightChanges() {
		LevelChunk chunk = chunk(true, LAMP);
		// 27 is the 3x3x3 block of sections around (0, 4, -1). The strings name two opposite
		// corners and the centre, each with important set to false.
		assertEquals(27, frame(chunk));
		assertTrue(renderer.dirtySections.containsAll(List.of("-1 3 -2 false", "0 4 -1 false", "1 5 0 false")));
		// The luminance is still 10, equal to the last luminance, so nothing is rebuilt.
		assertEquals(0, frame(chunk));
		light = 0;
		// Light 0 still differs from the last 10, so the sections are rebuilt once. The update
		// then returns false and the source is dropped.
		assertEquals(27, frame(chunk));
		// A tick at 0 does not add the source back, so there is nothing to update.
		assertEquals(0, frame(chunk));
	}

	@Test
	void noBlockEntityLightWhenSettingOffOrMissingRemovedServerSideOrSourcesOff() {
		assertEquals(0, frame(chunk(true, OFF_TYPE)));
		assertEquals(0, frame(chunk(true, NO_KEY)));
		// The test expects a block entity in a server-side level to give no light.
		assertEquals(0, frame(chunk(false, LAMP)));
		LevelChunk removed = chunk(true, LAMP);
		// Removed before its first update, the block entity's update reads 0. That equals its
		// starting last luminance of 0, so nothing is rebuilt.
		placed.m_7651_();
		assertEquals(0, frame(removed));
		// No block entity light is expected with block entity sources off. The next start()
		// restores the setting, since the file has no key for it.
		BLOCK_ENTITIES_LIGHT_SOURCE.set(false);
		assertEquals(0, frame(chunk(true, LAMP)));
	}

	@Test
	void modeOffUpdatesNothingAndFastWaitsItsInterval() {
		LevelChunk chunk = chunk(true, LAMP);
		DYNAMIC_LIGHTS_MODE.set(DynamicLightsMode.OFF);
		// With OFF, updateAll returns before touching the sources, though the tick already added
		// this one.
		assertEquals(0, frame(chunk));
		DYNAMIC_LIGHTS_MODE.set(DynamicLightsMode.FAST);
		// A new instance starts with lastUpdate at 0, so the first FAST frame is well past 250 ms
		// and rebuilds.
		assertEquals(27, frame(chunk));
		light = 3;
		// This frame follows within 250 ms, so the change to 3 waits for a later update.
		assertEquals(0, frame(chunk));
	}

	@Test
	void holdersKeepTheirHandlerSettingAndName() {
		EntityType<Entity> glow = BuiltInRegistries.f_256780_.register(new ResourceLocation("test", "glow"), new EntityType<>());
		EntityType<Entity> dark = BuiltInRegistries.f_256780_.register(new ResourceLocation("test", "dark"), new EntityType<>());
		DynamicLightHandlerHolder<Entity> holder = (DynamicLightHandlerHolder<Entity>) glow;
		DynamicLightHandler<Entity> handler = entity -> 4;
		holder.sodium_dynamic_lights$setDynamicLightHandler(handler);
		assertSame(handler, holder.sodium_dynamic_lights$getDynamicLightHandler());
		assertTrue(holder.sodium_dynamic_lights$getSetting());
		// dark has no key in the file, so its setting reads false.
		assertFalse(((DynamicLightHandlerHolder<Entity>) dark).sodium_dynamic_lights$getSetting());
		assertEquals(Component.m_237115_("entity.test.glow"), holder.sodium_dynamic_lights$getName());
		DynamicLightHandlerHolder<BlockEntity> lamp = (DynamicLightHandlerHolder<BlockEntity>) LAMP;
		assertTrue(lamp.sodium_dynamic_lights$getSetting());
		assertFalse(((DynamicLightHandlerHolder<BlockEntity>) NO_KEY).sodium_dynamic_lights$getSetting());
		// Entity type names are built from the key "entity.test.glow", block entity type names
		// from the id "test:lamp".
		assertEquals(Component.m_237113_("test:lamp"), lamp.sodium_dynamic_lights$getName());
	}

	@Test
	void optionsShowTheConfigAndChangingThemSavesItAndModeOffClearsSources() throws Exception {
		OptionPageBuilder page = SodiumOptions.REGISTERED.get("sodium_dynamic_lights").pages.get(0);
		assertEquals(List.of("mode", "sources", "explosives"), page.groups.stream().map(group -> group.id.m_135815_()).toList());
		List<OptionBuilder<?>> options = page.groups.stream().flatMap(group -> group.options.stream()).toList();
		// The order follows the group order: mode; self, entities, block_entities and
		// water_sensitive_check; then tnt and creeper.
		assertEquals(List.of(DynamicLightsMode.FANCY, true, true, true, true, ExplosiveLightingMode.OFF, ExplosiveLightingMode.SIMPLE),
				options.stream().map(OptionBuilder::getValue).toList());
		OptionBuilder<DynamicLightsMode> mode = (OptionBuilder<DynamicLightsMode>) options.get(0);
		((OptionBuilder<Boolean>) options.get(1)).setValue(false);
		// The test expects each option change to save the file at once.
		assertTrue(Files.readString(FILE).contains("self=false"));
		// An enabled mode keeps the source, so its removal still rebuilds; OFF drops it.
		LevelChunk kept = chunk(true, LAMP);
		assertEquals(27, frame(kept));
		// This sets the mode it already has, which must not drop the kept source. Its removal then
		// changes the luminance from 10 to 0, and the render alone rebuilds.
		mode.setValue(DynamicLightsMode.FANCY);
		placed.m_7651_();
		assertEquals(27, render());
		LevelChunk cleared = chunk(true, LAMP);
		assertEquals(27, frame(cleared));
		// Switching to OFF is expected to clear the sources, resetting their luminance. After
		// switching back, the removed block entity is no longer tracked, so the render below asks
		// for nothing.
		mode.setValue(DynamicLightsMode.OFF);
		assertTrue(Files.readString(FILE).contains("mode=off"));
		mode.setValue(DynamicLightsMode.FANCY);
		placed.m_7651_();
		assertEquals(0, render());
	}

	@Test
	void saveWritesWhatTheNextStartReadsAndBadOrNoFileGivesDefaults() throws Exception {
		DYNAMIC_LIGHTS_MODE.set(DynamicLightsMode.FASTEST);
		ENTITIES_LIGHT_SOURCE.set(false);
		CREEPER_LIGHTING_MODE.set(ExplosiveLightingMode.FANCY);
		// This puts into the live settings map, so save() writes the extra key.
		SodiumDynamicLights.get().config.getLightSettings().put("light_sources.settings.entities.test.x", true);
		DynamicLightsConfig.save();
		// Constructing reads into the same statics, so the getters below check what was reloaded
		// from the file.
		DynamicLightsConfig config = new DynamicLightsConfig();
		assertEquals(DynamicLightsMode.FASTEST, config.getDynamicLightsMode());
		assertFalse(ENTITIES_LIGHT_SOURCE.get());
		assertEquals(ExplosiveLightingMode.FANCY, CREEPER_LIGHTING_MODE.get());
		assertTrue(config.getLightSettings().get("light_sources.settings.entities.test.x"));
		// LAMP_KEY from start() survives because save() wrote every setting in the map.
		assertTrue(config.getLightSettings().get(LAMP_KEY));
		// "bright" is no mode and "maybe" is neither true nor false, so both load their defaults:
		// FANCY and true.
		Files.writeString(FILE, "mode=bright\nentities=maybe\n");
		config = new DynamicLightsConfig();
		assertEquals(DynamicLightsMode.FANCY, config.getDynamicLightsMode());
		assertTrue(ENTITIES_LIGHT_SOURCE.get());
		Files.delete(FILE);
		// Set to something other than the default so the next assertion proves that a missing file
		// resets the value to SIMPLE.
		CREEPER_LIGHTING_MODE.set(ExplosiveLightingMode.OFF);
		assertTrue(new DynamicLightsConfig().getLightSettings().isEmpty());
		assertEquals(ExplosiveLightingMode.SIMPLE, CREEPER_LIGHTING_MODE.get());
	}

	@Test
	void clientReloadLoadsItemAndEntityLights() throws Exception {
		Path lights = Path.of("pack", "assets", "test", "dynamiclights");
		Files.createDirectories(lights.resolve("item"));
		Files.createDirectories(lights.resolve("entity"));
		// The rule's 20 is expected back as 15, the top light level.
		Files.writeString(lights.resolve("item/stick.json"), "{\"match\":{\"items\":\"test:stick\"},\"luminance\":20}");
		Files.writeString(lights.resolve("entity/blaze.json"),
				"{\"match\":{\"type\":\"test:blaze\"},\"luminance\":{\"type\":\"wet_sensitive\",\"dry\":12,\"wet\":3}}");
		Item stick = BuiltInRegistries.f_257033_.register(new ResourceLocation("test", "stick"), new Item());
		Level level = new Level(true);
		Entity blaze = new Entity(BuiltInRegistries.f_256780_.register(new ResourceLocation("test", "blaze"), new EntityType<>()), level, new BlockPos(0, 0, 0));
		// Both executors run tasks inline, and join waits for the reload, so the lights are loaded
		// before the assertions.
		new ReloadableResourceManager(PackType.CLIENT_RESOURCES).createReload(Runnable::run, Runnable::run,
				CompletableFuture.completedFuture(Unit.INSTANCE), List.of(new PackResources(Path.of("pack")))).m_7237_().join();
		assertEquals(15, ItemLightSources.getLuminance(new ItemStack(stick), false));
		assertEquals(12, DataEntityLights.getLuminance(blaze));
		level.raining = true;
		assertEquals(3, DataEntityLights.getLuminance(blaze));
	}
}
