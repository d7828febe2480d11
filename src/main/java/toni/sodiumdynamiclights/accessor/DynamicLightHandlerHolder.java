/*
 * Per-type dynamic light state that BlockEntityTypeMixin and EntityTypeMixin add to their types:
 * the handler outside code sets, the on/off setting from config and a display name.
 */
package toni.sodiumdynamiclights.accessor;

import net.minecraft.network.chat.Component;

import toni.sodiumdynamiclights.api.DynamicLightHandler;

public interface DynamicLightHandlerHolder<T> {
	DynamicLightHandler<T> sodium_dynamic_lights$getDynamicLightHandler();

	void sodium_dynamic_lights$setDynamicLightHandler(DynamicLightHandler<T> handler);

	boolean sodium_dynamic_lights$getSetting();

	Component sodium_dynamic_lights$getName();
}
