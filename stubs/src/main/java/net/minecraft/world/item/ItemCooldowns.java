// Stand-in for Minecraft's ItemCooldowns: a player's items that cannot be used for some ticks.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
    private final Map<Item, Integer> left = new HashMap<>();

    public void m_41524_(Item item, int ticks) { left.put(item, ticks); }

    /** Host. */
    public boolean isOnCooldown(Item item) { return left.containsKey(item); }

    /** Host: one tick passes. */
    public void tick() { left.replaceAll((i, t) -> t - 1); left.values().removeIf(t -> t <= 0); }
}
