// Stand-in for Brigadier's Suggestions (host API stub; see README).
package com.mojang.brigadier.suggestion;

import java.util.List;

public record Suggestions(List<Suggestion> getList) {}
