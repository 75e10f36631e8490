// Stand-in for DragonMineZ's stats provider: each player's stats, kept by UUID.
package com.dragonminez.common.stats;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.util.LazyOptional;

public final class StatsProvider {
    private static final Map<UUID, StatsData> DATA = new HashMap<>();

    private StatsProvider() {
    }

    /** A player's stats (created on first use); empty for any other entity. */
    public static LazyOptional<StatsData> get(StatsCapability cap, Entity entity) {
        return entity instanceof Player ? LazyOptional.of(DATA.computeIfAbsent(entity.m_20148_(), u -> new StatsData()))
                : LazyOptional.empty();
    }

    /** Host: sets a player's stack form (null group: none). */
    public static void setForm(Entity player, String group, String form) {
        get(StatsCapability.INSTANCE, player).ifPresent(d -> d.setForm(group, form));
    }

    /** Host: one tick; every cooldown counts down by one. */
    public static void tickAll() {
        DATA.values().forEach(d -> d.getCooldowns().tick());
    }
}
