// Stand-in for Brigadier's CommandDispatcher (host API stub; see README).
package com.mojang.brigadier;

import com.mojang.brigadier.builder.*;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.*;

import java.util.*;
import java.util.concurrent.CompletableFuture;

/** Parses a line word by word down the tree of registered builders: literals by name, arguments by type. */
public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    public void register(LiteralArgumentBuilder<S> command) {
        root.children.removeIf(child -> child.name.equals(command.name));
        root.then(command);
    }

    public ParseResults<S> parse(String command, S source) { return new ParseResults<>(command, source); }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S, ?> node = walk(input, source, arguments);
        if (node.command == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return node.command.run(new CommandContext<>(source, arguments));
    }

    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        String input = parse.input();
        int start = input.lastIndexOf(' ') + 1;
        Map<String, Object> arguments = new HashMap<>();
        SuggestionsBuilder builder = new SuggestionsBuilder(input, start);
        try {
            ArgumentBuilder<S, ?> node = start == 0 ? root : walk(input.substring(0, start), parse.source(), arguments);
            for (ArgumentBuilder<S, ?> child : node.children) {
                if (!child.requirement.test(parse.source())) continue;
                if (child.type == null && child.name.startsWith(builder.getRemaining())) builder.suggest(child.name);
                if (child.suggestions != null) child.suggestions.getSuggestions(new CommandContext<>(parse.source(), arguments), builder);
            }
        } catch (CommandSyntaxException e) {
            return CompletableFuture.completedFuture(new Suggestions(List.of()));
        }
        return builder.buildFuture();
    }

    private ArgumentBuilder<S, ?> walk(String input, S source, Map<String, Object> arguments) throws CommandSyntaxException {
        ArgumentBuilder<S, ?> node = root;
        for (String word : input.trim().split(" +")) {
            node = node.children.stream().filter(child -> child.requirement.test(source)
                    && (child.type != null || child.name.equals(word))).findFirst().orElse(null);
            if (node == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input.trim());
            if (node.type != null) arguments.put(node.name, node.type.parse(word));
        }
        return node;
    }
}
