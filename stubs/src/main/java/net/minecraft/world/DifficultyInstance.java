// Stand-in for Minecraft's DifficultyInstance: the local difficulty a mob spawns with (this host has one level of it).
package net.minecraft.world;

public class DifficultyInstance {
    public DifficultyInstance() {}
}
