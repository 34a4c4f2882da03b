package net.dorvotix.species;

import java.util.List;

import net.dorvotix.env.EnvSnapshot;
import net.dorvotix.gen.TreeSkeleton;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

/** Skeleton recipes for further families — broad canopies, trees with visible roots, shrubs, fungi. */
public final class ExtendedShapes {

    private ExtendedShapes() {}

    // ---- shared recipe helpers -----------------------------------------

    /** A point {@code length} out from the axis at the given angle, at height {@code y}. */
    static Vec3 radial(double angle, double length, double y) {
        return new Vec3(Math.cos(angle) * length, y, Math.sin(angle) * length);
    }

    /** A wood strand of a given width, from a path of points. */
    static void wood(TreeSkeleton s, float width, Vec3... points) {
        s.addStrand(List.of(points), width, TreeSkeleton.Kind.TRUNK);
    }

    static void limb(TreeSkeleton s, float width, Vec3... points) {
        s.addStrand(List.of(points), width, TreeSkeleton.Kind.BRANCH);
    }

    /** Above-ground buttress-root fans: strands that rise from the base and dive into the soil. */
    private static void roots(TreeSkeleton s, RandomSource r, int count, double reach, double rise) {
        double phase = r.nextDouble() * Math.PI * 2;
        for (int i = 0; i < count; i++) {
            double a = phase + i * Math.PI * 2 / count + r.nextDouble() * 0.4;
            s.addStrand(List.of(
                    new Vec3(0, rise, 0),
                    radial(a, reach * 0.55, 0.4),
                    radial(a, reach, -2 - r.nextDouble() * 2)
            ), 1f, TreeSkeleton.Kind.ROOT);
        }
    }

    // ---- umbrella canopies ----------------------------------------------

    /**
     * ACACIA — a low flat-crowned tree, or as a hero an immense sprawling one.
     * The wide-fan silhouette comes from splitting near the top and sweeping scaffold
     * branches to leveled umbrellas of leaves.
     */
    public static TreeSkeleton acacia(EnvSnapshot env, RandomSource r, boolean hero) {
        TreeSkeleton s = new TreeSkeleton();
        double h = (hero ? 14 : 7) + r.nextInt(hero ? 5 : 4);
        double twist = r.nextDouble() * Math.PI * 2;
        Vec3 head = radial(twist, hero ? 2.2 : 1.2, h * 0.53);
        wood(s, hero ? 3.8f : 2.0f, Vec3.ZERO, new Vec3(0, h * 0.25, 0), head);
        int branches = hero ? 5 : 3;
        for (int i = 0; i < branches; i++) {
            double a = twist + i * 2.4 + r.nextDouble() * 0.7;
            double reach = (hero ? 7 : 3) + r.nextDouble() * 2.5;
            Vec3 tip = head.add(radial(a, reach, h * (0.35 + r.nextDouble() * 0.2)));
            limb(s, hero ? 2.0f : 1.0f, head, head.lerp(tip, 0.55).add(0, 1.0, 0), tip);
            // flat, level umbrellas — acacia crowns are much wider than they are tall
            float rad = hero ? 4.5f : 3.0f;
            s.addFoliage(tip.add(0, 0.5, 0), rad, hero ? 1.8f : 1.3f, rad * 0.85f, 0.93f);
        }
        if (hero) roots(s, r, 6, 4.5, 0.8);
        else roots(s, r, 3, 2.0, 0.8);
        return s;
    }

    /** JUNGLE BUSH — a small three-limbed bush. */
    public static TreeSkeleton jungleBush(EnvSnapshot env, RandomSource r) {
        TreeSkeleton s = new TreeSkeleton();
        Vec3 head = new Vec3(0, 1.5, 0);
        wood(s, 1.0f, Vec3.ZERO, head);
        double twist = r.nextDouble() * Math.PI * 2;
        for (int i = 0; i < 3; i++) {
            Vec3 tip = head.add(radial(twist + i * 2.4, 1.2, r.nextDouble()));
            limb(s, 1.0f, head, tip);
            s.addFoliage(tip, 2.1f, 1.4f, 1.8f, 0.92f);
        }
        return s;
    }

    /** JUNGLE — a tall broad-canopied tree with limbs spread along its upper trunk. */
    public static TreeSkeleton jungle(EnvSnapshot env, RandomSource r, int size) {
        // size: 0 small jungle tree .. 2 the giant
        TreeSkeleton s = new TreeSkeleton();
        double h = (size == 2 ? 31 : size == 1 ? 23 : 13) + r.nextInt(6);
        double twist = r.nextDouble() * Math.PI * 2;
        Vec3 fork = radial(twist, 1.3, h * 0.72);
        Vec3 canopy = radial(twist + 0.4, 2.2, h);
        wood(s, size == 2 ? 4.5f : size == 1 ? 3.5f : 2.0f, Vec3.ZERO, fork);
        wood(s, 2.0f, fork, canopy);
        int arms = size == 2 ? 9 : 5;
        for (int i = 0; i < arms; i++) {
            double fraction = 0.52 + 0.42 * i / arms;
            Vec3 start = canopy.scale(fraction);
            double a = twist + i * 2.4;
            double reach = (size == 2 ? 6 : 3) + r.nextDouble() * 2.5;
            Vec3 tip = start.add(radial(a, reach, 1.7));
            limb(s, size == 2 ? 2.0f : 1.0f, start, start.lerp(tip, 0.6).add(0, 1.0, 0), tip);
            s.addFoliage(tip.add(0, 0.6, 0), size == 2 ? 4.5f : 3.1f, 2.0f,
                    size == 2 ? 4.1f : 2.8f, 0.9f);
        }
        s.addFoliage(canopy, size == 2 ? 6f : 4f, 2.7f, size == 2 ? 5f : 3.6f, 0.94f);
        roots(s, r, size == 2 ? 8 : 5, size == 2 ? 6 : 3, size == 2 ? 3 : 1.4);
        return s;
    }

    /** MANGROVE — arching stilt/prop roots from a raised base, a mid-height crown, low branches. */
    public static TreeSkeleton mangrove(EnvSnapshot env, RandomSource r, boolean hero) {
        TreeSkeleton s = new TreeSkeleton();
        double prop = hero ? 5.0 : 3.0;
        double h = (hero ? 17 : 8) + r.nextInt(4);
        double twist = r.nextDouble() * Math.PI * 2;
        // the trunk starts on top of the stilts
        Vec3 base = new Vec3(0, prop, 0);
        Vec3 fork = radial(twist, 1.5, h * 0.7);
        wood(s, hero ? 3.5f : 2.0f, base, fork);
        // prop roots arch out from the raised base and plant themselves below ground
        int props = hero ? 8 : 5;
        for (int i = 0; i < props; i++) {
            double a = twist + i * 2.4;
            double reach = (hero ? 5.0 : 2.6) + r.nextDouble() * 1.5;
            s.addStrand(List.of(
                    base.add(0, r.nextDouble(), 0),
                    radial(a, reach * 0.7, prop * 0.6),
                    radial(a, reach, -2.0)
            ), 1f, TreeSkeleton.Kind.ROOT);
        }
        int arms = hero ? 6 : 4;
        for (int i = 0; i < arms; i++) {
            double a = twist + i * 2.4;
            double reach = (hero ? 6 : 3) + r.nextDouble() * 2;
            Vec3 tip = fork.add(radial(a, reach, h * 0.3 + r.nextDouble()));
            limb(s, hero ? 2.0f : 1.0f, fork, fork.lerp(tip, 0.6), tip);
            s.addFoliage(tip, hero ? 4.4f : 3.0f, hero ? 3f : 2.4f, hero ? 4f : 2.8f, 0.92f);
        }
        return s;
    }

    /** AZALEA — flowering bushes/small trees of the lush caves. */
    public static TreeSkeleton azalea(EnvSnapshot env, RandomSource r, boolean hero) {
        TreeSkeleton s = new TreeSkeleton();
        double h = (hero ? 13 : 5) + r.nextInt(3);
        double twist = r.nextDouble() * Math.PI * 2;
        Vec3 fork = radial(twist, 1.0, h * 0.5);
        wood(s, hero ? 3.3f : 1.0f, Vec3.ZERO, radial(twist + 0.7, 0.7, h * 0.25), fork);
        int arms = hero ? 6 : 3;
        for (int i = 0; i < arms; i++) {
            Vec3 tip = fork.add(radial(twist + i * 2.4, (hero ? 4.5 : 1.8) + r.nextDouble(),
                    h * (0.4 + r.nextDouble() * 0.15)));
            limb(s, hero ? 2.0f : 1.0f, fork, fork.lerp(tip, 0.4).add(0, 1.0, 0), tip);
            s.addFoliage(tip, hero ? 3.7f : 2.3f, hero ? 2.7f : 1.8f, hero ? 3.3f : 2.2f, 0.9f);
        }
        roots(s, r, hero ? 6 : 3, hero ? 4 : 2, 0.7);
        return s;
    }

    /** CHERRY — a canopy of leaf disks on short hooked limbs. */
    public static TreeSkeleton cherry(EnvSnapshot env, RandomSource r) {
        TreeSkeleton s = new TreeSkeleton();
        double h = 6 + r.nextInt(4);
        double twist = r.nextDouble() * Math.PI * 2;
        Vec3 fork = radial(twist, 1.3, h * 0.5);
        wood(s, 2.0f, Vec3.ZERO, radial(twist - 0.5, 0.6, h * 0.25), fork);
        // cherry limbs are short and bent — hook them with a raised knuckle
        for (int i = 0; i < 4; i++) {
            double a = twist + i * 2.2;
            Vec3 tip = fork.add(radial(a, 2.5 + r.nextDouble() * 2, h * 0.4 + r.nextDouble()));
            limb(s, 1.0f, fork, fork.lerp(tip, 0.6).add(0, 0.6, 0), tip);
            s.addFoliage(tip, 3.1f, 1.8f, 2.7f, 0.9f);
        }
        roots(s, r, 3, 2.3, 0.6);
        return s;
    }

    // ---- wetlands ---------------------------------------------------------

    /** SWAMP OAK — buttressed below, arching limbs, a loose crown. */
    public static TreeSkeleton swamp(EnvSnapshot env, RandomSource r, boolean hero) {
        TreeSkeleton s = new TreeSkeleton();
        double h = (hero ? 16 : 8) + r.nextInt(4);
        double twist = r.nextDouble() * Math.PI * 2;
        Vec3 fork = radial(twist, 1.5, h * 0.55);
        // a curving, leaning trunk
        wood(s, hero ? 4.0f : 2.0f, Vec3.ZERO, new Vec3(0, 2.0, 0), fork);
        int arms = hero ? 7 : 4;
        for (int i = 0; i < arms; i++) {
            double a = twist + i * 2.4;
            double reach = (hero ? 7.0 : 3.5) + r.nextDouble() * 2;
            Vec3 tip = fork.add(radial(a, reach, h * 0.35));
            // each limb goes up, over, then down to its tip
            limb(s, hero ? 2.0f : 1.0f, fork, fork.lerp(tip, 0.65).add(0, 1.5, 0), tip);
            s.addFoliage(tip, hero ? 4.7f : 3.2f, hero ? 3.5f : 2.5f, hero ? 4.1f : 3.0f, 0.85f);
        }
        roots(s, r, hero ? 7 : 4, hero ? 5 : 2.8, 1.2);
        return s;
    }

    // ---- the mesa ----------------------------------------------------------

    /** BADLANDS OAK — a squat oak with a level wide canopy. */
    public static TreeSkeleton badlands(EnvSnapshot env, RandomSource r, boolean hero) {
        TreeSkeleton s = new TreeSkeleton();
        double h = (hero ? 13 : 5) + r.nextInt(4);
        double twist = r.nextDouble() * Math.PI * 2;
        Vec3 fork = radial(twist, hero ? 2.5 : 1.5, h * 0.65);
        wood(s, hero ? 3.5f : 2.0f, Vec3.ZERO, radial(twist - 0.8, 0.8, h * 0.3), fork);
        int arms = hero ? 5 : 3;
        for (int i = 0; i < arms; i++) {
            double a = twist + i * 2.5;
            Vec3 tip = fork.add(radial(a, (hero ? 5 : 2) + r.nextDouble(), h * 0.3));
            limb(s, 1.0f, fork, tip);
            s.addFoliage(tip, hero ? 3.4f : 2.2f, 1.7f, hero ? 2.9f : 1.8f, 0.72f);
        }
        // a low limb sweeps off the other way for asymmetry
        limb(s, 1.0f, fork, fork.add(radial(twist + 2.0, hero ? 5.0 : 2.5, -0.8)));
        roots(s, r, 4, hero ? 4.5 : 2, 0.7);
        return s;
    }

    // ---- the nether forests ---------------------------------------------------

    /** CRIMSON / WARPED FUNGUS — a bent stem under a wide cap, with smaller side caps on stalks. */
    public static TreeSkeleton fungus(EnvSnapshot env, RandomSource r, boolean warped, boolean hero) {
        TreeSkeleton s = new TreeSkeleton();
        double h = (hero ? 17 : 7) + r.nextInt(hero ? 6 : 5);
        double twist = r.nextDouble() * Math.PI * 2;
        // the stem bends partway up; warped stems lean further
        Vec3 base = radial(twist, warped ? 2.5 : 0.8, h * 0.6);
        Vec3 cap = radial(twist + 0.5, warped ? 3.5 : 1.4, h);
        wood(s, hero ? 4.0f : 2.0f, Vec3.ZERO, base);
        wood(s, hero ? 2.0f : 1.0f, base, cap);
        float capR = hero ? 6.8f : 3.7f;
        // warped caps are flatter and narrower than crimson ones
        s.addFoliage(cap, capR, warped ? 1.7f : 2.8f, capR * (warped ? 0.8f : 0.95f), 0.98f);
        // smaller side caps on stalks
        int sides = hero ? 5 : 2;
        for (int i = 0; i < sides; i++) {
            double y = h * (0.48 + 0.4 * i / sides);
            Vec3 at = cap.scale(y / h);
            Vec3 tip = at.add(radial(twist + i * 2.4, hero ? 4.5 : 2.0, 0.8));
            limb(s, 1.0f, at, tip);
            s.addFoliage(tip, capR * 0.65f, warped ? 1.2f : 1.8f, capR * 0.6f, 0.95f);
        }
        // fungus roots are buttress fans that hug down into the substrate
        roots(s, r, 4, hero ? 3.5 : 1.8, 0.5);
        return s;
    }
}
