// Stand-in for Minecraft's Level: blocks kept in a map over a flat generator whose chunks run their
// biome's placed features when first asked for, block entities, entities and game time; saved as JSON.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = dimension("overworld"), NETHER = dimension("the_nether"),
            END = dimension("the_end");
    /**
     * Fixed false; vanilla client levels set it true.
     */
    public final boolean f_46443_ = false;
    public final RandomSource f_46441_;
    protected final MinecraftServer server;
    private final ResourceKey<Level> key;
    private final DimensionType type;
    private final BlockState[] layers;
    private final List<ResourceLocation> features;
    private final WorldBorder border = new WorldBorder();
    private final Map<Long, BlockState> blocks = new HashMap<>();
    private final Map<Long, BlockEntity> blockEntities = new HashMap<>();
    private final Set<Long> generated = new HashSet<>();
    /** The blocks set outside chunk generation: what a save holds. */
    private final Set<Long> changed = new HashSet<>();
    private boolean generating;
    private final List<Entity> entities = new ArrayList<>();
    private long gameTime;

    /** layers: the flat layers bottom up from min_y; features: the biome's placed features in order. */
    protected Level(MinecraftServer server, ResourceKey<Level> key, DimensionType type, List<BlockState> layers,
                    List<ResourceLocation> features) {
        this.server = server;
        this.key = key;
        this.type = type;
        this.layers = layers.toArray(new BlockState[0]);
        this.features = features;
        f_46441_ = RandomSource.create(key.m_135782_().hashCode());
    }

    public static ResourceKey<Level> dimension(String name) {
        return ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("minecraft", name));
    }

    public ResourceKey<Level> m_46472_() { return key; }

    public DimensionType m_6042_() { return type; }

    public MinecraftServer m_7654_() { return server; }

    public int m_141937_() { return type.minY(); }

    public int m_151558_() { return type.minY() + type.height(); }

    public int m_143344_() { return type.logicalHeight(); }

    public long m_46467_() { return gameTime; }

    public WorldBorder m_6857_() { return border; }

    /**
     * Ignores the position; vanilla derives it from difficulty, game time, the chunk's inhabited
     * time and moon phase.
     */
    public DifficultyInstance m_6436_(BlockPos pos) { return new DifficultyInstance(); }

    private static long key(int x, int y, int z) {
        return ((long) x & 0x3FFFFFF) << 38 | ((long) z & 0x3FFFFFF) << 12 | (y & 0xFFF);
    }

    /* ---------------- blocks and chunks ---------------- */

    /** Generates the chunk the first time it is asked for. */
    public void m_6325_(int cx, int cz) {
        if (generating || !generated.add(key(cx, 0, cz))) return;
        generating = true;
        try {
            RandomSource rand = RandomSource.create(key.m_135782_().hashCode() * 341873128712L + cx * 132897987541L + cz);
            for (ResourceLocation id : features) {
                JsonObject placed = MinecraftServer.data(id, "worldgen/placed_feature");
                JsonObject cf = MinecraftServer.data(new ResourceLocation(placed.get("feature").getAsString()),
                        "worldgen/configured_feature");
                Feature<?> f = ForgeRegistries.FEATURES.getValue(new ResourceLocation(cf.get("type").getAsString()));
                if (f == null) throw new IllegalStateException("unknown feature " + cf.get("type"));
                BlockPos pos = placement(placed, new BlockPos(cx << 4, m_141937_(), cz << 4), rand);
                if (pos != null) f.place(cf.get("config"), (WorldGenLevel) this, rand, pos);
            }
        } finally {
            generating = false;
        }
    }

    /** Applies the placement modifiers to the origin; null when a filter drops it. */
    private BlockPos placement(JsonObject placed, BlockPos p, RandomSource rand) {
        int x = p.m_123341_(), y = p.m_123342_(), z = p.m_123343_();
        if (placed.has("placement")) for (JsonElement e : placed.getAsJsonArray("placement")) {
            JsonObject m = e.getAsJsonObject();
            switch (m.get("type").getAsString()) {
                case "minecraft:rarity_filter" -> { if (rand.m_188503_(m.get("chance").getAsInt()) != 0) return null; }
                case "minecraft:in_square" -> { x += rand.m_188503_(16); z += rand.m_188503_(16); }
                case "minecraft:height_range" -> {
                    JsonObject h = m.getAsJsonObject("height");
                    // Only uniform heights with absolute bounds work; vanilla also takes other
                    // providers and anchors relative to bottom or top.
                    if (!"minecraft:uniform".equals(h.get("type").getAsString())) throw new IllegalArgumentException("height " + h);
                    int lo = h.getAsJsonObject("min_inclusive").get("absolute").getAsInt();
                    int hi = h.getAsJsonObject("max_inclusive").get("absolute").getAsInt();
                    y = lo + rand.m_188503_(hi - lo + 1);
                }
                case "minecraft:heightmap" -> y = m_6924_(Heightmap.Types.valueOf(m.get("heightmap").getAsString()), x, z);
                // Other modifiers such as count or biome throw here, and each feature places at
                // most once per chunk; vanilla handles both.
                default -> throw new IllegalArgumentException("placement modifier " + m);
            }
        }
        return new BlockPos(x, y, z);
    }

    public BlockState m_8055_(BlockPos pos) { return block(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()); }

    private BlockState block(int x, int y, int z) {
        // Outside the build height this gives air; vanilla gives void air.
        if (y < m_141937_() || y >= m_151558_()) return Blocks.f_50016_.m_49966_();
        m_6325_(x >> 4, z >> 4);
        BlockState s = blocks.get(key(x, y, z));
        if (s != null) return s;
        int i = y - m_141937_();
        return i < layers.length ? layers[i] : Blocks.f_50016_.m_49966_();
    }

    /** Sets a block; a block entity goes with the block (removed after the old block's onRemove). */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        // Flags are ignored: no neighbour or shape updates and no onPlace for the new block, which
        // vanilla runs.
        int y = pos.m_123342_();
        if (y < m_141937_() || y >= m_151558_()) return false;
        BlockState old = m_8055_(pos);
        if (old.equals(state)) return false;
        long k = key(pos.m_123341_(), y, pos.m_123343_());
        blocks.put(k, state);
        if (!generating) changed.add(k);
        if (old.m_60734_() != state.m_60734_()) {
            old.m_60734_().m_6810_(old, this, pos, state, false);
            blockEntities.remove(k);
            BlockEntity be = state.m_60734_() instanceof EntityBlock eb ? eb.m_142194_(pos, state) : null;
            if (be != null) {
                be.setLevel(this);
                blockEntities.put(k, be);
            }
        } else if (blockEntities.containsKey(k)) {
            blockEntities.get(k).setBlockState(state);
        }
        return true;
    }

    public Collection<BlockEntity> blockEntities() { return blockEntities.values(); }

    public BlockEntity m_7702_(BlockPos pos) {
        m_6325_(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
        return blockEntities.get(key(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()));
    }

    /** "x y z" of a block key. */
    private static String pos(long k) { return (k >> 38) + " " + (k << 52 >> 52) + " " + (k << 26 >> 38); }

    private static BlockPos pos(String s) {
        String[] a = s.split(" ");
        return new BlockPos(Integer.parseInt(a[0]), Integer.parseInt(a[1]), Integer.parseInt(a[2]));
    }

    /** The client shares the server's objects, so there is nothing to send. */
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}

    /** One above the highest block of the column that counts for the heightmap type (min_y if none). */
    public int m_6924_(Heightmap.Types t, int x, int z) {
        for (int y = m_151558_() - 1; y >= m_141937_(); y--) if (t.counts(block(x, y, z))) return y + 1;
        return m_141937_();
    }

    /** No block but air above pos. */
    public boolean m_45527_(BlockPos pos) {
        // Any non-air block above, glass included, hides the sky; vanilla uses sky light, which
        // glass passes.
        for (int y = pos.m_123342_(); y < m_151558_(); y++) {
            if (!block(pos.m_123341_(), y, pos.m_123343_()).m_60713_(Blocks.f_50016_)) return false;
        }
        return true;
    }

    /**
     * Any non-empty collision shape counts as a full cube; vanilla clips against the real shape.
     */
    private boolean solid(int x, int y, int z) { return !block(x, y, z).m_60812_(this, null).m_83281_(); }

    /** The first block with a collision shape along the segment, or a miss at its end. */
    public BlockHitResult m_45547_(ClipContext c) {
        Vec3 d = c.to.m_82546_(c.from);
        // Samples every 0.05 blocks, not vanilla's exact cell walk, so hits land up to 0.05 inside
        // the block and barely crossed corners can be missed; a 1-block segment gives n = 20.
        int n = Math.max(1, (int) Math.ceil(d.m_82553_() / 0.05));
        int px = 0, py = 0, pz = 0;
        for (int i = 0; i <= n; i++) {
            Vec3 p = c.from.m_82549_(d.m_82490_((double) i / n));
            int x = (int) Math.floor(p.f_82479_), y = (int) Math.floor(p.f_82480_), z = (int) Math.floor(p.f_82481_);
            if (i > 0 && x == px && y == py && z == pz) continue;
            if (solid(x, y, z)) {
                Direction face = i > 0 && x != px ? (x > px ? Direction.WEST : Direction.EAST)
                        : i > 0 && z != pz ? (z > pz ? Direction.NORTH : Direction.SOUTH)
                        : d.f_82480_ > 0 ? Direction.UP.m_122424_() : Direction.UP;
                return new BlockHitResult(p, face, new BlockPos(x, y, z), false);
            }
            px = x; py = y; pz = z;
        }
        // A miss always reports UP; vanilla gives the direction nearest the reversed ray.
        return BlockHitResult.miss(c.to, Direction.UP, BlockPos.m_274446_(c.to));
    }

    /** No block with a collision shape inside the box. */
    public boolean m_45756_(Entity entity, AABB b) {
        // Only blocks count and the entity goes unused; vanilla also checks the world border and
        // colliding entities such as boats.
        for (int x = (int) Math.floor(b.minX); x < b.maxX; x++)
            for (int y = (int) Math.floor(b.minY); y < b.maxY; y++)
                for (int z = (int) Math.floor(b.minZ); z < b.maxZ; z++) if (solid(x, y, z)) return false;
        return true;
    }

    public boolean m_45786_(Entity entity) { return m_45756_(entity, entity.m_20191_()); }

    /* ---------------- sounds and particles do nothing ---------------- */

    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
                        float volume, float pitch) {}

    public void m_7106_(ParticleOptions p, double x, double y, double z, double dx, double dy, double dz) {}

    /* ---------------- entities ---------------- */

    /** Adds the entity unless an EntityJoinLevelEvent handler cancels it. */
    public boolean m_7967_(Entity e) {
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(e, this))) return false;
        e.setLevel(this);
        // No UUID check, so duplicates are added; vanilla refuses an already present UUID.
        entities.add(e);
        return true;
    }

    public void removeEntity(Entity e) { entities.remove(e); }

    public List<Entity> entities() { return entities; }

    public Entity m_8791_(UUID id) {
        for (Entity e : entities) if (e.m_20148_().equals(id)) return e;
        return null;
    }

    public <T extends Entity> List<T> m_6443_(Class<T> cls, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities) {
            if (cls.isInstance(e) && !e.isRemoved() && box.intersects(e.m_20191_()) && filter.test(cls.cast(e))) {
                out.add(cls.cast(e));
            }
        }
        return out;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> cls, AABB box) { return m_6443_(cls, box, e -> true); }

    /** One game tick: time, then entities (removed ones dropped), then block-entity tickers. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tick() {
        // No scheduled or random block ticks, weather or day time run here; vanilla ticks those
        // too.
        gameTime++;
        for (Entity e : new ArrayList<>(entities)) if (!e.isRemoved() && e.m_9236_() == this) e.tick();
        entities.removeIf(Entity::isRemoved);
        for (Map.Entry<Long, BlockEntity> en : new ArrayList<>(blockEntities.entrySet())) {
            BlockEntity be = en.getValue();
            BlockState s = be.m_58900_();
            if (blockEntities.get(en.getKey()) != be || !(s.m_60734_() instanceof EntityBlock eb)) continue;
            BlockEntityTicker t = eb.m_142354_(this, s, be.getType());
            if (t != null) t.tick(this, be.getBlockPos(), s, be);
        }
    }

    /* ---------------- save and load ---------------- */

    /** Host: game time, the blocks set outside generation, block entities and non-player entities. */
    public JsonObject save() {
        JsonObject o = new JsonObject(), b = new JsonObject(), be = new JsonObject();
        JsonArray es = new JsonArray();
        o.addProperty("time", gameTime);
        // Only the block id is saved, so changed blocks reload in default state; vanilla keeps
        // state properties.
        for (long k : changed) b.addProperty(pos(k), ForgeRegistries.BLOCKS.getKey(blocks.get(k).m_60734_()).toString());
        blockEntities.forEach((k, e) -> be.add(pos(k), e.saveData().toJson()));
        for (Entity e : entities) if (!(e instanceof Player) && !e.isRemoved()) {
            JsonObject j = new JsonObject();
            j.addProperty("type", e.m_6095_().key().toString());
            j.add("data", e.saveData().toJson());
            es.add(j);
        }
        o.add("blocks", b);
        o.add("block_entities", be);
        o.add("entities", es);
        return o;
    }

    /** Host: recreates what {@link #save} wrote; a chunk is generated before its saved blocks are set. */
    public void load(JsonObject o) {
        gameTime = o.get("time").getAsLong();
        o.getAsJsonObject("blocks").entrySet().forEach(e -> m_7731_(pos(e.getKey()),
                ForgeRegistries.BLOCKS.getValue(new ResourceLocation(e.getValue().getAsString())).m_49966_(), 3));
        o.getAsJsonObject("block_entities").entrySet().forEach(e -> {
            BlockEntity be = m_7702_(pos(e.getKey()));
            if (be != null) be.loadData(CompoundTag.fromJson(e.getValue().getAsJsonObject()));
        });
        for (JsonElement e : o.getAsJsonArray("entities")) {
            JsonObject j = e.getAsJsonObject();
            Entity en = EntityType.byKey(new ResourceLocation(j.get("type").getAsString())).m_20615_(this);
            en.loadData(CompoundTag.fromJson(j.getAsJsonObject("data")));
            m_7967_(en);
        }
    }
}
