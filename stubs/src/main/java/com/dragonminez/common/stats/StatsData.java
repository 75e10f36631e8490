// Stand-in for DragonMineZ's StatsData: character status, active stack form, cooldowns and completed quests.
package com.dragonminez.common.stats;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class StatsData {
    private final Status status = new Status();
    private final Character character = new Character();
    private final Cooldowns cooldowns = new Cooldowns();
    /** Host: ids of the quests this player has completed. */
    public final Set<String> completedQuests = new HashSet<>();

    public Status getStatus() {
        return status;
    }

    public Character getCharacter() {
        return character;
    }

    public Cooldowns getCooldowns() {
        return cooldowns;
    }

    /** Host: the player's stack form (a created character is implied), or none with a null group. */
    public void setForm(String group, String form) {
        if (group != null) status.hasCreatedCharacter = true;
        character.group = group;
        character.form = group == null ? null : form;
    }

    public static class Status {
        private boolean hasCreatedCharacter;

        public boolean isHasCreatedCharacter() {
            return hasCreatedCharacter;
        }
    }

    public static class Character {
        private String group, form;

        public boolean hasActiveStackForm() {
            return group != null && form != null;
        }

        public String getActiveStackFormGroup() {
            return group;
        }

        public String getActiveStackForm() {
            return form;
        }
    }

    public static class Cooldowns {
        private final Map<String, Integer> ticks = new HashMap<>();

        public boolean hasCooldown(String key) {
            return ticks.getOrDefault(key, 0) > 0;
        }

        public void setCooldown(String key, int t) {
            ticks.put(key, t);
        }

        public int get(String key) {
            return ticks.getOrDefault(key, 0);
        }

        void tick() {
            ticks.replaceAll((k, v) -> Math.max(0, v - 1));
            ticks.values().removeIf(v -> v == 0);
        }
    }
}
