// Stand-in for Brigadier's SuggestionsBuilder (host API stub; see README).
package com.mojang.brigadier.suggestion;

import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {
    private final String input;
    private final int start;
    private final Set<String> texts = new TreeSet<>();

    public SuggestionsBuilder(String input, int start) { this.input = input; this.start = start; }
    public String getRemaining() { return input.substring(start); }
    public SuggestionsBuilder suggest(String text) { texts.add(text); return this; }

    public CompletableFuture<Suggestions> buildFuture() {
        return CompletableFuture.completedFuture(new Suggestions(texts.stream().map(Suggestion::new).toList()));
    }
}
