/*
 * Implements a summoned flying companion that, on the server, counts down a lifetime, follows its
 * owner by UUID, refreshes its target on every tenth value of f_19797_, and either closes on that
 * target or circles the owner or its first recorded position. The per-call step in m_8024_ drives
 * everything. It decrements the cooldowns, steers through flyToward and faceTowards, hands off to
 * combat to choose among breath, roar, time zone and bite, then runs regenerate and tickTimeZone.
 * Breath and time zone run over many calls, using fields set by their start methods and advanced
 * by their tick methods. Owner, life and breathCount survive saving through the tag methods, and
 * GeckoLib controllers play the looping and triggered animations.
 */
package com.cyvivio.entity;

import com.cyvivio.VNConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * The Celestial Dragon, bound to the player who summoned it.
 *
 * It orbits its owner and attacks hostile mobs and mobs targeting the owner, but
 * never harms players, other dragons, tamed animals or the owner.
 *
 * Lifetime is limited (configurable). When it runs out, or when the owner is
 * absent for too long, the dragon leaves.
 */
public class CelestialDragonEntity extends PathfinderMob implements GeoEntity {

    // Order: light, time, water, fire.
    private static final String[] ELEMENTS = {"light", "time", "water", "fire"};
    /**
     * Colour per element, in the same order as ELEMENTS; tickBreath picks a row by breathCount %
     * 4, roar uses rows 0 to 2 for its three rings, and depart uses all four.
     */
    private static final float[][] ELEMENT_RGB = {
            {0.62f, 0.25f, 1.0f}, {1.0f, 0.8f, 0.2f}, {0.2f, 0.65f, 1.0f}, {1.0f, 0.25f, 0.12f}};

    /**
     * Per-instance GeckoLib cache, returned by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * UUID of the owning player; null means ownerless, in which case the absence counter never
     * advances and ownerPlayer always returns null.
     */
    private UUID owner;
    private int life;            // remaining lifetime (ticks)
    private int offlineTicks;    // consecutive ticks the owner is absent
    /**
     * Captured on the first server step and never saved; used as the orbit centre whenever the
     * owner player cannot be resolved.
     */
    private Vec3 home;
    /**
     * Angle in radians, advanced by 0.025 per idle step, so one full circle takes about 251 steps
     * (2π / 0.025).
     */
    private double orbit;

    /**
     * Each cooldown drops by one per step, and its action is allowed at zero. The starting values
     * delay the first breath by 60 steps, the roar by 200 and the time zone by 300, while bite is
     * ready at once. breathTicks is the number of steps left in an active breath.
     */
    private int breathTicks, breathCd = 60, roarCd = 200, timeCd = 300, biteCd;
    /**
     * Counts down only while player healing is enabled in config, then resets to 100.
     */
    private int healCd = 100;
    /**
     * Count of finished breaths; it selects the next element and is saved, so the element cycle
     * continues after a reload.
     */
    private int breathCount;
    /**
     * Centre fixed when the zone starts; timeZoneTicks holds the remaining steps of the zone.
     */
    private Vec3 timeZone;
    private int timeZoneTicks;

    /**
     * Combat and the ability methods dereference this without a null check, so they must only run
     * while it is non-null.
     */
    private LivingEntity target;

    /**
     * Life starts at the configured seconds times 20, e.g. 600 seconds gives 12000 steps, before
     * the configured attribute values are applied.
     */
    public CelestialDragonEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.f_19811_ = true;
        this.m_20242_(true);
        this.f_21364_ = 0;
        this.life = VNConfig.DRAGON_LIFETIME_SECONDS.get() * 20;
        applyConfig();
    }

    /** Reads health and melee damage from config. */
    private void applyConfig() {
        // Either lookup may return null, and then that config value is not applied; the final line
        // runs after both changes so it reads the updated maximum.
        AttributeInstance hp = this.m_21051_(Attributes.f_22276_);
        if (hp != null) hp.m_22100_(VNConfig.DRAGON_HEALTH.get());
        AttributeInstance atk = this.m_21051_(Attributes.f_22281_);
        if (atk != null) atk.m_22100_(VNConfig.DRAGON_MELEE.get());
        this.m_21153_(this.m_21233_());
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Health/melee come from DRAGON_HEALTH / DRAGON_MELEE in the constructor.
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 800_000.0)
                .m_22268_(Attributes.f_22281_, 12_000.0)
                .m_22268_(Attributes.f_22279_, 0.5)
                .m_22268_(Attributes.f_22280_, 0.6)
                .m_22268_(Attributes.f_22277_, 64.0)
                .m_22268_(Attributes.f_22278_, 1.0);
    }

    /**
     * Passing null leaves the dragon ownerless, so the absence timer never starts.
     */
    public void setOwner(@Nullable UUID id) { this.owner = id; }

    public UUID getOwnerId() { return owner; }

    @Nullable
    private ServerPlayer ownerPlayer() {
        // Looks the owner up in the server player list. It returns null when there is no owner, on
        // the client, or when the player is missing, fails m_6084_ or is on another level, so
        // callers treat all of these cases as absent.
        if (owner == null || !(this.m_9236_() instanceof ServerLevel sl)) return null;
        ServerPlayer p = sl.m_7654_().m_6846_().m_11259_(owner);
        return (p == null || !p.m_6084_() || p.m_9236_() != this.m_9236_()) ? null : p;
    }

    // ---------------------------------------------------------------- lifetime

    @Override
    protected void m_8024_() {
        // Runs on the server only; on the client this step does nothing.
        if (!(this.m_9236_() instanceof ServerLevel sl)) return;
        if (home == null) home = this.m_20182_();

        // The owner gets the leaves message only if reachable, and the return is needed because
        // depart removes the entity.
        if (--life <= 0) { depart(sl, "message.cyvivio.dragon.leaves"); return; }

        // Only an owned dragon with an unresolvable owner counts absence. More than 600
        // consecutive calls (30 seconds, given the 20 per second used for life) removes it without
        // a message, and any call that finds the owner resets the count.
        ServerPlayer op = ownerPlayer();
        if (owner != null && op == null) {
            if (++offlineTicks > 600) { depart(sl, null); return; }
        } else {
            offlineTicks = 0;
        }

        if (breathCd > 0) breathCd--;
        if (roarCd > 0) roarCd--;
        if (timeCd > 0) timeCd--;
        if (biteCd > 0) biteCd--;

        // Searching only on every tenth value of f_19797_ limits entity scans; between searches
        // the next line still drops a target that has died or changed level.
        if (this.f_19797_ % 10 == 0) target = pickTarget(sl, op);
        // drop dead or cross-level targets
        if (target != null && (!target.m_6084_() || target.m_9236_() != this.m_9236_())) target = null;

        // Where to fly: engage the target, or orbit above the owner (or home).
        Vec3 goal; double speed;
        if (target != null) {
            // Engage point: the horizontal offset from the target to the dragon is normalized,
            // scaled to 11 and raised 6, so the dragon hovers on its current side. A near-zero
            // offset falls back to +X so a zero vector is never normalized.
            Vec3 away = this.m_20182_().m_82546_(target.m_20182_()).m_82542_(1, 0, 1);
            if (away.m_82556_() < 0.01) away = new Vec3(1, 0, 0);
            goal = target.m_20182_().m_82549_(away.m_82541_().m_82490_(11)).m_82520_(0, 6, 0);
            speed = 0.75;
        } else {
            // Idle orbit of radius 10 around the owner or home, at height 7 with a ±1.5 bob
            // running 1.7 times faster than the circle.
            Vec3 center = op != null ? op.m_20182_() : home;
            orbit += 0.025;
            goal = center.m_82520_(Math.cos(orbit) * 10, 7 + Math.sin(orbit * 1.7) * 1.5, Math.sin(orbit) * 10);
            // Beyond 70 blocks (compared squared, 4900) the dragon is placed at +6, +8, +6 from
            // the owner and aimed straight above them, so it cannot fall far behind.
            if (op != null && this.m_20280_(op) > 70 * 70) {
                this.m_7678_(op.m_20185_() + 6, op.m_20186_() + 8, op.m_20189_() + 6, this.m_146908_(), 0);
                goal = op.m_20182_().m_82520_(0, 7, 0);
            }
            speed = 0.55;
        }
        flyToward(goal, speed);
        // With no target, it faces a point ten velocity lengths ahead.
        faceTowards(target != null ? target.m_20182_() : this.m_20182_().m_82549_(this.m_20184_().m_82490_(10)));

        // Combat runs after steering, so the abilities see this step's facing. Regeneration and
        // the time zone run on every step, with or without a target.
        if (target != null) combat(sl);

        regenerate(sl, op);
        tickTimeZone(sl, op);
    }

    /** Steers by easing the velocity toward the goal. */
    private void flyToward(Vec3 goal, double maxSpeed) {
        // Desired speed is min(maxSpeed, 0.08 × distance), and zero within 0.5 blocks, so the
        // dragon slows on arrival: at 5 blocks it is 0.4, below the 0.55 idle limit. The new
        // velocity keeps 88% of the old one and adds 12% of the desired one, which smooths turns.
        Vec3 to = goal.m_82546_(this.m_20182_());
        double dist = to.m_82553_();
        Vec3 desired = dist < 0.5 ? Vec3.f_82478_ : to.m_82490_(1.0 / dist).m_82490_(Math.min(maxSpeed, dist * 0.08));
        Vec3 v = this.m_20184_().m_82490_(0.88).m_82549_(desired.m_82490_(0.12));
        this.m_20256_(v);
    }

    private void faceTowards(Vec3 p) {
        // Points within 0.2 blocks horizontally (0.04 squared) are ignored because their angle is
        // unstable. Yaw is atan2(dz, dx) in degrees minus 90, and the single value from m_14148_
        // with limit 6 is written to the yaw, f_20883_ and f_20885_ so all three match.
        double dx = p.f_82479_ - this.m_20185_(), dz = p.f_82481_ - this.m_20189_();
        if (dx * dx + dz * dz < 0.04) return;
        float yaw = (float) (Mth.m_14136_(dz, dx) * (180F / Math.PI)) - 90F;
        float y = Mth.m_14148_(this.m_146908_(), yaw, 6F);
        this.m_146922_(y);
        this.f_20883_ = y;
        this.f_20885_ = y;
    }

    /**
     * Motion comes only from the velocity set by flyToward; the vector passed in never affects it.
     */
    @Override
    public void m_7023_(Vec3 travelVector) {
        // Moves only by its own velocity; the travel input is ignored.
        this.m_6478_(MoverType.SELF, this.m_20184_());
        this.m_267651_(false);
    }

    @Override
    public boolean m_6094_() { return false; }

    @Override
    protected void m_6138_() { }

    // ---------------------------------------------------------------- invulnerability

    @Override
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) { return false; }

    @Override
    public boolean m_6785_(double distSq) { return false; }

    @Override
    public boolean m_20068_() { return true; }

    @Override
    public boolean m_6573_(Player player) { return false; }

    @Override
    public boolean m_5825_() { return true; }

    /**
     * Rejects the listed damage types and tag, plus anything the superclass rejects; m_6469_ below
     * additionally refuses hits from the owner or any dragon.
     */
    @Override
    public boolean m_6673_(DamageSource source) {
        return source.m_276093_(DamageTypes.f_268612_) || source.m_276093_(DamageTypes.f_268722_)
                || source.m_269533_(DamageTypeTags.f_268549_) || source.m_276093_(DamageTypes.f_268613_)
                || source.m_276093_(DamageTypes.f_268576_) || source.m_276093_(DamageTypes.f_268444_)
                || source.m_276093_(DamageTypes.f_268441_) || super.m_6673_(source);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Hits whose source entity is the owner or any dragon are dropped before damage; a null
        // source entity goes straight to the superclass.
        Entity att = source.m_7639_();
        if (att != null && (att.m_20148_().equals(owner) || att instanceof CelestialDragonEntity)) return false;
        return super.m_6469_(source, amount);
    }

    // ---------------------------------------------------------------- loyalty & targeting

    /** Hostile mobs or mobs targeting the owner; never players, other dragons, tamed animals or the owner. */
    private boolean validTarget(LivingEntity e, @Nullable ServerPlayer op) {
        // Last rule: any Enemy qualifies, as does a Mob whose target is exactly the resolved
        // owner, so while the owner is absent only Enemy types pass.
        if (e == this || !e.m_6084_()) return false;
        if (e instanceof Player) return false;
        if (e instanceof CelestialDragonEntity) return false;
        if (e instanceof TamableAnimal t && t.m_21824_()) return false;
        if (e.m_20148_().equals(owner)) return false;
        return e instanceof Enemy || (e instanceof Mob m && op != null && m.m_5448_() == op);
    }

    @Nullable
    private LivingEntity pickTarget(ServerLevel sl, @Nullable ServerPlayer op) {
        // Centres the search on the owner when resolvable, otherwise on the dragon, in a cube
        // extending 36 each way.
        Vec3 c = op != null ? op.m_20182_() : this.m_20182_();
        AABB box = new AABB(c, c).m_82400_(36);
        LivingEntity best = null; double bestD = Double.MAX_VALUE;
        for (LivingEntity e : sl.m_6443_(LivingEntity.class, box, x -> validTarget(x, op))) {
            EntityOrigin origin = new EntityOrigin(e);
            boolean attacksOwner = op != null && e instanceof Mob m && m.m_5448_() == op;
            if (origin.isDmz && !attacksOwner) continue; // skip DragonMinez entities unless they attack the owner
            // Squared distance, minus 400 for mobs attacking the owner. An attacker at 25 blocks
            // scores 625 − 400 = 225 and beats a plain enemy at 16 blocks (256); ties keep the
            // entity found first because the comparison is strict.
            double d = e.m_20238_(c) - (attacksOwner ? 400 : 0);
            if (d < bestD) { bestD = d; best = e; }
        }
        return best;
    }

    /**
     * True when the entity type's registry key has the namespace compared here; a type with no key
     * gives false.
     */
    private record EntityOrigin(boolean isDmz) {
        EntityOrigin(Entity e) {
            this(ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_()) != null
                    && "dragonminez".equals(ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_()).m_135827_()));
        }
    }

    // ---------------------------------------------------------------- combat

    private void combat(ServerLevel sl) {
        // Priority each step: an active breath continues and blocks everything else, then roar if
        // at least 3 valid enemies are within 16, then time zone under 28 blocks, then breath
        // under 32 when m_142582_ allows it, then bite under 7.5. Each started action returns, so
        // at most one begins per step.
        double dist = this.m_20270_(target);
        if (breathTicks > 0) { tickBreath(sl); return; }

        List<LivingEntity> near = enemiesAround(sl, 16);
        if (roarCd <= 0 && near.size() >= 3) { roar(sl, near); return; }

        if (timeCd <= 0 && dist < 28) { startTimeZone(sl); return; }
        if (breathCd <= 0 && dist < 32 && this.m_142582_(target)) { startBreath(sl); return; }
        if (biteCd <= 0 && dist < 7.5) bite(sl);
    }

    /**
     * The dragon's bounds grown by r give a box that is then cut to a sphere of radius r by
     * squared distance. Entities in the excluded namespace stay out unless they attack the owner
     * or are the current target.
     */
    private List<LivingEntity> enemiesAround(ServerLevel sl, double r) {
        ServerPlayer op = ownerPlayer();
        List<LivingEntity> out = new ArrayList<>();
        for (LivingEntity e : sl.m_6443_(LivingEntity.class, this.m_20191_().m_82400_(r), x -> validTarget(x, op))) {
            boolean attacksOwner = op != null && e instanceof Mob m && m.m_5448_() == op;
            if (!new EntityOrigin(e).isDmz() || attacksOwner || e == target) {
                if (e.m_20280_(this) <= r * r) out.add(e);
            }
        }
        return out;
    }

    /**
     * The dragon is passed as both entities of this source, which breath and roar use for their
     * damage.
     */
    private DamageSource magic() { return this.m_269291_().m_269104_(this, this); }

    /**
     * 25-step cooldown; the melee value is read from config at every bite, so changes apply
     * without a respawn.
     */
    private void bite(ServerLevel sl) {
        biteCd = 25;
        triggerAnim("action", "bite");
        faceTowards(target.m_20182_());
        target.m_6469_(this.m_269291_().m_269333_(this), (float) (double) VNConfig.DRAGON_MELEE.get());
        sl.m_5594_(null, this.m_20183_(), SoundEvents.f_11893_, SoundSource.HOSTILE, 3f, 0.6f);
    }

    /**
     * Yaw in radians (0.017453292 = π/180). The forward vector (−sin, 0, cos) is scaled 5.5 ahead
     * and lifted 2.4 to give the start point of the breath.
     */
    private Vec3 mouth() {
        float yaw = this.m_146908_() * 0.017453292F;
        Vec3 fwd = new Vec3(-Mth.m_14031_(yaw), 0, Mth.m_14089_(yaw));
        return this.m_20182_().m_82549_(fwd.m_82490_(5.5)).m_82520_(0, 2.4, 0);
    }

    // ---- elemental breath

    private void startBreath(ServerLevel sl) {
        // Breath lasts 50 steps, and its 220-step cooldown runs during it, so the next breath can
        // begin 220 steps after this one starts.
        breathTicks = 50;
        breathCd = 220;
        triggerAnim("action", "breath");
        sl.m_5594_(null, this.m_20183_(), SoundEvents.f_11896_, SoundSource.HOSTILE, 4f, 0.6f);
    }

    private void tickBreath(ServerLevel sl) {
        // The element is read before breathCount increments on the last step, so all 50 steps
        // share one element and successive breaths cycle through the four.
        breathTicks--;
        int el = breathCount % 4;
        if (breathTicks == 0) breathCount++;

        faceTowards(target.m_20182_());
        Vec3 m = mouth();
        Vec3 end = target.m_146892_();
        Vec3 dir = end.m_82546_(m).m_82541_();

        float[] c = ELEMENT_RGB[el];
        DustParticleOptions dust = new DustParticleOptions(new Vector3f(c[0], c[1], c[2]), 2.2f);
        double range = 32;
        // Dust goes every 1.1 blocks along the 32-block line, with an extra particle where the
        // whole part of s is a multiple of 5.
        for (double s = 1; s < range; s += 1.1) {
            Vec3 p = m.m_82549_(dir.m_82490_(s));
            sl.m_8767_(dust, p.f_82479_, p.f_82480_, p.f_82481_, 1, 0.25, 0.25, 0.25, 0.0);
            if (((int) s) % 5 == 0) sl.m_8767_(ParticleTypes.f_123810_, p.f_82479_, p.f_82480_, p.f_82481_, 1, 0.2, 0.2, 0.2, 0.01);
        }
        // Damage applies only when breathTicks is a multiple of 5; counting 49 down to 0, that
        // gives 10 hits per breath.
        if (breathTicks % 5 != 0) return;

        double dmg = VNConfig.DRAGON_BREATH.get();
        ServerPlayer op = ownerPlayer();
        // The box around the whole beam is only a coarse filter. Each entity's mid-height point is
        // projected onto the beam, t is clamped to 0..32, and the entity is hit only within 2.6
        // plus half its width of that nearest point.
        AABB box = new AABB(m, m.m_82549_(dir.m_82490_(range))).m_82400_(3);
        for (LivingEntity e : sl.m_6443_(LivingEntity.class, box, x -> validTarget(x, op) || x == target)) {
            Vec3 pt = e.m_20182_().m_82520_(0, e.m_20206_() / 2, 0);
            double t = Mth.m_14008_(pt.m_82546_(m).m_82526_(dir), 0, range);
            if (pt.m_82554_(m.m_82549_(dir.m_82490_(t))) > 2.6 + e.m_20205_() / 2) continue;
            e.m_6469_(magic(), (float) dmg);
            // Per-element extra: effects for the first two, a push along the beam plus a slow for
            // the third, and m_20254_ with 6 for the last.
            switch (el) {
                case 0 -> e.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 100, 0));
                case 1 -> { e.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 100, 2));
                            e.m_7292_(new MobEffectInstance(MobEffects.f_19599_, 100, 1)); }
                case 2 -> { e.m_5997_(dir.f_82479_ * 0.8, 0.2, dir.f_82481_ * 0.8); e.f_19864_ = true; e.m_20095_();
                            e.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 80, 0)); }
                default -> e.m_20254_(6);
            }
        }
    }

    // ---- roar

    private void roar(ServerLevel sl, List<LivingEntity> near) {
        // 700-step cooldown. Each entity from combat's list takes the configured damage and is
        // pushed horizontally away at 2.8 with 0.9 upward (+X when directly above or below), then
        // receives a 60-step effect.
        roarCd = 700;
        triggerAnim("action", "roar");
        sl.m_5594_(null, this.m_20183_(), SoundEvents.f_11894_, SoundSource.HOSTILE, 8f, 0.5f);
        double dmg = VNConfig.DRAGON_ROAR.get();
        for (LivingEntity e : near) {
            e.m_6469_(magic(), (float) dmg);
            Vec3 d = e.m_20182_().m_82546_(this.m_20182_()).m_82542_(1, 0, 1);
            d = d.m_82556_() < 0.01 ? new Vec3(1, 0, 0) : d.m_82541_();
            e.m_5997_(d.f_82479_ * 2.8, 0.9, d.f_82481_ * 2.8);
            e.f_19864_ = true;
            e.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 3));
        }
        // Three flat rings of 48 particles at radii 4, 9 and 14, coloured by the first three
        // elements.
        for (int ring = 0; ring < 3; ring++) {
            double r = 4 + ring * 5;
            float[] c = ELEMENT_RGB[ring];
            for (int i = 0; i < 48; i++) {
                double a = Math.PI * 2 * i / 48;
                sl.m_8767_(new DustParticleOptions(new Vector3f(c[0], c[1], c[2]), 2.0f),
                        this.m_20185_() + Math.cos(a) * r, this.m_20186_() + 0.5, this.m_20189_() + Math.sin(a) * r,
                        1, 0, 0.1, 0, 0);
            }
        }
    }

    // ---- time-space zone

    private void startTimeZone(ServerLevel sl) {
        // The centre is the target's position at this moment and does not follow it afterwards;
        // the zone lasts 200 steps on a 1000-step cooldown.
        timeCd = 1000;
        timeZone = target.m_20182_();
        timeZoneTicks = 200;
        triggerAnim("action", "time");
        sl.m_5594_(null, this.m_20183_(), SoundEvents.f_11739_, SoundSource.HOSTILE, 3f, 0.5f);
    }

    private void tickTimeZone(ServerLevel sl, @Nullable ServerPlayer op) {
        // Keeps running after the target is gone or changes, until timeZoneTicks reaches zero.
        if (timeZoneTicks <= 0 || timeZone == null) return;
        timeZoneTicks--;
        double r = 9;
        // Visuals on every fourth f_19797_: a ring of 24 turning 0.05 rad per count, plus two arms
        // up to 7 and 4.5 long, the second turning at a quarter of the first's speed.
        if (this.f_19797_ % 4 == 0) {
            for (int i = 0; i < 24; i++) {
                double a = Math.PI * 2 * i / 24 + this.f_19797_ * 0.05;
                sl.m_8767_(new DustParticleOptions(new Vector3f(1f, 0.82f, 0.25f), 1.4f),
                        timeZone.f_82479_ + Math.cos(a) * r, timeZone.f_82480_ + 0.2 + (i % 3) * 0.6, timeZone.f_82481_ + Math.sin(a) * r,
                        1, 0, 0, 0, 0);
            }
            double ha = this.f_19797_ * 0.12;
            for (int k = 0; k < 2; k++) {
                double a = ha * (k == 0 ? 1 : 0.25);
                for (double s = 0.5; s < (k == 0 ? 7 : 4.5); s += 0.7)
                    sl.m_8767_(new DustParticleOptions(new Vector3f(0.7f, 0.4f, 1f), 1.2f),
                            timeZone.f_82479_ + Math.cos(a) * s, timeZone.f_82480_ + 0.3, timeZone.f_82481_ + Math.sin(a) * s, 1, 0, 0, 0, 0);
            }
        }
        // Effects on every tenth f_19797_ within a box ±9 horizontally and ±6 vertically, trimmed
        // to a horizontal circle of radius 9 (81 squared).
        if (this.f_19797_ % 10 != 0) return;
        AABB box = new AABB(timeZone, timeZone).m_82377_(r, 6, r);
        for (LivingEntity e : sl.m_45976_(LivingEntity.class, box)) {
            if (e.m_20182_().m_82546_(timeZone).m_82542_(1, 0, 1).m_82556_() > r * r) continue;
            // Players, dragons and tamed animals never receive the debuffs; players inside get two
            // effects instead, and the others are skipped.
            if (e instanceof Player || e instanceof CelestialDragonEntity || (e instanceof TamableAnimal t && t.m_21824_())) {
                if (e instanceof Player) {
                    e.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 60, 1, true, true));
                    e.m_7292_(new MobEffectInstance(MobEffects.f_19598_, 60, 1, true, true));
                }
                continue;
            }
            // Any other entity is affected only if it passes validTarget or is the current target,
            // so neutral mobs inside stay untouched.
            if (!validTarget(e, op) && e != target) continue;
            e.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 3, false, true));
            e.m_7292_(new MobEffectInstance(MobEffects.f_19599_, 40, 2, false, true));
            e.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 40, 1, false, true));
        }
    }

    // ---------------------------------------------------------------- regeneration & player healing

    private void regenerate(ServerLevel sl, @Nullable ServerPlayer op) {
        // On every 20th f_19797_ it heals a configured percentage of its maximum health; at a
        // maximum of 800000 and 0.5 percent that is 4000 per heal.
        if (this.f_19797_ % 20 == 0) {
            this.m_5634_((float) (this.m_21233_() * VNConfig.DRAGON_REGEN_PERCENT_PER_SECOND.get() / 100.0));
        }
        if (!VNConfig.DRAGON_HEALS_PLAYERS.get()) return;
        // healCd only decrements after the config check, so the 100-step pulse pauses while
        // healing is off. Each pulse reaches every player passing the predicate within 24 of the
        // bounds, owner or not. Those below maximum health regain 5% of it, and all of them get
        // the effect.
        if (--healCd > 0) return;
        healCd = 100;
        List<Player> list = sl.m_6443_(Player.class,
                this.m_20191_().m_82400_(24), p -> p.m_6084_() && !p.m_5833_());
        for (Player p : list) {
            if (p.m_21223_() < p.m_21233_()) {
                p.m_5634_(p.m_21233_() * 0.05f);
                sl.m_8767_(ParticleTypes.f_123750_, p.m_20185_(), p.m_20186_() + 1.8, p.m_20189_(), 4, 0.3, 0.3, 0.3, 0.02);
            }
            p.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 100, 0, true, true));
        }
    }

    // ---------------------------------------------------------------- departure / interaction

    /** Removes the dragon with sound and particles. msgKey may be null to send the owner no message. */
    private void depart(ServerLevel sl, @Nullable String msgKey) {
        // The message goes only to a resolvable owner when a key is given. Sound and particles
        // always play, then m_146870_ ends the entity, so callers must stop their own work
        // afterwards.
        ServerPlayer op = ownerPlayer();
        if (op != null && msgKey != null) {
            op.m_5661_(Component.m_237115_(msgKey).m_130940_(ChatFormatting.LIGHT_PURPLE), false);
        }
        sl.m_5594_(null, this.m_20183_(), SoundEvents.f_11894_, SoundSource.HOSTILE, 4f, 1.3f);
        for (int i = 0; i < 4; i++) {
            float[] c = ELEMENT_RGB[i];
            sl.m_8767_(new DustParticleOptions(new Vector3f(c[0], c[1], c[2]), 2.5f),
                    this.m_20185_(), this.m_20186_() + 2, this.m_20189_(), 60, 3, 2, 3, 0.05);
        }
        sl.m_8767_(ParticleTypes.f_123810_, this.m_20185_(), this.m_20186_() + 2, this.m_20189_(), 80, 4, 2, 4, 0.1);
        this.m_146870_();
    }

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        // Server side, main hand only. The owner dismisses the dragon by sneaking, and otherwise
        // sees life in minutes (life / 1200, e.g. 12000 gives 10) along with health. Anyone else
        // gets a refusal. Client calls and the off hand fall through to m_19078_.
        if (!this.m_9236_().f_46443_ && hand == InteractionHand.MAIN_HAND) {
            if (player.m_20148_().equals(owner)) {
                if (player.m_6144_()) {
                    depart((ServerLevel) this.m_9236_(), "message.cyvivio.dragon.dismissed");
                } else {
                    player.m_5661_(Component.m_237110_("message.cyvivio.dragon.status",
                            life / 1200, (int) this.m_21223_(), (int) this.m_21233_()), true);
                }
            } else {
                player.m_5661_(Component.m_237115_("message.cyvivio.dragon.not_yours"), true);
            }
            return InteractionResult.CONSUME;
        }
        return InteractionResult.m_19078_(this.m_9236_().f_46443_);
    }

    // ---------------------------------------------------------------- feedback / save

    @Override
    protected SoundEvent m_7515_() { return SoundEvents.f_11890_; }

    @Override
    protected SoundEvent m_7975_(DamageSource source) { return SoundEvents.f_11895_; }

    @Override
    protected SoundEvent m_5592_() { return SoundEvents.f_11891_; }

    @Override
    protected float m_6121_() { return 3f; }

    @Override
    public int m_8100_() { return 240; }

    @Override
    public void m_7380_(CompoundTag tag) {
        // Owner is written only when set, so reading a tag without it restores an ownerless
        // dragon.
        super.m_7380_(tag);
        if (owner != null) tag.m_128362_("Owner", owner);
        tag.m_128405_("Life", life);
        tag.m_128405_("BreathCount", breathCount);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A missing Life key leaves the constructor's configured lifetime in place rather than
        // resetting it.
        owner = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null;
        if (tag.m_128441_("Life")) life = tag.m_128451_("Life");
        breathCount = tag.m_128451_("BreathCount");
    }

    // ---------------------------------------------------------------- animation

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // "main" loops fly continuously. "action" holds at STOP until triggerAnim fires one of its
        // one-shot clips, whose names must match the triggerAnim calls above.
        controllers.add(new AnimationController<>(this, "main", 6,
                state -> state.setAndContinue(RawAnimation.begin().thenLoop("fly"))));
        controllers.add(new AnimationController<>(this, "action", 3, state -> PlayState.STOP)
                .triggerableAnim("breath", RawAnimation.begin().then("breath", Animation.LoopType.PLAY_ONCE))
                .triggerableAnim("roar", RawAnimation.begin().then("roar", Animation.LoopType.PLAY_ONCE))
                .triggerableAnim("bite", RawAnimation.begin().then("bite", Animation.LoopType.PLAY_ONCE))
                .triggerableAnim("time", RawAnimation.begin().then("time", Animation.LoopType.PLAY_ONCE)));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }
}
