/*
 * Stand-in for Minecraft's Level: client or server side, and whether it rains.
 */
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public class Level {
	private final boolean clientSide;
	public boolean raining;

	public Level(boolean clientSide) {
		this.clientSide = clientSide;
	}

	public boolean m_5776_() {
		return clientSide;
	}

	public boolean m_46758_(BlockPos pos) {
		return raining;
	}
}
