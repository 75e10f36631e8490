// Stand-in for Minecraft's MutableComponent: a text that takes formattings and appended parts.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([s%])");
    private final String text, key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String text, String key, Object... args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public MutableComponent m_130940_(ChatFormatting f) {
        style = style.with(f);
        return this;
    }

    public MutableComponent m_130944_(ChatFormatting... fs) {
        for (ChatFormatting f : fs) m_130940_(f);
        return this;
    }

    /** Appends a part; its text follows this one's. */
    public MutableComponent m_7220_(Component c) {
        siblings.add(c);
        return this;
    }

    @Override public Style getStyle() { return style; }

    @Override public String getString() {
        // A translated text is looked up in the en_us table on every call; the game translates
        // with the client's selected language.
        StringBuilder b = new StringBuilder(key == null ? text : format(Language.get(key)));
        for (Component c : siblings) b.append(c.getString());
        return b.toString();
    }

    /** Fills %s / %N$s with the arguments; a placeholder without an argument stays as it is. */
    private String format(String s) {
        StringBuilder b = new StringBuilder();
        Matcher m = ARG.matcher(s);
        int last = 0, next = 0;
        while (m.find()) {
            b.append(s, last, m.start());
            last = m.end();
            if (m.group(2).equals("%")) {
                b.append('%');
                continue;
            }
            int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
            Object a = i < args.length ? args[i] : null;
            b.append(a == null ? m.group() : a instanceof Component c ? c.getString() : String.valueOf(a));
        }
        return b.append(s.substring(last)).toString();
    }

    @Override public String toString() { return getString(); }
}
