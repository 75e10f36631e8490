// Stand-in for Minecraft's WorldBorder: a plain large square around 0,0.
package net.minecraft.world.level.border;

public class WorldBorder {
    public final double halfSize = 30_000_000;

    /**
     * Both edges are exclusive here; Minecraft includes the low edge.
     */
    public boolean m_156093_(double x, double z) { return Math.abs(x) < halfSize && Math.abs(z) < halfSize; }
}
