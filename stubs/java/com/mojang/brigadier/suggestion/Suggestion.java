// Stand-in for Brigadier's Suggestion (host API stub; see README).
package com.mojang.brigadier.suggestion;

public record Suggestion(String getText) {}
