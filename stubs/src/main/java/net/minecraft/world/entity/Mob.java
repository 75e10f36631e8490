// Stand-in for Minecraft's Mob: a living entity with a target and a server-side AI step each tick.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public abstract class Mob extends LivingEntity {
    /** Experience dropped on death. */
    protected int f_21364_;
    @Nullable private LivingEntity target;
    private boolean persistent;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        m_8099_();
    }

    public static AttributeSupplier.Builder m_21552_() {
        return new AttributeSupplier.Builder()
                .m_22268_(Attributes.f_22276_, Attributes.f_22276_.defaultValue())
                .m_22268_(Attributes.f_22279_, Attributes.f_22279_.defaultValue())
                .m_22268_(Attributes.f_22277_, Attributes.f_22277_.defaultValue())
                .m_22268_(Attributes.f_22278_, Attributes.f_22278_.defaultValue());
    }

    protected void m_8099_() {}

    /** AI step on the server, then travel (which moves). */
    @Override
    protected void aiStep() {
        if (!m_9236_().f_46443_) m_8024_();
        if (m_6084_()) m_7023_(Vec3.f_82478_);
    }

    protected void m_8024_() {}

    @Nullable
    public LivingEntity m_5448_() { return target; }

    public void m_6710_(@Nullable LivingEntity target) { this.target = target; }

    @Nullable
    public SpawnGroupData m_6518_(Level level, DifficultyInstance difficulty, MobSpawnType reason,
                                  @Nullable SpawnGroupData data, @Nullable CompoundTag tag) {
        // Returns the data untouched; Minecraft's version also adds a random follow-range bonus
        // and may make the mob left-handed.
        return data;
    }

    public void m_21530_() { persistent = true; }

    public boolean m_6785_(double distanceToClosestPlayer) { return true; }

    public boolean m_6573_(Player player) { return false; }

    /** Ticks between ambient sounds. */
    public int m_8100_() { return 80; }

    @Nullable
    protected SoundEvent m_7515_() { return null; }

    /** A player's right-click on this mob. */
    public InteractionResult interact(Player player, InteractionHand hand) { return m_6071_(player, hand); }

    protected InteractionResult m_6071_(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("PersistenceRequired", persistent);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        persistent = tag.m_128471_("PersistenceRequired");
    }
}
