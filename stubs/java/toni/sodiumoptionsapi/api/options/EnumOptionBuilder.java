/*
 * Stand-in for the sodium options API's EnumOptionBuilder: an option over an enum's values, each with a name.
 */
package toni.sodiumoptionsapi.api.options;

import java.util.function.Function;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class EnumOptionBuilder<E extends Enum<E>> extends OptionBuilder<E> {
	public final Class<E> type;
	public Function<E, Component> elementNameProvider;

	EnumOptionBuilder(ResourceLocation id, Class<E> type) {
		super(id);
		this.type = type;
	}

	public EnumOptionBuilder<E> setElementNameProvider(Function<E, Component> elementNameProvider) {
		this.elementNameProvider = elementNameProvider;
		return this;
	}
}
