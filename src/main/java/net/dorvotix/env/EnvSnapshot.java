package net.dorvotix.env;

import net.minecraft.world.phys.Vec3;

/**
 * What a tree knows of its site: ground height, open sky, the downhill direction, whether it
 * stands on a cliff edge, the regional wind, exposure and the distance and direction to water
 * (-1 and zero when there is none in reach).
 */
public record EnvSnapshot(int groundY, float openSky, Vec3 downhill, boolean cliffEdge, Vec3 wind,
                          float exposure, int waterDistance, Vec3 toWater) {

    /** Open sky, no slope, no wind, no water. */
    public static EnvSnapshot flat(int y) {
        return new EnvSnapshot(y, 1.0F, Vec3.ZERO, false, Vec3.ZERO, 0.0F, -1, Vec3.ZERO);
    }

    public boolean nearWater() {
        return waterDistance >= 0;
    }
}
