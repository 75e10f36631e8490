// Stand-in for Minecraft's BlockTags: the block tags the mod names, the fire tag (f_13076_) and the campfires
// tag (f_13087_). This host has no fire or campfire blocks, so both are empty.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    public static final TagKey<Block> f_13087_ = new TagKey<>(new ResourceLocation("minecraft", "f_13087_")),
            f_13076_ = new TagKey<>(new ResourceLocation("minecraft", "f_13076_"));

    private BlockTags() {}
}
