/*
 * Stand-in for Minecraft's LevelRenderer: renders nothing, and records every section it is asked to rebuild
 * as "x y z important".
 */
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

public class LevelRenderer {
	public final List<String> dirtySections = new ArrayList<>();

	public void renderLevel() {
	}

	private void setSectionDirty(int x, int y, int z, boolean important) {
		dirtySections.add(x + " " + y + " " + z + " " + important);
	}
}
