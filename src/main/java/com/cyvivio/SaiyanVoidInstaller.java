/*
 * Copies the bundled void Saiyan form JSON into the DragonMinez saiyan forms config folder at
 * highest priority as the server is about to start. A plain-text marker in the config root records
 * which VERSION was installed, and the copy is skipped only when that marker matches and the
 * target file still exists. An existing target is copied aside first, and every error is caught
 * and logged so server start goes on.
 */
package com.cyvivio;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Writes the shipped Super Saiyajin del Vacio form as its own file
 * (config/dragonminez/races/saiyan/forms/voidsaiyanforms.json) before the
 * server starts, backing up an existing copy as .cyvivio.bak.
 */
@Mod.EventBusSubscriber(modid = "cyvivio", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class SaiyanVoidInstaller {
    // Bump to force re-install.
    private static final String VERSION = "3";

    /**
     * The leading slash makes Class.getResourceAsStream look this path up from the jar root, not
     * relative to the com.cyvivio package.
     */
    private static final String RES = "/saiyan_void_defaults/forms/voidsaiyanforms.json";

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onServerAboutToStart(ServerAboutToStartEvent event) {
        try {
            Path configDir = FMLPaths.CONFIGDIR.get();
            Path marker = configDir.resolve("cyvivio_saiyanvoid.version");
            Path dest = configDir.resolve("dragonminez").resolve("races").resolve("saiyan")
                    .resolve("forms").resolve("voidsaiyanforms.json");

            // Both conditions are needed to skip, so deleting the JSON forces a reinstall even
            // when the marker already says 3.
            if (VERSION.equals(Files.exists(marker) ? Files.readString(marker, StandardCharsets.UTF_8).trim() : null)
                    && Files.exists(dest)) return;

            try (InputStream in = SaiyanVoidInstaller.class.getResourceAsStream(RES)) {
                if (in == null) {
                    System.out.println("[CyviVio] Falta " + RES);
                    return;
                }
                Files.createDirectories(dest.getParent());
                if (Files.exists(dest)) {
                    // Only one backup is kept; each reinstall replaces the previous
                    // .cyvivio.bak.
                    Files.copy(dest, dest.resolveSibling("voidsaiyanforms.json.cyvivio.bak"), StandardCopyOption.REPLACE_EXISTING);
                }
                Files.copy(in, dest, StandardCopyOption.REPLACE_EXISTING);
            }
            // Written only after the copy succeeds, so a missing resource or a failed copy leaves
            // the old marker and the install is retried on the next start.
            Files.writeString(marker, VERSION, StandardCharsets.UTF_8);
            System.out.println("[CyviVio] Forma Super Saiyajin del Vacio instalada en " + dest);
        } catch (Throwable t) {
            System.out.println("[CyviVio] No se pudo instalar la forma saiyan: " + t);
        }
    }
}
