// Stand-in for Minecraft's BlockItem: the item of a block; using it on a block places its block.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class BlockItem extends Item {
    /** Host: the item of each block. */
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    private final Block block;

    public BlockItem(Block block, Properties p) {
        super(p);
        this.block = block;
        BY_BLOCK.putIfAbsent(block, this);
    }

    /** Places the block on the clicked face, if that spot is air; one is used up unless instabuild. */
    @Override public InteractionResult useOn(UseOnContext ctx) {
        Level level = ctx.level();
        BlockPos pos = ctx.hit.getBlockPos().relative(ctx.hit.getDirection());
        // Unlike Minecraft, only air is replaced, and placement state and survival are not
        // checked.
        if (!level.m_8055_(pos).m_60713_(Blocks.f_50016_) || !level.m_7731_(pos, block.m_49966_(), 3)) {
            return InteractionResult.PASS;
        }
        Player p = ctx.player;
        if (!p.m_150110_().f_35937_) p.m_21120_(ctx.hand).m_41774_(1);
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
