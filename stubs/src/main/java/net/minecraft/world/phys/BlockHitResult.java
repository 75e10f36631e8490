// Stand-in for Minecraft's BlockHitResult: a ray hit on a block face, or a miss.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult extends HitResult {
    private final Type type;
    private final Direction direction;
    private final BlockPos pos;

    /** A hit on face {@code direction} of the block at {@code pos}; {@code inside} when the ray started in it. */
    public BlockHitResult(Vec3 location, Direction direction, BlockPos pos, boolean inside) {
        // inside is dropped here; Minecraft's hit result keeps it.
        this(Type.BLOCK, location, direction, pos);
    }

    private BlockHitResult(Type type, Vec3 location, Direction direction, BlockPos pos) {
        super(location);
        this.type = type;
        this.direction = direction;
        this.pos = pos;
    }

    public static BlockHitResult miss(Vec3 location, Direction direction, BlockPos pos) {
        return new BlockHitResult(Type.MISS, location, direction, pos);
    }

    @Override public Type m_6662_() { return type; }

    public BlockPos getBlockPos() { return pos; }

    public Direction getDirection() { return direction; }
}
