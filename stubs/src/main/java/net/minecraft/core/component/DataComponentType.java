// Stand-in for Minecraft's DataComponentType: the key of one typed item component.
package net.minecraft.core.component;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;

public interface DataComponentType<T> {
    // Stand-in plumbing in place of codecs: persistent types write and read their value under a key of a stack's saved components.
    default boolean isTransient() { return true; }

    default void write(CompoundTag out, String key, T value, HolderLookup.Provider registries) {}

    default T read(CompoundTag in, String key, HolderLookup.Provider registries) { return null; }
}
