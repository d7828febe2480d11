/*
 * Stand-in for Minecraft's ReloadableResourceManager: a reload takes the given packs in once the initial
 * task is done, on the background executor; later packs win over earlier ones for the same id.
 */
package net.minecraft.server.packs.resources;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.util.Unit;

public class ReloadableResourceManager implements ResourceManager {
	private final PackType f_203817_;
	private List<PackResources> packs = List.of();

	public ReloadableResourceManager(PackType type) {
		this.f_203817_ = type;
	}

	public ReloadInstance createReload(Executor backgroundExecutor, Executor mainThreadExecutor,
			CompletableFuture<Unit> initialTask, List<PackResources> packs) {
		CompletableFuture<Unit> done = initialTask.thenApplyAsync(unit -> {
			this.packs = List.copyOf(packs);
			return unit;
		}, backgroundExecutor);
		return () -> done;
	}

	@Override
	public Map<ResourceLocation, Resource> m_214159_(String path, Predicate<ResourceLocation> filter) {
		Map<ResourceLocation, Resource> out = new TreeMap<>((a, b) -> a.toString().compareTo(b.toString()));
		packs.forEach(pack -> pack.listResources(f_203817_, path, filter, out));
		return out;
	}
}
