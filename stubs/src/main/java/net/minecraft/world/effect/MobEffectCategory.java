// Stand-in for Minecraft's MobEffectCategory: whether an effect helps or harms whoever has it.
package net.minecraft.world.effect;

public enum MobEffectCategory { BENEFICIAL, HARMFUL }
