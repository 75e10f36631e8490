// Stand-in for Minecraft's RotatedPillarBlock: a pillar along an axis.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.Property;

public class RotatedPillarBlock extends Block {
    public static final Property<Direction.Axis> f_55923_ = new Property<>("axis");

    public RotatedPillarBlock(Properties properties) { super(properties); }

    @Override protected void defaults(Map<Property<?>, Object> m) { m.put(f_55923_, Direction.Axis.Y); }
}
