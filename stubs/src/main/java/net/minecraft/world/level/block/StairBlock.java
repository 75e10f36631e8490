// Stand-in for Minecraft's StairBlock: a stair with its facing and half.
package net.minecraft.world.level.block;

import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Only facing and half exist here, while Minecraft's stair also has its shape and waterlogged
 * properties.
 */
public class StairBlock extends Block {
    public static final Property<Direction> f_56841_ = new Property<>("facing");
    public static final Property<Half> f_56842_ = new Property<>("half");
    public final Supplier<BlockState> base;

    public StairBlock(Supplier<BlockState> base, Properties properties) {
        super(properties);
        this.base = base;
    }

    @Override protected void defaults(Map<Property<?>, Object> m) {
        m.put(f_56841_, Direction.NORTH);
        m.put(f_56842_, Half.BOTTOM);
    }
}
