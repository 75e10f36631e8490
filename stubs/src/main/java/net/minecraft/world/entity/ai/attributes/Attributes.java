// Stand-in for Minecraft's Attributes: the attributes the mods use, named as the mods' comments say
// (by their member names where they do not say).
package net.minecraft.world.entity.ai.attributes;

public final class Attributes {
    public static final Attribute f_22276_ = new Attribute("max_health", 20);
    /**
     * Minecraft's attack_damage defaults to 2, not 0.
     */
    public static final Attribute f_22281_ = new Attribute("attack_damage", 0);
    public static final Attribute f_22279_ = new Attribute("movement_speed", 0);
    public static final Attribute f_22280_ = new Attribute("flying_speed", 0);
    public static final Attribute f_22277_ = new Attribute("follow_range", 0);
    public static final Attribute f_22278_ = new Attribute("knockback_resistance", 0);
    public static final Attribute f_22284_ = new Attribute("f_22284_", 0);
    public static final Attribute f_22285_ = new Attribute("f_22285_", 0);

    private Attributes() {}
}
