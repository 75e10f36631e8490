// Stand-in for Minecraft's SoundSource: the volume channel a sound plays on.
package net.minecraft.sounds;

/**
 * Minecraft has more channels; only these three exist here.
 */
public enum SoundSource { HOSTILE, PLAYERS, BLOCKS }
