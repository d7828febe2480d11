/*
 * Stand-in for Minecraft's Entity: its type, level, position and water state.
 */
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/**
 * Public water flags; this stub never updates them, unlike the game.
 */
public class Entity {
	private final EntityType<?> type;
	private final Level level;
	private final BlockPos pos;
	public boolean inWater;
	public boolean underWater;

	public Entity(EntityType<?> type, Level level, BlockPos pos) {
		this.type = type;
		this.level = level;
		this.pos = pos;
	}

	public EntityType<?> m_6095_() {
		return type;
	}

	public Level m_9236_() {
		return level;
	}

	public BlockPos m_20183_() {
		return pos;
	}

	public boolean m_20069_() {
		return inWater;
	}

	public boolean m_5842_() {
		return underWater;
	}
}
