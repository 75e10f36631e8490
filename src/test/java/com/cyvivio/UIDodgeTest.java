/*
 * Tests the Ultra Instinct dodge by setting UIDodge's static fields through reflection, since its
 * properties file is read only once. Players are hit directly or by a summoned seraph, and the
 * console and their health are read back. The form tier is switched with console commands between
 * base, sign and mastered. After all tests the two chance fields are put back to 0.30 and 0.45;
 * the first matches the ui.chance read from the file.
 */
package com.cyvivio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import com.cyvivio.entity.VoidSeraphEntity;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import standin.TestHost;

/** The Ultra Instinct dodge: the hit it cancels, its chance, its cooldown, the form it needs. */
class UIDodgeTest {
    static final ServerLevel L = TestHost.SERVER.m_129880_(Level.OVERWORLD);

    /** UIDodge reads its file once; the tests set what it read. */
    static void set(String field, Object v) throws Exception {
        // getDeclaredField with setAccessible reaches private fields, and the null target works
        // only because they are static.
        Field f = UIDodge.class.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, v);
    }

    @AfterAll
    static void reset() throws Exception {
        set("uiChance", 0.30);
        set("muiChance", 0.45);
    }

    static ServerPlayer at(String name, double z) {
        ServerPlayer p = TestHost.join(name);
        p.m_8999_(L, 60000.5, 64, z, 0, 0);
        return p;
    }

    @Test
    void theSeraphsFirstHitIsDodged() throws Exception {
        set("uiChance", 1.0);
        assertTrue(Files.readString(TestHost.DIR.resolve("config/cyvivio_ui_dodge.properties")).contains("ui.chance=0.30"));
        ServerPlayer p = at("S7u", 4000.5);
        List<String> out = TestHost.run("form S7u ultrainstinct sign", "cyvivio summonboss S7u");
        // Ticks up to 300 times, stopping as soon as the dodge message appears, which gives the
        // seraph time to attack.
        for (int i = 0; i < 300 && !out.contains("[S7u] ¡Esquive de Ultra Instinto!"); i++) out.addAll(TestHost.run("tick"));
        L.m_45976_(VoidSeraphEntity.class, p.m_20191_().m_82400_(64)).forEach(Entity::m_146870_);
        assertTrue(out.contains("[S7u] ¡Esquive de Ultra Instinto!"), out::toString);
        // Health still at 20 shows the dodged hit did no damage.
        assertEquals(20, p.m_21223_());
    }

    @Test
    void dodgeNeedsTheFormAnAttackerItsChanceAndItsCooldown() throws Exception {
        ServerPlayer p = at("S7v", 5000.5), foe = at("S7w", 5003.5);
        // A hit whose attacker is the other player, with uiChance at 1.0 so the dodge is certain
        // whenever its other conditions hold.
        DamageSource hit = p.m_269291_().m_269333_(foe);
        set("uiChance", 1.0);
        // Each assertTrue up to the enabled switch is a hit that goes through: no form, the base
        // tier, no attacker, the player as its own attacker, and the feature disabled.
        assertTrue(p.m_6469_(hit, 1)); // no form
        TestHost.run("form S7v ultrainstinct base");
        assertTrue(p.m_6469_(hit, 1));
        TestHost.run("form S7v ultrainstinct sign");
        assertTrue(p.m_6469_(p.m_269291_().generic(), 1));
        assertTrue(p.m_6469_(p.m_269291_().m_269333_(p), 1));
        set("enabled", false);
        assertTrue(p.m_6469_(hit, 1));
        set("enabled", true);
        // Only now do all the conditions hold, so this hit is dodged and the cooldown starts.
        assertFalse(p.m_6469_(hit, 1));
        // 59 ticks is one short of the 60 ticks in 3 s at 20 per second, so the single tick after
        // the next hit ends the cooldown.
        TestHost.run("tick 59");
        assertTrue(p.m_6469_(hit, 1)); // the 3 s cooldown still runs
        TestHost.run("tick");
        set("uiChance", 0.0);
        // With chance 0 the sign tier never dodges; the mastered tier reads muiChance instead, so
        // setting that to 1.0 makes it dodge.
        assertTrue(p.m_6469_(hit, 1));
        TestHost.run("form S7v ultrainstinct mastered");
        set("muiChance", 1.0);
        assertFalse(p.m_6469_(hit, 1));
    }
}
