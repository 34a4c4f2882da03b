/*
 * Builds poplar tree skeletons, choosing between an ordinary tree and a larger ancient one from
 * the heroic flag. Each builder fills a fresh TreeSkeleton in a fixed order: trunk strands, then
 * climbing limbs, then a flame-shaped foliage column, then roots. A single sway vector from lean
 * shifts each point in proportion to its height, so trunk, limbs and foliage all bend together.
 */
package net.dorvotix.species;

import java.util.ArrayList;
import java.util.List;

import net.dorvotix.env.EnvSnapshot;
import net.dorvotix.gen.TreeSkeleton;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

/**
 * Poplar skeletons: a lean, narrow-crowned ordinary stem, and a much larger ancient variant for heroic trees.
 */
public final class PoplarShapes {

    private PoplarShapes() {}

    public static TreeSkeleton shape(EnvSnapshot env, RandomSource random, boolean heroic) {
        return heroic ? ancient(env, random) : ordinary(env, random);
    }

    private static TreeSkeleton ordinary(EnvSnapshot env, RandomSource random) {
        TreeSkeleton skeleton = new TreeSkeleton();
        // Trunk height is 12 to 17, so lean never takes its short-stem branch here.
        int trunk = 12 + random.nextInt(6);
        Vec3 sway = lean(env, trunk);

        // The midpoint takes only 40% of the sway, so the lean grows toward the top.
        skeleton.addStrand(List.of(Vec3.ZERO,
                sway.scale(0.4).add(0.0, trunk * 0.5, 0.0),
                sway.add(0.0, trunk, 0.0)), 1.0F, TreeSkeleton.Kind.TRUNK);

        // The family's trademark: a long, narrow, wedge-shaped crown of climbing limbs.
        int limbs = 5 + random.nextInt(3);
        addClimbingBranches(skeleton, random, sway, trunk, limbs, 0.9, 1.5, 1.0F, 1.5F, 2.6F);
        // Foliage runs from 24% of the trunk height to 1.2 above its top, centred on the trunk
        // axis.
        addFlame(skeleton, random, sway, Vec3.ZERO, trunk * 0.24, trunk + 1.2, 2.3F + random.nextFloat() * 0.5F, 1.6F);

        for (int i = 0; i < 3; i++) {          // short surface roots
            double angle = random.nextDouble() * Math.PI * 2.0;
            Vec3 outward = new Vec3(Math.cos(angle), 0.0, Math.sin(angle));
            // Root angles are drawn independently, so the three roots may cluster. Each starts 0.6
            // up and ends 2 out and 1.4 below ground.
            skeleton.addStrand(List.of(new Vec3(0.0, 0.6, 0.0),
                    outward.scale(1.1).add(0.0, 0.1, 0.0),
                    outward.scale(2.0).add(0.0, -1.4, 0.0)), 1.0F, TreeSkeleton.Kind.ROOT);
        }
        return skeleton;
    }

    private static TreeSkeleton ancient(EnvSnapshot env, RandomSource random) {
        TreeSkeleton skeleton = new TreeSkeleton();
        // Trunk height is 30 to 38, and the lean is damped to 60%.
        int trunk = 30 + random.nextInt(9);
        Vec3 sway = lean(env, trunk).scale(0.6);
        Vec3 stem = new Vec3(0.0, 2.6, 0.0);

        // A short, thick stub widens the base below the tapering trunk segments.
        skeleton.addStrand(List.of(Vec3.ZERO, stem), 4.0F, TreeSkeleton.Kind.TRUNK);
        Vec3 mid = sway.scale(0.5).add(0.0, trunk * 0.55, 0.0);
        Vec3 upper = sway.scale(0.85).add(0.0, trunk * 0.85, 0.0);
        Vec3 top = sway.add(0.0, trunk, 0.0);
        // The three segments share their endpoints (mid, upper), so the stem stays continuous
        // while thickness steps down 3, 2, 1.
        skeleton.addStrand(List.of(Vec3.ZERO, sway.scale(0.2).add(0.0, trunk * 0.3, 0.0), mid), 3.0F, TreeSkeleton.Kind.TRUNK);
        skeleton.addStrand(List.of(mid, upper), 2.0F, TreeSkeleton.Kind.TRUNK);
        skeleton.addStrand(List.of(upper, top), 1.0F, TreeSkeleton.Kind.TRUNK);

        // Many leaders climbing into one tall canopy.
        int climbers = 10 + random.nextInt(5);
        addClimbingBranches(skeleton, random, sway, trunk, climbers, 2.0, 3.4, 1.5F, 2.4F, 3.6F);
        addFlame(skeleton, random, sway, Vec3.ZERO, trunk * 0.2, trunk + 2.0, 4.8F + random.nextFloat() * 0.8F, 2.2F);

        // Two roughly opposite leaders fork from the lower trunk, lean outward and climb again,
        // each carrying its own flame of foliage.
        double offset = random.nextDouble() * Math.PI * 2.0;
        for (int i = 0; i < 2; i++) {
            // The second leader is offset by pi from the first, each jittered by up to 0.4 radians
            // either way.
            double angle = offset + i * Math.PI + (random.nextDouble() - 0.5) * 0.8;
            Vec3 outward = new Vec3(Math.cos(angle), 0.0, Math.sin(angle)).scale(3.0 + random.nextDouble() * 0.8);
            // Leaders fork at 28% to 36% of the trunk height and climb to 74% to 86% of it.
            double splitAt = trunk * (0.28 + random.nextDouble() * 0.08);
            double climb = trunk * (0.74 + random.nextDouble() * 0.12);
            // Scaling sway by the height fraction puts the fork on the leaning trunk line,
            // matching addClimbingBranches.
            Vec3 fork = sway.scale(splitAt / trunk).add(0.0, splitAt, 0.0);
            Vec3 knee = fork.add(outward.scale(0.8)).add(0.0, 3.0, 0.0);
            Vec3 peak = outward.add(sway.scale(climb / trunk)).add(0.0, climb, 0.0);
            skeleton.addStrand(List.of(fork, knee, peak), 2.0F, TreeSkeleton.Kind.BRANCH);
            // Each leader's flame is centred on its outward offset, starts 4 above the fork, and
            // takes only 30% of the sway.
            addFlame(skeleton, random, sway.scale(0.3), outward, splitAt + 4.0, climb + 1.6, 2.6F + random.nextFloat() * 0.6F, 1.8F);
        }

        addButtressRoots(skeleton, random, 6 + random.nextInt(3));
        return skeleton;
    }

    /**
     * A flame-shaped column of foliage: a tapering run of foliage spheres, broad near the base and narrow at
     * the top, capped with a small spire.
     */
    private static void addFlame(TreeSkeleton skeleton, RandomSource random, Vec3 sway, Vec3 axis,
                                 double from, double to, float radius, float step) {
        // Spheres are placed every 0.9 step from the bottom of the column up to its top,
        // inclusive; callers pass a top above the bottom.
        double spacing = step * 0.9;
        double length = to - from;
        for (double y = from; y <= to; y += spacing) {
            double depth = (y - from) / length;                          // 0 at the base, 1 at the tip
            double pinch = 0.7 + 0.3 * Math.min(1.0, depth / 0.3);       // narrower in the bottom 30%
            // With radius 2.3, the base (depth 0, pinch 0.7) gives 1.61 and mid-height (depth 0.5,
            // pinch 1.0) gives about 1.47, so the widest point sits just above the base. The floor
            // of 0.9 keeps the top spheres from vanishing.
            float spread = (float) Math.max(0.9, radius * Math.pow(1.0 - depth, 0.65) * pinch);
            double dx = (random.nextDouble() - 0.5) * 0.7;               // modest organic jitter off-axis
            double dz = (random.nextDouble() - 0.5) * 0.7;
            float squash = 0.88F + random.nextFloat() * 0.24F;           // uneven depth breaks
                                                                         // up the silhouette
            Vec3 center = axis.add(sway.scale(y / Math.max(1.0, to))).add(dx, y, dz);
            skeleton.addFoliage(center, spread, step, spread * squash, 0.9F);
        }
        // The spire takes the full sway and sits 0.8 step above the last sphere band.
        Vec3 tip = axis.add(sway).add(0.0, to + step * 0.8, 0.0);
        skeleton.addFoliage(tip, 0.9F, Math.max(1.4F, step), 0.9F, 0.95F);
    }

    /**
     * Narrow leaders climbing steeply out along the crown, each ending in a tuft of foliage.
     */
    private static void addClimbingBranches(TreeSkeleton skeleton, RandomSource random, Vec3 sway, int trunk,
                                            int count, double minReach, double maxReach, float thickness,
                                            float tuftRadius, float tuftStep) {
        double angle = random.nextDouble() * Math.PI * 2.0;
        for (int i = 0; i < count; i++) {
            // Each step turns 2.2 to 2.8 radians, so neighbouring limbs point well apart instead
            // of stacking.
            angle += 2.2 + random.nextDouble() * 0.6;            // climb one way around the stem
            // Limb i falls in its own slot of width 0.55/count, between 25% and 80% of the trunk,
            // so heights rise with i. With count 5, limb 0 lands at 25% to 36%.
            double height = trunk * (0.25 + 0.55 * (i + random.nextDouble()) / count);
            double reach = minReach + random.nextDouble() * (maxReach - minReach);
            Vec3 outward = new Vec3(Math.cos(angle), 0.0, Math.sin(angle));
            Vec3 base = sway.scale(height / trunk).add(0.0, height, 0.0);
            // The tip rises 2.2 times its reach plus up to 1.5, which keeps the limbs steep.
            Vec3 tip = base.add(outward.scale(reach)).add(0.0, reach * 2.2 + random.nextDouble() * 1.5, 0.0);
            skeleton.addStrand(List.of(base, tip), thickness, TreeSkeleton.Kind.BRANCH);
            skeleton.addFoliage(tip, tuftRadius, tuftStep, tuftRadius, 0.88F);
        }
    }

    /** Arching buttress roots spread evenly around the base. */
    private static void addButtressRoots(TreeSkeleton skeleton, RandomSource random, int count) {
        double offset = random.nextDouble() * Math.PI * 2.0;
        List<Vec3> arches = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Angles are evenly spaced from a random offset, each pushed up to 0.35 radians
            // further.
            double angle = offset + i * Math.PI * 2.0 / count + random.nextDouble() * 0.35;
            arches.add(new Vec3(Math.cos(angle), 0.0, Math.sin(angle)));
        }
        for (Vec3 direction : arches) {
            double length = 3.8 + random.nextDouble() * 1.8;
            double dip = 4.0 + random.nextDouble() * 2.5;
            // Each root starts 1.2 to 2.0 up near the stem, stays above ground at 55% of its
            // length, then dips 4 to 6.5 below at its end.
            skeleton.addStrand(List.of(direction.scale(0.4).add(0.0, 1.2 + random.nextDouble() * 0.8, 0.0),
                    direction.scale(length * 0.55).add(0.0, 0.8, 0.0),
                    direction.scale(length).add(0.0, -dip, 0.0)), 1.5F, TreeSkeleton.Kind.ROOT);
        }
    }

    private static Vec3 lean(EnvSnapshot env, int trunk) {
        // Stems under 10 get a zero vector, so they do not lean at all.
        if (trunk < 10) return Vec3.ZERO;                 // short stems stand straight...
        double exposure = 0.35 + 0.65 * env.openSky();    // ...taller ones lean more under open sky
        // With trunk 12 and open sky 1, exposure is 1, so the wind is scaled by 0.06 × 3 × 1 × 0.4
        // = 0.072.
        return env.wind().scale(0.06 * (trunk - 9) * exposure * 0.4);
    }
}
