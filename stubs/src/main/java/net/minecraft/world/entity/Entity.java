// Stand-in for Minecraft's Entity: anything with a position in a level (position, velocity, box, rotation,
// flags, name, damage, save and load). No physics beyond position += velocity.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public abstract class Entity {
    private final EntityType<?> type;
    private Level level;
    private UUID uuid;
    protected final RandomSource f_19796_;
    public int f_19797_;
    public boolean f_19811_;
    public boolean f_19864_;
    public float f_19789_;
    private Vec3 pos = Vec3.f_82478_, motion = Vec3.f_82478_;
    private AABB box;
    private float yRot, xRot;
    private boolean noGravity, invulnerable, removed, shiftKeyDown;
    private int fireTicks;
    @Nullable private Component customName;
    private final Set<ServerPlayer> seenBy = new LinkedHashSet<>();

    public Entity(EntityType<?> type, Level level) {
        this(type, level, UUID.randomUUID());
    }

    protected Entity(EntityType<?> type, Level level, UUID uuid) {
        this.type = type;
        this.level = level;
        this.uuid = uuid;
        // Seeded from the UUID, so two entities with the same UUID roll the same numbers; in
        // Minecraft each entity's random is created unseeded.
        this.f_19796_ = RandomSource.create(uuid.getMostSignificantBits() ^ uuid.getLeastSignificantBits());
        m_6027_(0, 0, 0);
    }

    /** One game tick. */
    public void tick() {
        f_19797_++;
        if (fireTicks > 0) fireTicks--;
        // Tracking is decided in each entity's own tick here; in Minecraft the server's chunk map
        // does this for the tracked entities.
        track();
    }

    /** Starts or stops being seen by the players of its level within its type's tracking range. */
    private void track() {
        int r = type.trackingBlocks();
        if (r <= 0 || !(level instanceof ServerLevel sl)) return;
        List<ServerPlayer> near = new ArrayList<>();
        for (ServerPlayer p : sl.m_6907_()) if (!p.isRemoved() && p.m_20280_(this) <= (double) r * r) near.add(p);
        for (ServerPlayer p : new ArrayList<>(seenBy)) if (!near.contains(p)) { seenBy.remove(p); m_6452_(p); }
        for (ServerPlayer p : near) if (seenBy.add(p)) m_6457_(p);
    }

    public void m_6457_(ServerPlayer player) {}

    public void m_6452_(ServerPlayer player) {}

    public EntityType<?> m_6095_() { return type; }

    public Level m_9236_() { return level; }

    public void setLevel(Level level) { this.level = level; }

    public UUID m_20148_() { return uuid; }

    public RandomSource m_217043_() { return f_19796_; }

    public DamageSources m_269291_() { return DamageSources.INSTANCE; }

    // ---------------------------------------------------------------- position and movement

    public Vec3 m_20182_() { return pos; }

    public double m_20185_() { return pos.f_82479_; }

    public double m_20186_() { return pos.f_82480_; }

    public double m_20189_() { return pos.f_82481_; }

    public BlockPos m_20183_() { return BlockPos.m_274446_(pos); }

    public float m_20205_() { return type.width(); }

    public float m_20206_() { return type.height(); }

    /** Eyes at 85% of the height. */
    public Vec3 m_146892_() { return pos.m_82520_(0, m_20206_() * 0.85F, 0); }

    public AABB m_20191_() { return box; }

    public void m_6027_(double x, double y, double z) {
        pos = new Vec3(x, y, z);
        double w = m_20205_() / 2.0;
        box = new AABB(x - w, y, z - w, x + w, y + m_20206_(), z + w);
    }

    public void m_7678_(double x, double y, double z, float yaw, float pitch) {
        m_6027_(x, y, z);
        yRot = yaw;
        xRot = pitch;
    }

    public float m_146908_() { return yRot; }

    public void m_146922_(float yaw) { yRot = yaw; }

    public float m_146909_() { return xRot; }

    public Vec3 m_20184_() { return motion; }

    public void m_20256_(Vec3 v) { motion = v; }

    public void m_5997_(double x, double y, double z) { motion = motion.m_82520_(x, y, z); }

    /**
     * Moves by the whole vector with no collision and ignores the mover type, unlike Minecraft,
     * which stops the move at blocks.
     */
    public void m_6478_(MoverType type, Vec3 v) { m_6027_(pos.f_82479_ + v.f_82479_, pos.f_82480_ + v.f_82480_, pos.f_82481_ + v.f_82481_); }

    public double m_20275_(double x, double y, double z) { return pos.m_82557_(new Vec3(x, y, z)); }

    public double m_20238_(Vec3 p) { return pos.m_82557_(p); }

    public double m_20280_(Entity e) { return m_20238_(e.pos); }

    public float m_20270_(Entity e) { return (float) Math.sqrt(m_20280_(e)); }

    /** True when no block stands between this entity's eyes and the other's (both in the same level). */
    public boolean m_142582_(Entity e) {
        return e.level == level && level.m_45547_(new ClipContext(m_146892_(), e.m_146892_(), ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, this)).m_6662_() == HitResult.Type.MISS;
    }

    // ---------------------------------------------------------------- flags

    public void m_20242_(boolean b) { noGravity = b; }

    public boolean m_20068_() { return noGravity; }

    public boolean m_6094_() { return true; }

    public boolean m_5825_() { return type.fireImmune(); }

    public boolean m_6072_() { return true; }

    public boolean m_142066_() { return false; }

    public void m_20331_(boolean b) { invulnerable = b; }

    public boolean m_6144_() { return shiftKeyDown; }

    public void setShiftKeyDown(boolean b) { shiftKeyDown = b; }

    public void m_20254_(int seconds) { if (!m_5825_()) fireTicks = Math.max(fireTicks, seconds * 20); }

    public void m_20095_() { fireTicks = 0; }

    public int fireTicks() { return fireTicks; }

    // ---------------------------------------------------------------- life

    public boolean isRemoved() { return removed; }

    public boolean m_6084_() { return !removed; }

    /** Removes the entity from its level for good. */
    public void m_146870_() {
        if (removed) return;
        removed = true;
        for (ServerPlayer p : new ArrayList<>(seenBy)) m_6452_(p);
        seenBy.clear();
        level.removeEntity(this);
    }

    /**
     * Only the flag counts and the source is ignored; Minecraft also checks the source, letting
     * some damage types past invulnerability.
     */
    public boolean m_6673_(DamageSource source) { return invulnerable; }

    /** A plain entity is destroyed by any damage it is not invulnerable to. */
    public boolean m_6469_(DamageSource source, float amount) {
        // Any damage that gets through removes the entity and returns true; Minecraft's plain
        // entity only marks itself hurt and returns false.
        if (m_6673_(source)) return false;
        m_146870_();
        return true;
    }

    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) { return false; }

    // ---------------------------------------------------------------- names

    public Component m_7755_() { return customName != null ? customName : type.description(); }

    public Component m_5446_() { return m_7755_(); }

    public void m_6593_(@Nullable Component name) { customName = name; }

    public boolean m_8077_() { return customName != null; }

    // ---------------------------------------------------------------- save and load

    public CompoundTag saveData() {
        // Flat keys such as X, VX and Yaw and a plain-text custom name; Minecraft stores position,
        // motion and rotation as lists and the name as JSON text.
        CompoundTag t = new CompoundTag();
        t.m_128362_("UUID", uuid);
        t.m_128347_("X", pos.f_82479_);
        t.m_128347_("Y", pos.f_82480_);
        t.m_128347_("Z", pos.f_82481_);
        t.m_128347_("VX", motion.f_82479_);
        t.m_128347_("VY", motion.f_82480_);
        t.m_128347_("VZ", motion.f_82481_);
        t.m_128347_("Yaw", yRot);
        t.m_128347_("Pitch", xRot);
        t.m_128405_("Fire", fireTicks);
        t.m_128379_("NoGravity", noGravity);
        t.m_128379_("Invulnerable", invulnerable);
        if (customName != null) t.putString("CustomName", customName.getString());
        m_7380_(t);
        return t;
    }

    public void loadData(CompoundTag t) {
        if (t.m_128403_("UUID")) uuid = t.m_128342_("UUID");
        m_7678_(t.m_128459_("X"), t.m_128459_("Y"), t.m_128459_("Z"), (float) t.m_128459_("Yaw"), (float) t.m_128459_("Pitch"));
        motion = new Vec3(t.m_128459_("VX"), t.m_128459_("VY"), t.m_128459_("VZ"));
        fireTicks = t.m_128451_("Fire");
        noGravity = t.m_128471_("NoGravity");
        invulnerable = t.m_128471_("Invulnerable");
        if (t.m_128441_("CustomName")) m_6593_(Component.m_237113_(t.getString("CustomName")));
        m_7378_(t);
    }

    public void m_7380_(CompoundTag tag) {}

    public void m_7378_(CompoundTag tag) {}

    @Override
    public String toString() { return getClass().getSimpleName() + "[" + m_7755_().getString() + " " + pos + "]"; }
}
