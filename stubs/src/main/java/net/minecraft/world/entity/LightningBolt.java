// Stand-in for Minecraft's LightningBolt: a bolt that strikes and is gone after a few ticks.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class LightningBolt extends Entity {
    private boolean visualOnly;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
    }

    public void m_20874_(boolean visualOnly) { this.visualOnly = visualOnly; }

    public boolean visualOnly() { return visualOnly; }

    @Override
    public void tick() {
        super.tick();
        // Deals no damage and lights no fire, unlike Minecraft's bolt.
        if (f_19797_ >= 3) m_146870_();
    }
}
