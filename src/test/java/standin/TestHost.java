package standin;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * One host per test run, started through the same start code as the console, in a temporary game
 * dir. Tests share it, so each uses its own player names and places.
 */
public final class TestHost {
    public static final Path DIR;
    public static final MinecraftServer SERVER;

    static {
        try {
            // Runs once, on first use of the class. Every test then shares this dir and server.
            DIR = Files.createTempDirectory("cyvivio-test");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        SERVER = Main.start(DIR);
    }

    private TestHost() {}

    /** Runs console lines; returns the lines they printed. */
    public static List<String> run(String... lines) {
        // Only lines printed after this index are returned. They are copied, so the list is
        // mutable and unaffected by later output.
        int from = Out.LINES.size();
        for (String l : lines) Console.run(SERVER, l);
        return new ArrayList<>(Out.LINES.subList(from, Out.LINES.size()));
    }

    /** A new player, joined through the console. */
    public static ServerPlayer join(String name) {
        run("join " + name);
        // Null if the join line did not add the player.
        return SERVER.m_6846_().getPlayerByName(name);
    }
}
