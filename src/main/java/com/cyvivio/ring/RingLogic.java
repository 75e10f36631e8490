/*
 * Runs the ring's two server-side actions against one shared tick counter. use either fires the
 * pulse when m_6144_ is true, or sends the destination list and the remaining travel cooldown in
 * an OpenRingPacket. The client's choice comes back through requestTravel, which validates it and
 * records a Pending entry. onServerTick then counts each entry down, dropping it on logout, a
 * failed m_6084_ check, a dimension change, movement or damage, and calls finish when it reaches
 * zero. finish validates again, picks a target column, asks SafeTeleport for a landing block and
 * starts the travel cooldown.
 */
package com.cyvivio.ring;

import com.cyvivio.VNConfig;
import com.cyvivio.VNRegistry;
import com.cyvivio.net.OpenRingPacket;
import com.cyvivio.net.VNNetwork;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.joml.Vector3f;

/**
 * Server-side logic for the time ring: channelled travel plus the pulse ability.
 */
public final class RingLogic {

    private RingLogic() {}

    /**
     * Shared by the pulse circle and the channel visuals; PURPLE is the default colour and GOLD
     * marks every third pulse particle and the first of the three orbiting channel particles.
     */
    private static final DustParticleOptions PURPLE = new DustParticleOptions(new Vector3f(0.62F, 0.25F, 1.0F), 1.4F);
    private static final DustParticleOptions GOLD = new DustParticleOptions(new Vector3f(1.0F, 0.82F, 0.25F), 1.2F);

    /**
     * One in-progress channel: destId is checked again at finish, ticks counts down once per
     * server tick, and start and dim are the position and dimension the player must stay in.
     */
    private static final class Pending {
        final String destId;
        int ticks;
        final Vec3 start;
        final ResourceKey<Level> dim;

        Pending(String d, int t, Vec3 s, ResourceKey<Level> dim) {
            this.destId = d;
            this.ticks = t;
            this.start = s;
            this.dim = dim;
        }
    }

    /**
     * Keyed by player UUID and holding at most one channel per player, because requestTravel
     * returns early when the key already exists.
     */
    private static final Map<UUID, Pending> PENDING = new HashMap<>();
    private static final Map<UUID, Long> TRAVEL_CD = new HashMap<>();   // tickCounter value when ready
    /**
     * Same convention as TRAVEL_CD: the tickCounter value at which the pulse is ready; a missing
     * entry reads as 0, which means ready.
     */
    private static final Map<UUID, Long> PULSE_CD = new HashMap<>();
    /**
     * Advanced once per END tick; it and the three maps are static, so they start at zero and
     * empty whenever the class loads.
     */
    private static long tickCounter = 0;

    /**
     * Returns true if either of the two held-stack checks or any stack in the f_35974_ list
     * matches TIME_RING; the held checks run first, so the loop only runs when both fail.
     */
    public static boolean hasRing(Player p) {
        if (p.m_21205_().m_150930_(VNRegistry.TIME_RING.get())
                || p.m_21206_().m_150930_(VNRegistry.TIME_RING.get())) {
            return true;
        }
        for (ItemStack s : p.m_150109_().f_35974_) {
            if (s.m_150930_(VNRegistry.TIME_RING.get())) {
                return true;
            }
        }
        return false;
    }

    /** Item use: sneak = pulse, otherwise open the destination wheel (server side). */
    public static void use(ServerPlayer p) {
        if (p.m_6144_()) {
            pulse(p);
            return;
        }
        List<Destinations.Dest> list = Destinations.available(p);
        // An empty list gets a message instead of an empty wheel.
        if (list.isEmpty()) {
            p.m_5661_(Component.m_237115_("message.cyvivio.ring.no_destinations"), true);
            return;
        }
        // Remaining cooldown in ticks, clamped at zero: with a ready value of 1300 and tickCounter
        // 1000 this sends 300, and once the counter passes 1300 the negative difference becomes 0.
        int cd = (int) Math.max(0, TRAVEL_CD.getOrDefault(p.m_20148_(), 0L) - tickCounter);
        List<OpenRingPacket.Entry> entries = new ArrayList<>();
        for (Destinations.Dest d : list) {
            // The last field is true when the destination's dimension id equals the player's
            // current dimension id.
            entries.add(new OpenRingPacket.Entry(d.id(), d.name(), d.dimension(),
                    d.dimension().equals(p.m_9236_().m_46472_().m_135782_())));
        }
        VNNetwork.CH.send(PacketDistributor.PLAYER.with(() -> p), new OpenRingPacket(cd, entries));
    }

    /** Client-chosen destination: start the channel. */
    public static void requestTravel(ServerPlayer p, String id) {
        // This is reached from a client message, so the ring, cooldown and destination checks are
        // all redone here, whatever the wheel listed.
        if (!hasRing(p)) {
            p.m_5661_(Component.m_237115_("message.cyvivio.ring.no_ring"), true);
            return;
        }
        // A second request during a channel is ignored silently, so it cannot restart the
        // countdown or move the start point.
        if (PENDING.containsKey(p.m_20148_())) {
            return;
        }
        long cdLeft = TRAVEL_CD.getOrDefault(p.m_20148_(), 0L) - tickCounter;
        if (cdLeft > 0) {
            // Ticks shown as whole seconds rounded up: 21 ticks left gives (21 + 19) / 20 = 2, and
            // 20 ticks gives 1.
            p.m_5661_(Component.m_237110_("message.cyvivio.ring.cooldown", (cdLeft + 19) / 20), true);
            return;
        }
        Destinations.Dest d = Destinations.find(id);
        // Any failed Destinations check gives the same invalid message and starts nothing.
        if (d == null || !d.enabled() || !Destinations.dimensionExists(p.f_8924_, d.dimension())
                || !Destinations.unlocked(p, d)) {
            p.m_5661_(Component.m_237115_("message.cyvivio.ring.invalid"), false);
            return;
        }
        // The channel length comes from config, and the position and dimension are captured now;
        // onServerTick measures movement against this start.
        PENDING.put(p.m_20148_(), new Pending(id, VNConfig.RING_CHANNEL_TICKS.get(),
                p.m_20182_(), p.m_9236_().m_46472_()));
        p.m_9236_().m_5594_(null, p.m_20183_(), SoundEvents.f_12288_, SoundSource.PLAYERS, 0.6F, 1.6F);
        p.m_5661_(Component.m_237110_("message.cyvivio.ring.opening", d.name()), true);
    }

    private static void pulse(ServerPlayer p) {
        long left = PULSE_CD.getOrDefault(p.m_20148_(), 0L) - tickCounter;
        if (left > 0) {
            p.m_5661_(Component.m_237110_("message.cyvivio.ring.pulse_cd", (left + 19) / 20), true);
            return;
        }
        ServerLevel lvl = p.m_284548_();
        double r = VNConfig.RING_PULSE_RADIUS.get();
        int hit = 0;
        // Candidates come from a box grown by r, excluding the user, every Player, entities
        // failing m_6084_, and TamableAnimal instances whose m_21824_ is true.
        for (LivingEntity e : lvl.m_6443_(LivingEntity.class, p.m_20191_().m_82400_(r),
                x -> x != p && !(x instanceof Player) && x.m_6084_()
                        && !(x instanceof TamableAnimal t && t.m_21824_()))) {
            // The box includes its corners, so this trims to a radius by comparing with r squared:
            // with r = 5, an entity whose m_20280_ value is 30 is skipped because 30 > 25.
            if (e.m_20280_(p) > r * r) {
                continue;
            }
            // Each entity that passes gets three effects for 120 ticks and adds one to hit for the
            // message.
            e.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 120, 4));
            e.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 120, 1));
            e.m_7292_(new MobEffectInstance(MobEffects.f_19599_, 120, 2));
            hit++;
        }
        // The user's own effect and the cooldown apply even when hit is 0.
        p.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 120, 1));
        // Seconds times 20 gives ticks; the 20L keeps the product a long.
        PULSE_CD.put(p.m_20148_(), tickCounter + VNConfig.RING_PULSE_COOLDOWN_SECONDS.get() * 20L);
        lvl.m_5594_(null, p.m_20183_(), SoundEvents.f_11739_, SoundSource.PLAYERS, 1.0F, 0.6F);
        // 90 particles spaced evenly on a circle of radius r at the user's height plus 0.2; i % 3
        // == 0 makes every third one GOLD, 30 in all.
        for (int i = 0; i < 90; i++) {
            double a = Math.PI * 2 * i / 90.0;
            lvl.m_8767_(i % 3 == 0 ? GOLD : PURPLE,
                    p.m_20185_() + Math.cos(a) * r, p.m_20186_() + 0.2, p.m_20189_() + Math.sin(a) * r,
                    1, 0, 0.05, 0, 0.01);
        }
        p.m_5661_(Component.m_237110_("message.cyvivio.ring.pulse", hit), true);
    }

    // --------------------------------------------------------------- channel

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent e) {
        // Acting only in the END phase makes this run once per server tick; tickCounter advances
        // even with nothing pending, so cooldowns keep running out.
        if (e.phase != TickEvent.Phase.END) {
            return;
        }
        tickCounter++;
        if (PENDING.isEmpty()) {
            return;
        }
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) {
            return;
        }
        // An explicit iterator lets entries be removed while walking the map.
        Iterator<Map.Entry<UUID, Pending>> it = PENDING.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Pending> en = it.next();
            Pending pd = en.getValue();
            ServerPlayer p = server.m_6846_().m_11259_(en.getKey());
            // Entries for players not found, failing m_6084_, or whose dimension key is no longer
            // pd.dim (compared with !=) are dropped without a message.
            if (p == null || !p.m_6084_() || p.m_9236_().m_46472_() != pd.dim) {
                it.remove();
                continue;
            }
            // Moving away or taking damage breaks the channel.
            if (p.m_20182_().m_82557_(pd.start) > 6.25 || p.f_20916_ > 0) {
                // Cancelling removes the entry without touching TRAVEL_CD, so the player can
                // request again at once.
                p.m_5661_(Component.m_237115_("message.cyvivio.ring.cancelled"), true);
                it.remove();
                continue;
            }
            // Channel visuals
            ServerLevel lvl = p.m_284548_();
            for (int k = 0; k < 3; k++) {
                // Three particles orbit at radius 1.1, a third of a turn apart, advancing 0.35
                // radians per tick; h climbs from 0 to just under 2.2 every 40 ticks, each
                // particle 7 ticks later than the last: at tickCounter 33, k = 1 gives (33 + 7) %
                // 40 = 0, so h = 0.
                double a = tickCounter * 0.35 + k * Math.PI * 2.0 / 3.0;
                double h = (tickCounter + k * 7) % 40 / 40.0 * 2.2;
                lvl.m_8767_(k == 0 ? GOLD : PURPLE,
                        p.m_20185_() + Math.cos(a) * 1.1, p.m_20186_() + h, p.m_20189_() + Math.sin(a) * 1.1,
                        1, 0, 0, 0, 0);
            }
            // A burst on every sixth remaining tick, including the first tick when the configured
            // length is a multiple of 6.
            if (pd.ticks % 6 == 0) {
                lvl.m_8767_(ParticleTypes.f_123760_, p.m_20185_(), p.m_20186_() + 1.0, p.m_20189_(),
                        6, 0.4, 0.8, 0.4, 0.4);
            }
            // Decrement then test: a 60-tick channel shows its visuals 60 times and finishes on
            // the 60th END tick; a configured length of 0 or less finishes on the first tick.
            if (--pd.ticks > 0) {
                continue;
            }
            // Removed before finish, so the entry is gone even when finish returns early.
            it.remove();
            finish(p, pd.destId);
        }
    }

    private static void finish(ServerPlayer p, String id) {
        if (!hasRing(p)) {                      // ring consumed/dropped mid-channel
            p.m_5661_(Component.m_237115_("message.cyvivio.ring.no_ring"), true);
            return;
        }
        Destinations.Dest d = Destinations.find(id);
        // Same checks as requestTravel, repeated at the end of the channel; any failure returns
        // before TRAVEL_CD is set, so no cooldown is spent.
        if (d == null || !d.enabled() || !Destinations.dimensionExists(p.f_8924_, d.dimension())
                || !Destinations.unlocked(p, d)) {
            p.m_5661_(Component.m_237115_("message.cyvivio.ring.invalid"), false);
            return;
        }
        ServerLevel target = Destinations.level(p.f_8924_, d);
        double cx;
        double cz;
        Integer py = null;
        // Fixed-mode entries with a position land at their x and z with the floored y as the
        // preferred height: 12.7 gives 12 and -0.5 gives -1.
        if ("fixed".equalsIgnoreCase(d.mode()) && d.hasPos()) {
            cx = d.x();
            cz = d.z();
            py = (int) Math.floor(d.y());
        } else {
            // Otherwise the m_8961_ block centre is used when it is non-null and m_8963_'s id
            // matches the destination, else the centre of target.m_220360_(); neither branch sets
            // a preferred height, so SafeTeleport chooses it.
            BlockPos rp = p.m_8961_();
            if (rp != null && p.m_8963_().m_135782_().equals(d.dimension())) {
                cx = rp.m_123341_() + 0.5;
                cz = rp.m_123343_() + 0.5;
            } else {
                BlockPos sp = target.m_220360_();
                cx = sp.m_123341_() + 0.5;
                cz = sp.m_123343_() + 0.5;
            }
        }
        BlockPos safe = SafeTeleport.find(target, cx, cz, py);
        // No spot means no move and no cooldown.
        if (safe == null) {
            p.m_5661_(Component.m_237110_("message.cyvivio.ring.no_safe_spot", d.name()), false);
            return;
        }
        // Departure flash + sound, then the move, then the arrival flash.
        ServerLevel from = p.m_284548_();
        from.m_8767_(ParticleTypes.f_123789_, p.m_20185_(), p.m_20186_() + 1.0, p.m_20189_(), 60, 0.4, 0.9, 0.4, 0.3);
        from.m_5594_(null, p.m_20183_(), SoundEvents.f_11852_, SoundSource.PLAYERS, 1.0F, 0.7F);
        // Lands on the centre of the safe block, keeping the player's two current angle values.
        p.m_8999_(target, safe.m_123341_() + 0.5, safe.m_123342_(), safe.m_123343_() + 0.5, p.m_146908_(), p.m_146909_());
        p.f_19789_ = 0;
        target.m_8767_(ParticleTypes.f_123789_, safe.m_123341_() + 0.5, safe.m_123342_() + 1, safe.m_123343_() + 0.5,
                80, 0.5, 1.0, 0.5, 0.3);
        target.m_8767_(GOLD, safe.m_123341_() + 0.5, safe.m_123342_() + 1, safe.m_123343_() + 0.5,
                30, 0.6, 1.0, 0.6, 0.02);
        target.m_5594_(null, safe, SoundEvents.f_11852_, SoundSource.PLAYERS, 1.0F, 1.2F);

        // The travel cooldown starts only after a completed move.
        TRAVEL_CD.put(p.m_20148_(), tickCounter + VNConfig.RING_COOLDOWN_SECONDS.get() * 20L);
        p.m_5661_(Component.m_237110_("message.cyvivio.ring.arrived", d.name()), true);
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent e) {
        // Only the pending channel is dropped; both cooldown maps keep their entries, so logging
        // back in does not reset them.
        PENDING.remove(e.getEntity().m_20148_());
    }
}
