// Stand-in for Minecraft's LivingEntity: an entity with attributes, health, hurt time, effects and hands.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;

import org.jetbrains.annotations.Nullable;

public abstract class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final ItemStack[] hands = {ItemStack.f_41583_, ItemStack.f_41583_};
    private float health;
    private boolean dead;
    public int f_20916_;
    public float f_20883_, f_20885_;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        this(type, level, UUID.randomUUID());
    }

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level, UUID uuid) {
        super(type, level, uuid);
        AttributeSupplier s = DefaultAttributes.get(type);
        if (s != null) s.bases().forEach((a, v) -> attributes.put(a, new AttributeInstance(v)));
        health = m_21233_();
    }

    @Override
    public void tick() {
        super.tick();
        if (f_20916_ > 0) f_20916_--;
        // Effects only count down here and none of them acts on the entity, unlike Minecraft,
        // which applies each effect as it ticks.
        for (Iterator<MobEffectInstance> it = effects.values().iterator(); it.hasNext(); ) if (!it.next().tick()) it.remove();
        if (fireTicks() > 0 && fireTicks() % 20 == 0) m_6469_(m_269291_().onFire(), 1);
        if (!m_6084_()) return;
        m_6138_();
        aiStep();
    }

    /** This tick's own movement: travel (position += velocity). */
    protected void aiStep() { m_7023_(Vec3.f_82478_); }

    public void m_7023_(Vec3 travel) { m_6478_(MoverType.SELF, m_20184_()); }

    /** Pushes touching entities; this host has no entity collision. */
    protected void m_6138_() {}

    public void m_267651_(boolean flying) {}

    // ---------------------------------------------------------------- attributes and health

    @Nullable
    public AttributeInstance m_21051_(Attribute attribute) { return attributes.get(attribute); }

    public double attributeValue(Attribute attribute) {
        AttributeInstance i = attributes.get(attribute);
        return i != null ? i.getValue() : attribute.defaultValue();
    }

    public float m_21233_() { return (float) attributeValue(Attributes.f_22276_); }

    public float m_21223_() { return health; }

    public void m_21153_(float h) { health = Math.max(0, Math.min(h, m_21233_())); }

    public void m_5634_(float amount) { if (health > 0) m_21153_(health + amount); }

    @Override
    public boolean m_6084_() { return !isRemoved() && health > 0; }

    /** Posts LivingAttackEvent first (when alive); then invulnerability, hurt time, health, and death at 0. */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // No armor or other reduction and no invulnerability window between hits: every accepted
        // hit takes its full amount, unlike Minecraft, where a hit during the window only deals
        // what exceeds the last one.
        if (!m_6084_() || MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        if (m_6673_(source)) return false;
        f_20916_ = 10;
        m_21153_(health - amount);
        if (health <= 0) m_6667_(source);
        return true;
    }

    /** Dies: removed from the level, except a player, who stays (dead) in the player list. */
    public void m_6667_(DamageSource source) {
        if (dead) return;
        dead = true;
        // Removal is immediate here; in Minecraft a dying mob stays for a short death animation
        // before it is removed.
        if (!(this instanceof Player)) m_146870_();
    }

    // ---------------------------------------------------------------- effects

    public boolean m_7301_(MobEffectInstance effect) { return true; }

    /** Adds the effect unless refused; it replaces the one of that kind unless that is stronger or longer. */
    public boolean m_7292_(MobEffectInstance e) {
        if (!m_7301_(e)) return false;
        MobEffectInstance old = effects.get(e.m_19544_());
        if (old != null && (old.amplifier() > e.amplifier() || old.amplifier() == e.amplifier() && old.duration() >= e.duration())) return false;
        effects.put(e.m_19544_(), e);
        return true;
    }

    @Nullable
    public MobEffectInstance effect(MobEffect effect) { return effects.get(effect); }

    // ---------------------------------------------------------------- hands

    public ItemStack m_21120_(InteractionHand hand) { return hands[hand.ordinal()]; }

    public void setItemInHand(InteractionHand hand, ItemStack stack) { hands[hand.ordinal()] = stack; }

    public ItemStack m_21205_() { return m_21120_(InteractionHand.MAIN_HAND); }

    public ItemStack m_21206_() { return m_21120_(InteractionHand.OFF_HAND); }

    // ---------------------------------------------------------------- sounds (played by no one in this host)

    @Nullable
    protected SoundEvent m_7975_(DamageSource source) { return null; }

    @Nullable
    protected SoundEvent m_5592_() { return null; }

    protected float m_6121_() { return 1; }

    // ---------------------------------------------------------------- save and load

    @Override
    public void m_7380_(CompoundTag tag) {
        tag.m_128347_("Health", health);
        tag.m_128405_("HurtTime", f_20916_);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("Health")) health = (float) tag.m_128459_("Health");
        f_20916_ = tag.m_128451_("HurtTime");
    }
}
