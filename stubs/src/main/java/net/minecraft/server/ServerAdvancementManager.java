// Stand-in for Minecraft's ServerAdvancementManager: the advancements of data/*/advancements on the class path.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;

public class ServerAdvancementManager {
    private final Map<ResourceLocation, Advancement> byId = new HashMap<>();

    public ServerAdvancementManager() {
        for (ResourceLocation id : MinecraftServer.dataAll("advancements").keySet()) byId.put(id, new Advancement(id));
    }

    public Advancement m_136041_(ResourceLocation id) { return byId.get(id); }
}
