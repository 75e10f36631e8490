/*
 * Runs once as the server is about to start. It copies bundled quest, sidequest and saga JSON
 * files into the world's dragonminez folder, but only when a version stamp there does not match
 * VERSION. It then patches the destination file so the "void_nexus" entry gains an advancement
 * requirement. The two steps sit in separate try blocks, so a failed copy still lets the patch
 * run, and each failure is only logged.
 */
package com.cyvivio;

import com.cyvivio.ring.Destinations;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cyvivio", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class VoidProgressionInstaller {

    /**
     * The stamp file is compared with this value. Any other content, or no stamp at all, makes the
     * next server start reinstall every file.
     */
    private static final String VERSION = "2";
    /**
     * Each row holds a classpath resource path (the leading slash makes it absolute) and a target
     * path relative to the dragonminez folder.
     */
    private static final String[][] FILES = {
        { "/void_awakening_pack/quests/saga_void_awakening/01b_void_training_focus.json",
          "quests/saga_void_awakening/01b_void_training_focus.json" },
        { "/void_awakening_pack/quests/saga_void_awakening/01c_void_training_echo.json",
          "quests/saga_void_awakening/01c_void_training_echo.json" },
        { "/void_awakening_pack/quests/saga_void_awakening/02_celestial_dragon_trial.json",
          "quests/saga_void_awakening/02_celestial_dragon_trial.json" },
        { "/void_awakening_pack/sidequests/exploration/void_nexus_invitation.json",
          "sidequests/exploration/void_nexus_invitation.json" },
        { "/void_awakening_pack/sagas/void_rastros_saga.json",
          "sagas/void_rastros_saga.json" },
        { "/void_awakening_pack/quests/saga_void_rastros/01_rastros_corrompidos.json",
          "quests/saga_void_rastros/01_rastros_corrompidos.json" },
        { "/void_awakening_pack/quests/saga_void_rastros/02_guerrero_sin_rostro.json",
          "quests/saga_void_rastros/02_guerrero_sin_rostro.json" },
        { "/void_awakening_pack/quests/saga_void_rastros/03_sombra_del_saiyajin.json",
          "quests/saga_void_rastros/03_sombra_del_saiyajin.json" },
        { "/void_awakening_pack/quests/saga_void_rastros/04_prueba_de_oleadas.json",
          "quests/saga_void_rastros/04_prueba_de_oleadas.json" },
        { "/void_awakening_pack/quests/saga_void_rastros/05_origen_del_vacio.json",
          "quests/saga_void_rastros/05_origen_del_vacio.json" },
        { "/void_awakening_pack/sidequests/training/piccolo_void_meditation.json",
          "sidequests/training/piccolo_void_meditation.json" },
        { "/void_awakening_pack/sidequests/combat/vegeta_prince_pride.json",
          "sidequests/combat/vegeta_prince_pride.json" },
        { "/void_awakening_pack/sidequests/training/roshi_turtle_training.json",
          "sidequests/training/roshi_turtle_training.json" },
        { "/void_awakening_pack/sidequests/combat/arena_bronze.json",
          "sidequests/combat/arena_bronze.json" },
        { "/void_awakening_pack/sidequests/combat/arena_silver.json",
          "sidequests/combat/arena_silver.json" },
        { "/void_awakening_pack/sidequests/combat/arena_void.json",
          "sidequests/combat/arena_void.json" }
    };

    @SubscribeEvent
    public static void onServerAboutToStart(ServerAboutToStartEvent event) {
        try {
            MinecraftServer server = event.getServer();
            Path root = server.m_129843_(LevelResource.f_78182_).resolve("dragonminez");
            Path stamp = root.resolve("void_progression_version.txt");
            // The stamp is trimmed before comparing, so a trailing newline still counts as
            // current.
            boolean current = Files.exists(stamp) && VERSION.equals(
                Files.readString(stamp, StandardCharsets.UTF_8).trim()
            );

            if (!current) {
                for (String[] entry : FILES) {
                    try (InputStream input = VoidProgressionInstaller.class.getResourceAsStream(entry[0])) {
                        // A missing resource is skipped but the stamp is still written later. That
                        // file is therefore not retried until VERSION changes.
                        if (input == null) {
                            System.out.println("[CyviVio] Falta " + entry[0]);
                            continue;
                        }

                        Path target = root.resolve(entry[1]);
                        // The parent directories of a nested target must exist before the copy
                        // below.
                        Files.createDirectories(target.getParent());

                        if (Files.exists(target)) {
                            // An existing target is kept beside it, e.g. arena_void.json becomes
                            // arena_void.json.cyvivio.bak. Each install replaces the previous
                            // backup, so only the latest prior copy survives.
                            Path backup = target.resolveSibling(target.getFileName() + ".cyvivio.bak");
                            Files.copy(target, backup, StandardCopyOption.REPLACE_EXISTING);
                        }

                        // The bundled content always overwrites the target after the backup has
                        // been taken.
                        Files.copy(input, target, StandardCopyOption.REPLACE_EXISTING);
                    }
                }

                // This keeps the stamp write from failing when every resource was missing and no
                // target created root.
                Files.createDirectories(root);
            
                // The stamp is written only if the loop finishes without throwing. An exception
                // part-way through skips it, so the next start retries the whole list.
                Files.writeString(stamp, VERSION, StandardCharsets.UTF_8);
                System.out.println("[CyviVio] Misiones de progresion instaladas.");
            }
        } catch (Throwable t) {
            System.out.println("[CyviVio] No se pudieron instalar las misiones de progresion: " + t);
        }

        // Añade el requisito "cyvivio:void_access" al destino void_nexus si aún no lo tiene.
        try {
            // The file path comes from Destinations.file(). Any read error, including a missing
            // file, is caught and logged below.
            Destinations.load();
            Path destinationFile = Destinations.file();
            String json = Files.readString(destinationFile, StandardCharsets.UTF_8);

            // Searching the whole text makes the patch idempotent. Once "cyvivio:void_access"
            // appears anywhere, the file is never rewritten.
            if (!json.contains("cyvivio:void_access")) {
                // Only "id": "void_nexus" directly followed by a comma matches. For example, "id"
                // : "void_nexus", becomes "id" : "void_nexus", "advancement":
                // "cyvivio:void_access",. With no match the file is left untouched.
                String updated = json.replaceAll(
                    "(\"id\"\\s*:\\s*\"void_nexus\"\\s*,)",
                    "$1 \"advancement\": \"cyvivio:void_access\","
                );

                // The file is rewritten and reloaded only when the regex actually changed
                // something. The in-memory destinations then include the new requirement.
                if (!updated.equals(json)) {
                    Files.writeString(destinationFile, updated, StandardCharsets.UTF_8);
                    Destinations.load();
                    System.out.println("[CyviVio] Viaje al Nexo bloqueado hasta completar la mision de Bulma.");
                }
            }
        } catch (Throwable t) {
            System.out.println("[CyviVio] No se pudo bloquear el destino: " + t);
        }
    }
}
