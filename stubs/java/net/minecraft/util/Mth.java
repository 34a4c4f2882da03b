// Stand-in for Minecraft's Mth.
package net.minecraft.util;

public final class Mth {
    private Mth() {}

    public static int floor(double value) { return (int) Math.floor(value); }

    public static float clamp(float value, float min, float max) { return Math.max(min, Math.min(max, value)); }

    public static double lerp(double delta, double from, double to) { return from + delta * (to - from); }
}
