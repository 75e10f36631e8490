/*
 * Drives the /cyvivio visit, summonboss and guardian commands through the shared TestHost server's
 * console and checks where players and spawned entities end up. Each test joins its own players
 * and moves them to far-off coordinates of their own. Spawned bosses and dragons are removed
 * before the assertions, so a failing check leaves no entity behind for other tests.
 */
package com.cyvivio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static standin.TestHost.run;

import java.io.IOException;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import com.cyvivio.entity.CelestialDragonEntity;
import com.cyvivio.entity.VoidSeraphEntity;
import com.cyvivio.ring.RingTest;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;
import standin.Out;
import standin.TestHost;

/** /cyvivio visit, summonboss and guardian. */
class CommandsTest {
    static final MinecraftServer S = TestHost.SERVER;

    @Test
    void visitLandsOnTheNexusPad() throws IOException {
        ServerPlayer p = TestHost.join("S5Fay");
        // The info line shows the player landed in the void_nexus dimension, at the centre of a
        // block 151 up, with full health.
        assertEquals(List.of("S5Fay: cyvivio:void_nexus 8.50 151.00 8.50 salud 20.0/20.0"), run("cyvivio visit S5Fay", "info S5Fay"));
        p.m_8999_(S.m_129880_(Level.OVERWORLD), 20000.5, 64, 20060.5, 0, 0);
        // With void_nexus pointed at a dimension id that does not exist, visit answers only with a
        // console error.
        assertEquals(List.of("[consola] [CyviVio] La dimensión del planeta no existe"),
                RingTest.withDests("{\"id\":\"void_nexus\",\"dimension\":\"tu_mod:nada\"}", "cyvivio visit S5Fay"));
    }

    @Test
    void summonbossAndGuardian() {
        ServerPlayer p = TestHost.join("S5Gus"), q = TestHost.join("S5Hal");
        ServerLevel o = p.m_284548_();
        p.m_8999_(o, 20000.5, 0, 20080.5, 0, 0); // inside the stone: no free spot
        // runCommand returns 0 here, and the reason is the last console line.
        assertEquals(0, S.runCommand(S.consoleSource(), "cyvivio summonboss S5Gus"));
        assertEquals("[consola] [CyviVio] No hay espacio libre para el Serafín cerca de S5Gus", Out.LINES.get(Out.LINES.size() - 1));
        p.m_8999_(o, 20000.5, 64, 20080.5, 0, 0);
        q.m_8999_(o, 20010.5, 64, 20080.5, 0, 0);
        assertEquals(List.of("[*] S5Gus ha invocado al Serafín del Vacío."), run("cyvivio summonboss S5Gus"));
        VoidSeraphEntity s = o.m_45976_(VoidSeraphEntity.class, p.m_20191_().m_82400_(24)).get(0);
        // Only the horizontal distance is measured; the boss must land between 11 and 19 blocks
        // out, on a spot with no colliding blocks.
        double d = Math.hypot(s.m_20185_() - p.m_20185_(), s.m_20189_() - p.m_20189_());
        boolean free = o.m_45786_(s);
        s.m_146870_();
        assertTrue(d > 11 && d < 19 && free, "distance " + d);

        // The first player asks twice, yet only two dragons are expected, one per owner, so a
        // repeated call must not add another.
        run("cyvivio guardian S5Gus", "cyvivio guardian S5Hal", "cyvivio guardian S5Gus");
        List<CelestialDragonEntity> ds = o.m_45976_(CelestialDragonEntity.class, p.m_20191_().m_82400_(40));
        ds.forEach(Entity::m_146870_);
        assertEquals(2, ds.size());
        assertEquals(Set.of(p.m_20148_(), q.m_20148_()), ds.stream().map(CelestialDragonEntity::getOwnerId).collect(Collectors.toSet()));
        // Each dragon is measured against its own owner, looked up by owner id in the server's
        // player list.
        for (CelestialDragonEntity g : ds) assertTrue(g.m_20280_(S.m_6846_().m_11259_(g.getOwnerId())) < 50);
    }
}
