/*
 * Builds three landmark tree skeletons, two oaks and a sequoia, as strands of wood (trunk, branch
 * and root polylines with a radius) plus foliage blobs and, for the large oak, carved hollows.
 * Each public builder makes a fresh TreeSkeleton, picks a random base angle, fans limbs around it
 * using the shared helpers and returns the skeleton. The oaks draw their shape from the random
 * source alone, while the sequoia also tilts along the snapshot's wind. The private helpers turn
 * an angle into a flat unit vector, add twin fork tips with foliage and add eight radial roots.
 */
package net.dorvotix.species;

import java.util.List;

import net.dorvotix.env.EnvSnapshot;
import net.dorvotix.gen.TreeSkeleton;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

/** Flagship heroes: layered oaks and a whorled sequoia with restrained erosion. */
public final class LandmarkShapes {
    private LandmarkShapes() {}

    public static TreeSkeleton majorOak(EnvSnapshot env, RandomSource rng) {
        TreeSkeleton s = new TreeSkeleton();
        double a = rng.nextDouble() * Math.PI * 2.0;
        Vec3 lean = direction(a).scale(2.0);
        Vec3 primaryFork = lean.add(0, 8, 0);
        wood(s, 10.0F, TreeSkeleton.Kind.TRUNK, Vec3.ZERO, new Vec3(0, 4, 0), primaryFork);
        wood(s, 6.0F, TreeSkeleton.Kind.TRUNK, primaryFork, lean.scale(.4).add(0, 13, 0), lean.scale(1.5).add(0, 17, 0));
        // Carves the base cavity, a 3.6 by 3.6 box 5.5 high around the trunk axis, then a low
        // tunnel running from the trunk out to z = -7.
        s.addHollow(new Vec3(-1.8, 0, -1.8), new Vec3(1.8, 5.5, 1.8));
        s.addHollow(new Vec3(-1.4, 0, -7.0), new Vec3(1.4, 3.8, 0));

        for (int i = 0; i < 8; i++) {
            // Eight limbs sit 45 degrees apart from the lean angle, each jittered by up to 0.2
            // radians so the ring is not perfectly regular.
            Vec3 d = direction(a + i * Math.PI / 4 + rng.nextDouble() * .2);
            double arm = 12 + rng.nextDouble() * 4;
            // Shoulder height cycles 5, 6, 7 through i % 3, while the rise below alternates 6 and
            // 7, so neighbouring limbs leave the trunk at different heights.
            Vec3 shoulder = lean.scale(.65).add(0, 5 + i % 3, 0);
            Vec3 rise = d.scale(arm * .55).add(0, 6 + i % 2, 0);
            Vec3 tip = d.scale(arm).add(0, 10 + rng.nextDouble() * 3, 0);
            wood(s, 3.7F, TreeSkeleton.Kind.BRANCH, shoulder, rise);
            wood(s, 2.4F, TreeSkeleton.Kind.BRANCH, rise, tip);
            crownFork(s, rise, tip, d, 5.0F);
            Vec3 inner = d.scale(arm * .5).add(0, 13 + rng.nextDouble() * 3, 0);
            wood(s, 1.8F, TreeSkeleton.Kind.BRANCH, rise, inner);
            s.addFoliage(inner.add(0, 1, 0), 4.5F, 3.5F, 4.5F, .96F);
        }
        s.addFoliage(lean.scale(1.5).add(0, 17, 0), 6.0F, 3.8F, 6.0F, .97F);
        roots(s, a, 7.0, 3.5F);
        return s;
    }

    public static TreeSkeleton angelOak(EnvSnapshot env, RandomSource rng) {
        TreeSkeleton s = new TreeSkeleton();
        double a = rng.nextDouble() * Math.PI * 2.0;
        Vec3 fork = direction(a).scale(1.5).add(0, 5, 0);
        // A short, thick trunk forks only 5 up. The seven arms then spread outward, and each dips
        // to a sag height of 1 or 3 (even or odd i) before climbing to a tip at 7 to 9.
        wood(s, 7.0F, TreeSkeleton.Kind.TRUNK, Vec3.ZERO, new Vec3(0, 2, 0), fork);
        for (int i = 0; i < 7; i++) {
            Vec3 d = direction(a + i * Math.PI * 2 / 7 + rng.nextDouble() * .18);
            double extent = 16 + rng.nextDouble() * 3;
            Vec3 joint = d.scale(5.0).add(0, 4.5, 0);
            // With extent 16 the sag point lies 10.08 out horizontally, and the mid control point
            // of the outer strand lies 13.28 out.
            Vec3 sag = d.scale(extent * .63).add(0, i % 2 == 0 ? 1 : 3, 0);
            Vec3 tip = d.scale(extent).add(0, 7 + rng.nextDouble() * 2, 0);
            wood(s, 3.6F, TreeSkeleton.Kind.BRANCH, fork, joint, sag);
            wood(s, 2.2F, TreeSkeleton.Kind.BRANCH, sag, d.scale(extent * .83).add(0, 3.5, 0), tip);
            Vec3 shoot = sag.add(0, 7, 0);
            wood(s, 1.7F, TreeSkeleton.Kind.BRANCH, sag, shoot);
            s.addFoliage(shoot.add(0, 1, 0), 5.0F, 3.0F, 5.0F, .96F);
            crownFork(s, sag, tip, d, 5.5F);
        }
        // The central leader ends at a fixed (-1, 12, 1) whatever the base angle, and the top
        // foliage is centred on that same point.
        wood(s, 3.0F, TreeSkeleton.Kind.TRUNK, fork, new Vec3(-1, 12, 1));
        s.addFoliage(new Vec3(-1, 12, 1), 7.0F, 3.5F, 7.0F, .97F);
        roots(s, a, 6.0, 2.8F);
        return s;
    }

    public static TreeSkeleton sequoia(EnvSnapshot env, RandomSource rng) {
        return sequoia(env, rng, true);
    }
    public static TreeSkeleton sequoia(EnvSnapshot env, RandomSource rng, boolean taperedTop) {
        TreeSkeleton s = new TreeSkeleton();
        // Height is 64 to 68, since nextInt(5) returns 0 to 4.
        double h = 64 + rng.nextInt(5);
        Vec3 lean = env.wind().scale(.8);
        Vec3 low = lean.scale(.65).add(0, h * .65, 0), top = lean.add(0, h, 0);
        wood(s, 13.0F, TreeSkeleton.Kind.TRUNK, Vec3.ZERO, new Vec3(0, 5, 0));
        wood(s, 10.0F, TreeSkeleton.Kind.TRUNK, Vec3.ZERO, low);
        wood(s, 6.5F, TreeSkeleton.Kind.TRUNK, low, lean.scale(.9).add(0, h * .9, 0));
        wood(s, 3.8F, TreeSkeleton.Kind.TRUNK, lean.scale(.9).add(0, h * .9, 0), top);
        double a = rng.nextDouble() * Math.PI * 2;
        for (int i = 0; i < 8; i++) {
            // Eight whorls span 56% to 96% of the height. With h = 64, the first sits at y = 35.84
            // and the last at y = 61.44.
            double f = i / 7.0, y = h * (.56 + .40 * f);
            Vec3 whorl = lean.scale(y / h).add(0, y, 0);
            for (int k = 0; k < 3; k++) {
                // Three branches sit 120 degrees apart in each whorl, and each whorl turns 1.9
                // radians from the one below, so layers do not stack.
                Vec3 d = direction(a + i * 1.9 + k * Math.PI * 2 / 3);
                double reach = 8.5 - f * 5.0 + rng.nextDouble();
                // Erosion is 0 up to f = 0.45 and rises linearly to 1 at the top. At f = 6/7 it is
                // about 0.74, so a tapered reach shrinks to about 48%.
                double erosion = Math.max(0, (f - .45) / .55);
                if (taperedTop) reach *= 1 - .70 * erosion;
                Vec3 tip = whorl.add(d.scale(reach)).add(0, taperedTop ? 1.5 + .6 * Math.sin(a + i + k) : 2, 0);
                wood(s, f < .5 ? 3.0F : 2.0F, TreeSkeleton.Kind.BRANCH, whorl, whorl.add(d.scale(reach * .55)), tip);
                float crown = (float) ((4.5 - f) * (taperedTop ? 1 - .58 * erosion : 1));
                s.addFoliage(tip.add(0, 1, 0), crown, taperedTop ? (float) (3.5 - erosion) : 3.5F, crown, .97F);
            }
        }
        if (taperedTop) {
            // The crater spur runs 0.7 along the base angle and 2 up from the top, and it gets the
            // smallest foliage blob.
            Vec3 crater = top.add(direction(a).scale(.7)).add(0, 2, 0);
            wood(s, 1.2F, TreeSkeleton.Kind.TRUNK, top, crater);
            s.addFoliage(top.add(0, -2, 0), 2.6F, 3.0F, 2.4F, .98F);
            s.addFoliage(top.add(0, .4, 0), 1.7F, 2.8F, 1.6F, 1.0F);
            s.addFoliage(crater.add(0, .8, 0), .9F, 1.8F, .9F, 1.0F);
        } else s.addFoliage(top, 4.0F, 3.5F, 4.0F, .98F);
        roots(s, a, 9.0, 4.0F);
        return s;
    }

    private static void crownFork(TreeSkeleton s, Vec3 arm, Vec3 tip, Vec3 d, float r) {
        // Rotating d by 90 degrees in the horizontal plane gives the sideways axis, so the two
        // forks split left and right of the arm, 2.5 out and 2 up from the tip.
        Vec3 side = new Vec3(-d.z, 0, d.x);
        for (int e : new int[]{-1, 1}) {
            Vec3 split = tip.add(side.scale(e * 2.5)).add(0, 2, 0);
            wood(s, 1.5F, TreeSkeleton.Kind.BRANCH, arm, tip, split);
            s.addFoliage(split.add(0, 1, 0), r, 3.0F, r * .85F, .96F);
        }
    }

    private static void roots(TreeSkeleton s, double a, double len, float r) {
        for (int i = 0; i < 8; i++) {
            Vec3 d = direction(a + i * Math.PI / 4);
            // Each root starts 2 out and 1 up, bends at 70% of len and ends at len, 2 below
            // ground.
            wood(s, r, TreeSkeleton.Kind.ROOT, d.scale(2).add(0, 1, 0), d.scale(len * .7), d.scale(len).add(0, -2, 0));
        }
    }

    private static Vec3 direction(double a) { return new Vec3(Math.cos(a), 0, Math.sin(a)); }
    private static void wood(TreeSkeleton s, float r, TreeSkeleton.Kind k, Vec3... p) { s.addStrand(List.of(p), r, k); }
}
