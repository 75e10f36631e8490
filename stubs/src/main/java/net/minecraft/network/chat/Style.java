// Stand-in for Minecraft's Style: the formattings applied to a text.
package net.minecraft.network.chat;

import java.util.EnumSet;
import java.util.Set;

import net.minecraft.ChatFormatting;

public final class Style {
    public static final Style EMPTY = new Style(EnumSet.noneOf(ChatFormatting.class));
    private final Set<ChatFormatting> formats;

    private Style(Set<ChatFormatting> formats) {
        this.formats = formats;
    }

    /**
     * Only adds: colours stack and reset clears nothing, unlike the game.
     */
    public Style with(ChatFormatting f) {
        EnumSet<ChatFormatting> s = EnumSet.noneOf(ChatFormatting.class);
        s.addAll(formats);
        s.add(f);
        return new Style(s);
    }

    public Set<ChatFormatting> formats() { return Set.copyOf(formats); }
}
