// Stand-in for Minecraft's MinecraftServer: the integrated server, its levels, players, advancements
// and commands, advanced tick by tick on request; saves its levels on stop and loads them at the next
// start; also reads the data files on the class path.
package net.minecraft.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.advancements.Advancement;
import net.minecraft.core.BlockPos;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.ServerLifecycleHooks;

public class MinecraftServer {
    private static final Map<String, JsonObject> JSON = new HashMap<>();
    private static final Map<String, Map<ResourceLocation, JsonObject>> ALL = new HashMap<>();
    private final Path worldDir;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList players = new PlayerList(this);
    private ServerAdvancementManager advancements;
    private CommandDispatcher<CommandSourceStack> dispatcher;

    public MinecraftServer(Path gameDir) {
        Items.bootstrap();
        worldDir = gameDir.resolve("world");
    }

    /** Levels, ServerAboutToStartEvent, advancements, the commands (RegisterCommandsEvent), then the saved levels. */
    public void start() {
        try {
            Files.createDirectories(worldDir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Every built-in level is a flat column with no features: overworld 128 stone layers,
        // nether 32 stone, 92 of f_50016_ and 4 stone, end 50 stone; the game generates these
        // dimensions with noise generators.
        List<BlockState> stone = Collections.nCopies(128, Blocks.STONE.m_49966_());
        addLevel(Level.OVERWORLD, new DimensionType(false, -64, 384, 384, new ResourceLocation("minecraft", "overworld")),
                stone, List.of());
        List<BlockState> nether = new ArrayList<>(Collections.nCopies(32, Blocks.STONE.m_49966_()));
        nether.addAll(Collections.nCopies(92, Blocks.f_50016_.m_49966_()));
        nether.addAll(Collections.nCopies(4, Blocks.STONE.m_49966_()));
        addLevel(Level.NETHER, new DimensionType(true, 0, 256, 128, new ResourceLocation("minecraft", "the_nether")),
                nether, List.of());
        addLevel(Level.END, new DimensionType(false, 0, 256, 256, new ResourceLocation("minecraft", "the_end")),
                stone.subList(0, 50), List.of());
        dataAll("dimension").forEach(this::loadLevel);
        ServerLifecycleHooks.setCurrentServer(this);
        // Of the start events only ServerAboutToStartEvent is posted; the game also posts
        // ServerStartingEvent and ServerStartedEvent.
        MinecraftForge.EVENT_BUS.post(new ServerAboutToStartEvent(this));
        advancements = new ServerAdvancementManager();
        dispatcher = new CommandDispatcher<>();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        try {
            for (ServerLevel l : levels.values()) {
                Path f = levelFile(l);
                if (Files.exists(f)) l.load(JsonParser.parseString(Files.readString(f)).getAsJsonObject());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** world/dimensions/<ns>/<path>.json: what the level saved. */
    private Path levelFile(Level l) {
        ResourceLocation id = l.m_46472_().m_135782_();
        return worldDir.resolve("dimensions").resolve(id.m_135827_()).resolve(id.getPath() + ".json");
    }

    private void addLevel(ResourceKey<Level> key, DimensionType type, List<BlockState> layers, List<ResourceLocation> features) {
        levels.put(key, new ServerLevel(this, key, type, layers, features));
    }

    /** A level from data/<ns>/dimension/<name>.json with its dimension type and flat generator. */
    private void loadLevel(ResourceLocation id, JsonObject o) {
        JsonObject t = data(new ResourceLocation(o.get("type").getAsString()), "dimension_type");
        DimensionType type = new DimensionType(t.has("has_ceiling") && t.get("has_ceiling").getAsBoolean(),
                t.get("min_y").getAsInt(), t.get("height").getAsInt(), t.get("logical_height").getAsInt(),
                t.has("effects") ? new ResourceLocation(t.get("effects").getAsString()) : null);
        // Each dimension file is built as a flat world from generator.settings.layers, whatever
        // generator type it names; the game also supports noise and other generators.
        JsonObject settings = o.getAsJsonObject("generator").getAsJsonObject("settings");
        List<BlockState> layers = new ArrayList<>();
        for (JsonElement e : settings.getAsJsonArray("layers")) {
            JsonObject l = e.getAsJsonObject();
            Block b = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(l.get("block").getAsString()));
            if (b == null) throw new IllegalStateException("unknown block " + l.get("block") + " in dimension " + id);
            layers.addAll(Collections.nCopies(l.get("height").getAsInt(), b.m_49966_()));
        }
        List<ResourceLocation> features = new ArrayList<>();
        // As the game's flat generator: the biome's features run only when the settings say so.
        if (settings.has("biome") && settings.has("features") && settings.get("features").getAsBoolean()) {
            JsonObject biome = data(new ResourceLocation(settings.get("biome").getAsString()), "worldgen/biome");
            for (JsonElement step : biome.getAsJsonArray("features"))
                for (JsonElement f : step.getAsJsonArray()) features.add(new ResourceLocation(f.getAsString()));
        }
        addLevel(ResourceKey.m_135785_(Registries.f_256858_, id), type, layers, features);
    }

    /** ServerTickEvent START, every level's tick, END. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        for (ServerLevel l : levels.values()) l.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }

    /** Saves each level into the world folder. */
    public void stop() {
        try {
            // Each level is saved as one JSON file and no stopping events are posted; the game
            // writes region files and posts ServerStoppingEvent and ServerStoppedEvent.
            for (ServerLevel l : levels.values()) {
                Path f = levelFile(l);
                Files.createDirectories(f.getParent());
                Files.writeString(f, l.save().toString());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ServerLifecycleHooks.setCurrentServer(null);
    }

    public Iterable<ServerLevel> levels() { return levels.values(); }

    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }

    public PlayerList m_6846_() { return players; }

    public ServerAdvancementManager m_129889_() { return advancements; }

    public Path m_129843_(LevelResource r) { return worldDir.resolve(r.path()).normalize(); }

    public CommandDispatcher<CommandSourceStack> dispatcher() { return dispatcher; }

    /**
     * Named consola here; the game's console source is named Server, also with permission level 4.
     */
    public CommandSourceStack consoleSource() { return new CommandSourceStack(this, null, 4, "consola"); }

    /** Runs a command line as the source; a failure or syntax error is printed to it. */
    public int runCommand(CommandSourceStack source, String line) {
        String cmd = line.startsWith("/") ? line.substring(1) : line;
        try {
            // These three are parsed by splitting on spaces rather than through the dispatcher, so
            // only the forms below work, with exact player names and no selectors; the game
            // registers them as Brigadier commands.
            if (cmd.startsWith("advancement ")) return advancement(source, cmd.split("\\s+"));
            if (cmd.startsWith("gamemode ")) return gamemode(source, cmd.split("\\s+"));
            if (cmd.startsWith("spawnpoint ")) return spawnpoint(source, cmd.split("\\s+"));
            return dispatcher.execute(cmd, source);
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_(e.getMessage()));
            return 0;
        }
    }

    /** {@code advancement grant NAME only ID}. */
    private int advancement(CommandSourceStack source, String[] a) throws CommandSyntaxException {
        if (!source.m_6761_(2)) throw new CommandSyntaxException("Unknown command: advancement");
        if (a.length != 5 || !a[1].equals("grant") || !a[3].equals("only")) {
            throw new CommandSyntaxException("Usage: advancement grant <player> only <advancement>");
        }
        ServerPlayer p = named(a[2]);
        Advancement adv = advancements.m_136041_(new ResourceLocation(a[4]));
        if (adv == null) throw new CommandSyntaxException("Unknown advancement: " + a[4]);
        p.m_8960_().grant(adv);
        source.m_288197_(() -> Component.m_237113_("Granted the advancement " + a[4] + " to " + a[2]), true);
        return 1;
    }

    /** {@code gamemode MODE NAME}: survival, creative or spectator. */
    private int gamemode(CommandSourceStack source, String[] a) throws CommandSyntaxException {
        if (!source.m_6761_(2)) throw new CommandSyntaxException("Unknown command: gamemode");
        // Adventure is not accepted and the player is required; the game's gamemode also takes
        // adventure and defaults to the player who runs it.
        if (a.length != 3 || !List.of("survival", "creative", "spectator").contains(a[1])) {
            throw new CommandSyntaxException("Usage: gamemode survival|creative|spectator <player>");
        }
        named(a[2]).setGameMode(a[1]);
        source.m_288197_(() -> Component.m_237113_("Set the game mode of " + a[2] + " to " + a[1]), true);
        return 1;
    }

    /** {@code spawnpoint NAME X Y Z}: the player's respawn point, in his current dimension. */
    private int spawnpoint(CommandSourceStack source, String[] a) throws CommandSyntaxException {
        if (!source.m_6761_(2)) throw new CommandSyntaxException("Unknown command: spawnpoint");
        if (a.length != 5) throw new CommandSyntaxException("Usage: spawnpoint <player> <x> <y> <z>");
        ServerPlayer p = named(a[1]);
        // Only absolute integer coordinates are read; the game also takes relative ~ coordinates
        // and an angle, and defaults to the runner's position.
        BlockPos pos = new BlockPos(Integer.parseInt(a[2]), Integer.parseInt(a[3]), Integer.parseInt(a[4]));
        p.setRespawnPosition(p.m_9236_().m_46472_(), pos);
        source.m_288197_(() -> Component.m_237113_("Set the spawn point of " + a[1] + " to " + a[2] + " " + a[3] + " "
                + a[4] + " in " + p.m_9236_().m_46472_().m_135782_()), true);
        return 1;
    }

    private ServerPlayer named(String name) throws CommandSyntaxException {
        ServerPlayer p = players.getPlayerByName(name);
        if (p == null) throw new CommandSyntaxException("No player was found: " + name);
        return p;
    }

    /* ---------------- data files on the class path ---------------- */

    /** data/<ns>/<folder>/<path>.json, read once; fails when absent. */
    public static JsonObject data(ResourceLocation id, String folder) {
        String file = "data/" + id.m_135827_() + "/" + folder + "/" + id.getPath() + ".json";
        return JSON.computeIfAbsent(file, f -> {
            try (InputStream in = MinecraftServer.class.getClassLoader().getResourceAsStream(f)) {
                if (in == null) throw new IllegalStateException("missing data file " + f);
                return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    /** Every data/<ns>/<folder>/**.json on the class path, by id (ns:relative path without .json), found once. */
    public static Map<ResourceLocation, JsonObject> dataAll(String folder) {
        return ALL.computeIfAbsent(folder, MinecraftServer::scan);
    }

    private static Map<ResourceLocation, JsonObject> scan(String folder) {
        Map<ResourceLocation, JsonObject> out = new LinkedHashMap<>();
        try {
            for (URL url : Collections.list(MinecraftServer.class.getClassLoader().getResources("data"))) {
                URI uri = url.toURI();
                Path root;
                if ("jar".equals(uri.getScheme())) {
                    FileSystem fs;
                    try {
                        fs = FileSystems.newFileSystem(uri, Map.of());
                    } catch (FileSystemAlreadyExistsException e) {
                        fs = FileSystems.getFileSystem(uri);
                    }
                    root = fs.getPath("data");
                } else {
                    root = Paths.get(uri);
                }
                try (Stream<Path> nss = Files.list(root)) {
                    for (Path ns : nss.toList()) {
                        Path dir = ns.resolve(folder);
                        if (!Files.isDirectory(dir)) continue;
                        try (Stream<Path> files = Files.walk(dir)) {
                            for (Path f : files.filter(x -> x.toString().endsWith(".json")).sorted().toList()) {
                                String rel = dir.relativize(f).toString().replace('\\', '/');
                                ResourceLocation id = new ResourceLocation(ns.getFileName().toString().replace("/", ""),
                                        rel.substring(0, rel.length() - 5));
                                out.put(id, data(id, folder));
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (java.net.URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }
}
