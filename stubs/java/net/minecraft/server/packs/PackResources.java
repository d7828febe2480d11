/*
 * Stand-in for Minecraft's PackResources, as a folder pack: lists the files under <type directory>/<namespace>/<path>.
 */
package net.minecraft.server.packs;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;

/**
 * Minecraft's PackResources is an interface listing one namespace per call through a callback;
 * this folder class walks every namespace into a map.
 */
public class PackResources {
	private final Path root;

	public PackResources(Path root) {
		this.root = root;
	}

	public void listResources(PackType type, String path, Predicate<ResourceLocation> filter, Map<ResourceLocation, Resource> out) {
		Path top = root.resolve(type.directory);
		if (!Files.isDirectory(top)) {
			return;
		}
		try (Stream<Path> namespaces = Files.list(top)) {
			for (Path namespace : namespaces.toList()) {
				Path folder = namespace.resolve(path);
				if (!Files.isDirectory(folder)) {
					continue;
				}
				try (Stream<Path> files = Files.walk(folder)) {
					files.filter(Files::isRegularFile).forEach(file -> {
						ResourceLocation id = ResourceLocation.m_135820_(namespace.getFileName() + ":" + namespace.relativize(file).toString().replace('\\', '/'));
						if (id != null && filter.test(id)) {
							out.put(id, new Resource(file));
						}
					});
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
