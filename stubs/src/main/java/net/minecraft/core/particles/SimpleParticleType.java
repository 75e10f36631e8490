// Stand-in for Minecraft's SimpleParticleType: a particle with no options beyond its id.
package net.minecraft.core.particles;

public record SimpleParticleType(String id) implements ParticleOptions {}
