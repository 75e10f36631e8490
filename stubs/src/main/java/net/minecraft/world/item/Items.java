// Stand-in for Minecraft's Items: the vanilla items (air, and one block item per vanilla block but air).
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

public final class Items {
    public static final Item f_41852_ = new Item(new Item.Properties());

    static {
        Blocks.bootstrap();
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", "air"), f_41852_);
        for (Block b : ForgeRegistries.BLOCKS.getValues()) {
            ResourceLocation id = ForgeRegistries.BLOCKS.getKey(b);
            // Minecraft gives no item to some blocks, such as water.
            if (id.m_135827_().equals("minecraft") && b != Blocks.f_50016_) {
                ForgeRegistries.ITEMS.register(id, new BlockItem(b, new Item.Properties()));
            }
        }
    }

    private Items() {}

    /** Host: loads the vanilla blocks and items into the registries. */
    public static void bootstrap() {}
}
