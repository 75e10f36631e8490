package com.cyvivio;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * Installs shipped race config files (per-module manifest) into the
 * DragonMinez config dir when the stored version changes. Backs up existing
 * files to backup_<previous version>/ before overwriting.
 */
final class Installer {
    private Installer() {}

    static void install(final String modId, final String version) throws Exception {
        // Each modId gets its own race directory and its own resource prefix modId_defaults.
        Path dir = configDir().resolve("dragonminez").resolve("races").resolve(modId);
        Path marker = dir.resolve("cyvivio_version.txt");
        // A missing marker gives null, so the first run always installs.
        String installed = Files.exists(marker) ? Files.readString(marker).trim() : null;
        // The same version returns early, so user edits survive until the version string changes.
        if (version.equals(installed)) return;
        // On any version change, refresh the bundled config and keep the previous version backed up.
        // Backups go to backup_previa when no marker existed, otherwise to backup_ plus the old
        // version.
        String backupDir = "backup_" + (installed == null ? "previa" : installed);

        try (InputStream manifest = Installer.class.getResourceAsStream("/" + modId + "_defaults/files.txt")) {
            if (manifest == null) {
                System.err.println("[CyviVio] Falta " + modId + "_defaults/files.txt dentro del jar");
                // Returning here skips the marker write, so the install is retried on the next
                // start.
                return;
            }
            BufferedReader r = new BufferedReader(new InputStreamReader(manifest, StandardCharsets.UTF_8));
            String rel;
            while ((rel = r.readLine()) != null) {
                rel = rel.trim();
                if (rel.isEmpty()) continue;
                Path dest = dir.resolve(rel);
                try (InputStream in = Installer.class.getResourceAsStream("/" + modId + "_defaults/" + rel)) {
                    // Entries without a bundled resource are skipped and neither backed up nor
                    // overwritten.
                    if (in == null) continue;
                    if (Files.exists(dest)) {
                        Path bak = dir.resolve(backupDir).resolve(rel);
                        Files.createDirectories(bak.getParent());
                        Files.copy(dest, bak, StandardCopyOption.REPLACE_EXISTING);
                    }
                    Files.createDirectories(dest.getParent());
                    Files.copy(in, dest, StandardCopyOption.REPLACE_EXISTING);
                    System.out.println("[CyviVio] Instalado " + dest);
                }
            }
        }

        Files.createDirectories(dir);
        // Written last so a failure during copying leaves the old marker and triggers a retry.
        Files.writeString(marker, version);
    }

    // Resolved reflectively; falls back to ./config if FMLPaths is unavailable.
    private static Path configDir() {
        try {
            Class<?> fml = Class.forName("net.minecraftforge.fml.loading.FMLPaths");
            Object cfg = Enum.valueOf((Class) fml, "CONFIGDIR");
            return (Path) fml.getMethod("get").invoke(cfg);
        } catch (Throwable t) {
            return Paths.get("config");
        }
    }
}
