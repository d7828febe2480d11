/*
 * Stand-in for the sodium options API's option page: an id, a name and its groups.
 */
package toni.sodiumoptionsapi.api.options;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class OptionPageBuilder {
	public final ResourceLocation id;
	public Component name;
	public final List<OptionGroupBuilder> groups = new ArrayList<>();

	OptionPageBuilder(ResourceLocation id) {
		this.id = id;
	}

	public OptionPageBuilder setName(Component name) {
		this.name = name;
		return this;
	}

	public OptionPageBuilder addOptionGroup(OptionGroupBuilder group) {
		groups.add(group);
		return this;
	}
}
