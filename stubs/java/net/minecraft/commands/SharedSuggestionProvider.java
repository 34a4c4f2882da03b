// Stand-in for Minecraft's SharedSuggestionProvider.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.*;

import java.util.concurrent.CompletableFuture;

public interface SharedSuggestionProvider {
    /** Suggests each value that starts with what was typed. */
    static CompletableFuture<Suggestions> suggest(Iterable<String> values, SuggestionsBuilder builder) {
        for (String value : values) {
            if (value.startsWith(builder.getRemaining())) builder.suggest(value);
        }
        return builder.buildFuture();
    }
}
