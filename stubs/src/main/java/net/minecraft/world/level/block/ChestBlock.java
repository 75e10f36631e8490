// Stand-in for Minecraft's ChestBlock: a chest facing a direction, with its chest block entity.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Only the facing property exists here, defaulting to north, while Minecraft's chest also has its
 * type and waterlogged properties.
 */
public class ChestBlock extends BaseEntityBlock {
    public static final Property<Direction> f_51478_ = new Property<>("facing");

    public ChestBlock(Properties properties) { super(properties); }

    @Override protected void defaults(Map<Property<?>, Object> m) { m.put(f_51478_, Direction.NORTH); }

    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new ChestBlockEntity(pos, state); }
}
