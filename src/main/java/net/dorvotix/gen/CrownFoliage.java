/*
 * Turns one crown cap into three smaller foliage ellipsoids set around the cap's center and raised
 * so that their tops rise above the cap.
 */
package net.dorvotix.gen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

public final class CrownFoliage {
    private CrownFoliage() {}

    // Splits a crown cap into three smaller blobs spread evenly around its center.
    public static List<TreeSkeleton.Foliage> puffs(TreeSkeleton.Foliage cap, RandomSource random) {
        ArrayList<TreeSkeleton.Foliage> result = new ArrayList<>();

        double angle = random.nextDouble() * Math.PI * 2.0;
        // Lift is 20% of radiusY for narrow caps (smaller horizontal radius under 2.4) and 70%
        // otherwise, capped at 2.4; for example radiusY 4 and width 3 give 2.8, clamped to 2.4.
        double lift = Math.min(2.4, cap.radiusY() * (Math.min(cap.radiusX(), cap.radiusZ()) < 2.4 ? 0.20 : 0.70));

        for (int i = 0; i < 3; i++) {
            double puffAngle = angle + i * Math.PI * 2.0 / 3.0 + (random.nextDouble() * 0.5);
            double orbit = 0.18 + random.nextDouble() * 0.14;
            float rx = cap.radiusX() * (float) (0.48 + random.nextDouble() * 0.17);
            float rz = cap.radiusZ() * (float) (0.48 + random.nextDouble() * 0.17);
            float ry = cap.radiusY() * (float) (0.82 + random.nextDouble() * 0.16);
            // Because the center is offset by y - ry, each puff's top sits at the cap center plus
            // y, which is above the cap top by 45 to 100% of lift.
            double y = cap.radiusY() + lift * (0.45 + random.nextDouble() * 0.55);
            Vec3 center = cap.center().add(
                    Math.cos(puffAngle) * cap.radiusX() * orbit,
                    y - ry,
                    Math.sin(puffAngle) * cap.radiusZ() * orbit);

            result.add(new TreeSkeleton.Foliage(center, rx, ry, rz, Math.max(0.92F, cap.density())));
        }

        return result;
    }
}
