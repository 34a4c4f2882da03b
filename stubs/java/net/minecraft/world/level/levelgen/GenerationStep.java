// Stand-in for Minecraft's GenerationStep: the decoration step the stand-in runs.
package net.minecraft.world.level.levelgen;

public final class GenerationStep {
    public enum Decoration { VEGETAL_DECORATION }
}
