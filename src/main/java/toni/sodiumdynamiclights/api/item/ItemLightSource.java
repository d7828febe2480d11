/*
 * Light sources that items carry. BlockItemLightSource gives the light a block state emits, which
 * block and block_self item light rules use.
 */
package toni.sodiumdynamiclights.api.item;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public final class ItemLightSource {
	private ItemLightSource() {
	}

	public static final class BlockItemLightSource {
		private BlockItemLightSource() {
		}

		public static int getLuminance(ItemStack stack, BlockState state) {
			return state.m_60791_();
		}
	}
}
