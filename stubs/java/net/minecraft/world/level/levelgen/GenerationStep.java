// Stand-in for Minecraft's GenerationStep (host API stub; see README): the decoration steps the stand-in runs.
package net.minecraft.world.level.levelgen;

public final class GenerationStep {
    private GenerationStep() {}

    public enum Decoration { SURFACE_STRUCTURES, VEGETAL_DECORATION }
}
