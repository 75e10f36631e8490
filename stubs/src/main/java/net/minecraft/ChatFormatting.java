// Stand-in for Minecraft's ChatFormatting: the text colours and styles the mods use.
package net.minecraft;

public enum ChatFormatting {
    /**
     * Only these six of Minecraft's colours and styles.
     */
    DARK_PURPLE, GOLD, GRAY, LIGHT_PURPLE, BOLD, ITALIC
}
