// Stand-in for Minecraft's FluidState: the fluid in a block; only a block made with Properties.fluid()
// holds one (the source of its fluid).
package net.minecraft.world.level.material;

public final class FluidState {
    public static final FluidState EMPTY = new FluidState(), SOURCE = new FluidState();

    public boolean m_76178_() { return this == EMPTY; }
}
