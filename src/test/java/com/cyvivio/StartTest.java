/*
 * Checks what the TestHost start leaves behind. Every registry object held in a public field of
 * VNRegistry, alone or in a list, must be found under its id in one of six Forge registries. The
 * common config file must be written with its sections. The destinations command and the
 * permission level of reload are tested, and edited config values must be read back with their
 * range checks. The config test reloads the original file in finally, so later tests see the
 * defaults.
 */
package com.cyvivio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import com.cyvivio.ring.Destinations;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.Test;
import standin.TestHost;

/** The host's start: both mods loaded, their registries and config, the server and its /cyvivio. */
class StartTest {
    static final Path CONFIG = TestHost.DIR.resolve("config");

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void startLoadsBothMods() throws Exception {
        // Fields are read with f.get(null), so only static fields work here; a List field is
        // walked item by item and values that are not RegistryObjects are skipped.
        for (Field f : VNRegistry.class.getFields()) {
            Object v = f.get(null);
            for (Object o : v instanceof List<?> l ? l : List.of(v)) {
                if (!(o instanceof RegistryObject<?> ro)) continue;
                Object value = ro.get();
                // Both lookups must agree: the id gives back this very object, and the object
                // gives back the same id.
                assertTrue(Stream.<IForgeRegistry>of(ForgeRegistries.BLOCKS, ForgeRegistries.ITEMS,
                        ForgeRegistries.BLOCK_ENTITY_TYPES, ForgeRegistries.ENTITY_TYPES, ForgeRegistries.FEATURES,
                        ForgeRegistries.CREATIVE_MODE_TABS).anyMatch(r -> r.getValue(ro.getId()) == value
                                && ro.getId().equals(r.getKey(value))), ro.getId().toString());
            }
        }
        assertEquals(VNRegistry.TAB.get(), ForgeRegistries.CREATIVE_MODE_TABS.getValue(new ResourceLocation("cyvivio:main")));
        String toml = Files.readString(CONFIG.resolve("cyvivio-common.toml"));
        // The ring section must be preceded by its comment line, and the dragon and seraph
        // sections must exist.
        assertTrue(toml.contains("# Anillo del Tiempo\n[ring]") && toml.contains("[dragon]") && toml.contains("[seraph]"), toml);
        assertTrue(Files.exists(CONFIG.resolve("dragonminez/races/drakon/race.json")));
    }

    @Test
    void destinationsCommandAndItsPermission() {
        // reload reports the count of entries, and destinations prints one line per entry, so both
        // must equal n.
        int n = Destinations.all().size();
        assertEquals(List.of("[consola] [CyviVio] Destinos recargados: " + n), TestHost.run("cyvivio reload"));
        List<String> out = TestHost.run("cyvivio destinations");
        assertEquals(n, out.size());
        // One destination per status: available, a dimension that does not exist, and disabled.
        assertTrue(out.contains("[consola]  - overworld → minecraft:overworld : DISPONIBLE")
                && out.contains("[consola]  - namek → dragonminez:namek : la dimensión no existe")
                && out.contains("[consola]  - planeta_nuevo → tu_mod:id_de_la_dimension : desactivado"), out.toString());

        ServerPlayer p = TestHost.join("S3Ana");
        p.m_8999_(TestHost.SERVER.m_129880_(Level.OVERWORLD), 10000, 64, 0, 0, 0);
        // A source at permission level 0 gets 0 from runCommand and one at level 2 gets 1, so
        // reload needs more than level 0.
        assertEquals(0, TestHost.SERVER.runCommand(new CommandSourceStack(TestHost.SERVER, p, 0, "S3Ana"), "cyvivio reload"));
        assertEquals(1, TestHost.SERVER.runCommand(new CommandSourceStack(TestHost.SERVER, p, 2, "S3Ana"), "cyvivio reload"));
    }

    /** The file is read back: an edited value answers, one out of range takes its default, keys stay in their section. */
    @Test
    void configIsReadBack() throws Exception {
        Path file = CONFIG.resolve("cyvivio-common.toml"), edited = Files.createTempFile("cyvivio", ".toml");
        // The cooldown edit 30 to 7 is in range and kept, channelTicks 9999 is out of range and
        // falls back to 50, and seraph health 5.0 is accepted. The dragon's health is untouched
        // and stays at 2,800,000.
        Files.writeString(edited, Files.readString(file).replace("travelCooldownSeconds = 30", "travelCooldownSeconds = 7")
                .replace("channelTicks = 50", "channelTicks = 9999").replace("maxHealth = 2200000.0", "maxHealth = 5.0"));
        try {
            VNConfig.SPEC.load(edited);
            assertEquals(7, VNConfig.RING_COOLDOWN_SECONDS.get());
            assertEquals(50, VNConfig.RING_CHANNEL_TICKS.get());
            assertEquals(5.0, VNConfig.SERAPH_HEALTH.get());
            assertEquals(2_800_000.0, VNConfig.DRAGON_HEALTH.get());
        } finally {
            // Reloading the real file in finally restores the values other tests read, even when
            // an assertion fails.
            VNConfig.SPEC.load(file);
        }
    }
}
