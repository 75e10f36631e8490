// Stand-in for Minecraft's Block: a kind of block, its default state and its item.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.registries.ForgeRegistries;

public class Block extends BlockBehaviour implements ItemLike {
    private final BlockState defaultState;

    public Block(Properties properties) {
        super(properties);
        Map<Property<?>, Object> m = new LinkedHashMap<>();
        defaults(m);
        defaultState = new BlockState(this, m);
    }

    /** Subclasses put their properties with their default values. */
    protected void defaults(Map<Property<?>, Object> m) {}

    public final BlockState m_49966_() { return defaultState; }

    @Override public Item asItem() { return BlockItem.BY_BLOCK.getOrDefault(this, Items.f_41852_); }

    /** Drops the stack as an item entity at the middle of the block. */
    public static void m_49840_(Level level, BlockPos pos, ItemStack stack) {
        // No random offset and no drop game rule check here; Minecraft applies both.
        if (level.f_46443_ || stack.m_41619_()) return;
        level.m_7967_(new ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, stack));
    }

    @Override public String toString() {
        Object id = ForgeRegistries.BLOCKS.getKey(this);
        return "Block{" + id + "}";
    }
}
