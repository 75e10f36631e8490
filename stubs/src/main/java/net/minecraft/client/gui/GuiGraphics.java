// Stand-in for Minecraft's GuiGraphics: draws rectangles, block text and item squares into an image.
package net.minecraft.client.gui;

import java.awt.image.BufferedImage;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class GuiGraphics {
    private final BufferedImage img;

    public GuiGraphics(BufferedImage img) {
        this.img = img;
    }

    /** Fills [x1,x2) x [y1,y2) with an ARGB colour, blended over what is there. */
    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
        int a = argb >>> 24;
        if (a == 0) return;
        for (int y = Math.max(0, Math.min(y1, y2)); y < Math.min(img.getHeight(), Math.max(y1, y2)); y++)
            for (int x = Math.max(0, Math.min(x1, x2)); x < Math.min(img.getWidth(), Math.max(x1, x2)); x++)
                img.setRGB(x, y, a == 255 ? argb : blend(img.getRGB(x, y), argb, a));
    }

    private static int blend(int dst, int src, int a) {
        int out = 0xFF000000;
        for (int s = 0; s < 24; s += 8) {
            int d = dst >> s & 255, c = src >> s & 255;
            out |= (d + (c - d) * a / 255) << s;
        }
        return out;
    }

    /** Draws text as one 5x7 block per visible character; returns the x after the text. */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        // The shadow flag is ignored; Minecraft draws a darker copy one pixel down and right.
        for (int i = 0; i < text.length(); i++)
            if (!Character.isWhitespace(text.charAt(i)))
                m_280509_(x + i * Font.ADVANCE, y, x + i * Font.ADVANCE + 5, y + 7, color);
        return x + font.m_92895_(text);
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.getString(), x, y, color, shadow);
    }

    /** An item as a 16x16 square coloured from its registry id. */
    public void m_280480_(ItemStack stack, int x, int y) {
        if (stack.m_41619_()) return;
        int rgb = String.valueOf(ForgeRegistries.ITEMS.getKey(stack.m_41720_())).hashCode();
        m_280509_(x, y, x + 16, y + 16, 0xFF000000 | rgb);
    }
}
