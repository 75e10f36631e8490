// Stand-in for Minecraft's FluidState: the fluid in a block; no block of the stand-in holds one.
package net.minecraft.world.level.material;

public final class FluidState {
    public static final FluidState EMPTY = new FluidState();

    public boolean m_76178_() { return this == EMPTY; }
}
