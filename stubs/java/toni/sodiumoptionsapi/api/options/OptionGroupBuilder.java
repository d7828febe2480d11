/*
 * Stand-in for the sodium options API's option group: an id and its options.
 */
package toni.sodiumoptionsapi.api.options;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

public class OptionGroupBuilder {
	public final ResourceLocation id;
	public final List<OptionBuilder<?>> options = new ArrayList<>();

	OptionGroupBuilder(ResourceLocation id) {
		this.id = id;
	}

	public OptionGroupBuilder addOption(OptionBuilder<?> option) {
		options.add(option);
		return this;
	}
}
