// Stand-in for DragonMineZ's stats capability: the key under which a player's stats are found.
package com.dragonminez.common.stats;

public final class StatsCapability {
    public static final StatsCapability INSTANCE = new StatsCapability();

    private StatsCapability() {
    }
}
