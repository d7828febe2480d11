/*
 * Stand-in for Minecraft's ReloadInstance: its future completes when the reload is done.
 */
package net.minecraft.server.packs.resources;

import java.util.concurrent.CompletableFuture;

public interface ReloadInstance {
	CompletableFuture<?> m_7237_();
}
