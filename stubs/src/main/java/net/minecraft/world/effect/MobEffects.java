// Stand-in for Minecraft's MobEffects: the effects the mods use, named by their member names. Those the
// mods put on enemies are HARMFUL, those they give players are BENEFICIAL; glowing (f_19619_) is NEUTRAL.
package net.minecraft.world.effect;

import static net.minecraft.world.effect.MobEffectCategory.BENEFICIAL;
import static net.minecraft.world.effect.MobEffectCategory.HARMFUL;
import static net.minecraft.world.effect.MobEffectCategory.NEUTRAL;

public final class MobEffects {
    public static final MobEffect f_19596_ = effect("f_19596_", BENEFICIAL);
    public static final MobEffect f_19598_ = effect("f_19598_", BENEFICIAL);
    public static final MobEffect f_19605_ = effect("f_19605_", BENEFICIAL);
    public static final MobEffect f_19597_ = effect("f_19597_", HARMFUL);
    public static final MobEffect f_19599_ = effect("f_19599_", HARMFUL);
    public static final MobEffect f_19613_ = effect("f_19613_", HARMFUL);
    public static final MobEffect f_19619_ = effect("f_19619_", NEUTRAL);

    private MobEffects() {}

    private static MobEffect effect(String name, MobEffectCategory c) {
        return new MobEffect("minecraft:" + name, c);
    }
}
