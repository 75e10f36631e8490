// Stand-in for Minecraft's MapColor: the map colours the mod's blocks name.
package net.minecraft.world.level.material;

public final class MapColor {
    public static final MapColor f_283889_ = new MapColor(), f_283927_ = new MapColor(),
            f_283892_ = new MapColor(), f_283757_ = new MapColor();
}
