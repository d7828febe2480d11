/*
 * Gives the light level of a light source; outside code sets one per type through
 * DynamicLightHandlerHolder.
 */
package toni.sodiumdynamiclights.api;

public interface DynamicLightHandler<T> {
	int getLuminance(T lightSource);
}
