/*
 * Runs at highest priority when the server is about to start and resolves a dragonminez folder
 * inside the server's world directory. It reinstalls unless the marker text equals VERSION and
 * every target file exists. Each bundled resource is then copied over its target after any
 * existing copy is saved aside, and the marker is written last. Any failure is caught and printed,
 * so server startup is not interrupted.
 */
package com.cyvivio;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Copies the "El despertar del Vacío" saga JSONs bundled in the mod jar into
 * the world's dragonminez/ folder before the server starts. Existing files are
 * backed up as .bak; a version marker file skips the install when the version
 * matches and every file is already present.
 */
@Mod.EventBusSubscriber(modid = VNRegistry.ID)
public final class VoidAwakeningInstaller {

    /**
     * Written to the marker and compared after trimming. Changing it forces a reinstall on the
     * next start even when all files are present.
     */
    private static final String VERSION = "2.1.10";

    /** {classpath resource, path relative to the world's dragonminez folder}. */
    private static final String[][] FILES = {
            { "/void_awakening_pack/sagas/void_awakening_saga.json",
                    "sagas/void_awakening_saga.json" },
            { "/void_awakening_pack/quests/saga_void_awakening/01_seraph_awakening.json",
                    "quests/saga_void_awakening/01_seraph_awakening.json" },
            { "/void_awakening_pack/quests/saga_void_awakening/02_celestial_dragon_trial.json",
                    "quests/saga_void_awakening/02_celestial_dragon_trial.json" },
            { "/void_awakening_pack/sidequests/exploration/void_explorer.json",
                    "sidequests/exploration/void_explorer.json" },
            { "/void_awakening_pack/sidequests/combat/void_hunter.json",
                    "sidequests/combat/void_hunter.json" },
            { "/void_awakening_pack/sidequests/combat/celestial_sharpshooters.json",
                    "sidequests/combat/celestial_sharpshooters.json" },
            { "/void_awakening_pack/sidequests/collection/crystal_collector.json",
                    "sidequests/collection/crystal_collector.json" },
            { "/void_awakening_pack/sidequests/collection/void_builder.json",
                    "sidequests/collection/void_builder.json" } };

    private VoidAwakeningInstaller() {
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onServerAboutToStart(ServerAboutToStartEvent event) {
        try {
            // The dragonminez subfolder is resolved under the path the server returns for the
            // LevelResource constant.
            Path dmz = event.getServer().m_129843_(LevelResource.f_78182_).resolve("dragonminez");
            Path marker = dmz.resolve("void_awakening_version.txt");

            // Null when there is no marker, so VERSION.equals returns false below and the install
            // runs.
            String installed = Files.exists(marker)
                    ? Files.readString(marker, StandardCharsets.UTF_8).trim()
                    : null;
            boolean complete = true;
            for (String[] f : FILES) {
                if (!Files.exists(dmz.resolve(f[1]))) complete = false;
            }
            // For example, if the marker reads VERSION and all eight files exist, the method
            // returns here. If one file was deleted, all eight are copied again, each existing one
            // backed up first.
            if (VERSION.equals(installed) && complete) return;

            for (String[] f : FILES) {
                try (InputStream in = VoidAwakeningInstaller.class.getResourceAsStream(f[0])) {
                    // A resource missing from the jar is skipped while the others install and the
                    // marker is still written. Its target then stays absent, so complete is false
                    // and the install repeats on each start.
                    if (in == null) {
                        System.err.println("[CyviVio] Falta " + f[0] + " dentro del jar");
                        continue;
                    }
                    Path target = dmz.resolve(f[1]);
                    // Creates nested folders such as quests/saga_void_awakening on first install.
                    Files.createDirectories(target.getParent());
                    if (Files.exists(target)) {
                        // Replaces any earlier backup, so only the most recent previous copy of
                        // each file is kept.
                        Files.copy(target, target.resolveSibling(target.getFileName() + ".bak"),
                                StandardCopyOption.REPLACE_EXISTING);
                    }
                    Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
            // Needed when every resource was missing, since no copy created the folder before the
            // marker is written.
            Files.createDirectories(dmz);
            Files.writeString(marker, VERSION, StandardCharsets.UTF_8);
            System.out.println("[CyviVio] Saga 'El despertar del Vacío' v" + VERSION + " instalada en " + dmz);
        } catch (Throwable t) {
            System.err.println("[CyviVio] No se pudo instalar la saga del Vacío: " + t);
        }
    }
}
