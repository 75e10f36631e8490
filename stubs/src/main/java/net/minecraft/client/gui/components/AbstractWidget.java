// Stand-in for Minecraft's AbstractWidget: a rectangle on a screen with a message and an active flag.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    protected int x, y, width, height;
    protected Component message;
    public boolean f_93623_ = true;
    private boolean hovered;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    /** Render: updates the hover state from the mouse, then draws the widget. */
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        // Has no visible flag; Minecraft's skips rendering a hidden widget.
        hovered = mx >= x && my >= y && mx < x + width && my < y + height;
        m_87963_(g, mx, my, pt);
    }

    public abstract void m_87963_(GuiGraphics g, int mx, int my, float pt);

    public boolean m_198029_() {
        return hovered;
    }

    public int m_252754_() {
        return x;
    }

    public int m_252907_() {
        return y;
    }

    public int m_5711_() {
        return width;
    }

    public int m_93694_() {
        return height;
    }
}
