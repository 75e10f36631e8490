// Stand-in for Minecraft's Component: a chat text, literal or translated.
package net.minecraft.network.chat;

public interface Component {
    /** The text as a player reads it: translated, arguments filled in, appended parts after. */
    String getString();

    Style getStyle();

    static MutableComponent m_237113_(String text) { return new MutableComponent(text, null); }

    static MutableComponent m_237115_(String key) { return new MutableComponent(null, key); }

    static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(null, key, args); }
}
