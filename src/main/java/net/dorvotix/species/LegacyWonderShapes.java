/*
 * Builds fixed skeletons for five wonder trees by adding wood strands, foliage blobs and, for one
 * tree, a hollow box to a new TreeSkeleton. Each public builder draws one random angle a from the
 * RandomSource. That angle turns its boughs and its root fan together, and small random offsets
 * vary heights and reaches. Coordinates are relative to the trunk base at the origin. The private
 * helpers turn angles into horizontal unit vectors and pass point lists to addStrand with a radius
 * and kind.
 */
package net.dorvotix.species;

import java.util.List;

import net.dorvotix.env.EnvSnapshot;
import net.dorvotix.gen.TreeSkeleton;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

/** Shapes for the legacy wonder trees, each with a distinct silhouette. */
public final class LegacyWonderShapes {
    private LegacyWonderShapes() {}
    /**
     * Returns a unit vector in the horizontal XZ plane: angle 0 gives (1,0,0) and angle PI/2 gives
     * about (0,0,1).
     */
    private static Vec3 dir(double a) { return new Vec3(Math.cos(a), 0, Math.sin(a)); }
    /**
     * The varargs points are wrapped in List.of in the order given, so argument order is the
     * strand's path.
     */
    private static void wood(TreeSkeleton s, float r, TreeSkeleton.Kind k, Vec3... p) { s.addStrand(List.of(p), r, k); }
    private static void branch(TreeSkeleton s, float r, Vec3... points) { wood(s, r, TreeSkeleton.Kind.BRANCH, points); }
    /**
     * Adds seven ROOT strands spaced 2*PI/7 apart, starting at angle a. Each strand runs from 1.5
     * out and one block up, through 0.65*len out, to len out and two blocks down; with len 4 the
     * middle point sits 2.6 out.
     */
    private static void rootFan(TreeSkeleton s, Vec3 base, double a, double len, float r) {
        for (int i = 0; i < 7; i++) {
            Vec3 d = dir(a + i * Math.PI * 2 / 7);
            wood(s, r, TreeSkeleton.Kind.ROOT, base.add(d.scale(1.5)).add(0, 1, 0), base.add(d.scale(len * .65)), base.add(d.scale(len)).add(0, -2, 0));
        }
    }

    /** The Kalaloch Tree of Life: two trunks that merge above a hollow into one stem. */
    public static TreeSkeleton kalaloch(EnvSnapshot e, RandomSource r) {
        TreeSkeleton s = new TreeSkeleton();
        double a = r.nextDouble() * Math.PI * 2;
        Vec3 joined = new Vec3(0, 9, 0);
        // The trunks are mirrored at x=-7 and x=7, bend inward, and both end at joined, so the two
        // legs meet at y 9.
        for (int side : new int[]{-1, 1}) {
            Vec3 base = new Vec3(side * 7.0, 0, 0);
            wood(s, 4.5F, TreeSkeleton.Kind.TRUNK, base, new Vec3(side * 6.0, 4, 0), new Vec3(side * 3.0, 7, 0), joined);
            rootFan(s, base, a, 4.0, 2.2F);
        }
        // nextInt(3) yields 0 to 2, so the apex is at y 29 to 31.
        Vec3 apex = new Vec3(2, 29 + r.nextInt(3), 1);
        wood(s, 5.0F, TreeSkeleton.Kind.TRUNK, joined, new Vec3(-1, 19, 0), apex);
        // The hollow box spans x -3.5 to 3.5 and y 0 to 5, between the two trunk bases and below
        // the join at y 9.
        s.addHollow(new Vec3(-3.5, 0, -3), new Vec3(3.5, 5.0, 3));
        // Five tiers of four arms at right angles. Each tier turns 0.7 radians, rises 3.3 and
        // loses 1.35 of reach and 0.35 of foliage radius, so tier 0 reaches 10 to 11 at y 14 and
        // tier 4 reaches 4.6 to 5.6 at y 27.2.
        for (int tier = 0; tier < 5; tier++) for (int k = 0; k < 4; k++) {
            double y = 14 + tier * 3.3; Vec3 d = dir(a + tier * .7 + k * Math.PI / 2);
            Vec3 arm = new Vec3(0, y, 0), tip = arm.add(d.scale(10 - tier * 1.35 + r.nextDouble())).add(0, 1.2, 0);
            branch(s, 2.0F, arm, arm.add(d.scale(4)).add(0, -.8, 0), tip);
            s.addFoliage(tip.add(0, 1, 0), 4.0F - tier * .35F, 2.6F, 4.0F - tier * .35F, .96F);
        }
        s.addFoliage(apex, 2.0F, 3.0F, 2.0F, .98F);
        return s;
    }

    /** The Dragon Tree: eight arms from a low fork, each splitting into two crowned heads. */
    public static TreeSkeleton dragonTree(EnvSnapshot e, RandomSource r) {
        TreeSkeleton s = new TreeSkeleton();
        double a = r.nextDouble() * Math.PI * 2;
        Vec3 crown = new Vec3(0, 7, 0);
        wood(s, 8.0F, TreeSkeleton.Kind.TRUNK, Vec3.ZERO, new Vec3(1, 4, 0), crown);
        // Eight arms PI/4 apart run from the crown at y 7 to a point 6 to 8 out at y 12 to 14.
        for (int i = 0; i < 8; i++) {
            Vec3 d = dir(a + i * Math.PI / 4); Vec3 h = d.scale(6 + r.nextDouble() * 2).add(0, 12 + r.nextDouble() * 2, 0);
            // side is d turned a quarter turn in the XZ plane, so each arm's two heads split
            // across the arm's direction.
            branch(s, 3.5F, crown, h); Vec3 side = new Vec3(-d.z, 0, d.x);
            for (int part : new int[]{-1, 1}) {
                // Each head lies 3 further out, 2.6 to one side and 3 above the arm end.
                Vec3 head = h.add(d.scale(3)).add(side.scale(part * 2.6)).add(0, 3, 0);
                Vec3 tip = head.add(d.scale(1.5)).add(0, 3 + r.nextDouble() * 2, 0);
                branch(s, 2.2F, h, head, tip);
                s.addFoliage(tip, 3.2F, 2.5F, 3.2F, .98F);
            }
        }
        // A central leader rises to y 18 and is capped with foliage at y 20.
        branch(s, 3.0F, crown, new Vec3(0, 18, 0));
        s.addFoliage(new Vec3(0, 20, 0), 4.0F, 3.0F, 4.0F, .98F);
        rootFan(s, Vec3.ZERO, a, 7, 2.8F);
        return s;
    }

    /** The Emancipation Oak: a broad oak with nine wide boughs. */
    public static TreeSkeleton emancipationOak(EnvSnapshot e, RandomSource r) {
        TreeSkeleton s = new TreeSkeleton(); double a = r.nextDouble() * Math.PI * 2;
        Vec3 fork = new Vec3(1, 10, 0); wood(s, 8.0F, TreeSkeleton.Kind.TRUNK, Vec3.ZERO, new Vec3(-1, 5, 0), fork);
        // Nine boughs spaced 2*PI/9 apart, each shifted by up to 0.15 radians. Each runs to reach
        // (8 out, y 14 to 17), then to tip (16 to 18 out, y 15 to 19), with a spur 5 to 7 above
        // reach, and every end gets foliage.
        for (int i = 0; i < 9; i++) {
            Vec3 d = dir(a + i * Math.PI * 2 / 9 + .15 * r.nextDouble()), reach = d.scale(8).add(0, 14 + r.nextDouble() * 3, 0), tip = d.scale(16 + r.nextDouble() * 2).add(0, 15 + r.nextDouble() * 4, 0);
            branch(s, 3.5F, fork, reach); branch(s, 2.4F, reach, tip); s.addFoliage(tip.add(0, 2, 0), 5.4F, 4.0F, 5.4F, .97F);
            Vec3 inner = reach.add(0, 5 + r.nextDouble() * 2, 0); branch(s, 1.8F, reach, inner); s.addFoliage(inner, 5.0F, 4.0F, 5.0F, .97F);
        }
        branch(s, 3, fork, new Vec3(-1, 22, 0)); s.addFoliage(new Vec3(-1, 23, 0), 6, 4.5F, 6, .97F); rootFan(s, Vec3.ZERO, a, 8, 3); return s;
    }

    /** Cathedral Birch: twin trunks rise, splay, and re-knit like nave arches. */
    public static TreeSkeleton cathedralBirch(EnvSnapshot e, RandomSource r) {
        // side is a random horizontal axis and perp is its quarter turn. The twin trunk bases sit
        // 5 either way along side and converge at meet, (0,25,0).
        TreeSkeleton s = new TreeSkeleton(); double a = r.nextDouble() * Math.PI * 2; Vec3 side = dir(a); Vec3 perp = new Vec3(-side.z, 0, side.x); Vec3 meet = new Vec3(0, 25, 0);
        for (int sign : new int[]{-1, 1}) {
            // Each trunk's top is 2 along side at y 37 to 40.
            Vec3 base = side.scale(sign * 5), split = side.scale(sign * 5.5).add(perp.scale(sign)).add(0, 18, 0), top = side.scale(sign * 2).add(0, 37 + r.nextInt(4), 0);
            wood(s, 4.5F, TreeSkeleton.Kind.TRUNK, base, split, meet); wood(s, 2.8F, TreeSkeleton.Kind.TRUNK, meet, top);
            for (int tier = 0; tier < 4; tier++) {
                // Starts at or below y 25 lie on split-to-meet and higher ones on meet-to-top.
                // Tiers sit at y 18, 22, 26 and 30; tier 1 uses t = 4/7, and tier 2 uses
                // 1/(top.y-25).
                double y = 18 + tier * 4; Vec3 start = y <= 25 ? split.lerp(meet, (y - 18) / 7) : meet.lerp(top, (y - 25) / (top.y - 25));
                // Branches alternate sides of perp and shorten from 8 through 5.
                Vec3 tip = start.add(perp.scale((tier % 2 == 0 ? 1 : -1) * (8 - tier))).add(0, 4, 0);
                branch(s, 1.8F, start, tip); s.addFoliage(tip.add(0, 2, 0), 4, 4.5F, 4, .96F);
            }
            s.addFoliage(top, 3.5F, 4, 3.5F, .97F); rootFan(s, base, a, 5, 2.2F);
        }
        return s;
    }

    /** The Cotton Tree: a massive trunk forking into seven wide, high arms over buttress roots. */
    public static TreeSkeleton cottonTree(EnvSnapshot e, RandomSource r) {
        TreeSkeleton s = new TreeSkeleton(); double a = r.nextDouble() * Math.PI * 2;
        // nextInt(3) puts the crown at y 23 to 25.
        Vec3 crown = new Vec3(1, 23 + r.nextInt(3), -1);
        // A short radius-12 stub to y 5 widens the base below the radius-8 main trunk.
        wood(s, 12.0F, TreeSkeleton.Kind.TRUNK, Vec3.ZERO, new Vec3(0, 5, 0));
        wood(s, 8.0F, TreeSkeleton.Kind.TRUNK, Vec3.ZERO, new Vec3(-1, 14, 0), crown);
        for (int i = 0; i < 7; i++) {
            // Seven arms 2*PI/7 apart. arm sits 7 out from the crown and 6 to 8 higher, cycling
            // with i%3, while tip is 15 to 17 out at y 34 to 39.
            Vec3 d = dir(a + i * Math.PI * 2 / 7), arm = crown.add(d.scale(7)).add(0, 6 + i % 3, 0), tip = d.scale(15 + r.nextDouble() * 2).add(0, 34 + r.nextDouble() * 5, 0);
            branch(s, 4.2F, crown, arm); branch(s, 2.8F, arm, tip);
            // Two shelves per arm are offset 2.5 to either side across d and 2 up. Each follows an
            // arm-tip-shelf strand and carries foliage.
            for (int side : new int[]{-1, 1}) { Vec3 shelf = tip.add(new Vec3(-d.z, 0, d.x).scale(side * 2.5)).add(0, 2, 0); branch(s, 1.8F, arm, tip, shelf); s.addFoliage(shelf, 5.4F, 4.2F, 5.4F, .97F); }
            // A TRUNK-kind strand from 9 out at ground level to (0,11,0) forms a buttress for each
            // arm.
            wood(s, 3.5F, TreeSkeleton.Kind.TRUNK, d.scale(9), d.scale(4).add(0, 4, 0), new Vec3(0, 11, 0));
        }
        // Top foliage sits 13 above the crown, and the root fan reaches 11 out.
        s.addFoliage(crown.add(0, 13, 0), 6, 5, 6, .97F); rootFan(s, Vec3.ZERO, a, 11, 3.5F); return s;
    }
}
