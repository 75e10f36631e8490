/*
 * Runs a flying boss monster whose whole fight is a tick-driven state machine on the server. Each
 * tick refreshes the boss bar and phase, counts down ability cooldowns, and picks or keeps a
 * target. It then either returns to the spawn point or advances the current state. Phase rises
 * with lost health, unlocking or speeding up abilities, and each rise enters a timed TRANSITION
 * during which most damage is refused. Attacks are chosen only from IDLE; each sets its own
 * cooldown and the shared fields it reads (aim, singCenter, markers), runs a fixed number of
 * ticks, and hands back to IDLE through endState, which clears that data and sets the delay before
 * the next attack.
 */
package com.cyvivio.entity;

import com.cyvivio.VNConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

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
 * The Void Seraph — a three-phase flying boss that fights with melee strikes
 * and Ki abilities around its spawn point.
 */
public class VoidSeraphEntity extends Monster implements GeoEntity {

    /**
     * IDLE is the only state in which a new attack is picked; TRANSITION is the phase-change state
     * during which incoming damage is refused apart from two damage types.
     */
    private enum State { IDLE, MELEE, WAVE, SINGULARITY, RAIN, JUDGMENT, BLINK, TRANSITION }

    /** Size multiplier of the model: its render scale, and the chest height and reach of the abilities. */
    public static final float SCALE = 1.9f;

    /**
     * Per-instance GeckoLib animation data, handed out by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Server-side boss bar; its progress is set each tick from current over max health, and its
     * title suffix and colour change with the phase.
     */
    private final ServerBossEvent bossEvent = new ServerBossEvent(
            Component.m_237115_("entity.cyvivio.void_seraph"), BossEvent.BossBarColor.PURPLE,
            BossEvent.BossBarOverlay.NOTCHED_10);

    /**
     * Current state plus the number of runState ticks spent in it; setState and endState zero
     * stateTicks, so every timing check in runState counts from the start of the state.
     */
    private State state = State.IDLE;
    private int stateTicks;
    /**
     * Only ever rises, in updatePhase, from 1 up to 3; it is saved and reloaded.
     */
    private int phase = 1;

    // cooldowns (ticks)
    private int attackCd = 60, waveCd = 40, singCd = 300, rainCd = 400, judgeCd = 600, blinkCd = 200;

    /**
     * Home point, taken from the position on the first server tick when none was loaded; used for
     * the leash, idle hovering and the height Judgment rises to.
     */
    private Vec3 spawn;
    /**
     * Eye position of the target, refreshed during the first 19 WAVE ticks and read once by
     * fireWave on tick 20.
     */
    private Vec3 aim = Vec3.f_82478_;
    /**
     * Centre of the current Singularity, fixed when the attack is chosen; endState sets it back to
     * null.
     */
    private Vec3 singCenter;
    /**
     * Rain strike points; rain mutates each array in place, lowering index 3 by one per tick and
     * removing the entry when it reaches zero.
     */
    private final List<double[]> markers = new ArrayList<>(); // {x, y, z, ticksLeft}
    /**
     * Counts consecutive ticks with no target; reset to zero whenever a target exists.
     */
    private int idleNoTarget;
    /**
     * Lets the server-wide awakening message and sound play only on the first tick; it is saved,
     * so a reload does not repeat them.
     */
    private boolean announced;

    /**
     * Config values overwrite the base health, melee and follow-range attributes from
     * createAttributes, each only if the entity has that attribute instance. Health is set to the
     * maximum only after the configured maximum is applied, so the boss starts full at the
     * configured value.
     */
    public VoidSeraphEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.f_19811_ = true; // flying boss: ignores terrain collision
        this.m_20242_(true);
        this.f_21364_ = 20000;
        var hp = this.m_21051_(Attributes.f_22276_);
        if (hp != null) hp.m_22100_(VNConfig.SERAPH_HEALTH.get());
        var atk = this.m_21051_(Attributes.f_22281_);
        if (atk != null) atk.m_22100_(VNConfig.SERAPH_MELEE.get());
        var fr = this.m_21051_(Attributes.f_22277_);
        if (fr != null) fr.m_22100_(VNConfig.SERAPH_AGGRO_RANGE.get());
        this.m_21153_(this.m_21233_());
        this.bossEvent.m_7003_(false);
        this.m_21530_();
    }

    /**
     * Default attributes registered for the entity type; the constructor replaces health, melee
     * and follow range per instance from config.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 4_000_000.0D)
                .m_22268_(Attributes.f_22281_, 150_000.0D)
                .m_22268_(Attributes.f_22279_, 0.4D)
                .m_22268_(Attributes.f_22280_, 0.6D)
                .m_22268_(Attributes.f_22277_, 64.0D)
                .m_22268_(Attributes.f_22284_, 60.0D)
                .m_22268_(Attributes.f_22285_, 30.0D)
                .m_22268_(Attributes.f_22278_, 1.0D);
    }

    @Override
    protected void m_8099_() {
        // No goals: the AI runs every tick in the boss logic below.
    }

    /**
     * Per-tick server AI step. Phase is updated before targeting, so a phase change enters
     * TRANSITION before runState sees it. Cooldowns tick down even while an ability or TRANSITION
     * is running.
     */
    @Override
    protected void m_8024_() {
        super.m_8024_();
        // Everything below runs only where the level is a ServerLevel.
        if (!(this.m_9236_() instanceof ServerLevel sl)) return;

        // A spawn point loaded from saved data is already set before the first tick and keeps
        // priority over the current position.
        if (spawn == null) spawn = this.m_20182_();

        // --- announcement / bookkeeping ---
        if (!announced) {
            announced = true;
            sl.m_7654_().m_6846_().m_240416_(
                    Component.m_237115_("message.cyvivio.seraph.awakens")
                            .m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD), false);
            sl.m_5594_(null, this.m_20183_(), SoundEvents.f_11894_, SoundSource.HOSTILE, 10f, 0.4f);
        }
        // Progress is a 0 to 1 fraction; for example, 1,000,000 of 4,000,000 health shows 0.25.
        bossEvent.m_142711_(this.m_21223_() / this.m_21233_());
        updatePhase(sl);

        // --- cooldowns ---
        if (attackCd > 0) attackCd--;
        // Each cooldown stops at zero; a ready ability stays ready until chooseAttack picks it and
        // resets the cooldown.
        if (waveCd > 0) waveCd--;
        if (singCd > 0) singCd--;
        if (rainCd > 0) rainCd--;
        if (judgeCd > 0) judgeCd--;
        if (blinkCd > 0) blinkCd--;

        // --- targeting ---
        LivingEntity t = this.m_5448_();
        // The target is dropped when dead, ineligible or farther than 1.5 times the aggro range,
        // compared squared: a range of 64 gives 96 blocks, 9216 squared. It is then replaced by
        // the nearest eligible player, so non-player targets can be kept here but are never found
        // here.
        if (t == null || !t.m_6084_() || !valid(t) || this.m_20280_(t) > sq(VNConfig.SERAPH_AGGRO_RANGE.get() * 1.5)) {
            this.m_6710_(null);
            t = nearestPlayer(sl);
            if (t != null) this.m_6710_(t);
        }

        // With no target, any running attack is cut short through endState, which also clears
        // markers and the Singularity centre.
        if (t == null) {
            // Nothing nearby: stand guard at the spawn point and recover a little.
            if (state != State.IDLE) endState();
            // After 600 target-free ticks it heals 5% of max health whenever the tick counter is a
            // multiple of 20; at 4,000,000 max health that is 200,000 per heal.
            if (++idleNoTarget > 600 && this.f_19797_ % 20 == 0) this.m_5634_(this.m_21233_() * 0.05F);
            // Returns without running the state machine; cooldowns keep falling meanwhile.
            flyToward(spawn.m_82520_(0, 3, 0), 0.5);
            return;
        }
        // Any tick with a target restarts the 600-tick wait before healing.
        idleNoTarget = 0;

        // The leash applies only while IDLE: beyond the configured radius the boss flies home
        // faster instead of attacking, but an attack already running finishes wherever it is.
        if (this.m_20182_().m_82557_(spawn) > sq(VNConfig.SERAPH_LEASH_RADIUS.get())
                && state == State.IDLE) {
            flyToward(spawn.m_82520_(0, 3, 0), 0.9);
            return;
        }

        runState(sl, t);
    }

    /**
     * Range checks compare squared distances, so this squares the limit instead of taking a root
     * of the distance.
     */
    private static double sq(double v) { return v * v; }

    /**
     * Eligibility filter for targeting and for every area effect. It excludes itself, dead
     * entities, other Seraphs, anything implementing Enemy, and players for whom m_7500_() or
     * m_5833_() is true.
     */
    private boolean valid(LivingEntity e) {
        if (e == this || !e.m_6084_() || e instanceof VoidSeraphEntity || e instanceof Enemy) return false;
        if (e instanceof Player p) return !p.m_7500_() && !p.m_5833_();
        return true; // other non-hostile mobs are fair game
    }

    /**
     * Linear scan over the level's players. Starting bd at the squared aggro range means only
     * players strictly inside it can win; the result is null when none qualify.
     */
    @Nullable
    private Player nearestPlayer(ServerLevel sl) {
        Player best = null;
        double bd = sq(VNConfig.SERAPH_AGGRO_RANGE.get());
        for (Player p : sl.m_6907_()) {
            if (p.m_7500_() || p.m_5833_() || !p.m_6084_()) continue;
            double d = p.m_20280_(this);
            if (d < bd) { bd = d; best = p; }
        }
        return best;
    }

    /**
     * Health at or below 66% gives phase 2, and at or below 33% gives phase 3; for example, 50%
     * gives 2 and 20% gives 3. One large hit from phase 1 down below 33% jumps straight to 3,
     * sending only the phase-3 message.
     */
    private void updatePhase(ServerLevel sl) {
        float hpPct = this.m_21223_() / this.m_21233_();
        int newPhase = hpPct <= 0.33f ? 3 : hpPct <= 0.66f ? 2 : 1;
        // Phase never drops, and no new transition starts while one runs; a threshold crossed
        // during TRANSITION is acted on the first tick after it ends.
        if (newPhase > phase && state != State.TRANSITION) {
            phase = newPhase;
            setState(State.TRANSITION);
            triggerAnim("action", "phase_shift");
            sl.m_5594_(null, this.m_20183_(), SoundEvents.f_12563_, SoundSource.HOSTILE, 6f, 0.5f);
            for (Player p : sl.m_45976_(Player.class, this.m_20191_().m_82400_(40))) {
                // The message key is built from the phase number, e.g.
                // message.cyvivio.seraph.phase2.
                p.m_5661_(Component.m_237115_("message.cyvivio.seraph.phase" + phase)
                        .m_130944_(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD), true);
            }
            bossEvent.m_6456_(Component.m_237115_("entity.cyvivio.void_seraph")
                    .m_7220_(Component.m_237113_(" — " + "I".repeat(phase))));
            bossEvent.m_6451_(phase == 3 ? BossEvent.BossBarColor.WHITE
                    : phase == 2 ? BossEvent.BossBarColor.PINK : BossEvent.BossBarColor.PURPLE);
        }
    }

    /**
     * Switching state always restarts the tick count, so after BLINK the MELEE strike is timed
     * from the start of MELEE.
     */
    private void setState(State s) { state = s; stateTicks = 0; }

    /**
     * Common exit of every attack: returns to IDLE, drops Rain markers and the Singularity centre,
     * and sets the gap before the next choice to 45, 32 or 20 ticks by phase.
     */
    private void endState() {
        state = State.IDLE;
        stateTicks = 0;
        markers.clear();
        singCenter = null;
        attackCd = phase == 1 ? 45 : phase == 2 ? 32 : 20;
    }

    /**
     * Phase 3 raises both ki and melee damage by a quarter; a configured 1000 becomes 1250.
     */
    private double kiDamage() {
        double base = VNConfig.SERAPH_KI.get();
        return phase == 3 ? base * 1.25 : base;
    }

    private double meleeDamage() {
        double base = VNConfig.SERAPH_MELEE.get();
        return phase == 3 ? base * 1.25 : base;
    }

    // ------------------------------------------------------------------
    // State machine
    // ------------------------------------------------------------------

    private void runState(ServerLevel sl, LivingEntity t) {
        // stateTicks is raised before the switch, so the first tick of a new state sees 1; that is
        // why BLINK tests for 1 and MELEE strikes on 9.
        stateTicks++;
        // Distance to the target, used only by chooseAttack.
        double dist = m_20270_(t);

        switch (state) {
            case IDLE -> {
                // Hover at a set distance from the target.
                double hold = phase == 1 ? 11 : 8;
                // hold is the horizontal distance kept from the target: 11 blocks in phase 1, 8
                // afterwards, with the goal three blocks above its feet. When the boss is straight
                // above the target, the horizontal offset is near zero and +x is used instead of
                // normalising a zero vector.
                Vec3 away = this.m_20182_().m_82546_(t.m_20182_()).m_82542_(1, 0, 1);
                if (away.m_82556_() < 0.01) away = new Vec3(1, 0, 0);
                Vec3 goal = t.m_20182_().m_82549_(away.m_82541_().m_82490_(hold)).m_82520_(0, 3, 0);
                flyToward(goal, phase == 3 ? 0.9 : 0.65);
                face(t.m_20182_());
                // A new attack is considered only once the post-attack delay from endState has run
                // out.
                if (attackCd <= 0) chooseAttack(sl, t, dist);
            }
            case MELEE -> {
                // Fly in and perform the melee strike.
                flyToward(t.m_20182_().m_82520_(0, 1, 0), 1.1);
                face(t.m_20182_());
                // The blow lands on tick 9 only if the target is still within 7.5 blocks.
                // Knock-back goes horizontally away from the boss at 1.6 with 0.5 lift, and is
                // skipped when the two are almost vertically aligned. The swing sound plays on
                // tick 9 either way.
                if (stateTicks == 9) {
                    if (this.m_20270_(t) < 7.5) {
                        hit(t, meleeDamage());
                        Vec3 d = t.m_20182_().m_82546_(this.m_20182_()).m_82542_(1, 0, 1);
                        if (d.m_82556_() > 0.01) {
                            d = d.m_82541_();
                            t.m_5997_(d.f_82479_ * 1.6, 0.5, d.f_82481_ * 1.6);
                            t.f_19864_ = true;
                        }
                    }
                    sl.m_5594_(null, this.m_20183_(), SoundEvents.f_12316_, SoundSource.HOSTILE, 3f, 0.5f);
                }
                // Ticks 10 to 21 are recovery before IDLE.
                if (stateTicks >= 22) endState();
            }
            case WAVE -> {
                // Telegraphed Ki wave fired at the aimed point.
                this.m_20256_(this.m_20184_().m_82490_(0.8));
                // Ticks 1 to 19 track the target's eyes and draw charge particles 1.71 blocks
                // ahead of the chest. Tick 20 fires at the last aimed point, so a target that
                // moves after tick 19 can dodge. Ticks 21 to 33 are recovery.
                if (stateTicks < 20) {
                    face(t.m_20182_());
                    aim = t.m_146892_();
                    // charge particles in front of the chest
                    Vec3 hand = chest().m_82549_(look(0.9));
                    sl.m_8767_(new DustParticleOptions(new Vector3f(0.65f, 0.3f, 1f), 2f),
                            hand.f_82479_ + (f_19796_.m_188500_() - 0.5), hand.f_82480_ + (f_19796_.m_188500_() - 0.5),
                            hand.f_82481_ + (f_19796_.m_188500_() - 0.5), 3, 0.3, 0.3, 0.3, 0);
                    sl.m_8767_(ParticleTypes.f_123810_, hand.f_82479_, hand.f_82480_, hand.f_82481_, 1, 0.2, 0.2, 0.2, 0.02);
                } else if (stateTicks == 20) {
                    fireWave(sl);
                } else if (stateTicks >= 34) endState();
            }
            case SINGULARITY -> {
                // Velocity decays by 20% per tick here, in WAVE and in RAIN, so the boss slows to
                // a hover while casting.
                this.m_20256_(this.m_20184_().m_82490_(0.8));
                // Faces the fixed centre chosen at cast time, not the moving target.
                face(singCenter);
                singularity(sl);
                // Pull runs on ticks 11 to 79, the detonation on 85, and the state ends on 90.
                if (stateTicks >= 90) endState();
            }
            case RAIN -> {
                this.m_20256_(this.m_20184_().m_82490_(0.8));
                rain(sl);
                // The longest marker countdown is 54, so this usually ends on tick 60, including
                // when no player was in range and no markers exist; tick 121 is a hard stop.
                if (stateTicks >= 60 && markers.isEmpty()) endState();
                if (stateTicks > 120) endState();
            }
            case JUDGMENT -> {
                judgment(sl);
                // Judgment lasts 100 ticks; the blast itself is on tick 85.
                if (stateTicks >= 100) endState();
            }
            case BLINK -> {
                // The teleport happens on the first BLINK tick, and ticks 2 to 7 let the blink
                // animation play. MELEE then starts with a fresh tick count, even if no free spot
                // was found.
                if (stateTicks == 1) blink(sl, t);
                if (stateTicks >= 8) {
                    setState(State.MELEE); // gap-close straight into melee
                    triggerAnim("action", "melee");
                }
            }
            case TRANSITION -> {
                // Slows by 30% per tick with a slight 0.01 upward drift.
                this.m_20256_(this.m_20184_().m_82490_(0.7).m_82520_(0, 0.01, 0));
                // Every other tick, three gold dust specks appear on a 3-block circle at random
                // heights up to 4 blocks.
                if (stateTicks % 2 == 0) {
                    for (int i = 0; i < 3; i++) {
                        double a = f_19796_.m_188500_() * Math.PI * 2;
                        sl.m_8767_(new DustParticleOptions(new Vector3f(1f, 0.85f, 0.4f), 2f),
                                this.m_20185_() + Math.cos(a) * 3, this.m_20186_() + f_19796_.m_188500_() * 4,
                                this.m_20189_() + Math.sin(a) * 3, 1, 0, 0.1, 0, 0);
                    }
                }
                // Tick 80 shoves every eligible entity in the box grown by 14 blocks outward at
                // 2.5 horizontally with 0.8 lift; one directly beneath is pushed along +x.
                if (stateTicks == 80) {
                    for (LivingEntity e : sl.m_6443_(LivingEntity.class, this.m_20191_().m_82400_(14), this::valid)) {
                        Vec3 d = e.m_20182_().m_82546_(this.m_20182_()).m_82542_(1, 0, 1);
                        d = d.m_82556_() < 0.01 ? new Vec3(1, 0, 0) : d.m_82541_();
                        e.m_5997_(d.f_82479_ * 2.5, 0.8, d.f_82481_ * 2.5);
                        e.f_19864_ = true;
                    }
                    sl.m_5594_(null, this.m_20183_(), SoundEvents.f_11913_, SoundSource.HOSTILE, 6f, 0.6f);
                    sl.m_8767_(ParticleTypes.f_123812_, this.m_20185_(), this.m_20186_() + 2, this.m_20189_(), 1, 0, 0, 0, 0);
                }
                // Damage stays refused until tick 100, when IDLE resumes.
                if (stateTicks >= 100) endState();
            }
        }
    }

    /**
     * Builds a weighted list and picks uniformly from it; MELEE is added twice within 6 blocks to
     * double its odds. For example, phase 1 at distance 4 with only the wave ready gives [MELEE,
     * MELEE, WAVE], a two-in-three chance of melee. Rain and Judgment need phase 2; Blink is
     * offered beyond 14 blocks or on a one-in-four roll.
     */
    private void chooseAttack(ServerLevel sl, LivingEntity t, double dist) {
        List<State> options = new ArrayList<>();
        if (dist < 6) { options.add(State.MELEE); options.add(State.MELEE); }
        if (waveCd <= 0) options.add(State.WAVE);
        if (singCd <= 0) options.add(State.SINGULARITY);
        if (phase >= 2 && rainCd <= 0) options.add(State.RAIN);
        if (phase >= 2 && judgeCd <= 0) options.add(State.JUDGMENT);
        if (blinkCd <= 0 && (dist > 14 || f_19796_.m_188503_(4) == 0)) options.add(State.BLINK);
        // With nothing available it looks again in 10 ticks.
        if (options.isEmpty()) { attackCd = 10; return; }

        State pick = options.get(f_19796_.m_188503_(options.size()));
        setState(pick);
        // Each pick sets its own cooldown, shorter in phase 3, plus any data its state reads:
        // SINGULARITY needs singCenter here, and RAIN needs markers filled here. MELEE has no
        // cooldown of its own and is held back only by the endState delay.
        switch (pick) {
            case MELEE -> triggerAnim("action", "melee");
            case WAVE -> {
                waveCd = phase == 3 ? 80 : 120;
                triggerAnim("action", "wave");
                sl.m_5594_(null, this.m_20183_(), SoundEvents.f_11739_, SoundSource.HOSTILE, 4f, 0.5f);
            }
            case SINGULARITY -> {
                singCd = phase == 3 ? 360 : 520;
                // The centre is fixed 2.5 blocks above the target's feet at cast time.
                singCenter = t.m_20182_().m_82520_(0, 2.5, 0);
                triggerAnim("action", "cast_up");
                sl.m_5594_(null, this.m_20183_(), SoundEvents.f_12288_, SoundSource.HOSTILE, 4f, 0.5f);
                warn(sl, "message.cyvivio.seraph.singularity");
            }
            case RAIN -> {
                rainCd = phase == 3 ? 360 : 520;
                triggerAnim("action", "cast_rain");
                spawnMarkers(sl);
            }
            case JUDGMENT -> {
                judgeCd = phase == 3 ? 700 : 1100;
                triggerAnim("action", "judgment");
                sl.m_5594_(null, this.m_20183_(), SoundEvents.f_11736_, SoundSource.HOSTILE, 6f, 0.4f);
                warn(sl, "message.cyvivio.seraph.judgment");
            }
            case BLINK -> {
                blinkCd = phase == 3 ? 160 : 260;
                triggerAnim("action", "blink");
            }
        }
    }

    /**
     * Sends the gold warning to every player in a box grown 48 blocks around the boss, including
     * players that valid() would skip.
     */
    private void warn(ServerLevel sl, String key) {
        for (Player p : sl.m_45976_(Player.class, this.m_20191_().m_82400_(48))) {
            p.m_5661_(Component.m_237115_(key).m_130940_(ChatFormatting.GOLD), true);
        }
    }

    // ------------------------------------------------------------------
    // Abilities
    // ------------------------------------------------------------------

    private Vec3 chest() { return this.m_20182_().m_82520_(0, 1.6F * SCALE, 0); }

    /**
     * Horizontal facing vector from the yaw in degrees, times 0.017453292 for radians: yaw 0 gives
     * +z and yaw 90 gives -x. Its length is dist times SCALE, so 0.9 gives 1.71 blocks.
     */
    private Vec3 look(double dist) {
        float yaw = this.m_146908_() * 0.017453292F;
        return new Vec3(-Mth.m_14031_(yaw), 0, Mth.m_14089_(yaw)).m_82490_(dist * SCALE);
    }

    /**
     * All boss damage goes through here, with a damage source built from this boss.
     */
    private void hit(LivingEntity e, double dmg) {
        e.m_6469_(this.m_269291_().m_269333_(this), (float) dmg);
    }

    /** Line-of-sight check: true if a block stands between {@code from} and the entity's eyes. */
    private boolean covered(Vec3 from, LivingEntity e) {
        // Only block colliders stop the ray; fluids do not.
        return m_9236_().m_45547_(new ClipContext(from, e.m_146892_(), ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, this)).m_6662_() != HitResult.Type.MISS;
    }

    /** Ki wave: a telegraphed beam along the aim line, stopped by the first block it meets. */
    private void fireWave(ServerLevel sl) {
        // The beam starts 1.71 blocks ahead of the chest and heads for aim. It is clipped at 56
        // blocks or at the first block collider, and len is that clipped length.
        Vec3 from = chest().m_82549_(look(0.9));
        Vec3 dir = aim.m_82546_(from).m_82541_();
        double range = 56;
        BlockHitResult hr = sl.m_45547_(new ClipContext(from, from.m_82549_(dir.m_82490_(range)),
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        double len = hr.m_6662_() == HitResult.Type.MISS ? range : hr.m_82450_().m_82554_(from);

        DustParticleOptions core = new DustParticleOptions(new Vector3f(1f, 0.95f, 1f), 3f);
        DustParticleOptions edge = new DustParticleOptions(new Vector3f(0.6f, 0.2f, 1f), 3f);
        DustParticleOptions gold = new DustParticleOptions(new Vector3f(1f, 0.8f, 0.2f), 2f);
        // Particles are placed every 0.6 blocks from 0.5 up to len; gold specks mark only a sparse
        // subset of those steps.
        for (double s = 0.5; s < len; s += 0.6) {
            Vec3 p = from.m_82549_(dir.m_82490_(s));
            sl.m_8767_(core, p.f_82479_, p.f_82480_, p.f_82481_, 1, 0.1, 0.1, 0.1, 0);
            sl.m_8767_(edge, p.f_82479_, p.f_82480_, p.f_82481_, 2, 0.5, 0.5, 0.5, 0);
            if ((int) (s * 10) % 7 == 0) sl.m_8767_(gold, p.f_82479_, p.f_82480_, p.f_82481_, 1, 0.7, 0.7, 0.7, 0);
        }
        sl.m_5594_(null, this.m_20183_(), SoundEvents.f_11896_, SoundSource.HOSTILE, 6f, 0.5f);
        sl.m_5594_(null, this.m_20183_(), SoundEvents.f_11913_, SoundSource.HOSTILE, 3f, 1.4f);

        // Candidates come from the segment's bounding box grown by 3. Each is then tested exactly:
        // its centre is projected onto the beam, clamped to 0..len, and hit if within 2.2 plus
        // half its width. A 0.6-wide entity is hit up to 2.5 blocks from the line.
        AABB box = new AABB(from, from.m_82549_(dir.m_82490_(len))).m_82400_(3);
        for (LivingEntity e : sl.m_6443_(LivingEntity.class, box, this::valid)) {
            Vec3 pt = e.m_20182_().m_82520_(0, e.m_20206_() / 2, 0);
            double tt = Mth.m_14008_(pt.m_82546_(from).m_82526_(dir), 0, len);
            if (pt.m_82554_(from.m_82549_(dir.m_82490_(tt))) <= 2.2 + e.m_20205_() / 2) {
                hit(e, kiDamage());
                // Knock-back follows the beam direction at 1.2 with 0.3 lift.
                e.m_5997_(dir.f_82479_ * 1.2, 0.3, dir.f_82481_ * 1.2);
                e.f_19864_ = true;
            }
        }
    }

    /** Ki Singularity: pulls targets in sight toward a point, then detonates it. */
    private void singularity(ServerLevel sl) {
        // Ends the state at once if no centre is set.
        if (singCenter == null) { endState(); return; }
        double r = 24;

        // Ritual circle visual
        for (int ring = 0; ring < 3; ring++) {
            // Three rings at radii 2.5, 4.7 and 6.9, ten points each, turning at 0.25, 0.2 and
            // 0.15 radians per tick, with a small vertical wobble.
            double rr = 2.5 + ring * 2.2;
            for (int i = 0; i < 10; i++) {
                double a = stateTicks * (0.25 - ring * 0.05) + i * Math.PI / 5;
                float[] col = ring == 0 ? new float[]{1f, 0.8f, 0.3f} : ring == 1 ? new float[]{0.7f, 0.3f, 1f}
                        : new float[]{0.2f, 0.1f, 0.4f};
                sl.m_8767_(new DustParticleOptions(new Vector3f(col[0], col[1], col[2]), 1.8f),
                        singCenter.f_82479_ + Math.cos(a) * rr, singCenter.f_82480_ + Math.sin(a * 0.5) * 0.8,
                        singCenter.f_82481_ + Math.sin(a) * rr, 1, 0, 0, 0, 0);
            }
        }
        sl.m_8767_(new DustParticleOptions(new Vector3f(0.02f, 0f, 0.06f), 4f),
                singCenter.f_82479_, singCenter.f_82480_, singCenter.f_82481_, 4, 0.4, 0.4, 0.4, 0);

        // Pull strength grows with time, from 0.0516 at tick 11 to 0.0924 at tick 79. It is added
        // to the current velocity along the unit direction to the entity's mid-height, and the
        // total speed is capped at 0.7.
        if (stateTicks > 10 && stateTicks < 80) {
            double pull = 0.045 + stateTicks * 0.0006;
            for (LivingEntity e : sl.m_6443_(LivingEntity.class,
                    new AABB(singCenter, singCenter).m_82400_(r), this::valid)) {
                // The box is only a cube prefilter; this keeps the true 24-block sphere.
                if (e.m_20182_().m_82557_(singCenter) > r * r) continue;
                if (sl.m_45547_(new ClipContext(singCenter, e.m_146892_(), ClipContext.Block.COLLIDER,
                        ClipContext.Fluid.NONE, this)).m_6662_() != HitResult.Type.MISS) continue; // cover holds
                Vec3 to = singCenter.m_82546_(e.m_20182_().m_82520_(0, e.m_20206_() / 2, 0));
                double d = to.m_82553_();
                // Entities within 2 blocks of the centre get no pull at all.
                if (d < 2.0) continue;
                Vec3 v = e.m_20184_().m_82549_(to.m_82490_(1 / d).m_82490_(pull));
                if (v.m_82553_() > 0.7) v = v.m_82490_(0.7 / v.m_82553_());
                e.m_20256_(v);
                e.f_19864_ = true;
                e.f_19789_ = 0; // reset fall distance while being pulled
            }
        }

        // Detonation: eligible entities within 8.5 blocks and with a clear line from the centre
        // take 60% of ki damage and are thrown outward at 2.0 with 0.9 lift.
        if (stateTicks == 85) {
            double er = 8.5;
            for (LivingEntity e : sl.m_6443_(LivingEntity.class,
                    new AABB(singCenter, singCenter).m_82400_(er), this::valid)) {
                if (e.m_20182_().m_82557_(singCenter) > er * er) continue;
                if (covered(singCenter, e)) continue;
                hit(e, kiDamage() * 0.6);
                Vec3 d = e.m_20182_().m_82546_(singCenter);
                d = d.m_82556_() < 0.01 ? new Vec3(1, 0, 0) : d.m_82541_();
                e.m_5997_(d.f_82479_ * 2.0, 0.9, d.f_82481_ * 2.0);
                e.f_19864_ = true;
            }
            sl.m_8767_(ParticleTypes.f_123812_, singCenter.f_82479_, singCenter.f_82480_, singCenter.f_82481_, 2, 1.5, 1, 1.5, 0);
            sl.m_8767_(ParticleTypes.f_123789_, singCenter.f_82479_, singCenter.f_82480_, singCenter.f_82481_, 200, 3, 3, 3, 0.5);
            sl.m_5594_(null, BlockPos.m_274446_(singCenter), SoundEvents.f_11913_, SoundSource.HOSTILE, 8f, 0.5f);
        }
    }

    /** Rain: marks a strike point under each player plus scattered decoys around them,
     *  each with its own countdown. */
    private void spawnMarkers(ServerLevel sl) {
        // Replaces any old markers; only eligible players count here. Each adds one marker at its
        // feet with 40 ticks, plus 5 + 2×phase decoys (7, 9 or 11) placed 2 to 12 blocks away with
        // 30 to 54 ticks each.
        markers.clear();
        int per = 5 + phase * 2;
        for (Player p : sl.m_6443_(Player.class, this.m_20191_().m_82400_(40), this::valid)) {
            markers.add(new double[]{p.m_20185_(), groundY(sl, p.m_20185_(), p.m_20186_(), p.m_20189_()), p.m_20189_(), 40});
            for (int i = 0; i < per; i++) {
                double a = f_19796_.m_188500_() * Math.PI * 2;
                double d = 2 + f_19796_.m_188500_() * 10;
                double x = p.m_20185_() + Math.cos(a) * d;
                double z = p.m_20189_() + Math.sin(a) * d;
                markers.add(new double[]{x, groundY(sl, x, p.m_20186_(), z), z, 30 + f_19796_.m_188503_(25)});
            }
            // Checked after each player, so the list may pass 60 by up to one player's batch
            // before stopping.
            if (markers.size() > 60) break;
        }
    }

    /** Snap a strike point to the actual floor. */
    private double groundY(ServerLevel sl, double x, double nearY, double z) {
        // Starts three blocks above nearY and walks down at most 16 blocks; the first block with a
        // non-empty collision shape gives its top face. For example, feet at 64 on a floor block
        // at 63 returns 64. With no floor in range, nearY is kept.
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos(Mth.m_14107_(x), Mth.m_14107_(nearY) + 3, Mth.m_14107_(z));
        for (int i = 0; i < 16; i++) {
            if (!sl.m_8055_(m).m_60812_(sl, m).m_83281_()) return m.m_123342_() + 1;
            m.m_122184_(0, -1, 0);
        }
        return nearY;
    }

    /** Counts down every marker, draws its warning ring and strikes it when the timer runs out. */
    private void rain(ServerLevel sl) {
        // An explicit iterator lets struck markers be removed during the pass.
        Iterator<double[]> it = markers.iterator();
        while (it.hasNext()) {
            double[] mk = it.next();
            mk[3] -= 1;
            double x = mk[0], y = mk[1] + 0.1, z = mk[2];
            // frac grows from about 0.02 at 54 ticks left to 1 at zero, shifting the ring colour
            // from magenta toward yellow-orange.
            double frac = 1 - Math.max(0, mk[3]) / 55.0; // rises to 1 at detonation
            // Rings are drawn on even countdown values only, so every other tick; their 3.2 radius
            // matches the damage radius.
            if ((int) mk[3] % 2 == 0) {
                // danger ring on the floor
                for (int i = 0; i < 12; i++) {
                    double a = Math.PI * 2 * i / 12;
                    sl.m_8767_(new DustParticleOptions(new Vector3f(1f, 0.25f + (float) frac * 0.5f,
                            0.9f - (float) frac * 0.7f), 1.3f),
                            x + Math.cos(a) * 3.2, y, z + Math.sin(a) * 3.2, 1, 0, 0, 0, 0);
                }
            }
            if (mk[3] <= 0) {
                // Living entities take damage only from the explicit loop below: eligible ones
                // within 3.2 blocks horizontally and from 2 below to 5 above take 45% of ki
                // damage.
                LightningBolt bolt = EntityType.f_20465_.m_20615_(sl);
                if (bolt != null) {
                    bolt.m_6027_(x, y, z);
                    bolt.m_20874_(true);
                    sl.m_7967_(bolt);
                }
                for (LivingEntity e : sl.m_6443_(LivingEntity.class,
                        new AABB(x - 3.2, y - 2, z - 3.2, x + 3.2, y + 5, z + 3.2), this::valid)) {
                    if (Mth.m_14116_((float) ((e.m_20185_() - x) * (e.m_20185_() - x) + (e.m_20189_() - z) * (e.m_20189_() - z))) <= 3.2) {
                        hit(e, kiDamage() * 0.45);
                    }
                }
                sl.m_8767_(ParticleTypes.f_123810_, x, y + 1, z, 25, 0.8, 1.5, 0.8, 0.05);
                it.remove();
            }
        }
    }

    /** Judgment: rises above the spawn point, charges a shrinking ring, then blasts
     *  everything in range that is not behind cover, weaker with distance. */
    private void judgment(ServerLevel sl) {
        // The boss keeps rising toward nine blocks above the spawn height for the whole state, at
        // a speed of 0.35.
        double R = 26.0;

        // Rise to nine blocks above the spawn height.
        flyToward(new Vec3(this.m_20185_(), spawn.f_82480_ + 9.0, this.m_20189_()), 0.35);

        // The charge ring shrinks from 27 blocks at tick 0 to about 2.8 at tick 79, two blocks
        // below the boss, turning 0.1 radians per tick.
        if (stateTicks < 80) {
            double rr = R * (1 - stateTicks / 85.0) + 1;
            for (int i = 0; i < 28; i++) {
                double a = Math.PI * 2 * i / 28 + stateTicks * 0.1;
                sl.m_8767_(new DustParticleOptions(new Vector3f(1f, 0.85f, 0.35f), 1.8f),
                        this.m_20185_() + Math.cos(a) * rr, this.m_20186_() - 2, this.m_20189_() + Math.sin(a) * rr, 1, 0, 0, 0, 0);
            }
            sl.m_8767_(ParticleTypes.f_123810_, this.m_20185_(), this.m_20186_() + 2.5F * SCALE, this.m_20189_(), 3, 0.5, 0.5, 0.5, 0.05);
        }
        // Blast from the chest: damage falls linearly from 55% of ki at the centre to 27.5% at 26
        // blocks; covered entities and those beyond 26 blocks take nothing.
        if (stateTicks == 85) {
            Vec3 c = chest();
            for (LivingEntity e : sl.m_6443_(LivingEntity.class, new AABB(c, c).m_82400_(R), this::valid)) {
                double d = e.m_20182_().m_82554_(c);
                if (d > R || covered(c, e)) continue;
                hit(e, kiDamage() * 0.55 * (1 - 0.5 * d / R));
            }
            sl.m_8767_(ParticleTypes.f_123747_, c.f_82479_, c.f_82480_, c.f_82481_, 3, 0.1, 0.1, 0.1, 0);
            sl.m_8767_(ParticleTypes.f_123810_, c.f_82479_, c.f_82480_, c.f_82481_, 300, 10, 6, 10, 0.4);
            sl.m_5594_(null, this.m_20183_(), SoundEvents.f_11913_, SoundSource.HOSTILE, 10f, 0.4f);
            sl.m_5594_(null, this.m_20183_(), SoundEvents.f_12090_, SoundSource.HOSTILE, 10f, 0.6f);
        }
    }

    /** Void Blink: teleport to a collision-free spot six blocks from the target, fanning out to both sides. */
    private void blink(ServerLevel sl, LivingEntity t) {
        // Tries up to 16 spots 6 blocks from the target and 2.5 up, starting behind its facing and
        // alternating sides in 22-degree steps out to 154 degrees. The first spot where the boss's
        // box fits without collision wins.
        for (int i = 0; i < 16; i++) {
            double a = Math.toRadians(t.m_146908_() + 180 + (i % 2 == 0 ? 1 : -1) * (i / 2) * 22);
            Vec3 p = t.m_20182_().m_82520_(-Math.sin(a) * 6, 2.5, Math.cos(a) * 6);
            // The current box is shifted by the move offset, so the test uses the boss's real
            // size.
            AABB box = this.m_20191_().m_82383_(p.m_82546_(this.m_20182_()));
            if (sl.m_45756_(this, box)) {
                sl.m_8767_(ParticleTypes.f_123789_, this.m_20185_(), this.m_20186_() + 2, this.m_20189_(), 60, 0.6, 1.5, 0.6, 0.3);
                // Yaw is kept and pitch is reset to 0.
                this.m_7678_(p.f_82479_, p.f_82480_, p.f_82481_, this.m_146908_(), 0f);
                sl.m_8767_(ParticleTypes.f_123789_, this.m_20185_(), this.m_20186_() + 2, this.m_20189_(), 60, 0.6, 1.5, 0.6, 0.3);
                sl.m_5594_(null, this.m_20183_(), SoundEvents.f_11852_, SoundSource.HOSTILE, 3f, 0.5f);
                return;
            }
        }
    }

    // ------------------------------------------------------------------
    // Movement / facing
    // ------------------------------------------------------------------

    private void flyToward(Vec3 goal, double maxSpeed) {
        // Steers by blending: the new velocity is 85% of the old plus 15% of a desired velocity
        // whose speed is min(maxSpeed, dist × 0.1). At 20 blocks with maxSpeed 0.65 it wants 0.65;
        // at 3 blocks it wants 0.3. Within 0.4 blocks it wants zero, and the old velocity decays
        // by 15% per tick.
        Vec3 to = goal.m_82546_(this.m_20182_());
        double dist = to.m_82553_();
        Vec3 desired = dist < 0.4 ? Vec3.f_82478_ : to.m_82490_(1 / dist).m_82490_(Math.min(maxSpeed, dist * 0.1));
        this.m_20256_(this.m_20184_().m_82490_(0.85).m_82549_(desired.m_82490_(0.15)));
    }

    /**
     * Turns yaw toward p in the horizontal plane by at most 25 degrees per call, copying the
     * result into the two other rotation fields so they stay in step. Does nothing when p is
     * within 0.1 blocks horizontally.
     */
    private void face(Vec3 p) {
        double dx = p.f_82479_ - this.m_20185_(), dz = p.f_82481_ - this.m_20189_();
        if (dx * dx + dz * dz < 0.01) return;
        // atan2 gives the angle from +x; subtracting 90 converts it to the yaw convention used by
        // look, where 0 faces +z.
        float yaw = (float) (Mth.m_14136_(dz, dx) * (180 / Math.PI)) - 90;
        float y = Mth.m_14148_(this.m_146908_(), yaw, 25f);
        this.m_146922_(y);
        this.f_20883_ = y;
        this.f_20885_ = y;
    }

    /**
     * Ignores the movement argument and moves by the current velocity alone, so every velocity
     * change made by the AI above takes effect here.
     */
    @Override
    public void m_7023_(Vec3 movement) {
        this.m_6478_(MoverType.SELF, this.m_20184_());
        this.m_267651_(false);
    }

    @Override
    public boolean m_6094_() { return false; }

    @Override
    protected void m_6138_() {}

    @Override
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) { return false; }

    @Override
    public boolean m_6785_(double distanceToClosestPlayer) { return false; }

    @Override
    public boolean m_20068_() { return true; }

    @Override
    public boolean m_6573_(Player player) { return false; }

    @Override
    public boolean m_5825_() { return true; }

    @Override
    public boolean m_6072_() { return false; }

    /**
     * Harmful-category effects are refused outright; all others still go through the normal check.
     */
    @Override
    public boolean m_7301_(MobEffectInstance effect) {
        return effect.m_19544_().m_19483_() != MobEffectCategory.HARMFUL
                && super.m_7301_(effect);
    }

    /**
     * && binds tighter than ||, so the f_268515_ type is refused only when m_7639_() is null;
     * every listed type is checked before falling back to super.
     */
    @Override
    public boolean m_6673_(DamageSource source) {
        // The two bypass types always land; a fixed set of other types never does.
        if (source.m_276093_(DamageTypes.f_268724_) || source.m_276093_(DamageTypes.f_286979_)) return false;
        return source.m_276093_(DamageTypes.f_268612_) || source.m_276093_(DamageTypes.f_268722_)
                || source.m_269533_(DamageTypeTags.f_268549_) || source.m_269533_(DamageTypeTags.f_268745_)
                || source.m_276093_(DamageTypes.f_268613_) || source.m_276093_(DamageTypes.f_268576_)
                || source.m_276093_(DamageTypes.f_268444_) || source.m_276093_(DamageTypes.f_268441_)
                || source.m_276093_(DamageTypes.f_268515_) && source.m_7639_() == null
                || super.m_6673_(source);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Invulnerable while transitioning; every other hit is capped to a fraction of max health,
        // except for the two bypass damage types.
        if (state == State.TRANSITION && !source.m_276093_(DamageTypes.f_286979_) && !source.m_276093_(DamageTypes.f_268724_)) return false;
        // Cap example: a 4,000,000 maximum with a fraction of 0.01 limits each hit to 40,000;
        // larger hits are cut, and smaller ones pass unchanged.
        if (!source.m_276093_(DamageTypes.f_286979_) && !source.m_276093_(DamageTypes.f_268724_)) {
            float cap = (float) (this.m_21233_() * VNConfig.SERAPH_MAX_HIT_FRACTION.get());
            amount = Math.min(amount, cap);
        }
        return super.m_6469_(source, amount);
    }

    @Override
    public void m_6667_(DamageSource source) {
        // After the normal death handling, it sends a server-wide defeat message, a burst of
        // particles and a sound.
        super.m_6667_(source);
        if (this.m_9236_() instanceof ServerLevel sl) {
            sl.m_7654_().m_6846_().m_240416_(
                    Component.m_237115_("message.cyvivio.seraph.defeated")
                            .m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD), false);
            sl.m_8767_(ParticleTypes.f_123810_, this.m_20185_(), this.m_20186_() + 2, this.m_20189_(), 300, 3, 3, 3, 0.3);
            sl.m_5594_(null, this.m_20183_(), SoundEvents.f_11891_, SoundSource.HOSTILE, 8f, 0.6f);
        }
    }

    // ------------------------------------------------------------------
    // Boss bar, sounds, saving
    // ------------------------------------------------------------------

    @Override
    public void m_6457_(ServerPlayer player) { super.m_6457_(player); bossEvent.m_6543_(player); }

    /**
     * Paired with the override above: each forwards the player to the boss bar after the normal
     * handling.
     */
    @Override
    public void m_6452_(ServerPlayer player) { super.m_6452_(player); bossEvent.m_6539_(player); }

    /**
     * A custom name also becomes the boss bar title, replacing any phase suffix.
     */
    @Override
    public void m_6593_(@Nullable Component name) { super.m_6593_(name); bossEvent.m_6456_(m_5446_()); }

    @Override
    protected SoundEvent m_7975_(DamageSource source) { return SoundEvents.f_215763_; }

    @Override
    protected SoundEvent m_5592_() { return SoundEvents.f_11891_; }

    @Override
    protected SoundEvent m_7515_() { return SoundEvents.f_215776_; }

    @Override
    protected float m_6121_() { return 3.0f; }

    @Override
    public boolean m_142066_() { return true; }

    /**
     * Only phase, the announced flag and spawn are saved; state, cooldowns and markers are not, so
     * a reloaded boss starts in IDLE with the field defaults.
     */
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Phase", phase);
        tag.m_128379_("Announced", announced);
        if (spawn != null) { tag.m_128347_("SX", spawn.f_82479_); tag.m_128347_("SY", spawn.f_82480_); tag.m_128347_("SZ", spawn.f_82481_); }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A missing tag reads as 0, which is raised to phase 1.
        phase = Math.max(1, tag.m_128451_("Phase"));
        announced = tag.m_128471_("Announced");
        if (tag.m_128441_("SX")) {
            spawn = new Vec3(tag.m_128459_("SX"), tag.m_128459_("SY"), tag.m_128459_("SZ"));
        }
        // The boss bar colour is restored from the phase; the title is reset only when there is a
        // custom name.
        if (this.m_8077_()) this.bossEvent.m_6456_(m_5446_());
        this.bossEvent.m_6451_(phase == 3 ? BossEvent.BossBarColor.WHITE
                : phase == 2 ? BossEvent.BossBarColor.PINK : BossEvent.BossBarColor.PURPLE);
    }

    // ------------------------------------------------------------------
    // Animation
    // ------------------------------------------------------------------

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar registrar) {
        // Looping controller: plays move while moving or while the velocity's m_165925_() exceeds
        // 0.004, otherwise hover, blending over 6 ticks.
        registrar.add(new AnimationController<>(this, "main", 6, st ->
                st.setAndContinue(st.isMoving() || this.m_20184_().m_165925_() > 0.004
                        ? RawAnimation.begin().thenLoop("move") : RawAnimation.begin().thenLoop("hover"))));
        // The action controller plays nothing by itself, only the one-shot animations started by
        // triggerAnim; each key here matches a name passed to triggerAnim in this class.
        registrar.add(new AnimationController<>(this, "action", 3, st -> PlayState.STOP)
                .triggerableAnim("melee", RawAnimation.begin().then("melee", Animation.LoopType.PLAY_ONCE))
                .triggerableAnim("wave", RawAnimation.begin().then("wave", Animation.LoopType.PLAY_ONCE))
                .triggerableAnim("cast_up", RawAnimation.begin().then("cast_up", Animation.LoopType.PLAY_ONCE))
                .triggerableAnim("cast_rain", RawAnimation.begin().then("cast_rain", Animation.LoopType.PLAY_ONCE))
                .triggerableAnim("judgment", RawAnimation.begin().then("judgment", Animation.LoopType.PLAY_ONCE))
                .triggerableAnim("blink", RawAnimation.begin().then("blink", Animation.LoopType.PLAY_ONCE))
                .triggerableAnim("phase_shift", RawAnimation.begin().then("phase_shift", Animation.LoopType.PLAY_ONCE)));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }
}
