// Stand-in for Fabric API's ModificationPhase; the phases run in this order.
package net.fabricmc.fabric.api.biome.v1;

public enum ModificationPhase { ADDITIONS, REMOVALS }
