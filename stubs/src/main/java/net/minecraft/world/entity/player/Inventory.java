// Stand-in for Minecraft's Inventory: a player's 36 main slots; the selected one is the main hand.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final List<ItemStack> f_35974_ = new ArrayList<>(Collections.nCopies(36, ItemStack.f_41583_));
    /** Index of the slot in the main hand. */
    public int selected;

    /** Puts the stack into the first empty slot; false when it is empty or there is none. */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        // Unlike Minecraft, matching stacks are never merged into.
        for (int i = 0; i < f_35974_.size(); i++) {
            if (f_35974_.get(i).m_41619_()) {
                f_35974_.set(i, stack);
                return true;
            }
        }
        return false;
    }
}
