// Stand-in for Minecraft's Player: a named living entity with an inventory (its selected slot is the main
// hand), abilities, item cooldowns, game mode and messages.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory();
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private boolean creative, spectator;

    protected Player(Level level, UUID uuid, String name) {
        super(EntityType.PLAYER, level, uuid);
        this.name = name;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return new AttributeSupplier.Builder().m_22268_(Attributes.f_22276_, 20);
    }

    public String name() { return name; }

    @Override
    public Component m_7755_() { return Component.m_237113_(name); }

    /** A message to this player; {@code actionBar} puts it above the hotbar instead of the chat. */
    public abstract void m_5661_(Component message, boolean actionBar);

    public Inventory m_150109_() { return inventory; }

    public Abilities m_150110_() { return abilities; }

    public ItemCooldowns m_36335_() { return cooldowns; }

    public boolean m_7500_() { return creative; }

    public boolean m_5833_() { return spectator; }

    /** Host: the game mode, survival, creative or spectator; creative players build without using up items. */
    public void setGameMode(String mode) {
        creative = mode.equals("creative");
        spectator = mode.equals("spectator");
        abilities.f_35937_ = creative;
    }

    /** Creative and spectator players take no damage. */
    @Override
    public boolean m_6673_(DamageSource source) { return super.m_6673_(source) || creative || spectator; }

    @Override
    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.f_35974_.get(inventory.selected) : super.m_21120_(hand);
    }

    @Override
    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.f_35974_.set(inventory.selected, stack);
        else super.setItemInHand(hand, stack);
    }

    /** Throws the stack into the level in front of the player. */
    @Nullable
    public ItemEntity m_36176_(ItemStack stack, boolean randomly) {
        if (stack.m_41619_()) return null;
        // randomly is ignored and the item gets no motion or pickup delay, unlike Minecraft's
        // drop.
        ItemEntity e = new ItemEntity(m_9236_(), m_20185_(), m_146892_().f_82480_ - 0.3, m_20189_(), stack);
        m_9236_().m_7967_(e);
        return e;
    }

    @Override
    public void tick() {
        super.tick();
        cooldowns.tick();
    }

    /** A player moves by his own client; here the velocity the server gives him (knockback, pulls) moves him once. */
    @Override
    protected void aiStep() {
        if (!f_19864_) return;
        m_6478_(MoverType.SELF, m_20184_());
        m_20256_(Vec3.f_82478_);
        f_19864_ = false;
    }
}
