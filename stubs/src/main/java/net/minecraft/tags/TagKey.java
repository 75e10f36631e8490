// Stand-in for Minecraft's TagKey: a named tag that holds its members.
package net.minecraft.tags;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public final class TagKey<T> {
    public final ResourceLocation id;
    public final Set<T> members = new HashSet<>();

    public TagKey(ResourceLocation id) { this.id = id; }

    public boolean contains(T value) { return members.contains(value); }

    @Override public String toString() { return "#" + id; }
}
