package net.dorvotix.species;

import java.util.List;

import net.dorvotix.env.EnvSnapshot;
import net.dorvotix.gen.TreeSkeleton;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

/**
 * Redwood skeletons: a tall, tapering trunk with a spiral of branch whorls up the upper half.
 * A heroic stem may end in a tapered spire of shrinking foliage caps; otherwise the top gets a single tuft.
 */
public final class RedwoodShapes {

    private RedwoodShapes() {}

    public static TreeSkeleton shape(EnvSnapshot env, RandomSource random, boolean giant) {
        // Without the flag, a giant gets the spired top.
        return shape(env, random, giant, true);
    }

    public static TreeSkeleton shape(EnvSnapshot env, RandomSource random, boolean giant, boolean spiredTop) {
        TreeSkeleton skeleton = new TreeSkeleton();
        // Giants are 46 to 49 tall, other stems 29 to 34.
        double height = giant ? 46 + random.nextInt(4) : 29 + random.nextInt(6);
        // The full wind offset is applied at the tip whatever the height, and it scales linearly
        // down the stem.
        Vec3 sway = env.wind().scale(giant ? 1.2 : 0.7);
        Vec3 knee = sway.scale(0.55).add(0.0, height * 0.55, 0.0);
        Vec3 tip = sway.add(0.0, height, 0.0);

        skeleton.addStrand(List.of(Vec3.ZERO, new Vec3(0.0, 3.0, 0.0)), giant ? 8.0F : 5.0F, TreeSkeleton.Kind.TRUNK);
        skeleton.addStrand(List.of(Vec3.ZERO, knee), giant ? 6.0F : 3.8F, TreeSkeleton.Kind.TRUNK);
        skeleton.addStrand(List.of(knee, tip), giant ? 3.5F : 2.0F, TreeSkeleton.Kind.TRUNK);

        // A spiral of three-armed whorls. Consecutive levels are rotated ~1.7 rad so the shelves do not
        // stack. Needle tufts sit slightly above each arm's tip.
        double spiral = random.nextDouble() * Math.PI * 2.0;
        int levels = giant ? 9 : 7;
        for (int level = 0; level < levels; level++) {
            // The fraction never reaches 1. A giant's top whorl sits at 0.48 + 0.49 × 8/9 ≈ 92% of
            // the height.
            double fraction = (double) level / levels;                       // 0 at the lowest whorl
            double elevation = height * (0.48 + 0.49 * fraction);
            // A giant's lowest arms reach 7.0; its top ones reach 7.0 × (1 − 0.8 × 8/9) ≈ 2.0.
            double reach = (giant ? 7.0 : 4.2) * (1.0 - fraction * 0.8);
            Vec3 whorlBase = sway.scale(elevation / height).add(0.0, elevation, 0.0);
            for (int arm = 0; arm < 3; arm++) {
                // The three arms of a level are 120° apart, jittered by up to 0.3 rad.
                double angle = spiral + level * 1.7 + arm * Math.PI * 2.0 / 3.0 + random.nextDouble() * 0.3;
                Vec3 outward = new Vec3(Math.cos(angle), 0.0, Math.sin(angle));
                Vec3 armTip = whorlBase.add(outward.scale(reach)).add(0.0, 0.8, 0.0);
                Vec3 elbow = whorlBase.add(outward.scale(reach * 0.6));
                // Only a giant's lowest four levels get the thicker arms.
                skeleton.addStrand(List.of(whorlBase, elbow, armTip), giant && level < 4 ? 2.0F : 1.2F, TreeSkeleton.Kind.BRANCH);
                float needles = (float) ((giant ? 3.8 : 2.8) * (1.0 - fraction * 0.55));
                skeleton.addFoliage(armTip.add(0.0, 1.0, 0.0), needles, (giant ? 2.6F : 2.0F), needles, 0.95F);
            }
        }

        if (giant && spiredTop) {
            // Tapered spire: three foliage caps shrinking toward the apex.
            skeleton.addFoliage(sway.scale((height - 3.0) / height).add(0.0, height - 3.0, 0.0), 2.3F, 2.5F, 2.1F, 0.98F);
            skeleton.addFoliage(tip.add(0.0, -0.8, 0.0), 1.5F, 2.2F, 1.4F, 1.0F);
            skeleton.addFoliage(tip.add(0.0, 1.0, 0.0), 0.85F, 1.5F, 0.85F, 1.0F);
        } else {
            skeleton.addFoliage(tip, 1.8F, 2.5F, 1.8F, 0.98F);
        }

        int buttresses = 7;
        for (int i = 0; i < buttresses; i++) {
            // Buttresses start from the whorl spiral angle and have no jitter, so they stay
            // exactly evenly spaced.
            double angle = spiral + i * Math.PI * 2.0 / buttresses;
            Vec3 outward = new Vec3(Math.cos(angle), 0.0, Math.sin(angle));
            double reach = (giant ? 5 : 3) + random.nextDouble();
            skeleton.addStrand(List.of(new Vec3(0.0, 1.7, 0.0),
                    outward.scale(reach * 0.6),
                    outward.scale(reach).add(0.0, -1.5, 0.0)), giant ? 2.7F : 1.8F, TreeSkeleton.Kind.ROOT);
        }
        return skeleton;
    }
}
