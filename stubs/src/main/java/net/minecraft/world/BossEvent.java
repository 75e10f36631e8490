// Stand-in for Minecraft's BossEvent: a boss bar's name, colour and progress.
package net.minecraft.world;

import net.minecraft.network.chat.Component;

public abstract class BossEvent {
    public enum BossBarColor { PINK, PURPLE, WHITE }

    public enum BossBarOverlay { NOTCHED_10 }

    private Component name;
    private BossBarColor color;
    private float progress = 1;

    /**
     * Overlay is ignored here; Minecraft's bar keeps it.
     */
    protected BossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        this.name = name;
        this.color = color;
    }

    public void m_6456_(Component name) { this.name = name; }

    public void m_6451_(BossBarColor color) { this.color = color; }

    public void m_142711_(float progress) { this.progress = progress; }

    /** A display flag of the bar; the host draws no bar, so it keeps nothing. */
    public void m_7003_(boolean flag) {}

    public Component name() { return name; }

    public BossBarColor color() { return color; }

    public float progress() { return progress; }
}
