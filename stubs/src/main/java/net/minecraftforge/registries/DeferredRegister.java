// Stand-in for Forge's DeferredRegister: entries a mod declares early and that are created and
// registered when their registry's RegisterEvent reaches the mod's bus.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T> {
    private final IForgeRegistry<T> registry;
    private final String namespace;
    private final Map<RegistryObject<?>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(IForgeRegistry<T> registry, String namespace) {
        this.registry = registry;
        this.namespace = namespace;
    }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String namespace) {
        return new DeferredRegister<>(registry, namespace);
    }

    @SuppressWarnings("unchecked")
    public static <B> DeferredRegister<B> create(ResourceKey<?> registryKey, String namespace) {
        return new DeferredRegister<>((IForgeRegistry<B>) ForgeRegistries.byKey(registryKey), namespace);
    }

    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> sup) {
        RegistryObject<I> ro = new RegistryObject<>(new ResourceLocation(namespace, name));
        // A repeated name is not refused here, unlike Forge, which throws; both suppliers run and
        // the later value replaces the earlier one in the registry.
        entries.put(ro, sup);
        return ro;
    }

    public void register(IEventBus bus) {
        bus.addListener(this::onRegister);
    }

    private void onRegister(RegisterEvent e) {
        if (e.getForgeRegistry() != registry) return;
        entries.forEach((ro, sup) -> {
            T v = sup.get();
            registry.register(ro.getId(), v);
            ro.set(v);
        });
    }
}
