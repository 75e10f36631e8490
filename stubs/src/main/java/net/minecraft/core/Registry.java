// Stand-in for Minecraft's Registry: only a marker type for registry keys.
package net.minecraft.core;

public interface Registry<T> {
}
