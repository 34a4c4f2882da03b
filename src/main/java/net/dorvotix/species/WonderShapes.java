/*
 * Builds hand-shaped tree skeletons for several named species as static builders that each return
 * a new TreeSkeleton. Each builder draws a random phase that rotates the whole layout about the
 * vertical axis. It then adds trunk, branch and root strands as ordered point lists, plus foliage
 * blobs, all relative to a base at the origin. The helpers turn angles into horizontal directions
 * and place rings of seven roots. Every random value comes from the passed RandomSource in a fixed
 * order, so reordering or adding draws changes the tree a given seed yields.
 */
package net.dorvotix.species;

import java.util.List;

import net.dorvotix.env.EnvSnapshot;
import net.dorvotix.gen.TreeSkeleton;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

/** Stylized forms for the fantastical specimens. */
public final class WonderShapes {

    private WonderShapes() {
    }

    /**
     * Unit vector in the horizontal XZ plane with y always zero: angle 0 gives (1, 0, 0) and π/2
     * gives (0, 0, 1), so adding multiples of it moves sideways only.
     */
    private static Vec3 dir(double angle) {
        return new Vec3(Math.cos(angle), 0.0, Math.sin(angle));
    }

    /**
     * The varargs points become one strand in the order given; List.of rejects a null point with a
     * NullPointerException.
     */
    private static void wood(
            TreeSkeleton t,
            float width,
            TreeSkeleton.Kind kind,
            Vec3... points
    ) {
        t.addStrand(List.of(points), width, kind);
    }

    private static void branch(TreeSkeleton t, float width, Vec3... points) {
        wood(t, width, TreeSkeleton.Kind.BRANCH, points);
    }

    /**
     * Seven roots spaced 2π/7 (about 51°) apart starting at phase, with no randomness. Each root
     * starts 1.5 out and 1 up from base, passes 0.65·reach out at base height, and ends at reach,
     * 2 below. With reach 8 the points sit at radii 1.5, 5.2 and 8.
     */
    private static void rootFan(
            TreeSkeleton t,
            Vec3 base,
            double phase,
            double reach,
            float width
    ) {
        for (int i = 0; i < 7; i++) {
            Vec3 d = dir(phase + i * Math.PI * 2.0 / 7.0);
            wood(t, width, TreeSkeleton.Kind.ROOT,
                    base.add(d.scale(1.5)).add(0, 1.0, 0),
                    base.add(d.scale(reach * 0.65)),
                    base.add(d.scale(reach)).add(0, -2.0, 0));
        }
    }

    /**
     * Same seven-root ring as rootFan, but each angle is jittered by up to ±0.25 rad, each length
     * is 72–100% of reach and each width is 80–100% of width. The midpoint sits at 0.6 of the
     * length instead of 0.65. Each root consumes three draws, so 21 per call.
     */
    private static void unevenRoots(
            TreeSkeleton t,
            Vec3 base,
            double phase,
            double reach,
            float width,
            RandomSource rng
    ) {
        for (int i = 0; i < 7; i++) {
            Vec3 d = dir(phase + i * Math.PI * 2.0 / 7.0
                    + (rng.nextDouble() - 0.5) * 0.5);
            double length = reach * (0.72 + rng.nextDouble() * 0.28);
            wood(t, width * (0.8f + rng.nextFloat() * 0.2f),
                    TreeSkeleton.Kind.ROOT,
                    base.add(d.scale(1.5)).add(0, 1.0, 0),
                    base.add(d.scale(length * 0.6)),
                    base.add(d.scale(length)).add(0, -2.0, 0));
        }
    }

    /**
     * Two splayed legs, near x = -7..-8 and x = 8..9, meet at join (height 9.5). A single stem
     * then rises through bend (19) to a top at 30–32. The hollow box spans the gap under the arch,
     * 7 wide and 5 high.
     */
    public static TreeSkeleton kalaloch(EnvSnapshot env, RandomSource rng) {
        TreeSkeleton t = new TreeSkeleton();
        double phase = rng.nextDouble() * Math.PI * 2.0;
        Vec3 join = new Vec3(-1.6, 9.5, 0.8);
        Vec3 left = new Vec3(-7.0 - rng.nextDouble(), 0, -1.2);
        Vec3 right = new Vec3(8.0 + rng.nextDouble(), 0, 1.8);
        wood(t, 4.8f, TreeSkeleton.Kind.TRUNK, left,
                new Vec3(-6.5, 5.0, -0.8), new Vec3(-4.0, 8.0, 0.2), join);
        wood(t, 3.8f, TreeSkeleton.Kind.TRUNK, right,
                new Vec3(6.5, 2.5, 1.5), new Vec3(3.0, 6.0, 1.0), join);
        unevenRoots(t, left, phase, 4.0, 2.2f, rng);
        unevenRoots(t, right, phase + 0.6, 4.0, 1.8f, rng);
        Vec3 bend = new Vec3(-2.8, 19.0, 1.5);
        Vec3 top = new Vec3(-0.5, 30 + rng.nextInt(3), 2.0);
        wood(t, 5.0f, TreeSkeleton.Kind.TRUNK, join, bend, top);
        t.addHollow(new Vec3(-3.5, 0, -3.0), new Vec3(3.5, 5.0, 3.0));
        // Five tiers of four arms make 20 branches. Their height is 14 + 3.3·tier ± 0.9, so tier 0
        // sits at 13.1–14.9 and tier 4 at 26.3–28.1.
        for (int tier = 0; tier < 5; tier++) {
            for (int arm = 0; arm < 4; arm++) {
                double y = 14.0 + tier * 3.3
                        + (rng.nextDouble() - 0.5) * 1.8;
                double angle = phase + tier * 0.8 + arm * Math.PI / 2.0
                        + (rng.nextDouble() - 0.5) * 0.65;
                Vec3 d = dir(angle);
                // The arm starts on the stem segment that contains its height. Below 19 it
                // interpolates join→bend, so y = 14 gives (14 − 9.5) / 9.5 ≈ 0.47. Above 19 it
                // interpolates bend→top, and the highest y (28.1) stays under the lowest top (30),
                // so the fraction stays below 1.
                Vec3 start = y < 19.0
                        ? join.lerp(bend, (y - join.y) / (19.0 - join.y))
                        : bend.lerp(top, (y - 19.0) / (top.y - 19.0));
                // Reach shrinks by 1.35 per tier from 9.5. Arms pointing along phase are stretched
                // 20% and those pointing opposite are cut 20%: tier 0 along phase gives 11.4 plus
                // up to 0.8.
                double reach = (9.5 - tier * 1.35)
                        * (1.0 + 0.2 * Math.cos(angle - phase))
                        + 0.8 * rng.nextDouble();
                Vec3 tip = start.add(d.scale(reach))
                        .add(0, 0.4 + rng.nextDouble() * 2.0, 0.0);
                // The midpoint dips 0.8 below the line at 45% of the reach, so each arm sags
                // before rising to its tip.
                branch(t, 1.5f + rng.nextFloat() * 0.6f,
                        start, start.add(d.scale(reach * 0.45)).add(0, -0.8, 0),
                        tip);
                // Foliage shrinks with tier; the first size drops from 3.8 at tier 0 to 2.4 at
                // tier 4.
                t.addFoliage(tip.add(0, 1.0, 0), 3.8f - tier * 0.35f,
                        2.3f + rng.nextFloat() * 0.6f, 3.5f - tier * 0.3f,
                        0.96f);
            }
        }
        t.addFoliage(top, 2.0f, 3.0f, 2.0f, 0.98f);
        return t;
    }

    /**
     * A short, thick trunk reaches a fork at height 7, leaning 1.2 toward phase. Eight spars 45°
     * apart each end in two foliage tips, giving 16 clusters plus the leader at height 22.
     */
    public static TreeSkeleton dragonTree(EnvSnapshot env, RandomSource rng) {
        TreeSkeleton t = new TreeSkeleton();
        double phase = rng.nextDouble() * Math.PI * 2.0;
        Vec3 bias = dir(phase);
        Vec3 fork = bias.scale(1.2).add(0, 7.0, 0);
        wood(t, 8.0f, TreeSkeleton.Kind.TRUNK, Vec3.ZERO,
                new Vec3(1.0, 4.0, 0), fork);
        for (int i = 0; i < 8; i++) {
            double angle = phase + i * Math.PI / 4.0
                    + (rng.nextDouble() - 0.5) * 0.5;
            // vigor lies in [-1, 1] and peaks for spars facing phase. The elbow's radial distance
            // 6 + 1.5·vigor + 0..2 ranges from 7.5–9.5 facing phase to 4.5–6.5 opposite.
            double vigor = Math.cos(angle - phase);
            Vec3 d = dir(angle);
            Vec3 elbow = d.scale(6.0 + 1.5 * vigor + rng.nextDouble() * 2.0)
                    .add(0, 12.0 + vigor + rng.nextDouble() * 3.0, 0);
            branch(t, 3.1f + rng.nextFloat() * 0.7f, fork, elbow);
            // Two sweeps fan out to either side of each spar.
            for (int sign : new int[] {-1, 1}) {
                // (-d.z, 0, d.x) is d turned 90° horizontally, and sign picks the side. The
                // sideways offset is 1.7–3.7.
                Vec3 lateral = new Vec3(-d.z, 0, d.x)
                        .scale(sign * (1.7 + rng.nextDouble() * 2.0));
                Vec3 shoulder = elbow.add(d.scale(2.0 + rng.nextDouble() * 2.0))
                        .add(lateral)
                        .add(0, 2.0 + rng.nextDouble() * 2.0, 0);
                Vec3 tip = shoulder.add(d.scale(0.8 + rng.nextDouble()))
                        .add(0, 2.0 + rng.nextDouble() * 3.0, 0);
                branch(t, 1.8f + rng.nextFloat() * 0.6f, elbow, shoulder, tip);
                t.addFoliage(tip, 2.7f + rng.nextFloat(),
                        2.2f + rng.nextFloat() * 0.7f,
                        2.8f + rng.nextFloat() * 0.8f, 0.98f);
            }
        }
        Vec3 leader = bias.scale(2.5).add(0, 22.0, 0);
        branch(t, 3.0f, fork, leader);
        t.addFoliage(leader, 4.0f, 3.0f, 3.5f, 0.98f);
        unevenRoots(t, Vec3.ZERO, phase, 7.0, 2.8f, rng);
        return t;
    }

    /**
     * Nine limbs 40° apart leave a fork at height 10. Each limb bends at an elbow and ends in an
     * outer foliage tip, and an inner pocket also rises from each elbow. A crest at height 24 is
     * offset 2 rad from phase.
     */
    public static TreeSkeleton emancipationOak(EnvSnapshot env, RandomSource rng) {
        TreeSkeleton t = new TreeSkeleton();
        double phase = rng.nextDouble() * Math.PI * 2.0;
        Vec3 fork = new Vec3(1.0, 10.0, 0);
        wood(t, 8.0f, TreeSkeleton.Kind.TRUNK, Vec3.ZERO,
                new Vec3(-1.0, 5.0, 0), fork);
        for (int i = 0; i < 9; i++) {
            double angle = phase + i * Math.PI * 2.0 / 9.0
                    + (rng.nextDouble() - 0.5) * 0.5;
            double vigor = Math.cos(angle - phase);
            Vec3 d = dir(angle);
            Vec3 elbow = d.scale(7.0 + vigor + rng.nextDouble() * 2.0)
                    .add(0, 14.0 + rng.nextDouble() * 3.0, 0);
            // Limbs facing phase reach farther but end lower. At vigor 1 the tip sits 17.3–18.8
            // out at height 15–18; at vigor −1 it sits 11.7–13.2 out at height 19–22.
            Vec3 tip = d.scale(14.5 + 2.8 * vigor + rng.nextDouble() * 1.5)
                    .add(0, 17.0 - 2.0 * vigor + rng.nextDouble() * 3.0, 0);
            branch(t, 3.1f + rng.nextFloat() * 0.7f, fork, elbow);
            branch(t, 2.1f + rng.nextFloat() * 0.6f, elbow, tip);
            t.addFoliage(tip.add(0, 2.0, 0), 4.8f + rng.nextFloat() * 0.8f,
                    3.6f + rng.nextFloat(), 4.6f + rng.nextFloat(), 0.97f);
            // An inner foliage pocket rises above each elbow.
            Vec3 inner = elbow
                    .add(new Vec3(-d.z, 0, d.x).scale(rng.nextDouble() * 3.0
                            - 1.5))
                    .add(0, 4.0 + rng.nextDouble() * 3.0, 0);
            branch(t, 1.8f, elbow, inner);
            t.addFoliage(inner, 4.6f, 3.6f + rng.nextFloat(), 4.8f, 0.97f);
        }
        Vec3 crest = dir(phase + 2.0).scale(3.0).add(0, 24.0, 0);
        branch(t, 3.0f, fork, crest);
        t.addFoliage(crest, 5.5f, 4.5f, 5.0f, 0.97f);
        unevenRoots(t, Vec3.ZERO, phase, 8.0, 3.0f, rng);
        return t;
    }

    public static TreeSkeleton cathedralBirch(EnvSnapshot env, RandomSource rng) {
        TreeSkeleton t = new TreeSkeleton();
        double phase = rng.nextDouble() * Math.PI * 2.0;
        Vec3 span = dir(phase);
        Vec3 across = new Vec3(-span.z, 0, span.x);
        // Both trunks meet at join, height 25, pushed slightly along span and across.
        Vec3 join = span.scale(1.3).add(across.scale(0.8)).add(0, 25.0, 0);
        for (int sign : new int[] {-1, 1}) {
            // Two trunks rise from opposite feet to a shared join; the
            // dominant one is thicker and ends higher.
            boolean dominant = sign < 0;
            Vec3 foot = span.scale(sign * (dominant ? 5.0 : 6.5))
                    .add(across.scale(dominant ? -0.6 : 1.2));
            // The rival's shoulder, and so its lowest limb, sits lower.
            double shoulderY = dominant ? 19.0 : 16.0;
            Vec3 shoulder = span.scale(sign * (dominant ? 4.8 : 6.2))
                    .add(across.scale(dominant ? -1.4 : 2.0))
                    .add(0, shoulderY, 0);
            wood(t, dominant ? 4.8f : 3.8f, TreeSkeleton.Kind.TRUNK, foot,
                    shoulder, join);
            // After the join each trunk continues to its own top: the dominant one at 39–41,
            // leaning back along span, and the rival at 33–35, leaning forward.
            Vec3 top = span.scale(dominant ? -2.5 : 3.5)
                    .add(across.scale(dominant ? 1.5 : -1.0))
                    .add(0, (dominant ? 39 : 33) + rng.nextInt(3), 0);
            wood(t, dominant ? 3.0f : 2.4f, TreeSkeleton.Kind.TRUNK, join,
                    top);
            // Limbs alternate between the two sides across the span.
            for (int tier = 0; tier < 4; tier++) {
                // Limb heights step 3.8 from the shoulder. The dominant trunk's limbs sit at about
                // 19, 22.8, 26.6 and 30.4 and the rival's at 16, 19.8, 23.6 and 27.4, each plus
                // 0–1. Limbs up to 25 start between shoulder and join; higher ones start between
                // join and top.
                double y = shoulderY + tier * 3.8 + rng.nextDouble();
                Vec3 start = y <= 25.0
                        ? shoulder.lerp(join,
                        (y - shoulderY) / (25.0 - shoulderY))
                        : join.lerp(top, (y - 25.0) / (top.y - 25.0));
                // Limbs point across the span, alternating ±π/2 by tier. Each is skewed 0.35 rad
                // by sign and ±0.3 at random.
                double angle = phase + ((tier % 2 == 0)
                        ? Math.PI / 2.0 : -Math.PI / 2.0)
                        + sign * 0.35 + (rng.nextDouble() - 0.5) * 0.6;
                // Length is 7 − tier, plus 1 on the dominant trunk, plus 0–1.
                Vec3 tip = start.add(dir(angle)
                        .scale(7 - tier + (dominant ? 1 : 0) + rng.nextDouble()))
                        .add(0, 2.5 + rng.nextDouble() * 2.0, 0);
                branch(t, 1.8f, start, tip);
                t.addFoliage(tip.add(0, 2.0, 0), 3.4f + rng.nextFloat() * 0.6f,
                        4.0f + rng.nextFloat(), 3.6f, 0.96f);
            }
            t.addFoliage(top, 3.2f, 4.0f, 3.5f, 0.97f);
            // Each foot gets its own uneven root ring, turned ±0.3 rad by sign.
            unevenRoots(t, foot, phase + sign * 0.3, 5.0, 2.2f, rng);
        }
        return t;
    }

    /**
     * A 7-wide stump reaches 4. The main trunk runs through (2, 13) to a fork at 23 and a top at
     * 31. Twelve spokes 30° apart form an umbrella: each rises to a shoulder at radius 9, height
     * 29–31, then falls to a tip at radius 15, height 23.
     */
    public static TreeSkeleton starfallCherry(EnvSnapshot env, RandomSource rng) {
        TreeSkeleton t = new TreeSkeleton();
        double phase = rng.nextDouble() * Math.PI * 2.0;
        Vec3 fork = new Vec3(-1.0, 23.0, 0);
        Vec3 top = new Vec3(2.0, 31.0, 0);
        wood(t, 7.0f, TreeSkeleton.Kind.TRUNK, Vec3.ZERO, new Vec3(0, 4.0, 0));
        wood(t, 4.5f, TreeSkeleton.Kind.TRUNK, Vec3.ZERO, new Vec3(2.0, 13.0, 0),
                fork, top);
        for (int i = 0; i < 12; i++) {
            Vec3 d = dir(phase + i * Math.PI / 6.0);
            Vec3 shoulder = d.scale(9.0).add(0, 29.0 + rng.nextDouble() * 2.0, 0);
            Vec3 tip = d.scale(15.0).add(0, 23.0, 0);
            branch(t, 2.8f, fork, shoulder);
            branch(t, 1.8f, shoulder, tip);
            t.addFoliage(shoulder.add(0, 1.0, 0), 5.0f, 3.8f, 5.0f, 0.98f);
        }
        // A gently undulating ring of 48 blossom clusters along the rim.
        for (int i = 0; i < 48; i++) {
            // Steps of π/24 (7.5°) close the full circle in 48 clusters at the spoke-tip radius of
            // 15. The sine term raises the rim 0.8 at phase + π/2 and lowers it 0.8 opposite.
            double angle = phase + i * Math.PI / 24.0;
            Vec3 center = dir(angle).scale(15.0)
                    .add(0, 23.0 + Math.sin(angle - phase) * 0.8, 0);
            t.addFoliage(center, 3.8f, 4.6f, 3.8f, 0.98f);
        }
        // Three spiral arms 120° apart each chain 37 points from top. Each arm sweeps 1.6π (288°)
        // while its radius grows from 6 to 19 and its height falls from 33 to 15. At step 18 the
        // fraction is 0.5, giving radius 12.5 at height 24.
        for (int arm = 0; arm < 3; arm++) {
            Vec3 previous = top;
            for (int step = 0; step <= 36; step++) {
                double fraction = step / 36.0;
                double angle = phase + arm * Math.PI * 2.0 / 3.0
                        + fraction * Math.PI * 1.6;
                Vec3 center = dir(angle).scale(6.0 + 13.0 * fraction)
                        .add(0, 33.0 - 18.0 * fraction, 0);
                branch(t, 1.2f, previous, center);
                t.addFoliage(center, 2.9f, 3.2f, 2.9f, 0.98f);
                previous = center;
            }
        }
        t.addFoliage(top, 6.0f, 4.0f, 6.0f, 0.97f);
        // rootFan draws nothing from rng, so this tree's roots are evenly spaced.
        rootFan(t, Vec3.ZERO, phase, 8.0, 2.8f);
        return t;
    }

    /**
     * A thick 3-high stub and a 5-wide trunk both start at the origin. Above the fork at 12 a thin
     * leader climbs to a top at 23–25. Ten limbs 36° apart, each jittered forward by up to 0.16
     * rad, arc up to shoulders at 20–23 and down to tips at 16–19.
     */
    public static TreeSkeleton weepingWillow(EnvSnapshot env, RandomSource rng) {
        TreeSkeleton t = new TreeSkeleton();
        double phase = rng.nextDouble() * Math.PI * 2.0;
        Vec3 fork = new Vec3(1.0, 12.0, 0);
        Vec3 top = new Vec3(-1.0, 23 + rng.nextInt(3), 1.0);
        wood(t, 8.0f, TreeSkeleton.Kind.TRUNK, Vec3.ZERO, new Vec3(0, 3.0, 0));
        wood(t, 5.0f, TreeSkeleton.Kind.TRUNK, Vec3.ZERO, new Vec3(-1.0, 7.0, 0),
                fork);
        wood(t, 3.0f, TreeSkeleton.Kind.TRUNK, fork, top);
        for (int i = 0; i < 10; i++) {
            Vec3 d = dir(phase + i * Math.PI / 5.0
                    + rng.nextDouble() * 0.16);
            Vec3 side = new Vec3(-d.z, 0, d.x);
            Vec3 shoulder = d.scale(8.0 + rng.nextDouble() * 2.0)
                    .add(0, 20.0 + rng.nextDouble() * 3.0, 0);
            Vec3 tip = d.scale(15.0 + rng.nextDouble() * 2.0)
                    .add(0, 16.0 + rng.nextDouble() * 3.0, 0);
            branch(t, 3.0f, fork, shoulder);
            branch(t, 1.8f, shoulder, tip);
            t.addFoliage(shoulder.add(0, 1.0, 0), 4.8f, 3.6f, 4.8f, 0.97f);
            t.addFoliage(tip.add(0, 1.0, 0), 3.5f, 3.0f, 3.5f, 0.96f);
            // Three curtains fall from each tip.
            for (int j = -1; j <= 1; j++) {
                // Curtain starts are offset −2.4, 0 and +2.4 sideways from the tip. Each curtain
                // drops 5 and drifts 1.2 outward along the limb direction.
                Vec3 start = tip.add(side.scale(j * 2.4));
                Vec3 end = start.add(d.scale(1.2)).add(0, -5.0, 0);
                branch(t, 1.05f, tip, start, end);
            }
        }
        t.addFoliage(top, 6.5f, 4.5f, 6.5f, 0.97f);
        rootFan(t, Vec3.ZERO, phase, 9.0, 3.0f);
        return t;
    }
}
