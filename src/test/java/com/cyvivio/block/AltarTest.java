/*
 * Plays the celestial altar through console commands and reads back the chat lines. placeAltar
 * gives a player an altar and uses it on the block below. put gives one sphere per name and uses
 * each on the altar's block. Each test works at its own x, far from the others. The first test
 * runs a full ritual up to the dragon's arrival and checks the tick at which each message appears.
 * The second covers the refusals, saving and loading the block entity, and what breaking the altar
 * drops.
 */
package com.cyvivio.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyvivio.VNRegistry;
import com.cyvivio.entity.CelestialDragonEntity;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import standin.TestHost;

/** The celestial altar, played from the console. */
class AltarTest {
    static final ServerLevel L = TestHost.SERVER.m_129880_(Level.OVERWORLD);

    /** NAME joins at x and places an altar on the ground there. */
    static ServerPlayer placeAltar(String name, int x) {
        ServerPlayer p = TestHost.join(name);
        p.m_8999_(L, x + 0.5, 64, 0.5, 0, 0);
        // Used on the ground block at y 63, so the altar stands at y 64, where put and the tests
        // aim.
        TestHost.run("give " + name + " cyvivio:celestial_altar", "useon " + name + " " + x + " 63 0");
        return p;
    }

    static List<String> put(String name, int x, String... spheres) {
        // Two command lines per sphere, give then use, run in one batch so all their output comes
        // back together.
        String[] lines = new String[spheres.length * 2];
        for (int i = 0; i < spheres.length; i++) {
            lines[2 * i] = "give " + name + " cyvivio:sphere_" + spheres[i];
            lines[2 * i + 1] = "useon " + name + " " + x + " 64 0";
        }
        return TestHost.run(lines);
    }

    static CelestialDragonEntity dragonAt(Vec3 v) {
        // Throws when no dragon stands close enough to v, so a missing dragon fails the test.
        return (CelestialDragonEntity) L.entities().stream()
                .filter(e -> e instanceof CelestialDragonEntity && e.m_20238_(v) < 1).findFirst().orElseThrow();
    }

    @Test
    void ritualBringsTheDragonOfItsStarter() {
        ServerPlayer p = placeAltar("S6a", 40000);
        String use = "useon S6a 40000 64 0";
        // With four spheres in, a sneaking use hands back the last one, fire, which is index 3 of
        // SPHERE_ITEMS.
        put("S6a", 40000, "light", "time", "water", "fire");
        TestHost.run(use + " sneak");
        assertTrue(p.m_150109_().f_35974_.stream().anyMatch(s -> s.m_41720_() == VNRegistry.SPHERE_ITEMS.get(3).get()));
        List<String> out = put("S6a", 40000, "fire");
        // Putting fire back reports 4/4, the use starts the ritual, and 78 ticks pass with no
        // further message.
        out.addAll(TestHost.run(use, "tick 78"));
        assertEquals(List.of("[S6a] Esferas en el altar: 4/4", "[S6a] Las esferas empiezan a brillar..."), out);
        // The first tick of the ritual counts as its second (see AltarBlockEntity.serverTick).
        assertTrue(TestHost.run("tick 1").contains("[S6a] Una constelación se alinea sobre el altar."));
        assertTrue(TestHost.run("tick 119").isEmpty());
        // 78 + 1 + 119 + 1 = 199 ticks have run; with the first tick counted as the second, the
        // ritual reaches 200 when the dragon answers.
        assertTrue(TestHost.run("tick 1").contains("[*] ¡El Dragón Celestial ha respondido a la llamada de S6a!"));
        // The dragon appears six blocks above the altar, at the centre of its block.
        CelestialDragonEntity d = dragonAt(new Vec3(40000.5, 70, 0.5));
        d.m_146870_();
        assertEquals(p.m_20148_(), d.getOwnerId());
        // The ritual used up the spheres, so the altar again reports all four missing.
        assertEquals(List.of("[S6a] Faltan 4 esferas."), TestHost.run(use));
    }

    @Test
    void refusalsSaveAndDrops() {
        ServerPlayer p = placeAltar("S6b", 40200);
        AltarBlockEntity a = (AltarBlockEntity) L.m_7702_(new BlockPos(40200, 64, 0));
        String use = "useon S6b 40200 64 0";
        assertTrue(TestHost.run(use).contains("[S6b] Faltan 4 esferas."));
        assertTrue(put("S6b", 40200, "light", "light").contains("[S6b] Esfera de la Luz ya está en el altar."));
        assertTrue(TestHost.run("give S6b cyvivio:time_ring", use)
                .contains("[S6b] Usa el altar con una esfera, o con la mano vacía para iniciar el ritual."));
        put("S6b", 40200, "time", "water", "fire");
        // The stone then sits on top of the altar, so the altar refuses for lack of sky. Once that
        // block at y 65 is broken, the first use starts the ritual and the second is refused.
        assertTrue(TestHost.run("give S6b minecraft:stone", use + " sneak", use)
                .contains("[S6b] El altar necesita ver el cielo."));
        assertTrue(TestHost.run("break S6b 40200 65 0", use, use).contains("[S6b] El ritual ya está en marcha."));
        // 200 ticks are enough for the dragon to arrive, as traced in the first test.
        TestHost.run("tick 200");
        Entity d = dragonAt(new Vec3(40200.5, 70, 0.5));
        put("S6b", 40200, "light", "time", "water", "fire");
        // With all four spheres back, the altar reports its 600 s rest.
        assertTrue(TestHost.run(use).contains("[S6b] El altar descansa: 600 s"));

        // What is saved loads back the same; loaded without cooldown, the living dragon still refuses.
        AltarBlockEntity copy = new AltarBlockEntity(a.getBlockPos(), a.m_58900_());
        CompoundTag t = a.saveData();
        copy.loadData(t);
        assertEquals(t.toString(), copy.saveData().toString());
        // Clearing CooldownUntil and loading it into the live altar leaves the living dragon as
        // the only reason left to refuse.
        t.m_128356_("CooldownUntil", 0);
        a.loadData(t);
        assertTrue(TestHost.run(use).contains("[S6b] El Dragón Celestial ya está aquí."));
        d.m_146870_();

        // Breaking it drops the four spheres; they and a thrown ring cannot be destroyed.
        TestHost.run("break S6b 40200 64 0");
        List<Entity> drops = L.entities().stream()
                .filter(e -> e instanceof ItemEntity && e.m_20238_(new Vec3(40200.5, 64.5, 0.5)) < 1).toList();
        // Breaking the altar drops exactly the four spheres it held.
        assertEquals(4, drops.size());
        Entity ring = p.m_36176_(new ItemStack(VNRegistry.TIME_RING.get()), false);
        for (Entity e : List.of(drops.get(0), drops.get(1), drops.get(2), drops.get(3), ring)) {
            assertFalse(e.m_6469_(p.m_269291_().generic(), 1));
            e.m_146870_();
        }
    }
}
