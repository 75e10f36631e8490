// Stand-in host: the one place where what a player reads, or the server broadcasts, becomes a line
// of output, with its receiver, translated through the lang files.
package standin;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public final class Out {
    /** Every line printed since the start, for tests. */
    public static final List<String> LINES = new ArrayList<>();

    private Out() {}

    /** Prints {@code [receiver] text}: a message to a player, to the console, or a broadcast ("*"). */
    public static void say(String receiver, Component msg) {
        line("[" + receiver + "] " + msg.getString());
    }

    public static synchronized void line(String s) {
        LINES.add(s);
        System.out.println(s);
    }
}
