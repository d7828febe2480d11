/*
 * Stand-in for Minecraft's BlockEntity: its type, position, level and removed state.
 */
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/**
 * Unlike the game's, built without a block state and holding none.
 */
public class BlockEntity {
	private final BlockEntityType<?> type;
	private final BlockPos pos;
	private Level level;
	private boolean removed;

	public BlockEntity(BlockEntityType<?> type, BlockPos pos) {
		this.type = type;
		this.pos = pos;
	}

	public BlockEntityType<?> m_58903_() {
		return type;
	}

	public BlockPos m_58899_() {
		return pos;
	}

	public Level m_58904_() {
		return level;
	}

	public void m_142339_(Level level) {
		this.level = level;
	}

	public boolean m_58901_() {
		return removed;
	}

	public void m_7651_() {
		removed = true;
	}
}
