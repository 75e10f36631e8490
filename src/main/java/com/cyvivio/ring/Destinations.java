package com.cyvivio.ring;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.advancements.Advancement;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Destinos del Anillo del Tiempo, cargados de {@code config/cyvivio/time_ring_destinations.json}.
 * Cada destino: dimensión (obligatoria), modo de ubicación (en el punto de reaparición o en unas
 * coordenadas fijas), logro opcional para desbloquearlo y "enabled" para ocultarlo.
 *
 * Añadir el planeta nuevo = duplicar una entrada y poner su dimensión. La lista NO se rellena con
 * los mundos del servidor: solo lo que listes aquí (más el Nexo del Vacío si falta).
 */
public final class Destinations {

    /** Un destino. {@code dimension} es el id de la dimensión ("ns:path"). */
    public record Dest(String id, String name, ResourceLocation dimension, String mode, boolean hasPos,
                       double x, double y, double z, String advancement, boolean enabled) {}

    /**
     * Replaced as a whole with an immutable list. Readers on other threads see either the old or
     * the new snapshot, never a partial one.
     */
    private static volatile List<Dest> ALL = List.of();

    /**
     * Written only when the file is missing. An existing file is never overwritten, so new default
     * entries don't reach current installs.
     */
    private static final String DEFAULT_JSON = """
        {
          "_ayuda": [
            "Cada destino: id (único), name (texto que ve el jugador), dimension (id de la dimensión, p. ej. minecraft:overworld).",
            "mode: 'spawn' = usa el punto de reaparición del jugador si está en esa dimensión o, si no, el spawn del mundo; 'fixed' = usa x/y/z.",
            "En ambos casos se busca un punto SEGURO cerca (nunca bloques, vacío, lava ni fuego). Si no hay ninguno, el viaje se cancela con un mensaje.",
            "enabled=false oculta el destino. Un destino cuya dimensión no exista NO se muestra.",
            "advancement (opcional): id de un logro que el jugador debe tener para ver el destino (desbloqueo progresivo).",
            "Para añadir el planeta nuevo: copia la entrada 'planeta_nuevo', pon su dimensión real y enabled=true. Recarga con /cyvivio reload."
          ],
          "destinations": [
            { "id": "overworld", "name": "Mundo principal", "dimension": "minecraft:overworld", "mode": "spawn", "enabled": true },
            { "id": "namek", "name": "Planeta Namek", "dimension": "dragonminez:namek", "mode": "spawn", "enabled": true },
            { "id": "sacred_kai", "name": "Planeta Sagrado de los Kaioh", "dimension": "dragonminez:sacredkaiplanet", "mode": "spawn", "enabled": true },
            { "id": "otherworld", "name": "Otro Mundo", "dimension": "dragonminez:otherworld", "mode": "spawn", "enabled": true },
            { "id": "nether", "name": "Nether", "dimension": "minecraft:the_nether", "mode": "spawn", "enabled": true },
            { "id": "end", "name": "El End", "dimension": "minecraft:the_end", "mode": "spawn", "enabled": true },
            { "id": "void_nexus", "name": "Nexo del Vacío", "dimension": "cyvivio:void_nexus", "mode": "fixed", "x": 8.5, "y": 151, "z": 8.5, "enabled": true },
            { "id": "planeta_nuevo", "name": "Planeta del Vórtice (EJEMPLO)", "dimension": "tu_mod:id_de_la_dimension", "mode": "spawn", "enabled": false }
          ]
        }
        """;

    private Destinations() {}

    public static Path file() {
        return FMLPaths.CONFIGDIR.get().resolve("cyvivio").resolve("time_ring_destinations.json");
    }

    /** Carga (o crea con valores por defecto) la lista. */
    public static synchronized void load() {
        Path f = file();
        try {
            // The first load creates the directory and the default file, then parses it like any
            // user file.
            if (!Files.exists(f)) {
                Files.createDirectories(f.getParent());
                Files.writeString(f, DEFAULT_JSON, StandardCharsets.UTF_8);
            }
            List<Dest> out = new ArrayList<>();
            try (Reader r = Files.newBufferedReader(f, StandardCharsets.UTF_8)) {
                JsonObject root = JsonParser.parseReader(r).getAsJsonObject();
                // A missing "destinations" array or a non-object root throws to the outer catch
                // and empties the list.
                for (JsonElement e : root.getAsJsonArray("destinations")) {
                    // A bad entry is logged and skipped, and the other entries still load.
                    try {
                        JsonObject o = e.getAsJsonObject();
                        String id = o.get("id").getAsString();
                        // A malformed dimension id is rejected here instead of failing later at
                        // lookup.
                        ResourceLocation dim = ResourceLocation.m_135820_(o.get("dimension").getAsString());
                        if (dim == null) {
                            throw new IllegalArgumentException("dimensión inválida en " + id);
                        }
                        // Defaults: mode "spawn", name = id, advancement "" (no requirement),
                        // enabled true.
                        String mode = o.has("mode") ? o.get("mode").getAsString() : "spawn";
                        // Coordinates count only if x, y and z are all present. Otherwise they are
                        // stored as 0 and hasPos is false.
                        boolean hasPos = o.has("x") && o.has("y") && o.has("z");
                        out.add(new Dest(
                                id,
                                o.has("name") ? o.get("name").getAsString() : id,
                                dim,
                                mode,
                                hasPos,
                                hasPos ? o.get("x").getAsDouble() : 0,
                                hasPos ? o.get("y").getAsDouble() : 0,
                                hasPos ? o.get("z").getAsDouble() : 0,
                                o.has("advancement") ? o.get("advancement").getAsString() : "",
                                !o.has("enabled") || o.get("enabled").getAsBoolean()));
                    } catch (RuntimeException ex) {
                        System.err.println("[CyviVio] Destino ignorado por error en " + f + ": " + ex);
                    }
                }
            }
            // Si el JSON no tiene ningún destino en la dimensión del Nexo del Vacío, se añade uno
            // fijo en memoria al final de la lista.
            boolean hasNexus = false;
            // Any destination in the nexus dimension counts, whatever its id or enabled flag.
            for (Dest d : out) {
                if (d.dimension().toString().equals("cyvivio:void_nexus")) {
                    hasNexus = true;
                }
            }
            if (!hasNexus) {
                // Appended last with the same fixed point as the default file (8.5, 151, 8.5), so
                // the nexus is always listed after a successful load.
                out.add(new Dest("void_nexus", "Nexo del Vacío", new ResourceLocation("cyvivio", "void_nexus"),
                        "fixed", true, 8.5, 151, 8.5, "", true));
                System.out.println("[CyviVio] Destino 'Nexo del Vacío' añadido a la lista en memoria (añádelo a "
                        + f.getFileName() + " para personalizarlo).");
            }

            // List.copyOf makes the published list immutable.
            ALL = List.copyOf(out);
            System.out.println("[CyviVio] Destinos del Anillo del Tiempo cargados: " + out.size());
        } catch (Exception ex) {
            System.err.println("[CyviVio] No se pudo leer " + f + ": " + ex);
            // On a whole-file failure the list is cleared, which leaves no destinations, not even
            // the nexus.
            ALL = List.of();
        }
    }

    /** Todos los destinos cargados (habilitados y no). */
    public static List<Dest> all() { return ALL; }

    /** ¿Existe la dimensión en el servidor? (si no, NO se lista). */
    public static boolean dimensionExists(MinecraftServer server, ResourceLocation dim) {
        return server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, dim)) != null;
    }

    /** Nivel del destino, o null si su dimensión no existe. */
    public static ServerLevel level(MinecraftServer server, Dest d) {
        // Returns null when the dimension is not loaded on this server.
        return server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, d.dimension()));
    }

    /** ¿Tiene el jugador el logro requerido (o ninguno)? */
    public static boolean unlocked(ServerPlayer p, Dest d) {
        // An empty advancement means no requirement.
        if (d.advancement().isEmpty()) return true;
        ResourceLocation id = ResourceLocation.m_135820_(d.advancement());
        // An invalid or unknown advancement id hides the destination and does not unlock it.
        if (id == null) return false;
        Advancement adv = p.f_8924_.m_129889_().m_136041_(id);
        return adv != null && p.m_8960_().m_135996_(adv).m_8193_();
    }

    /** Destinos visibles para este jugador: habilitados, dimensión existente y logro cumplido. */
    public static List<Dest> available(ServerPlayer p) {
        // Keeps file order, with the appended nexus last. This order is what the player sees.
        List<Dest> out = new ArrayList<>();
        for (Dest d : ALL) {
            if (d.enabled() && dimensionExists(p.f_8924_, d.dimension()) && unlocked(p, d)) {
                out.add(d);
            }
        }
        return out;
    }

    /** Busca un destino por id, o null si no existe. */
    public static Dest find(String id) {
        // With duplicate ids, the first entry in the list wins.
        for (Dest d : ALL) if (d.id().equals(id)) return d;
        return null;
    }
}
