// Stand-in for Minecraft's Font: a fixed 6-pixel advance per character.
package net.minecraft.client.gui;

public class Font {
    public static final int ADVANCE = 6;

    public int m_92895_(String s) {
        return s.length() * ADVANCE;
    }
}
