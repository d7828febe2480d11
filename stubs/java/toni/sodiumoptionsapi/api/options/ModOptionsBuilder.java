/*
 * Stand-in for the sodium options API's ModOptionsBuilder: one mod's pages, and the factories for its pages, groups
 * and options; the name, icon and colour setters keep nothing.
 */
package toni.sodiumoptionsapi.api.options;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

public class ModOptionsBuilder {
	public final List<OptionPageBuilder> pages = new ArrayList<>();

	public ModOptionsBuilder setName(String name) {
		return this;
	}

	public ModOptionsBuilder setNonTintedIcon(ResourceLocation icon) {
		return this;
	}

	public ModOptionsBuilder setColorTheme(int colorTheme) {
		return this;
	}

	public ModOptionsBuilder addPage(OptionPageBuilder page) {
		pages.add(page);
		return this;
	}

	public OptionPageBuilder createOptionPage(ResourceLocation id) {
		return new OptionPageBuilder(id);
	}

	public OptionGroupBuilder createOptionGroup(ResourceLocation id) {
		return new OptionGroupBuilder(id);
	}

	public BooleanOptionBuilder createBooleanOption(ResourceLocation id) {
		return new BooleanOptionBuilder(id);
	}

	public <E extends Enum<E>> EnumOptionBuilder<E> createEnumOption(ResourceLocation id, Class<E> type) {
		return new EnumOptionBuilder<>(id, type);
	}
}
