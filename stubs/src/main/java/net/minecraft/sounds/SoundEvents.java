// Stand-in for Minecraft's SoundEvents: the sound constants the mods use, named by their member names.
package net.minecraft.sounds;

/**
 * Each id here is just minecraft: plus the member's own name, not the sound's real location as in
 * Minecraft.
 */
public final class SoundEvents {
    public static final SoundEvent f_11736_ = new SoundEvent("minecraft:f_11736_");
    public static final SoundEvent f_11739_ = new SoundEvent("minecraft:f_11739_");
    public static final SoundEvent f_11852_ = new SoundEvent("minecraft:f_11852_");
    public static final SoundEvent f_11890_ = new SoundEvent("minecraft:f_11890_");
    public static final SoundEvent f_11891_ = new SoundEvent("minecraft:f_11891_");
    public static final SoundEvent f_11893_ = new SoundEvent("minecraft:f_11893_");
    public static final SoundEvent f_11894_ = new SoundEvent("minecraft:f_11894_");
    public static final SoundEvent f_11895_ = new SoundEvent("minecraft:f_11895_");
    public static final SoundEvent f_11896_ = new SoundEvent("minecraft:f_11896_");
    public static final SoundEvent f_11913_ = new SoundEvent("minecraft:f_11913_");
    public static final SoundEvent f_12090_ = new SoundEvent("minecraft:f_12090_");
    public static final SoundEvent f_12288_ = new SoundEvent("minecraft:f_12288_");
    public static final SoundEvent f_12316_ = new SoundEvent("minecraft:f_12316_");
    public static final SoundEvent f_12563_ = new SoundEvent("minecraft:f_12563_");
    public static final SoundEvent f_144242_ = new SoundEvent("minecraft:f_144242_");
    public static final SoundEvent f_215763_ = new SoundEvent("minecraft:f_215763_");
    public static final SoundEvent f_215776_ = new SoundEvent("minecraft:f_215776_");
    public static final SoundEvent f_276532_ = new SoundEvent("minecraft:f_276532_");

    private SoundEvents() {}
}
