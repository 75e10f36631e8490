// Stand-in for Minecraft's ItemStack: a count of one item, with its tag.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null, 0);
    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public Item m_41720_() { return m_41619_() ? Items.f_41852_ : item; }

    public boolean m_41619_() { return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0; }

    public void m_41774_(int n) { if (this != f_41583_) count -= n; }

    public boolean m_150930_(Item i) { return m_41720_() == i; }

    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    public int getCount() { return m_41619_() ? 0 : count; }

    public int maxStackSize() { return m_41720_().maxStackSize; }

    @Override public String toString() { return getCount() + " " + m_41720_(); }
}
