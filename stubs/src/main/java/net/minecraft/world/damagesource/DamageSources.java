// Stand-in for Minecraft's DamageSources: makes the damage sources of the usual kinds.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

public class DamageSources {
    public static final DamageSources INSTANCE = new DamageSources();

    /** Indirect magic: {@code direct} is what carried it, {@code causing} who sent it. */
    public DamageSource m_269104_(Entity direct, @Nullable Entity causing) {
        return new DamageSource(DamageTypes.INDIRECT_MAGIC, direct, causing);
    }

    public DamageSource m_269333_(LivingEntity attacker) {
        return new DamageSource(DamageTypes.MOB_ATTACK, attacker, attacker);
    }

    public DamageSource playerAttack(Player attacker) {
        return new DamageSource(DamageTypes.PLAYER_ATTACK, attacker, attacker);
    }

    /**
     * New each call; Minecraft returns one shared instance for each.
     */
    public DamageSource generic() { return new DamageSource(DamageTypes.GENERIC, null, null); }

    public DamageSource fall() { return new DamageSource(DamageTypes.FALL, null, null); }

    public DamageSource onFire() { return new DamageSource(DamageTypes.ON_FIRE, null, null); }
}
