package com.cyvivio.pack;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;

import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Instala el paquete de "Esferas del Dragón del Vacío" en dragonballs/cyvivio. Solo copia los
 * archivos que falten; si la versión instalada es anterior, guarda una copia .bak de cada archivo
 * y lo reemplaza.
 */
public final class BallPackInstaller {

    /** Versión de este paquete. */
    public static final int PACK_VERSION = 1;
    private static final String MARKER = ".pack-version";

    private static final List<String> FILES = List.of(
            "definitions/ballset.json",
            "definitions/dragon.json",
            "definitions/radar.json",
            "definitions/wishes.json",
            "assets/ballset.json",
            "assets/dragon.json",
            "assets/radar.json");

    private BallPackInstaller() {}

    public static void install() {
        // Installs under <game dir>/dragonballs/cyvivio. Installation is keyed on the directory
        // existing, not on each file.
        Path target = FMLPaths.GAMEDIR.get().resolve("dragonballs").resolve("cyvivio");
        try {
            // A missing directory means a first install. readVersion then returns 0, but stale
            // stays false.
            boolean fresh = !Files.isDirectory(target);
            int installed = readVersion(target);
            // Stale only for an existing install whose marker reads below PACK_VERSION. A missing
            // or unreadable marker counts as 0, so it is stale.
            boolean stale = !fresh && installed < PACK_VERSION;

            for (String rel : FILES) {
                Path out = target.resolve(rel);
                // Existing files are kept unless the install is stale. Missing files are always
                // copied.
                if (Files.exists(out) && !stale) continue;
                if (Files.exists(out) && stale) {
                    // Example: installed 1 gives "dragon.json.bak-v1". An existing backup is never
                    // overwritten, so the first copy survives repeated upgrades.
                    Path bak = out.resolveSibling(out.getFileName() + ".bak-v" + installed);
                    if (!Files.exists(bak)) Files.copy(out, bak);
                }
                Files.createDirectories(out.getParent());
                try (InputStream in = BallPackInstaller.class
                        .getResourceAsStream("/dragonballs/cyvivio/" + rel)) {
                    if (in == null) {
                        System.err.println("[CyviVio] Falta " + rel + " dentro del jar (error de empaquetado).");
                        // Leaves the marker unwritten, so the next launch retries. Files already
                        // copied stay in place.
                        return;
                    }
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
            if (fresh || stale) {
                // The marker is written only after every file copied, and only on a fresh or stale
                // run.
                Files.writeString(target.resolve(MARKER), Integer.toString(PACK_VERSION));
                System.out.println("[CyviVio] Paquete de Esferas del Dragón del Vacío v" + PACK_VERSION
                        + " instalado en " + target);
            }
        } catch (Exception e) {
            System.err.println("[CyviVio] No se pudo instalar el paquete de esferas: " + e);
        }
    }

    /**
     * Any read or parse failure, including a missing file, yields 0.
     */
    private static int readVersion(Path target) {
        try {
            return Integer.parseInt(Files.readString(target.resolve(MARKER)).trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
