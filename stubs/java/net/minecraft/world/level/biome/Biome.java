// Stand-in for Minecraft's Biome: only its climate.
package net.minecraft.world.level.biome;

import net.minecraft.core.BlockPos;

public final class Biome {
    private final float temperature;
    private final boolean precipitation;

    public Biome(float temperature, boolean hasPrecipitation) {
        this.temperature = temperature;
        this.precipitation = hasPrecipitation;
    }

    public boolean hasPrecipitation() { return precipitation; }

    /** Colder with height, from 17 blocks above sea level. */
    public float getHeightAdjustedTemperature(BlockPos pos, int seaLevel) {
        // The game's temperature noise term above that line is dropped, so only height lowers it.
        return temperature - Math.max(0, pos.getY() - (seaLevel + 17)) * 0.05F / 40.0F;
    }

    public boolean coldEnoughToSnow(BlockPos pos, int seaLevel) {
        return getHeightAdjustedTemperature(pos, seaLevel) < 0.15F;
    }
}
