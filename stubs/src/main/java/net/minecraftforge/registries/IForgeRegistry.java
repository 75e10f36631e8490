// Stand-in for Forge's IForgeRegistry: values by id, and ids by value.
package net.minecraftforge.registries;

import java.util.Collection;

import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<T> {
    /** The value with this id, or null. */
    T getValue(ResourceLocation key);

    /** The id of this value, or null. */
    ResourceLocation getKey(T value);

    /** Host-internal: adds or replaces the value of an id. */
    void register(ResourceLocation key, T value);

    /** Host-internal: all values in registration order. */
    Collection<T> getValues();
}
