// Stand-in for Forge's registry implementation: an ordered id-to-value map with its reverse.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<T> implements IForgeRegistry<T> {
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();

    @Override
    public T getValue(ResourceLocation key) {
        return byId.get(key);
    }

    @Override
    public ResourceLocation getKey(T value) {
        return byValue.get(value);
    }

    @Override
    public void register(ResourceLocation key, T value) {
        // A repeated id replaces its value here; Forge's registry refuses it unless overrides are
        // allowed.
        T old = byId.put(key, value);
        if (old != null) byValue.remove(old);
        byValue.put(value, key);
    }

    @Override
    public Collection<T> getValues() {
        return byId.values();
    }
}
