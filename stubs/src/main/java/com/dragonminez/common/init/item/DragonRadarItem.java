// Stand-in for DragonMineZ's DragonRadarItem: the radar of one ball set.
package com.dragonminez.common.init.item;

import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsProvider;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;

public class DragonRadarItem extends Item {
    /** The quest that unlocks the radar's proximity readout. */
    public static final String QUEST_PROXIMITY_HUD = "quest_proximity_hud";
    private final Definition definition;

    public DragonRadarItem(Definition definition, Item.Properties props) {
        super(props);
        this.definition = definition;
    }

    public Definition getDefinition() {
        return definition;
    }

    public static boolean hasCompletedQuest(Player player, String questId) {
        boolean[] done = {false};
        StatsProvider.get(StatsCapability.INSTANCE, player).ifPresent(d -> done[0] = d.completedQuests.contains(questId));
        return done[0];
    }

    /** The radar's definition (definitions/radar.json of its pack). */
    public static class Definition {
        private final String ballSetId;

        public Definition(String ballSetId) {
            this.ballSetId = ballSetId;
        }

        public String getBallSetId() {
            return ballSetId;
        }
    }
}
