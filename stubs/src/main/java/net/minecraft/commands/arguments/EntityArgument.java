// Stand-in for Minecraft's EntityArgument: the single-player argument, a player named by one word.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<String> {
    private EntityArgument() {
    }

    /** The single-player argument type. */
    public static EntityArgument m_91466_() {
        return new EntityArgument();
    }

    @Override
    public String parse(String word) {
        // Any word is a name here; the game also takes selectors.
        return word;
    }

    /** The online player named by the argument. */
    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> ctx, String name) throws CommandSyntaxException {
        String playerName = ctx.getArgument(name, String.class);
        ServerPlayer p = ctx.getSource().m_81377_().m_6846_().getPlayerByName(playerName);
        if (p == null) throw new CommandSyntaxException("No player was found: " + playerName);
        return p;
    }
}
