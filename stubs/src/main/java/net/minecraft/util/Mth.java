// Stand-in for Minecraft's Mth: the math helpers the mods call.
package net.minecraft.util;

public final class Mth {
    private Mth() {}

    public static double m_14008_(double v, double min, double max) { return v < min ? min : Math.min(v, max); }

    /**
     * Exact; Minecraft's sin and cos use a lookup table.
     */
    public static float m_14031_(float radians) { return (float) Math.sin(radians); }

    public static float m_14089_(float radians) { return (float) Math.cos(radians); }

    public static int m_14107_(double v) { return (int) Math.floor(v); }

    public static float m_14116_(float v) { return (float) Math.sqrt(v); }

    public static double m_14136_(double y, double x) { return Math.atan2(y, x); }

    /** Turns angle {@code from} toward {@code to} (degrees, the short way) by at most {@code max}. */
    public static float m_14148_(float from, float to, float max) {
        float d = ((to - from) % 360 + 540) % 360 - 180;
        return from + Math.max(-max, Math.min(max, d));
    }
}
