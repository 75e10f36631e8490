// Stand-in for Minecraft's UseOnContext: a player using the item in a hand on a block.
package net.minecraft.world.item.context;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class UseOnContext {
    public final Player player;
    public final InteractionHand hand;
    public final BlockHitResult hit;

    public UseOnContext(Player player, InteractionHand hand, BlockHitResult hit) {
        this.player = player;
        this.hand = hand;
        this.hit = hit;
    }

    /**
     * Minecraft stores the level, allowing a null player.
     */
    public Level level() { return player.m_9236_(); }
}
