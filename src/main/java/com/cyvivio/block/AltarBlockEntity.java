/*
 * Keeps one altar's state: which of four spheres sit in it, a ritual tick counter, the summoner, a
 * cooldown deadline and the last dragon's UUID. interact runs on the server and places or returns
 * a sphere. With an empty hand on a full altar, it checks the cooldown, the optional sky rule and
 * for a live dragon, then sets the counter to 1. serverTick then advances the counter, draws
 * converging particles and timed effects, and calls complete at 200, which spawns an owned dragon,
 * clears the spheres and starts the cooldown. clientTick draws idle particles from has, which is
 * why state changes go through sync.
 */
package com.cyvivio.block;

import com.cyvivio.VNConfig;
import com.cyvivio.VNRegistry;
import com.cyvivio.entity.CelestialDragonEntity;
import com.cyvivio.item.Sphere;
import com.cyvivio.item.SphereItem;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

/**
 * State of the altar.
 *
 * Players can deposit the four spheres into the altar's sockets.
 * When all four are present, a right-click with an empty hand starts
 * the summoning ritual: the spheres orbit and converge, and a celestial
 * dragon owned by the summoner appears above the altar.
 *
 * A configurable check can require open sky above the altar.
 */
public class AltarBlockEntity extends BlockEntity {

    /** Ritual duration in ticks (10 s). */
    public static final int RITUAL_TICKS = 200;

    /** Which spheres are currently placed: indices match Sphere.ordinal(). */
    private final boolean[] has = new boolean[4];

    /** Ritual progress in ticks; 0 = idle. */
    private int ritual = 0;

    /** Who started the current ritual (the new dragon is theirs). */
    private UUID ritualPlayer;

    /** Game-time tick at which another summon may be started. */
    private long cooldownUntil = 0L;

    /** The last summoned dragon. */
    private UUID dragon;

    public AltarBlockEntity(BlockPos pos, BlockState state) {
        super(VNRegistry.ALTAR_BE.get(), pos, state);
    }

    /**
     * Indexed by the enum ordinal, so every Sphere constant needs an ordinal below 4, the array's
     * length.
     */
    public boolean has(Sphere s) {
        return has[s.ordinal()];
    }

    public int ritualTicks() {
        return ritual;
    }

    /**
     * Counts filled slots; the summon paths treat 4 as full, e.g. {true,false,true,true} gives 3
     * and the missing message reports 4 - 3 = 1.
     */
    public int count() {
        int n = 0;
        for (boolean b : has) if (b) n++;
        return n;
    }

    /**
     * Right-click with a sphere: place it. Sneak-right-click with an empty
     * hand: take a sphere back. Right-click with an empty hand on a full
     * altar: summon.
     */
    public void interact(Player player) {
        // Only a server level with a server player gets past here; client-side calls return at
        // once.
        if (!(f_58857_ instanceof ServerLevel sl) || !(player instanceof ServerPlayer sp)) return;
        ItemStack held = player.m_21205_();

        // While a ritual runs every action is refused, including taking spheres back, so a running
        // ritual keeps all four through this method.
        if (ritual > 0) {
            sp.m_5661_(Component.m_237115_("message.cyvivio.altar.busy"), true);
            return;
        }

        // A sphere in hand is handled before the sneak and summon branches; a duplicate is refused
        // and the stack is left untouched.
        if (held.m_41720_() instanceof SphereItem si) {
            Sphere s = si.sphere();
            if (has(s)) {
                sp.m_5661_(Component.m_237110_(
                        "message.cyvivio.altar.already",
                        Component.m_237115_("item.cyvivio." + s.itemName())), true);
                return;
            }
            has[s.ordinal()] = true;
            // The stack shrinks only when the player's ability flag f_35937_ is unset.
            if (!player.m_150110_().f_35937_) held.m_41774_(1);
            // Pitch rises with the ordinal: 0.8, 1.0, 1.2 and 1.4 for ordinals 0 to 3.
            sl.m_5594_(null, f_58858_, SoundEvents.f_276532_, SoundSource.BLOCKS,
                    1.4f, 0.8f + 0.2f * s.ordinal());
            sl.m_8767_(new DustParticleOptions(new Vector3f(s.r(), s.g(), s.b()), 1.5f),
                    f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() + 1.4, f_58858_.m_123343_() + 0.5,
                    25, 0.3, 0.3, 0.3, 0.02);
            sp.m_5661_(Component.m_237110_("message.cyvivio.altar.placed", count()), true);
            sync();
            return;
        }

        // Sneaking with an empty hand only ever takes back and never reaches the summon checks;
        // with no spheres placed it simply returns.
        if (held.m_41619_() && player.m_6144_()) {
            // Take back the placed sphere with the highest index.
            for (int i = 3; i >= 0; i--) {
                // Scanning downward empties the highest filled slot first: with slots 0, 1 and 3
                // filled, slot 3 is returned.
                if (has[i]) {
                    has[i] = false;
                    ItemStack back = new ItemStack(VNRegistry.SPHERE_ITEMS.get(i).get());
                    // When the inventory cannot take the item it is dropped in the world instead,
                    // so the sphere is not lost.
                    if (!player.m_150109_().m_36054_(back)) player.m_36176_(back, false);
                    sl.m_5594_(null, f_58858_, SoundEvents.f_144242_, SoundSource.BLOCKS, 1.0f, 0.7f);
                    sync();
                    return;
                }
            }
            return;
        }

        // Any other held item only earns the hint; the summon path below needs an empty hand.
        if (!held.m_41619_()) {
            sp.m_5661_(Component.m_237115_("message.cyvivio.altar.hint"), true);
            return;
        }

        // Empty hand + full altar: start summoning
        if (count() < 4) {
            sp.m_5661_(Component.m_237110_("message.cyvivio.altar.missing", 4 - count()), true);
            return;
        }
        long now = sl.m_46467_();
        if (now < cooldownUntil) {
            // Remaining ticks round up to whole seconds: 41 ticks left gives (41 + 19) / 20 = 3,
            // while 40 gives 2.
            long secs = (cooldownUntil - now + 19) / 20;
            sp.m_5661_(Component.m_237110_("message.cyvivio.altar.cooldown", secs), true);
            return;
        }
        // The sky test uses the block above the altar and applies only when the config option is
        // on.
        if (VNConfig.ALTAR_REQUIRES_SKY.get() && !sl.m_45527_(f_58858_.m_7494_())) {
            sp.m_5661_(Component.m_237115_("message.cyvivio.altar.no_sky"), true);
            return;
        }
        // Only one dragon from this altar may be alive at a time; the stored UUID is checked
        // before any ritual starts.
        if (hasLiveDragon(sl)) {
            sp.m_5661_(Component.m_237115_("message.cyvivio.altar.dragon_present"), true);
            return;
        }

        // A nonzero ritual is what makes serverTick do work; the UUID is kept so complete can
        // assign the dragon even if the summoner is absent by then.
        ritual = 1;
        ritualPlayer = sp.m_20148_();
        m_6596_();
        sync();
        sl.m_5594_(null, f_58858_, SoundEvents.f_11736_, SoundSource.BLOCKS, 2.0f, 0.6f);
        announceNear(sl, Component.m_237115_("message.cyvivio.altar.start").m_130940_(ChatFormatting.LIGHT_PURPLE));
    }

    /**
     * False when no dragon is recorded, when the UUID lookup in this level finds nothing, or when
     * the entity fails its alive test.
     */
    private boolean hasLiveDragon(ServerLevel sl) {
        if (dragon == null) return false;
        Entity e = sl.m_8791_(dragon);
        return e != null && e.m_6084_();
    }

    private void announceNear(ServerLevel sl, Component msg) {
        for (ServerPlayer p : sl.m_6907_()) {
            // Players are compared against 64 * 64 = 4096 from the altar's block corner, a
            // 64-block radius if the value is a squared distance.
            if (p.m_20275_(f_58858_.m_123341_(), f_58858_.m_123342_(), f_58858_.m_123343_()) < 64 * 64) {
                p.m_5661_(msg, true);
            }
        }
    }

    /* ============================ RITUAL ============================ */

    public static void serverTick(Level level, BlockPos pos, BlockState state, AltarBlockEntity be) {
        // Idle altars return at once; the ritual advances only on a server level.
        if (be.ritual <= 0) return;
        if (!(level instanceof ServerLevel sl)) return;

        // If any sphere vanished mid-ritual, e.g. through dropSpheres, the ritual resets to idle
        // with no dragon and no cooldown.
        if (be.count() < 4) {
            be.ritual = 0;
            be.sync();
            return;
        }

        // Incremented before use, so the first tick after interact sees t = 2 and complete runs on
        // the tick where t reaches 200.
        be.ritual++;
        int t = be.ritual;
        double cx = pos.m_123341_() + 0.5, cy = pos.m_123342_() + 1.3, cz = pos.m_123343_() + 0.5;
        // prog climbs from 0.01 to 1.0 and drives both the shrinking orbit and the rising height.
        double prog = t / (double) RITUAL_TICKS;

        // Orbiting + converging spheres.
        for (int i = 0; i < 4; i++) {
            Sphere s = Sphere.values()[i];
            // Spheres sit a quarter turn apart and the group turns 0.12 rad per tick, about 3.8
            // turns over the ritual.
            double ang = t * 0.12 + i * Math.PI / 2;
            // Radius shrinks linearly from 2.4 to 0.2: at t = 100 it is 2.2 * 0.5 + 0.2 = 1.3.
            // Height grows by prog * 2.5, reaching 2.5 blocks.
            double radius = 2.2 * (1 - prog) + 0.2;
            sl.m_8767_(new DustParticleOptions(new Vector3f(s.r(), s.g(), s.b()), 1.6f),
                    cx + Math.cos(ang) * radius,
                    cy + prog * 2.5,
                    cz + Math.sin(ang) * radius,
                    1, 0, 0, 0, 0);
        }

        // Sky channels high above the altar, and a rising column after tick 80.
        if (t % 4 == 0) {
            // Every fourth tick four particles circle at radius 9, about 26 blocks above, bobbing
            // by up to 3.
            for (int i = 0; i < 4; i++) {
                double ang = i * Math.PI / 2 + t * 0.02;
                double rx = cx + Math.cos(ang) * 9;
                double rz = cz + Math.sin(ang) * 9;
                sl.m_8767_(ParticleTypes.f_123810_, rx, cy + 26 + Math.sin(ang * 2) * 3, rz, 1, 0.1, 0.1, 0.1, 0);
            }
            if (t > 80) {
                // The column top rises 0.18 per tick past 80: at t = 180 it sits at cy + 3 + 100 *
                // 0.18 = cy + 21.
                sl.m_8767_(ParticleTypes.f_123810_, cx, cy + 3 + (t - 80) * 0.18, cz, 2, 0.15, 0.4, 0.15, 0.02);
            }
        }

        // Tick 80 is the same point where the column begins; the sound and message mark that
        // stage.
        if (t == 80) {
            sl.m_5594_(null, pos, SoundEvents.f_11890_, SoundSource.HOSTILE, 3f, 0.5f);
            be.announceNear(sl, Component.m_237115_("message.cyvivio.altar.constellation").m_130940_(ChatFormatting.GOLD));
        }
        if (t == 140) {
            // Visual-only lightning strikes the altar
            LightningBolt bolt = EntityType.f_20465_.m_20615_(sl);
            if (bolt != null) {
                bolt.m_6027_(cx, pos.m_123342_() + 1, cz);
                bolt.m_20874_(true);
                sl.m_7967_(bolt);
            }
        }

        // complete resets ritual to 0, so later calls return early and it runs only once per
        // ritual.
        if (t >= RITUAL_TICKS) be.complete(sl);
    }

    private void complete(ServerLevel sl) {
        // The summoner is looked up by UUID; null when they are absent from the player list, which
        // changes the yaw and the announced name below.
        ServerPlayer sp = ritualPlayer != null ? sl.m_7654_().m_6846_().m_11259_(ritualPlayer) : null;

        CelestialDragonEntity d = VNRegistry.CELESTIAL_DRAGON.get().m_20615_(sl);
        // State is cleared and the cooldown set before the null check on d, so the spheres are
        // spent and the cooldown starts even if no dragon is created; 300 seconds, for instance,
        // gives now + 6000 ticks.
        ritual = 0;
        for (int i = 0; i < 4; i++) has[i] = false;
        cooldownUntil = sl.m_46467_() + VNConfig.ALTAR_COOLDOWN_SECONDS.get() * 20L;

        if (d != null) {
            // The dragon appears six blocks above the altar's center, turned 180 degrees from the
            // summoner's yaw, or at yaw 0 without one.
            d.m_7678_(f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() + 6, f_58858_.m_123343_() + 0.5,
                    sp != null ? sp.m_146908_() + 180 : 0, 0);
            // Ownership comes from the stored UUID, not the player object, so it is set even when
            // the lookup above returned null.
            d.setOwner(ritualPlayer);
            d.m_6518_(sl, sl.m_6436_(f_58858_), MobSpawnType.MOB_SUMMONED, null, null);
            sl.m_7967_(d);
            // Storing the new UUID lets hasLiveDragon block further rituals while this dragon
            // lives; it is kept across saves.
            dragon = d.m_20148_();

            // The summon roars and the sky flashes.
            sl.m_5594_(null, f_58858_, SoundEvents.f_11894_, SoundSource.HOSTILE, 6f, 0.55f);
            sl.m_5594_(null, f_58858_, SoundEvents.f_12090_, SoundSource.HOSTILE, 4f, 0.8f);
            sl.m_8767_(ParticleTypes.f_123812_, f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() + 6,
                    f_58858_.m_123343_() + 0.5, 1, 0, 0, 0, 0);

            // A literal "?" stands in for an absent summoner; the message goes out through the
            // same player list used for the lookup.
            Component who = sp != null ? sp.m_5446_() : Component.m_237113_("?");
            sl.m_7654_().m_6846_().m_240416_(
                    Component.m_237110_("message.cyvivio.altar.arrived", who)
                            .m_130944_(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD), false);
        }

        // Cleared whether or not a dragon spawned.
        ritualPlayer = null;
        m_6596_();
        sync();
    }

    /* ============================ CLIENT: idle particles ============================ */

    public static void clientTick(Level level, BlockPos pos, BlockState state, AltarBlockEntity be) {
        // Runs on every third game tick and only for filled slots, so the client's copy of has
        // decides what is drawn.
        if (level.m_46467_() % 3 != 0) return;
        for (int i = 0; i < 4; i++) {
            if (!be.has[i]) continue;
            Sphere s = Sphere.values()[i];
            // Slots sit at 45, 135, 225 and 315 degrees, 0.55 blocks from the center.
            double ang = i * Math.PI / 2 + Math.PI / 4;
            double x = pos.m_123341_() + 0.5 + Math.cos(ang) * 0.55;
            double z = pos.m_123343_() + 0.5 + Math.sin(ang) * 0.55;
            // For a random value r from 0 to 1, (r - 0.5) * 0.2 spreads each puff up to 0.1 block
            // either way, and the height varies over half a block above 1.1.
            level.m_7106_(new DustParticleOptions(new Vector3f(s.r(), s.g(), s.b()), 0.9f),
                    x + (level.f_46441_.m_188500_() - 0.5) * 0.2, pos.m_123342_() + 1.1 + level.f_46441_.m_188500_() * 0.5,
                    z + (level.f_46441_.m_188500_() - 0.5) * 0.2, 0, 0.02, 0);
        }
    }

    /* ============================ NBT + SYNC ============================ */

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        int mask = 0;
        // The four flags pack into bits 0 to 3: slots 0 and 2 filled give 1 | 4 = 5.
        for (int i = 0; i < 4; i++) if (has[i]) mask |= 1 << i;
        tag.m_128405_("Spheres", mask);
        tag.m_128405_("Ritual", ritual);
        tag.m_128356_("CooldownUntil", cooldownUntil);
        // UUID keys are written only when set; load checks for each key and restores null when it
        // is missing.
        if (ritualPlayer != null) tag.m_128362_("RitualPlayer", ritualPlayer);
        if (dragon != null) tag.m_128362_("Dragon", dragon);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        int mask = tag.m_128451_("Spheres");
        // Unpacks the mask back into has; bits above 3 are ignored.
        for (int i = 0; i < 4; i++) has[i] = (mask & (1 << i)) != 0;
        // A saved nonzero ritual resumes in serverTick from that tick count after reload.
        ritual = tag.m_128451_("Ritual");
        cooldownUntil = tag.m_128454_("CooldownUntil");
        ritualPlayer = tag.m_128403_("RitualPlayer") ? tag.m_128342_("RitualPlayer") : null;
        dragon = tag.m_128403_("Dragon") ? tag.m_128342_("Dragon") : null;
    }

    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = new CompoundTag();
        // The update tag reuses the save method, so it carries every saved field, including the
        // cooldown and both UUIDs.
        m_183515_(tag);
        return tag;
    }

    @Override
    @Nullable
    public Packet<ClientGamePacketListener> m_58483_() {
        // Supplies the packet that carries this block entity's data to clients.
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    private void sync() {
        m_6596_();
        // Passes the unchanged state with flag 3 and is skipped when no level is attached.
        if (f_58857_ != null) f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
    }

    /** Drop all inserted spheres when the block is broken. */
    public void dropSpheres() {
        // Acts only with a level and when f_46443_ is unset; slot i drops SPHERE_ITEMS.get(i), so
        // that list must follow the Sphere ordinal order.
        if (f_58857_ == null || f_58857_.f_46443_) return;
        for (int i = 0; i < 4; i++) {
            if (has[i]) {
                Block.m_49840_(f_58857_, f_58858_, new ItemStack(VNRegistry.SPHERE_ITEMS.get(i).get()));
                // Clearing each flag keeps a repeated call from dropping spheres twice; a running
                // ritual then resets on its next tick because count falls below 4.
                has[i] = false;
            }
        }
    }
}
