/*
 * Copies the two bundled Ultra Instinct training quest files into the current world's
 * dragonminez/sidequests/training folder when the server is about to start. A marker in the
 * world's dragonminez folder holds the installed VERSION, so each world is installed separately.
 * When the marker matches, nothing is copied, even if the quest files were deleted. Errors are
 * caught and logged without stopping the server.
 */
package com.cyvivio;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Installs the Ultra Instinct training quests into the world's
 * dragonminez/sidequests/training directory on server start when the stored
 * version differs. Existing files are backed up as .cyvivio.bak copies
 * before overwriting.
 */
@Mod.EventBusSubscriber(modid = "cyvivio", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class UIQuestInstaller {
    // Bump to force re-install on existing worlds.
    private static final String VERSION = "4";

    /**
     * Only these names are copied, and each must also exist in the jar under
     * /ui_quest_pack/sidequests/training/.
     */
    private static final String[] FILES = {"ui_awakening.json", "mui_mastery.json"};

    @SubscribeEvent
    public static void onServerAboutToStart(ServerAboutToStartEvent event) {
        try {
            Path worldDir = event.getServer().m_129843_(LevelResource.f_78182_);
            Path dmzDir = worldDir.resolve("dragonminez");
            Path marker = dmzDir.resolve("ui_quests_version.txt");
            if (VERSION.equals(Files.exists(marker) ? Files.readString(marker, StandardCharsets.UTF_8).trim() : null)) return;

            Path sidequestsDir = dmzDir.resolve("sidequests");
            Path dest = sidequestsDir.resolve("training");
            // Creates dragonminez, sidequests and training in one call, so the marker's parent
            // folder also exists before the marker is written.
            Files.createDirectories(dest);

            for (String name : FILES) {
                try (InputStream in = UIQuestInstaller.class.getResourceAsStream("/ui_quest_pack/sidequests/training/" + name)) {
                    if (in == null) {
                        System.out.println("[CyviVio] Falta " + name + " dentro del jar");
                        // A missing resource is only logged and the loop goes on. The marker is
                        // still written, so that file is not tried again until VERSION changes.
                        continue;
                    }
                    Path out = dest.resolve(name);
                    if (Files.exists(out)) {
                        // Keep the previous file as a .bak copy before overwriting.
                        Files.copy(out, dest.resolve(name + ".cyvivio.bak"), StandardCopyOption.REPLACE_EXISTING);
                    }
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }

            Files.writeString(marker, VERSION, StandardCharsets.UTF_8);
            System.out.println("[CyviVio] Misiones de Ultra Instinto instaladas en " + dest);
        } catch (Throwable t) {
            System.out.println("[CyviVio] No se pudieron instalar las misiones de UI: " + t);
        }
    }
}
