/*
 * Tests the Time Ring through console lines: using the ring, pressing number keys on its screen
 * and ticking. A screen line saves a PNG whose pixels are searched for marker colours. withDests
 * swaps in a destination list for a few lines and restores the file afterwards.
 * RingLogic.requestTravel is also called directly to check refusals without the screen. Each test
 * stands its players near x 20000 at its own z.
 */
package com.cyvivio.ring;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static standin.TestHost.run;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.imageio.ImageIO;

import com.cyvivio.VNRegistry;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;
import standin.Out;
import standin.TestHost;

/** The Time Ring: its screen, the channelled travel and its refusals, the Time Pulse. */
public class RingTest {
    /**
     * Each screen line overwrites this file in the host's temp dir, and shows reads it back.
     */
    static final Path PNG = TestHost.DIR.resolve("s5ring.png");

    static ServerLevel level(net.minecraft.resources.ResourceKey<Level> k) { return TestHost.SERVER.m_129880_(k); }

    /** Runs the lines with only these destination entries (and the nexus), then puts the file back. */
    public static List<String> withDests(String entries, String... lines) throws IOException {
        // The restore sits in finally, so the real destinations come back and are reloaded even if
        // a line throws. The JSON written replaces the whole list.
        Path f = Destinations.file();
        String old = Files.readString(f);
        Files.writeString(f, "{\"destinations\":[" + entries + "]}");
        run("cyvivio reload");
        try {
            return run(lines);
        } finally {
            Files.writeString(f, old);
            run("cyvivio reload");
        }
    }

    /** Whether the screen saved by the last {@code screen} line shows this colour. */
    static boolean shows(int rgb) throws IOException {
        // Alpha is masked off so only RGB must match; it returns on the first match, and false if
        // none matches.
        BufferedImage img = ImageIO.read(PNG.toFile());
        for (int x = 0; x < img.getWidth(); x++)
            for (int y = 0; y < img.getHeight(); y++) if ((img.getRGB(x, y) & 0xFFFFFF) == rgb) return true;
        return false;
    }

    /**
     * Throws on an empty output list, so it is only called after something has printed.
     */
    static String last() { return Out.LINES.get(Out.LINES.size() - 1); }

    @Test
    void useOpensTheScreenPagedBySeven() throws IOException {
        ServerPlayer p = TestHost.join("S5Ben");
        p.m_8999_(level(Level.OVERWORLD), 20000.5, 64, 20000.5, 0, 0);
        run("give S5Ben cyvivio:time_ring");
        // Nine overworld destinations d1 to d9, as one JSON list.
        String dests = IntStream.rangeClosed(1, 9).mapToObj(i -> "{\"id\":\"d" + i + "\",\"dimension\":\"minecraft:overworld\"}")
                .collect(Collectors.joining(","));
        // With seven per page, 9 turns to the next page, where 2 picks the ninth entry, d9.
        assertEquals(List.of("[S5Ben] Abriendo el portal hacia d9... no te muevas."),
                withDests(dests, "use S5Ben", "screen " + PNG, "press S5Ben 9", "press S5Ben 2"));
        assertTrue(shows(0x7FC4FF)); // the "here" mark
        assertFalse(shows(0xFF8A6B)); // no cooldown line
        // Moving three blocks along x during the channel cancels the trip on the next tick.
        p.m_7678_(20003.5, 64, 20000.5, 0, 0);
        assertEquals(List.of("[S5Ben] Viaje cancelado."), run("tick"));
    }

    @Test
    void travelChannelsThenArrives() throws IOException {
        ServerPlayer p = TestHost.join("S5Cy");
        p.setRespawnPosition(Level.OVERWORLD, new BlockPos(20000, 64, 20010));
        p.m_8999_(level(Level.NETHER), 20000.5, 50, 20000.5, 0, 0);
        // Without the ring, the refusal is read as the last printed line.
        RingLogic.requestTravel(p, "overworld");
        assertEquals("[S5Cy] Necesitas el Anillo del Tiempo.", last());
        run("give S5Cy cyvivio:time_ring");
        RingLogic.requestTravel(p, "nope");
        assertEquals("[S5Cy] Ese destino no está disponible.", last());
        assertEquals(List.of(), run("use S5Cy", "press S5Cy 4")); // the nexus waits for its advancement
        run("advancement grant S5Cy only cyvivio:void_access", "tick 10"); // the ring's own 10-tick cooldown
        assertEquals(List.of("[S5Cy] Abriendo el portal hacia Nexo del Vacío... no te muevas."), run("use S5Cy", "press S5Cy 4"));
        p.m_7678_(20003.5, 50, 20000.5, 0, 0);
        // Moving cancels the channel here too, this time in the nether.
        assertEquals(List.of("[S5Cy] Viaje cancelado."), run("tick 10"));
        List<String> opening = List.of("[S5Cy] Abriendo el portal hacia Mundo principal... no te muevas.");
        assertEquals(opening, run("use S5Cy", "press S5Cy 1"));
        p.m_8999_(level(Level.END), 20003.5, 50, 20000.5, 0, 0);
        run("tick 10");
        p.m_8999_(level(Level.NETHER), 20003.5, 50, 20000.5, 0, 0);
        assertEquals(opening, run("use S5Cy", "press S5Cy 1"));
        // One point of damage cancels the channel and leaves 19 health, which shows on arrival.
        p.m_6469_(p.m_269291_().generic(), 1);
        assertEquals(List.of("[S5Cy] Viaje cancelado."), run("tick 10"));
        // A fixed spot at x 30000100 in the End has no safe spot, so the trip is cancelled when
        // the 50-tick channel ends.
        assertEquals(List.of("[S5Cy] Abriendo el portal hacia Lejos... no te muevas.",
                        "[S5Cy] No hay un punto seguro en Lejos. Viaje cancelado."),
                withDests("{\"id\":\"far\",\"name\":\"Lejos\",\"dimension\":\"minecraft:the_end\",\"mode\":\"fixed\","
                        + "\"x\":30000100,\"y\":60,\"z\":0}", "use S5Cy", "press S5Cy 1", "tick 50"));
        // Opening plus 49 ticks prints only the opening line. The 50th tick arrives at the respawn
        // point 20000,64,20010, centred to 20000.50 and 20010.50.
        assertEquals(opening, run("use S5Cy", "press S5Cy 1", "tick 49"));
        assertEquals(List.of("[S5Cy] Has llegado a Mundo principal.", "S5Cy: minecraft:overworld 20000.50 64.00 20010.50 salud 19.0/20.0"),
                run("tick", "info S5Cy"));
        run("use S5Cy", "screen " + PNG);
        // Right after a trip, the screen shows the cooldown colour and pressing reports 30 s left.
        assertTrue(shows(0xFF8A6B));
        assertEquals(List.of("[S5Cy] El anillo se recarga: 30 s"), run("press S5Cy 1"));
    }

    @Test
    void pulseSlowsTheMobsInItsRadius() {
        ServerPlayer p = TestHost.join("S5Dan"), q = TestHost.join("S5Eva");
        ServerLevel o = level(Level.OVERWORLD);
        p.m_8999_(o, 20000.5, 64, 20040.5, 0, 0);
        q.m_8999_(o, 20002.5, 64, 20040.5, 0, 0);
        @SuppressWarnings({"unchecked", "rawtypes"})
        TamableAnimal pet = new TamableAnimal((EntityType) VNRegistry.CELESTIAL_DRAGON.get(), o) {};
        pet.setTame(true);
        List<LivingEntity> mobs = List.of(VNRegistry.CELESTIAL_DRAGON.get().m_20615_(o),
                VNRegistry.CELESTIAL_DRAGON.get().m_20615_(o), pet);
        for (int i = 0; i < 3; i++) {
            // From the user at x 20000.5, z 20040.5, the offsets are: the first mob 2 blocks, the
            // second 7 and 7 (about 9.9 blocks), the pet 4 blocks.
            mobs.get(i).m_7678_(20002.5 + (i == 1 ? 5 : i), 64, 20040.5 + (i == 1 ? 7 : 0), 0, 0);
            o.m_7967_(mobs.get(i));
        }
        // Only one mob is counted; q, 2 blocks away, gets nothing, and the user gets a different
        // effect.
        assertEquals(List.of("[S5Dan] Pulso del Tiempo: 1 enemigos ralentizados."), run("give S5Dan cyvivio:time_ring", "use S5Dan sneak"));
        assertNotNull(mobs.get(0).effect(MobEffects.f_19597_));
        assertNotNull(p.effect(MobEffects.f_19596_));
        assertNull(q.effect(MobEffects.f_19597_));
        // Ten ticks later the pulse still reports its 45-second cooldown.
        assertEquals(List.of("[S5Dan] El Pulso del Tiempo se recarga: 45 s"), run("tick 10", "use S5Dan sneak"));
        mobs.forEach(Entity::m_146870_);
    }
}
