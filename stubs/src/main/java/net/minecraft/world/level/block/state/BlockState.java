// Stand-in for Minecraft's BlockState: a block with the values of its properties.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class BlockState {
    private final Block block;
    private final Map<Property<?>, Object> values;

    public BlockState(Block block, Map<Property<?>, Object> values) {
        this.block = block;
        this.values = values;
    }

    public Block m_60734_() { return block; }

    public boolean m_60713_(Block b) { return block == b; }

    public boolean m_204336_(TagKey<Block> tag) { return tag.contains(block); }

    /** A sturdy face: the stand-in's shapes are the full cube or nothing. */
    public boolean m_60783_(Level level, BlockPos pos, Direction face) { return !m_60812_(level, pos).m_83281_(); }

    public VoxelShape m_60812_(Level level, BlockPos pos) {
        return block.properties.collides ? VoxelShape.BLOCK : VoxelShape.EMPTY;
    }

    public FluidState m_60819_() { return block.properties.fluid ? FluidState.SOURCE : FluidState.EMPTY; }

    /**
     * A new state comes back on each call, and the value is not checked against the property's
     * allowed values as Minecraft does.
     */
    public <T> BlockState m_61124_(Property<T> p, T value) {
        if (!values.containsKey(p)) throw new IllegalArgumentException(block + " has no property " + p);
        Map<Property<?>, Object> m = new LinkedHashMap<>(values);
        m.put(p, value);
        return new BlockState(block, m);
    }

    /**
     * An absent property gives null here, while Minecraft throws IllegalArgumentException.
     */
    @SuppressWarnings("unchecked")
    public <T> T getValue(Property<T> p) { return (T) values.get(p); }

    @Override public boolean equals(Object o) {
        return o instanceof BlockState s && s.block == block && s.values.equals(values);
    }

    @Override public int hashCode() { return block.hashCode() * 31 + values.hashCode(); }

    @Override public String toString() { return block + (values.isEmpty() ? "" : values.toString()); }
}
