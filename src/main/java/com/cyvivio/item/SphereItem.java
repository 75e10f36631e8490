package com.cyvivio.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Esfera del Dragón del Vacío. Brillante, con descripción y pista en el tooltip.
 */
public class SphereItem extends Item {
    /**
     * Picks the ".desc" translation key used for the tooltip, so each Sphere needs its own entry
     * in the language files.
     */
    private final Sphere sphere;

    public SphereItem(Sphere sphere, Properties props) {
        super(props);
        this.sphere = sphere;
    }

    public Sphere sphere() {
        return sphere;
    }

    /**
     * Always true, whatever the stack holds.
     */
    @Override
    public boolean m_5812_(ItemStack stack) {
        return true; // brillo de encantamiento
    }

    /**
     * Adds two lines: the per-sphere description in gray, then a shared hint in dark purple
     * italics.
     */
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tip, TooltipFlag flag) {
        // The key is built from the id, so it must match "item.cyvivio.sphere_<id>.desc" in the
        // language files.
        tip.add(Component.m_237115_("item.cyvivio.sphere_" + sphere.id + ".desc")
                .m_130940_(ChatFormatting.GRAY));
        tip.add(Component.m_237115_("item.cyvivio.sphere.hint")
                .m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.ITALIC));
    }
}
