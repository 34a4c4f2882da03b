// Stand-in for Brigadier's CommandDispatcher: parses a line word by word down the registered builders.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.*;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.*;

import java.util.*;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    public void register(LiteralArgumentBuilder<S> command) { root.then(command); }
    public ParseResults<S> parse(String command, S source) { return new ParseResults<>(command, source); }

    /** A line that does not parse throws IllegalArgumentException (Brigadier's CommandSyntaxException). */
    public int execute(String input, S source) {
        Map<String, Object> arguments = new HashMap<>();
        Command<S> command = walk(input, source, arguments).command;
        if (command == null) throw new IllegalArgumentException("Unknown or incomplete command: " + input);
        return command.run(new CommandContext<>(source, arguments));
    }

    /** Asks the argument nodes that may follow the line's last complete word. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        int start = parse.input().lastIndexOf(' ') + 1;
        SuggestionsBuilder builder = new SuggestionsBuilder(parse.input(), start);
        Map<String, Object> arguments = new HashMap<>();
        for (ArgumentBuilder<S, ?> child : walk(parse.input().substring(0, start), parse.source(), arguments).children) {
            if (child.suggestions != null) child.suggestions.getSuggestions(new CommandContext<>(parse.source(), arguments), builder);
        }
        return builder.buildFuture();
    }

    /** The node the words lead to, or a bare literal if they lead nowhere; puts the arguments met into arguments. */
    private ArgumentBuilder<S, ?> walk(String input, S source, Map<String, Object> arguments) {
        ArgumentBuilder<S, ?> node = root;
        for (String word : input.trim().split(" +")) {
            if (word.isEmpty()) continue;
            node = node.children.stream().filter(child -> child.requirement.test(source)
                    && (child.type != null || child.name.equals(word))).findFirst().orElse(LiteralArgumentBuilder.literal(word));
            if (node.type != null) arguments.put(node.name, node.type.parse(word));
        }
        return node;
    }
}
