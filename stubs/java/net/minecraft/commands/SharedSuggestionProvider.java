// Stand-in for Minecraft's SharedSuggestionProvider (host API stub; see README).
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Locale;
import java.util.concurrent.CompletableFuture;

public interface SharedSuggestionProvider {
    /** Suggests each value whose start, or the start of a part after '_', matches what was typed. */
    static CompletableFuture<Suggestions> suggest(Iterable<String> values, SuggestionsBuilder builder) {
        String typed = builder.getRemaining().toLowerCase(Locale.ROOT);
        for (String value : values) {
            if (("_" + value.toLowerCase(Locale.ROOT)).contains("_" + typed)) builder.suggest(value);
        }
        return builder.buildFuture();
    }
}
