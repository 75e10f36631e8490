// Stand-in for Minecraft's MobEffect: a kind of status effect, with its category.
package net.minecraft.world.effect;

public class MobEffect {
    private final String id;
    private final MobEffectCategory category;

    public MobEffect(String id, MobEffectCategory category) {
        this.id = id;
        this.category = category;
    }

    public MobEffectCategory m_19483_() { return category; }

    @Override
    public String toString() { return id; }
}
