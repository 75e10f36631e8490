// Stand-in host: the start of the integrated game (both mods loaded, one server, the client view of
// its players) and its console. Each line of standard input is a server command, run as the
// console, or one of the verbs below, which stand for what a player's game client does.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.fml.ModLoader;

public final class Main {
    private Main() {}

    public static void main(String[] args) throws Exception {
        MinecraftServer server = start(Paths.get(args.length > 0 ? args[0] : "run"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && Console.run(server, line)) { }
        server.stop();
    }

    /** Loads both mods and starts the server in {@code gameDir}. */
    public static MinecraftServer start(Path gameDir) {
        ModLoader.load(gameDir.toAbsolutePath());
        MinecraftServer server = new MinecraftServer(gameDir.toAbsolutePath());
        server.start();
        return server;
    }
}
