/*
 * Stand-in for Minecraft's LevelChunk: holds its block entities in bound tickers and ticks them.
 */
package net.minecraft.world.level.chunk;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public class LevelChunk {
	private final Level level;
	private final List<BoundTickingBlockEntity> tickers = new ArrayList<>();

	public LevelChunk(Level level) {
		this.level = level;
	}

	public void addBlockEntity(BlockEntity blockEntity) {
		blockEntity.m_142339_(level);
		tickers.add(new BoundTickingBlockEntity(blockEntity));
	}

	public void tick() {
		tickers.forEach(BoundTickingBlockEntity::tick);
	}

	static class BoundTickingBlockEntity {
		private final BlockEntity f_156428_;

		BoundTickingBlockEntity(BlockEntity blockEntity) {
			this.f_156428_ = blockEntity;
		}

		public void tick() {
			// The block entity's own ticker would run here; the stand-in blocks have none.
		}
	}
}
