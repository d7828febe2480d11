/*
 * Stand-in for the sodium options API's OptionBuilder: one option's id, name, tooltip, default, binding and storage
 * handler. setValue changes it as the video settings screen does: binding setter, then storage.
 */
package toni.sodiumoptionsapi.api.options;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class OptionBuilder<T> {
	public final ResourceLocation id;
	public Component name;
	public Component tooltip;
	public T defaultValue;
	private Consumer<T> setter;
	private Supplier<T> getter;
	private Runnable storage;

	OptionBuilder(ResourceLocation id) {
		this.id = id;
	}

	public OptionBuilder<T> setName(Component name) {
		this.name = name;
		return this;
	}

	public OptionBuilder<T> setTooltip(Component tooltip) {
		this.tooltip = tooltip;
		return this;
	}

	public OptionBuilder<T> setDefaultValue(T defaultValue) {
		this.defaultValue = defaultValue;
		return this;
	}

	public OptionBuilder<T> setBinding(Consumer<T> setter, Supplier<T> getter) {
		this.setter = setter;
		this.getter = getter;
		return this;
	}

	public OptionBuilder<T> setStorageHandler(Runnable storage) {
		this.storage = storage;
		return this;
	}

	public T getValue() {
		return getter.get();
	}

	public void setValue(T value) {
		setter.accept(value);
		storage.run();
	}
}
