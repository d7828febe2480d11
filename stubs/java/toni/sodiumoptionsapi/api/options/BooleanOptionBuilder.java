/*
 * Stand-in for the sodium options API's BooleanOptionBuilder: an on/off option.
 */
package toni.sodiumoptionsapi.api.options;

import net.minecraft.resources.ResourceLocation;

public class BooleanOptionBuilder extends OptionBuilder<Boolean> {
	BooleanOptionBuilder(ResourceLocation id) {
		super(id);
	}
}
