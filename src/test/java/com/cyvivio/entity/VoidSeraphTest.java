/*
 * Exercises the Void Seraph boss on the shared host, with players and seraphs placed along z at x
 * 60000.5. Tests drive ticks through console lines and check the printed lines and health values.
 * Reflection on private fields reads the boss bar and sets the attack cooldowns. Tests that leave
 * a seraph standing clear it at the end so later tests are not attacked.
 */
package com.cyvivio.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import com.cyvivio.VNConfig;
import com.cyvivio.VNRegistry;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;
import standin.Out;
import standin.TestHost;

/** The Void Seraph: the summoned fight, the per-hit cap, the phases, the immunity to harmful effects. */
class VoidSeraphTest {
    static final ServerLevel L = TestHost.SERVER.m_129880_(Level.OVERWORLD);

    /**
     * All players stand at x 60000.5 and height 64; only z differs between tests.
     */
    static ServerPlayer at(String name, double z) {
        ServerPlayer p = TestHost.join(name);
        p.m_8999_(L, 60000.5, 64, z, 0, 0);
        return p;
    }

    static VoidSeraphEntity seraph(double z) {
        VoidSeraphEntity s = (VoidSeraphEntity) VNRegistry.VOID_SERAPH.get().m_20615_(L);
        s.m_7678_(60000.5, 64, z, 0, 0);
        L.m_7967_(s);
        return s;
    }

    @Test
    void summonedSeraphAwakensOnceAndKillsTheNearbyPlayer() {
        ServerPlayer p = at("S7a", 0.5);
        List<String> out = TestHost.run("cyvivio summonboss S7a");
        // Ticks one at a time, up to 300, and stops as soon as the player dies, collecting every
        // printed line.
        for (int i = 0; i < 300 && p.m_6084_(); i++) out.addAll(TestHost.run("tick"));
        // Clears any seraph within 64 blocks of the player so it cannot act in later tests on the
        // shared host.
        L.m_45976_(VoidSeraphEntity.class, p.m_20191_().m_82400_(64)).forEach(Entity::m_146870_);
        // The awakening line must appear exactly once, however many ticks ran.
        assertEquals(1, Collections.frequency(out, "[*] ¡El Serafín del Vacío ha despertado!"), out::toString);
        assertTrue(out.contains("S7a murió: mob_attack (Serafín del Vacío)"), out::toString);
    }

    @Test
    void oneHitTakesAtMostTheCapButTheBypassTypesLandWhole() {
        VoidSeraphEntity s = seraph(1000.5);
        float max = s.m_21233_();
        // cap is the most one hit may take: max health times the configured fraction.
        double cap = max * VNConfig.SERAPH_MAX_HIT_FRACTION.get();
        // Fall and fire damage are refused; the or short-circuits, but the assertion only passes
        // if both calls return false.
        assertFalse(s.m_6469_(s.m_269291_().fall(), max) || s.m_6469_(s.m_269291_().onFire(), max));
        // A generic hit of full max health leaves max - cap, within one point.
        s.m_6469_(s.m_269291_().generic(), max);
        assertEquals(max - cap, s.m_21223_(), 1);
        // This type lands whole: a hit of max/2 on max - cap leaves max/2 - cap.
        s.m_6469_(new DamageSource(DamageTypes.f_286979_, null, null), max / 2);
        assertEquals(max / 2 - cap, s.m_21223_(), 1);
        // Out.LINES only grows, so its size here marks where the killing hit's lines begin.
        int from = Out.LINES.size();
        s.m_6469_(new DamageSource(DamageTypes.f_268724_, null, null), max);
        assertFalse(s.m_6084_());
        assertTrue(Out.LINES.subList(from, Out.LINES.size()).contains("[*] ¡El Serafín del Vacío ha sido derrotado!"));
    }

    @Test
    void phasesChangeAt66And33PercentAfterTheTransition() throws Exception {
        at("S7p", 2000.5);
        VoidSeraphEntity s = seraph(2010.5);
        Field f = VoidSeraphEntity.class.getDeclaredField("bossEvent");
        f.setAccessible(true);
        BossEvent bar = (BossEvent) f.get(s);
        float max = s.m_21233_();
        // 67% keeps the first phase; 66% starts the second phase on the next tick.
        s.m_21153_(max * 0.67f);
        assertFalse(TestHost.run("tick").contains("[S7p] El Serafín del Vacío entra en su segunda fase."));
        s.m_21153_(max * 0.66f);
        assertTrue(TestHost.run("tick").contains("[S7p] El Serafín del Vacío entra en su segunda fase."));
        // The private boss bar's name and colour follow the phase.
        assertEquals("Serafín del Vacío — II", bar.name().getString());
        assertEquals(BossEvent.BossBarColor.PINK, bar.color());
        assertFalse(s.m_6469_(s.m_269291_().generic(), 1)); // invulnerable while it plays
        // At 33% the third phase waits for the second-phase transition to finish. Its line is
        // missing for 99 ticks and arrives on the 100th.
        s.m_21153_(max * 0.33f);
        assertFalse(TestHost.run("tick 99").contains("[S7p] El Serafín del Vacío libera todo su poder."));
        assertTrue(TestHost.run("tick").contains("[S7p] El Serafín del Vacío libera todo su poder."));
        assertEquals("Serafín del Vacío — III", bar.name().getString());
        assertEquals(BossEvent.BossBarColor.WHITE, bar.color());
        s.m_146870_();
    }

    @Test
    void blinkLandsSixBlocksBehindTheTarget() throws Exception {
        at("S7b", 3000.5); // facing +Z
        VoidSeraphEntity s = seraph(3020.5);
        // The cooldowns are private fields set by name through reflection, so renaming one makes
        // this throw NoSuchFieldException. Wave and sing get 1000, attack and blink get 0.
        for (String cd : new String[] {"waveCd", "singCd", "attackCd", "blinkCd"}) {
            Field f = VoidSeraphEntity.class.getDeclaredField(cd);
            f.setAccessible(true);
            f.setInt(s, cd.startsWith("wave") || cd.startsWith("sing") ? 1000 : 0);
        }
        TestHost.run("tick 2"); // picks the blink, the only attack ready at 20 blocks, then blinks
        // The player stands at z 3000.5 facing +Z, so six blocks behind is 3000.5 - 6 = 2994.5.
        assertEquals(2994.5, s.m_20189_(), 0.5);
        s.m_146870_();
    }

    @Test
    void harmfulEffectsNeverLand() {
        VoidSeraphEntity s = (VoidSeraphEntity) VNRegistry.VOID_SERAPH.get().m_20615_(L);
        // One effect is refused with false and the other accepted; the seraph is never added to a
        // level here.
        assertFalse(s.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 100, 0)));
        assertTrue(s.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 100, 0)));
    }
}
