// Stand-in for Forge's ForgeSpawnEggItem: a spawn egg; using it on a block spawns its entity on top.
package net.minecraftforge.common;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class ForgeSpawnEggItem extends Item {
    private final Supplier<? extends EntityType<?>> type;
    public final int backgroundColor, highlightColor;

    public ForgeSpawnEggItem(Supplier<? extends EntityType<?>> type, int backgroundColor, int highlightColor, Properties p) {
        super(p);
        this.type = type;
        this.backgroundColor = backgroundColor;
        this.highlightColor = highlightColor;
    }

    @Override public InteractionResult useOn(UseOnContext ctx) {
        Level level = ctx.level();
        BlockPos pos = ctx.hit.getBlockPos();
        Entity e = type.get().m_20615_(level);
        if (e == null) return InteractionResult.PASS;
        Player p = ctx.player;
        // Unlike the game's egg, this stub always aims atop the clicked block, whatever face was
        // hit, and ignores spawner blocks.
        e.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5, p.m_146908_() + 180, 0);
        if (!level.m_7967_(e)) return InteractionResult.PASS;
        if (!p.m_150110_().f_35937_) p.m_21120_(ctx.hand).m_41774_(1);
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
