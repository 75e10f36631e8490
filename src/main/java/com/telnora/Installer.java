package com.telnora;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * Copies the race config files listed in /drakon_defaults/files.txt into
 * the DragonMinez config dir (config/dragonminez/races/drakon/). Missing files
 * are always copied; existing ones are only overwritten when the stored
 * version differs from VERSION and a previous install (forms/) exists. In that
 * case existing files are backed up to backup_<oldversion>/ before overwrite.
 */
final class Installer {
    private static final String VERSION = "2.2.0";

    private Installer() {}

    static void install() throws Exception {
        Path dir = configDir().resolve("dragonminez").resolve("races").resolve("drakon");
        Path marker = dir.resolve("telnora_version.txt");
        // A missing marker yields null, which never equals VERSION, so a first run counts as a
        // version change.
        String installed = Files.exists(marker) ? Files.readString(marker).trim() : null;
        // Update: hay una instalación previa (forms/) pero la versión cambió → backup + sobrescribir.
        boolean update = !VERSION.equals(installed) && Files.exists(dir.resolve("forms"));
        // With no marker the backup folder is backup_previa; with marker "2.1.0" it is
        // backup_2.1.0.
        String backupDir = "backup_" + (installed == null ? "previa" : installed);

        try (InputStream manifest = Installer.class.getResourceAsStream("/drakon_defaults/files.txt")) {
            // Without the manifest nothing is copied and the marker is not written, so the next
            // start tries again.
            if (manifest == null) {
                System.err.println("[TelnoRa] Falta drakon_defaults/files.txt dentro del jar");
                return;
            }
            BufferedReader r = new BufferedReader(new InputStreamReader(manifest, StandardCharsets.UTF_8));
            String rel;
            while ((rel = r.readLine()) != null) {
                rel = rel.trim();
                // Blank manifest lines are skipped; each other line is a path relative to the race
                // directory.
                if (rel.isEmpty()) continue;
                Path dest = dir.resolve(rel);
                // Files already present are left untouched unless this is an update.
                if (!Files.exists(dest) || update) {
                    Files.createDirectories(dest.getParent());
                    try (InputStream in = Installer.class.getResourceAsStream("/drakon_defaults/" + rel)) {
                        // A manifest entry with no matching resource in the jar is silently
                        // skipped.
                        if (in != null) {
                            // The old file is backed up before the copy below replaces it.
                            if (Files.exists(dest)) {
                                Path bak = dir.resolve(backupDir).resolve(rel);
                                Files.createDirectories(bak.getParent());
                                Files.copy(dest, bak, StandardCopyOption.REPLACE_EXISTING);
                            }
                            Files.copy(in, dest, StandardCopyOption.REPLACE_EXISTING);
                            System.out.println("[TelnoRa] Instalado " + dest);
                        }
                    }
                }
            }
        }

        // The marker is written only after every listed file was processed, so an exception
        // mid-loop leaves the old version and retries next start.
        Files.createDirectories(dir);
        Files.writeString(marker, VERSION);
    }

    private static Path configDir() {
        try {
            Class<?> fml = Class.forName("net.minecraftforge.fml.loading.FMLPaths");
            // FMLPaths is reached by reflection so this still works when the class cannot be
            // linked directly.
            Object cfg = Enum.valueOf((Class) fml, "CONFIGDIR");
            return (Path) fml.getMethod("get").invoke(cfg);
        } catch (Throwable t) {
            // Any reflective failure falls back to the relative path config.
            return Paths.get("config");
        }
    }
}
