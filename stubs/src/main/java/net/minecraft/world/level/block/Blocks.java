// Stand-in for Minecraft's Blocks: the vanilla blocks the mods name, and the host's own stone for the
// vanilla levels' flat layers. Where the mods do not say what a block is, its id is its member name.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraftforge.registries.ForgeRegistries;

public final class Blocks {
    public static final Block f_50016_ = reg("air", new Block(Properties.m_284310_().noCollision()));
    public static final Block f_50087_ = reg("chest", new ChestBlock(Properties.m_284310_()));
    public static final Block STONE = reg("stone", plain());
    public static final Block f_152492_ = reg("f_152492_", plain()), f_50450_ = reg("f_50450_", plain()),
            f_50128_ = reg("f_50128_", plain()), f_50070_ = reg("f_50070_", plain()),
            f_50685_ = reg("f_50685_", plain()), f_50752_ = reg("f_50752_", plain()),
            f_50033_ = reg("f_50033_", plain()), f_152499_ = reg("f_152499_", plain()),
            f_50142_ = reg("f_50142_", plain()), f_50257_ = reg("f_50257_", plain()),
            f_50446_ = reg("f_50446_", plain());

    private Blocks() {}

    /** Host: loads the class, registering the blocks above. */
    public static void bootstrap() {}

    private static Block plain() { return new Block(Properties.m_284310_()); }

    private static Block reg(String name, Block b) {
        ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", name), b);
        return b;
    }
}
