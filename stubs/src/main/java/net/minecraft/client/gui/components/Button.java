// Stand-in for Minecraft's Button: a widget that runs its action when pressed while active.
package net.minecraft.client.gui.components;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class Button extends AbstractWidget {
    public static final CreateNarration f_252438_ = Supplier::get;
    private final OnPress action;

    /**
     * The narration argument is dropped here, whereas Minecraft's Button keeps it to build its
     * narration text.
     */
    protected Button(int x, int y, int w, int h, Component message, OnPress action, CreateNarration narration) {
        super(x, y, w, h, message);
        this.action = action;
    }

    public static Builder m_253074_(Component message, OnPress action) {
        return new Builder(message, action);
    }

    /** Host: the click; runs the action only while the button is active. */
    public boolean onPress() {
        if (!f_93623_) return false;
        action.onPress(this);
        return true;
    }

    @Override
    public void m_87963_(GuiGraphics g, int mx, int my, float pt) {
        // Draws flat fills with a centred label, whereas Minecraft's Button draws a textured
        // background.
        g.m_280509_(x, y, x + width, y + height, !f_93623_ ? 0xFF303030 : m_198029_() ? 0xFF8080A0 : 0xFF606060);
        String s = message.getString();
        Font font = Minecraft.m_91087_().font;
        g.m_280056_(font, s, x + (width - font.m_92895_(s)) / 2, y + (height - 7) / 2,
                f_93623_ ? 0xFFFFFFFF : 0xFFA0A0A0, true);
    }

    public interface OnPress {
        void onPress(Button button);
    }

    public interface CreateNarration {
        MutableComponent narrate(Supplier<MutableComponent> message);
    }

    public static class Builder {
        private final Component message;
        private final OnPress action;
        private int x, y, w, h;

        Builder(Component message, OnPress action) {
            this.message = message;
            this.action = action;
        }

        public Builder m_252987_(int x, int y, int w, int h) {
            this.x = x;
            this.y = y;
            this.w = w;
            this.h = h;
            return this;
        }

        public Button m_253136_() {
            return new Button(x, y, w, h, message, action, f_252438_);
        }
    }
}
