// Stand-in for Minecraft's block state Property: a named key of a block state's values.
package net.minecraft.world.level.block.state.properties;

public final class Property<T> {
    public final String name;

    public Property(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
