// Stand-in for Minecraft's CommandSourceStack: who runs a command (the console or a player), with
// its permission level; its replies print through standin.Out.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import standin.Out;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final int permissionLevel;
    private final String name;

    /** Host-internal: player is null for the console. */
    public CommandSourceStack(MinecraftServer server, ServerPlayer player, int permissionLevel, String name) {
        this.server = server;
        this.player = player;
        this.permissionLevel = permissionLevel;
        this.name = name;
    }

    /** hasPermission */
    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    /** sendSuccess */
    public void m_288197_(Supplier<Component> message, boolean allowLogging) {
        // allowLogging is ignored; in the game, true also tells operators.
        Out.say(name, message.get());
    }

    /** sendFailure */
    public void m_81352_(Component message) {
        Out.say(name, message);
    }

    /** getServer */
    public MinecraftServer m_81377_() {
        return server;
    }
}
