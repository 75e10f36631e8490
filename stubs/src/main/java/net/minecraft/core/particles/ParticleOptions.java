// Stand-in for Minecraft's ParticleOptions: what a particle is (particles do nothing in this host).
package net.minecraft.core.particles;

public interface ParticleOptions {}
