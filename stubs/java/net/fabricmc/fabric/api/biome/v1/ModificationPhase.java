// Stand-in for Fabric API's ModificationPhase (host API stub; see README).
package net.fabricmc.fabric.api.biome.v1;

public enum ModificationPhase { ADDITIONS, REMOVALS, REPLACEMENTS, POST_PROCESSING }
