// Stand-in for Minecraft's SandBlock: a sand-like block with its dust colour (nothing falls in the stand-in).
package net.minecraft.world.level.block;

public class SandBlock extends Block {
    public final int dustColor;

    public SandBlock(int dustColor, Properties properties) {
        super(properties);
        this.dustColor = dustColor;
    }
}
