// Stand-in for Forge's ModLoadingContext: the mod being loaded, its event bus and its configs.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    static ModLoadingContext current;

    /** Host-internal. */
    public final String modId;
    public final IEventBus bus;
    final List<ModConfig> configs = new ArrayList<>();

    ModLoadingContext(String modId, IEventBus bus) {
        this.modId = modId;
        this.bus = bus;
    }

    public static ModLoadingContext get() {
        return current;
    }

    /**
     * Only listed here; Forge also tracks the config and loads its file.
     */
    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) {
        configs.add(new ModConfig(type, spec, fileName));
    }
}
