// Stand-in for Minecraft's SoundEvent: a named sound (sounds do nothing in this host).
package net.minecraft.sounds;

public record SoundEvent(String id) {}
