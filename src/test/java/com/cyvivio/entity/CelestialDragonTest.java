/*
 * Drives the Celestial Dragon through the shared test host. Each test puts its players, dragons
 * and mobs at its own x coordinate, far from the others. It then advances time and acts as players
 * with console lines through TestHost.run. Finally it checks the printed lines, distances,
 * survival and save data. The spawning helpers share one level, and every dragon they make gets
 * its owner before it enters the world.
 */
package com.cyvivio.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyvivio.VNRegistry;
import java.util.List;
import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import standin.TestHost;

/** The Celestial Dragon, driven through the host's calls. */
class CelestialDragonTest {
    /**
     * Every test in the class uses this one level, so only their positions keep each test's
     * entities apart.
     */
    static final ServerLevel L = TestHost.SERVER.m_129880_(Level.OVERWORLD);

    /** Test mobs: a plain one (tamable) and a hostile one. */
    static class Critter extends TamableAnimal {
        /**
         * The tamable base lets targetChoice check that a tamed mob is passed over.
         */
        Critter(EntityType<? extends Critter> t, Level l) { super(t, l); }
    }

    /**
     * Same mob with the Enemy marker, used as the hostile case in the target checks.
     */
    static class Foe extends Critter implements Enemy {
        Foe(EntityType<? extends Critter> t, Level l) { super(t, l); }
    }

    static final EntityType<Critter> PLAIN = EntityType.Builder.<Critter>m_20704_(null, MobCategory.MISC).m_20712_("s6");
    /**
     * Built exactly like PLAIN; it only differs once targetChoice registers it under a second
     * namespace.
     */
    static final EntityType<Critter> DMZ = EntityType.Builder.<Critter>m_20704_(null, MobCategory.MISC).m_20712_("s6");

    /**
     * Places a newly joined player at the given x, height 64 and z 0.5.
     */
    static ServerPlayer player(String name, double x) {
        ServerPlayer p = TestHost.join(name);
        p.m_8999_(L, x, 64, 0.5, 0, 0);
        return p;
    }

    /**
     * The owner is set before the dragon enters the level, so its first tick already has one.
     */
    static CelestialDragonEntity dragon(double x, UUID owner) {
        CelestialDragonEntity d = VNRegistry.CELESTIAL_DRAGON.get().m_20615_(L);
        d.m_6027_(x, 64, 0.5);
        d.setOwner(owner);
        L.m_7967_(d);
        return d;
    }

    /**
     * Hands back the same mob after placing and spawning it, so construction fits in one
     * expression.
     */
    static <T extends Critter> T mob(T m, double x) {
        m.m_6027_(x, 64, 0.5);
        L.m_7967_(m);
        return m;
    }

    @Test
    void summonedByEggItGuardsHealsAndAnswersItsOwner() {
        // S6d stands at the same spot only to be the non-owner whose interaction is refused below.
        ServerPlayer p = player("S6c", 40400.5);
        player("S6d", 40400.5);
        // Using the egg on block 40400,63,5 spawns a dragon at the block centre x 40400.5, which
        // the search below matches on.
        TestHost.run("give S6c cyvivio:celestial_dragon_spawn_egg", "useon S6c 40400 63 5");
        CelestialDragonEntity d = (CelestialDragonEntity) L.entities().stream()
                .filter(e -> e instanceof CelestialDragonEntity && e.m_20185_() == 40400.5).findFirst().orElseThrow();
        d.setOwner(p.m_20148_());
        // Starting from 10, the value read back after 100 ticks must be exactly 11.
        p.m_21153_(10);
        TestHost.run("tick 100");
        assertEquals(11, p.m_21223_());
        assertTrue(d.m_20270_(p) < 16);
        // After the owner jumps 100 blocks along x, the dragon must be back within 16 blocks after
        // a single tick.
        p.m_8999_(L, 40500.5, 64, 0.5, 0, 0);
        TestHost.run("tick 1");
        assertTrue(d.m_20270_(p) < 16);

        // In order: the non-owner is refused, the owner gets minutes left and health, and the
        // owner sneaking dismisses the dragon.
        assertEquals(List.of("[S6d] Este dragón no es tuyo.", "[S6c] Dragón Celestial: 14 min restantes, salud 2800000/2800000",
                "[S6c] Has despedido al Dragón Celestial."), TestHost.run("interact S6d cyvivio:celestial_dragon",
                "interact S6c cyvivio:celestial_dragon", "interact S6c cyvivio:celestial_dragon sneak"));
        assertTrue(d.isRemoved());

        // Owner, life and breath count survive save and load.
        CompoundTag t = d.saveData();
        // Life and BreathCount get the known values 5 and 3. Loading them into a fresh dragon and
        // saving again must give the same tag text, owner included.
        t.m_128405_("Life", 5);
        t.m_128405_("BreathCount", 3);
        CelestialDragonEntity copy = VNRegistry.CELESTIAL_DRAGON.get().m_20615_(L);
        copy.loadData(t);
        assertEquals(t.toString(), copy.saveData().toString());
    }

    @Test
    void targetChoice() {
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("dragonminez", "s6_test"), DMZ);
        ServerPlayer p = player("S6e", 40700.5);
        // Distances from a dragon at 40700.5 are: tame 0.5, idleDmz 1, idle 1.5, foe 2.5, attacker
        // 4.5.
        Critter tame = mob(new Foe(PLAIN, L), 40701), idleDmz = mob(new Foe(DMZ, L), 40701.5),
                idle = mob(new Critter(PLAIN, L), 40702), foe = mob(new Foe(PLAIN, L), 40703),
                attacker = mob(new Critter(DMZ, L), 40705);
        tame.setTame(true);
        attacker.m_6710_(p);
        // First the one that attacks the owner, though farther; then the nearest hostile one.
        for (Critter bitten : List.of(attacker, foe)) {
            Entity d = dragon(40700.5, p.m_20148_());
            TestHost.run("tick 10");
            d.m_146870_();
            assertFalse(bitten.m_6084_());
        }
        // The tamed hostile, the hostile DMZ mob and the plain mob must all survive both rounds.
        for (Critter c : List.of(tame, idleDmz, idle)) {
            assertTrue(c.m_6084_());
            c.m_146870_();
        }
    }

    @Test
    void leavesAtLifeEndOrAfter600TicksWithoutItsOwner() {
        ServerPlayer p = player("S6f", 40900.5);
        // lost belongs to an owner that never joined.
        CelestialDragonEntity d = dragon(40900.5, p.m_20148_()), lost = dragon(40960.5, UUID.randomUUID());
        // With Life 2, the first tick prints nothing and the second prints the departure line to
        // the owner.
        CompoundTag t = d.saveData();
        t.m_128405_("Life", 2);
        d.loadData(t);
        assertTrue(TestHost.run("tick 1").isEmpty());
        assertEquals(List.of("[S6f] El Dragón Celestial se marcha."), TestHost.run("tick 1"));
        assertTrue(d.isRemoved());
        // By now lost has seen 600 ticks (1 + 1 + 598) and stays; it leaves on the next tick.
        TestHost.run("tick 598");
        assertFalse(lost.isRemoved());
        TestHost.run("tick 1");
        assertTrue(lost.isRemoved());
    }

    @Test
    void ignoresItsOwnerOtherDragonsAndTheListedDamage() {
        ServerPlayer p = player("S6g", 41000.5), q = player("S6h", 41000.5);
        CelestialDragonEntity d = VNRegistry.CELESTIAL_DRAGON.get().m_20615_(L);
        d.setOwner(p.m_20148_());
        // Hits from its own owner and from another Celestial Dragon return false.
        assertFalse(d.m_6469_(d.m_269291_().m_269333_(p), 5));
        assertFalse(d.m_6469_(d.m_269291_().m_269333_(VNRegistry.CELESTIAL_DRAGON.get().m_20615_(L)), 5));
        for (var k : List.of(DamageTypes.f_268612_, DamageTypes.f_268722_, DamageTypes.f_268613_, DamageTypes.f_268576_,
                DamageTypes.f_268444_, DamageTypes.f_268441_, DamageTypes.FALL)) {
            assertFalse(d.m_6469_(new DamageSource(k, null, null), 5));
        }
        // A hit from another player lands and takes exactly 5 off full health.
        assertTrue(d.m_6469_(d.m_269291_().m_269333_(q), 5));
        assertEquals(d.m_21233_() - 5, d.m_21223_());
    }
}
