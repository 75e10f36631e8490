// Stand-in for Forge's LivingAttackEvent: posted before a living entity is hurt; canceling stops the hit.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

@Cancelable
public class LivingAttackEvent extends Event {
    private final LivingEntity entity;
    private final DamageSource source;
    /**
     * Unlike Forge's event, no getter exposes the amount in this stub.
     */
    private final float amount;

    public LivingAttackEvent(LivingEntity entity, DamageSource source, float amount) {
        this.entity = entity;
        this.source = source;
        this.amount = amount;
    }

    public LivingEntity getEntity() {
        return entity;
    }

    public DamageSource getSource() {
        return source;
    }
}
