// Stand-in for Minecraft's ChatFormatting: the text colours and styles the mods use.
package net.minecraft;

public enum ChatFormatting {
    DARK_PURPLE, GOLD, GRAY, LIGHT_PURPLE, BOLD(true), ITALIC(true);

    private final boolean format;

    ChatFormatting() {
        this(false);
    }

    ChatFormatting(boolean format) {
        this.format = format;
    }

    public boolean isColor() { return !format; }
}
