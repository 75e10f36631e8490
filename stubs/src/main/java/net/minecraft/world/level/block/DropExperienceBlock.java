// Stand-in for Minecraft's DropExperienceBlock: an ore-like block with the experience it gives.
package net.minecraft.world.level.block;

import net.minecraft.util.valueproviders.IntProvider;

public class DropExperienceBlock extends Block {
    /**
     * Only kept here: nothing drops the experience, unlike Minecraft.
     */
    public final IntProvider xp;

    public DropExperienceBlock(Properties properties, IntProvider xp) {
        super(properties);
        this.xp = xp;
    }
}
