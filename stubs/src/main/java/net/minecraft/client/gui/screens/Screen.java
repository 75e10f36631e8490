// Stand-in for Minecraft's Screen: a titled GUI page holding widgets, drawn into the client's frame.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component f_96539_;
    public int f_96543_, f_96544_;
    protected Font f_96547_;
    private final List<AbstractWidget> widgets = new ArrayList<>();

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    /** Host: opened on the client with the window's size. */
    public void init(Minecraft mc, int width, int height) {
        f_96547_ = mc.font;
        f_96543_ = width;
        f_96544_ = height;
        m_7856_();
    }

    protected void m_7856_() {
    }

    protected void m_169413_() {
        widgets.clear();
    }

    protected <T extends AbstractWidget> T m_142416_(T widget) {
        widgets.add(widget);
        return widget;
    }

    /** Host: the widgets in the order they were added. */
    public List<AbstractWidget> widgets() {
        return widgets;
    }

    /** Background: darkens the whole frame. */
    public void m_280273_(GuiGraphics g) {
        // A flat fill, where Minecraft's in-world background is a gradient from this colour to
        // 0xD0101010.
        g.m_280509_(0, 0, f_96543_, f_96544_, 0xC0101010);
    }

    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget w : List.copyOf(widgets)) w.m_88315_(g, mouseX, mouseY, partialTick);
    }

    /** Whether the game pauses while this screen is open. */
    public boolean m_7043_() {
        return true;
    }
}
