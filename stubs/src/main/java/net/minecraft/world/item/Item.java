// Stand-in for Minecraft's Item: a kind of item and what using it does.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class Item implements ItemLike {
    public final int maxStackSize;
    public final Rarity rarity;
    public final boolean fireResistant;

    public Item(Properties p) {
        maxStackSize = p.maxStackSize;
        rarity = p.rarity;
        fireResistant = p.fireResistant;
    }

    @Override public Item asItem() { return this; }

    /** Use in the air: nothing happens. */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return new InteractionResultHolder<>(InteractionResult.PASS, player.m_21120_(hand));
    }

    /** Use on a block: nothing happens. */
    public InteractionResult useOn(UseOnContext ctx) { return InteractionResult.PASS; }

    /** Whether the stack has the enchantment glint. */
    public boolean m_5812_(ItemStack stack) { return false; }

    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {}

    /**
     * Gives the full namespaced id; vanilla gives only its path.
     */
    @Override public String toString() { return String.valueOf(ForgeRegistries.ITEMS.getKey(this)); }

    public static class Properties {
        int maxStackSize = 64;
        /**
         * Null unless set; vanilla defaults to COMMON.
         */
        Rarity rarity;
        boolean fireResistant;

        public Properties m_41487_(int max) { maxStackSize = max; return this; }
        public Properties m_41497_(Rarity r) { rarity = r; return this; }
        public Properties m_41486_() { fireResistant = true; return this; }
    }
}
