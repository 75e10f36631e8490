/*
 * Defines the Time Ring item: m_5812_ returns true for every stack, m_7373_ adds three fixed
 * tooltip lines, and m_7203_, when the level's f_46443_ flag is false and the player is a
 * ServerPlayer, puts this item on a 10-tick cooldown and then hands that player to RingLogic.use.
 */
package com.cyvivio.item;

import com.cyvivio.ring.RingLogic;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Anillo del Tiempo. Al usarlo en el servidor delega en {@link RingLogic#use}.
 */
public class TimeRingItem extends Item {
    public TimeRingItem(Properties props) {
        super(props);
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return true; // brillo de encantamiento
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // The stack is taken from the hand that triggered the use and handed back in the result;
        // nothing in this method shrinks or replaces it.
        ItemStack stack = player.m_21120_(hand);
        // The pattern match binds sp only for a ServerPlayer, which is the parameter type
        // RingLogic.use needs.
        if (!level.f_46443_ && player instanceof ServerPlayer sp) {
            // cooldown de 10 ticks para evitar usos consecutivos
            player.m_36335_().m_41524_(this, 10);
            RingLogic.use(sp);
        }
        // The same stack is returned whether or not the block above ran; only the flag argument,
        // taken from level.f_46443_, differs.
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    /**
     * Each line is a translation key, so the text comes from the language files and a key missing
     * there shows as the raw key.
     */
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tip, TooltipFlag flag) {
        tip.add(Component.m_237115_("item.cyvivio.time_ring.desc1").m_130940_(ChatFormatting.GOLD));
        tip.add(Component.m_237115_("item.cyvivio.time_ring.desc2").m_130940_(ChatFormatting.LIGHT_PURPLE));
        tip.add(Component.m_237115_("item.cyvivio.time_ring.desc3").m_130940_(ChatFormatting.GRAY));
    }
}
