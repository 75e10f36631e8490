// Stand-in for Minecraft's BossEvent: a boss bar's name, colour, style, progress and visibility.
package net.minecraft.world;

import net.minecraft.network.chat.Component;

public abstract class BossEvent {
    public enum BossBarColor { PINK, PURPLE, WHITE }

    public enum BossBarOverlay { NOTCHED_10 }

    private Component name;
    private BossBarColor color;
    private final BossBarOverlay overlay;
    private float progress = 1;
    private boolean visible = true;

    protected BossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        this.name = name;
        this.color = color;
        this.overlay = overlay;
    }

    public void m_6456_(Component name) { this.name = name; }

    public void m_6451_(BossBarColor color) { this.color = color; }

    public void m_142711_(float progress) { this.progress = progress; }

    public void m_7003_(boolean visible) { this.visible = visible; }

    public Component name() { return name; }

    public BossBarColor color() { return color; }

    public BossBarOverlay overlay() { return overlay; }

    public float progress() { return progress; }

    public boolean visible() { return visible; }
}
