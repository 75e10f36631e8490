// Stand-in for Minecraft's ItemEntity: an item stack lying in the level.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class ItemEntity extends Entity {
    private ItemStack stack = ItemStack.f_41583_;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        m_6027_(x, y, z);
        this.stack = stack;
    }

    public ItemStack m_32055_() { return stack; }

    @Override
    public void m_7380_(CompoundTag tag) {
        // Writes only item id and count, dropping the stack's tag; vanilla saves the whole stack,
        // age, health and pickup delay.
        tag.putString("Item", ForgeRegistries.ITEMS.getKey(stack.m_41720_()).toString());
        tag.m_128405_("Count", stack.getCount());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        stack = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(tag.getString("Item"))), tag.m_128451_("Count"));
    }
}
