/*
 * Stand-in for Minecraft's BlockState: the light it emits.
 */
package net.minecraft.world.level.block.state;

public class BlockState {
	private final int lightEmission;

	public BlockState(int lightEmission) {
		this.lightEmission = lightEmission;
	}

	public int m_60791_() {
		return lightEmission;
	}
}
