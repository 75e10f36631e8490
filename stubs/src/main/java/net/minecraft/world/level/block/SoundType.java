// Stand-in for Minecraft's SoundType: a block's sound set (sounds do nothing in the stand-in).
package net.minecraft.world.level.block;

public final class SoundType {
    /** Stone, as the mod's rock() comment says; the others are named by their members. */
    public static final SoundType f_56742_ = new SoundType("stone"), f_154669_ = new SoundType("f_154669_"),
            f_56746_ = new SoundType("f_56746_"), f_154654_ = new SoundType("f_154654_"),
            f_56762_ = new SoundType("f_56762_");
    public final String name;

    private SoundType(String name) { this.name = name; }
}
