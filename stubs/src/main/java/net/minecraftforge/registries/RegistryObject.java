// Stand-in for Forge's RegistryObject: a registry entry, present once its registry event ran.
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation id;
    private T value;

    RegistryObject(ResourceLocation id) {
        this.id = id;
    }

    @Override
    public T get() {
        // Throws IllegalStateException here; Forge's RegistryObject throws NullPointerException
        // when absent.
        if (value == null) throw new IllegalStateException("Registry object not present yet: " + id);
        return value;
    }

    public ResourceLocation getId() {
        return id;
    }

    @SuppressWarnings("unchecked")
    void set(Object v) {
        value = (T) v;
    }
}
