/*
 * Copies the bundled Ultra Instinct form JSON to config/dragonminez/forms/ultrainstinct.json,
 * guarded by a version marker in the config root. run does the work and is called twice: from the
 * static block when the class is initialized, and again at highest priority before the server
 * starts. The second call copies only if the marker no longer matches VERSION or the JSON has gone
 * missing in between. Failures are logged to standard error and never thrown.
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
 * Installs the Ultra Instinto form definition into
 * config/dragonminez/forms/ultrainstinct.json. Runs when the class loads and
 * again before server start, copying only if the stored version differs or
 * the file is missing.
 */
@Mod.EventBusSubscriber(modid = "cyvivio")
public final class UltraInstinctInstaller
{
    private static final String VERSION = "6";
    private static final String RES = "/ultra_instinct_defaults/forms/ultrainstinct.json";

    /**
     * Runs the install as soon as the class is initialized, before any server event arrives.
     */
    static
    {
        run();
    }

    private UltraInstinctInstaller() {}

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onServerAboutToStart(final ServerAboutToStartEvent event)
    {
        run();
    }

    private static void run()
    {
        try
        {
            final Path cfg = FMLPaths.CONFIGDIR.get();
            final Path marker = cfg.resolve("cyvivio_ultrainstinct.version");
            final String installed = Files.exists(marker)
                ? Files.readString(marker, StandardCharsets.UTF_8).trim() : null;

            final Path dest = cfg.resolve("dragonminez").resolve("forms").resolve("ultrainstinct.json");
            // Skips only when both hold, so removing the JSON restores it on the next call even if
            // the marker says 6.
            if (VERSION.equals(installed) && Files.exists(dest)) return;

            try (InputStream in = UltraInstinctInstaller.class.getResourceAsStream(RES))
            {
                if (in == null)
                {
                    System.err.println("[CyviVio] Falta " + RES + " dentro del jar");
                    return;
                }

                Files.createDirectories(dest.getParent());
                // Keep the previous file as a .bak copy before overwriting.
                if (Files.exists(dest))
                {
                    Files.copy(dest, dest.resolveSibling("ultrainstinct.json.cyvivio.bak"),
                        StandardCopyOption.REPLACE_EXISTING);
                }
                Files.copy(in, dest, StandardCopyOption.REPLACE_EXISTING);
            }
            // Reached only after a successful copy. The early return on a missing resource leaves
            // the marker unchanged, so the next call tries again.
            Files.writeString(marker, VERSION, StandardCharsets.UTF_8);
            System.out.println("[CyviVio] UI y MUI instalados en " + dest);
        }
        catch (final Throwable t)
        {
            System.err.println("[CyviVio] No se pudo instalar UI/MUI: " + t);
        }
    }
}
