/*
 * Stand-in for Minecraft's Holder: a registry entry that answers which tags it is in.
 */
package net.minecraft.core;

import net.minecraft.tags.TagKey;

public interface Holder<T> {
	boolean m_203656_(TagKey<T> tag);
}
