// Stand-in for Minecraft's ParticleTypes: the particle constants the mods use (inert), named by their member names.
package net.minecraft.core.particles;

public final class ParticleTypes {
    /**
     * These ids are not the game's particle ids.
     */
    public static final SimpleParticleType f_123747_ = new SimpleParticleType("minecraft:f_123747_");
    public static final SimpleParticleType f_123750_ = new SimpleParticleType("minecraft:f_123750_");
    public static final SimpleParticleType f_123760_ = new SimpleParticleType("minecraft:f_123760_");
    public static final SimpleParticleType f_123789_ = new SimpleParticleType("minecraft:f_123789_");
    public static final SimpleParticleType f_123810_ = new SimpleParticleType("minecraft:f_123810_");
    public static final SimpleParticleType f_123812_ = new SimpleParticleType("minecraft:f_123812_");

    private ParticleTypes() {}
}
