// Stand-in for Minecraft's BlockTags: the block tags the mod names; the mod does not say their members.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    public static final TagKey<Block> f_13087_ = new TagKey<>(new ResourceLocation("minecraft", "f_13087_")),
            f_13076_ = new TagKey<>(new ResourceLocation("minecraft", "f_13076_"));

    private BlockTags() {}
}
