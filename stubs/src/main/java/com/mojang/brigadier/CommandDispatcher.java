// Stand-in for brigadier's CommandDispatcher: a tree of literal and argument nodes walked word by word;
// a node whose requirement fails for the source does not exist for it.
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    /** A command of the same name is replaced. */
    public void register(LiteralArgumentBuilder<S> command) {
        // Replaces a command with the same name outright, whereas brigadier merges the new node's
        // command and children into the existing node.
        roots.removeIf(r -> ((LiteralArgumentBuilder<S>) r).literal.equals(command.literal));
        roots.add(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        List<ArgumentBuilder<S, ?>> children = roots;
        ArgumentBuilder<S, ?> node = null;
        Map<String, Object> args = new HashMap<>();
        // Every argument takes exactly one whitespace-separated word here, whereas brigadier's
        // argument types may read more, such as quoted or greedy strings.
        for (String word : input.trim().split("\\s+")) {
            ArgumentBuilder<S, ?> next = null;
            Object value = null;
            CommandSyntaxException error = null;
            for (ArgumentBuilder<S, ?> c : children) {
                if (!c.requirement.test(source)) continue;
                if (c instanceof LiteralArgumentBuilder<?> l) {
                    if (l.literal.equals(word)) {
                        next = c;
                        break;
                    }
                } else if (next == null) {
                    try {
                        value = ((RequiredArgumentBuilder<S, ?>) c).type.parse(word);
                        next = c;
                    } catch (CommandSyntaxException e) {
                        error = e;
                    }
                }
            }
            if (next == null) {
                if (error != null) throw error;
                throw new CommandSyntaxException((node == null ? "Unknown command: " : "Incorrect argument for command: ") + word);
            }
            if (next instanceof RequiredArgumentBuilder<?, ?> r) args.put(r.name, value);
            node = next;
            children = next.children;
        }
        if (node == null || node.command == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input.trim());
        return node.command.run(new CommandContext<>(source, args));
    }
}
