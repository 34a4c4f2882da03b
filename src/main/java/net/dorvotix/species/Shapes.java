/*
 * Builds tree skeletons. Each public recipe takes the site snapshot and a random source and fills
 * a new TreeSkeleton through wood, limb, addStrand and addFoliage, in coordinates relative to the
 * tree's base at the origin. The recipes share private helpers: up() places points on a stem
 * leaned by wind, and heading() turns a site vector such as toWater or downhill into a horizontal
 * direction. roots() and grip() add ROOT strands. Sizes come from fixed numbers plus r draws, so
 * the order of r calls decides each tree's proportions.
 */
package net.dorvotix.species;

import static net.dorvotix.species.ExtendedShapes.limb;
import static net.dorvotix.species.ExtendedShapes.radial;
import static net.dorvotix.species.ExtendedShapes.wood;

import java.util.ArrayList;
import java.util.List;

import net.dorvotix.env.EnvSnapshot;
import net.dorvotix.gen.TreeSkeleton;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

/** Skeleton recipes for the common woodland, cliff and river trees and their hero families. */
public final class Shapes {
    /**
     * World up; crossing a horizontal direction with it gives the horizontal perpendicular used
     * for sideways offsets.
     */
    private static final Vec3 UP = new Vec3(0, 1, 0);

    private Shapes() {}

    /** Height {@code y} on a stem of height {@code h} whose top is swayed aside by {@code sway}. */
    private static Vec3 up(Vec3 sway, double y, double h) {
        // The lean grows linearly with height: sway (1, 0, 0), h = 10, y = 5 gives (0.5, 5, 0),
        // and y = h lands exactly on sway plus h, the point recipes use as top.
        return sway.scale(y / h).add(0, y, 0);
    }

    /** The unit horizontal direction of {@code v}, or a random one where it is zero. */
    private static Vec3 heading(Vec3 v, RandomSource r) {
        Vec3 flat = new Vec3(v.x, 0, v.z);
        // The 1e-4 cutoff catches the zero vectors EnvSnapshot uses for no water and flat ground,
        // so a lean direction always exists; only the random case consumes an r draw.
        return flat.lengthSqr() < 1.0e-4 ? radial(r.nextDouble() * Math.PI * 2, 1, 0) : flat.normalize();
    }

    /** Surface roots that flare from the base and dive into the soil. */
    private static void roots(TreeSkeleton s, RandomSource r, int count, double reach, float width) {
        double phase = r.nextDouble() * Math.PI * 2;
        for (int i = 0; i < count; i++) {
            // The count roots are spaced evenly from a random phase, each nudged up to 0.4 rad; 4
            // roots sit near 0, 90, 180 and 270 degrees from phase.
            double a = phase + i * Math.PI * 2 / count + r.nextDouble() * 0.4;
            // Three points per root: a start 0.5 out and 0.3·reach up, a knee 0.55·reach out just
            // above ground, and a tip at full reach 1.5 to 3 below the base.
            s.addStrand(List.of(radial(a, 0.5, reach * 0.3), radial(a, reach * 0.55, 0.3),
                    radial(a, reach, -1.5 - r.nextDouble() * 1.5)), width, TreeSkeleton.Kind.ROOT);
        }
    }

    /** Roots that grip back into the rock, away from the lean. */
    private static void grip(TreeSkeleton s, RandomSource r, Vec3 out, int count) {
        // For a horizontal unit out, side is the horizontal unit perpendicular to it.
        Vec3 side = out.cross(UP);
        for (int i = 0; i < count; i++) {
            // Offsets centre the roots on the trunk: count 3 gives -1.3, 0 and 1.3 along side,
            // count 2 gives -0.65 and 0.65.
            Vec3 spread = side.scale((i - (count - 1) / 2.0) * 1.3);
            // Each root runs from just above the base back against out, into the rock, and ends
            // 1.8 to 2.8 behind and 2.5 below, twice as far sideways as its middle point.
            s.addStrand(List.of(new Vec3(0, 0.6, 0), out.scale(-1.0).add(spread.scale(0.5)).add(0, -0.8, 0),
                    out.scale(-1.8 - r.nextDouble()).add(spread).add(0, -2.5, 0)), 1f, TreeSkeleton.Kind.ROOT);
        }
    }

    /** FOREST OAK — an ordinary rounded oak: a short bole, four limbs and a domed crown. */
    public static TreeSkeleton forestOak(EnvSnapshot env, RandomSource r) {
        TreeSkeleton s = new TreeSkeleton();
        // The bole is 5 to 7 tall and bends through a fork at 0.6·h; fork and top share the angle
        // twist, so the stem leans one way.
        double h = 5 + r.nextInt(3);
        double twist = r.nextDouble() * Math.PI * 2;
        Vec3 fork = radial(twist, 0.5, h * 0.6);
        Vec3 top = radial(twist, 0.3, h);
        wood(s, 2.0f, Vec3.ZERO, fork, top);
        // Four limbs at quarter turns from twist, each ending 1.2–1.8 out and 1–2 up from the fork
        // under its own leaf ball.
        for (int i = 0; i < 4; i++) {
            Vec3 tip = fork.add(radial(twist + i * Math.PI / 2 + r.nextDouble() * 0.5,
                    1.2 + r.nextDouble() * 0.6, 1.0 + r.nextDouble()));
            limb(s, 1.0f, fork, tip);
            s.addFoliage(tip, 2.1f, 1.8f, 2.1f, 0.9f);
        }
        s.addFoliage(top.add(0, 0.6, 0), 2.6f, 2.2f, 2.6f, 0.92f);
        roots(s, r, 3, 1.8, 1f);
        return s;
    }

    /** BIRCH GROVE — a slender straight stem with a narrow column of leaves. */
    public static TreeSkeleton birchGrove(EnvSnapshot env, RandomSource r) {
        TreeSkeleton s = new TreeSkeleton();
        double h = 9 + r.nextInt(4);
        // A quarter of the site wind bends the stem so its top sits at sway; the probe scales wind
        // by exposure, so exposed sites lean it further.
        Vec3 sway = env.wind().scale(0.25);
        Vec3 top = sway.add(0, h, 0);
        wood(s, 1.0f, Vec3.ZERO, top);
        double twist = r.nextDouble() * Math.PI * 2;
        for (int i = 0; i < 3; i++) {
            // Limbs leave at 0.55, 0.68 and 0.81 of h, 2.3 rad apart around the stem.
            Vec3 at = up(sway, h * (0.55 + 0.13 * i), h);
            Vec3 tip = at.add(radial(twist + i * 2.3, 1.2, 1.0));
            limb(s, 1.0f, at, tip);
            s.addFoliage(tip, 1.5f, 1.5f, 1.5f, 0.88f);
        }
        // The leaf column's vertical radius scales with height: h = 10 gives 2.2, centred at 7.4.
        s.addFoliage(up(sway, h * 0.74, h), 1.9f, (float) (h * 0.22), 1.9f, 0.85f);
        s.addFoliage(top.add(0, 0.5, 0), 1.4f, 1.8f, 1.4f, 0.9f);
        return s;
    }

    /** HERO OAK — a huge spreading oak on a thick buttressed bole, its limbs arching out to heavy crowns. */
    public static TreeSkeleton heroOak(EnvSnapshot env, RandomSource r) {
        TreeSkeleton s = new TreeSkeleton();
        // A height of 10 to 12 sets the fork level; the leader climbs 8 more.
        double h = 10 + r.nextInt(3);
        double twist = r.nextDouble() * Math.PI * 2;
        Vec3 fork = radial(twist, 1.2, h);
        Vec3 leader = radial(twist + 1.0, 1.0, h + 8);
        // A short 9-wide stump up to 2.5 overlaps the 7-wide bole, so the base flares before
        // narrowing.
        wood(s, 9.0f, Vec3.ZERO, new Vec3(0, 2.5, 0));
        wood(s, 7.0f, Vec3.ZERO, new Vec3(0, h * 0.4, 0), fork);
        wood(s, 4.0f, fork, leader);
        s.addFoliage(leader.add(0, 1.0, 0), 5.5f, 3.4f, 5.5f, 0.96f);
        // 6 or 7 arms spread evenly with up to 0.35 rad jitter; each splits at an elbow 0.45 of
        // its 10–13 reach out into an outer limb and a rising twig, each capped with foliage.
        int arms = 6 + r.nextInt(2);
        for (int i = 0; i < arms; i++) {
            double a = twist + i * Math.PI * 2 / arms + r.nextDouble() * 0.35;
            double reach = 10 + r.nextDouble() * 3;
            Vec3 elbow = fork.add(radial(a, reach * 0.45, 2.5 + r.nextDouble()));
            Vec3 tip = fork.add(radial(a, reach, 4.5 + r.nextDouble() * 2));
            Vec3 twig = elbow.add(radial(a + 0.8, 3.5, 4.0));
            limb(s, 3.2f, fork, elbow);
            limb(s, 2.0f, elbow, tip);
            limb(s, 1.5f, elbow, twig);
            s.addFoliage(tip.add(0, 1.2, 0), 4.6f, 3.0f, 4.6f, 0.95f);
            s.addFoliage(twig.add(0, 1.0, 0), 3.6f, 2.6f, 3.6f, 0.94f);
        }
        roots(s, r, 7, 6.5, 3.0f); // buttresses
        return s;
    }

    /** RIVER TREE — a willow-like oak leaning out over the water, its limbs drooping into curtains. */
    public static TreeSkeleton riverTree(EnvSnapshot env, RandomSource r) {
        TreeSkeleton s = new TreeSkeleton();
        // Leans toward the nearest water the probe found; with none in reach, toWater is zero and
        // heading picks a random side.
        Vec3 lean = heading(env.toWater(), r);
        double h = 7 + r.nextInt(3);
        // The head hangs 2.2 out over that side at 0.8·h, after the stem passes 0.8 out at 0.4·h.
        Vec3 head = lean.scale(2.2).add(0, h * 0.8, 0);
        wood(s, 2.0f, Vec3.ZERO, lean.scale(0.8).add(0, h * 0.4, 0), head);
        double phase = r.nextDouble() * Math.PI * 2;
        for (int i = 0; i < 5; i++) {
            double a = phase + i * Math.PI * 2 / 5 + r.nextDouble() * 0.3;
            double reach = 2.0 + r.nextDouble() * 0.8;
            Vec3 shoulder = head.add(radial(a, reach * 0.55, 1.4));
            // Tips end 0.6 below the head, so each limb rises to its shoulder and then droops.
            Vec3 tip = head.add(radial(a, reach, -0.6));
            limb(s, 1.0f, head, shoulder, tip);
            s.addFoliage(shoulder, 2.0f, 1.4f, 2.0f, 0.9f);
            // Curtain foliage, taller (2.6) than wide (1.4), is centred a block under each tip.
            s.addFoliage(tip.add(0, -1.0, 0), 1.4f, 2.6f, 1.4f, 0.85f);
        }
        s.addFoliage(head.add(0, 1.8, 0), 2.6f, 1.6f, 2.6f, 0.92f);
        roots(s, r, 4, 2.2, 1f);
        return s;
    }

    /** GLOOM OAK — a dark, low, broad oak: a stout bole and limbs spread wide under a flattened dome. */
    public static TreeSkeleton gloomOak(EnvSnapshot env, RandomSource r) {
        TreeSkeleton s = new TreeSkeleton();
        // Only 4 to 5 tall; five short limbs reaching 1.8–2.4 and rising under a block keep the
        // crown low and wide.
        double h = 4 + r.nextInt(2);
        double twist = r.nextDouble() * Math.PI * 2;
        Vec3 fork = radial(twist, 0.5, h);
        wood(s, 3.0f, Vec3.ZERO, new Vec3(0, h * 0.5, 0), fork);
        for (int i = 0; i < 5; i++) {
            double a = twist + i * Math.PI * 2 / 5 + r.nextDouble() * 0.4;
            Vec3 tip = fork.add(radial(a, 1.8 + r.nextDouble() * 0.6, 0.8 + r.nextDouble() * 0.6));
            limb(s, 1.0f, fork, tip);
            s.addFoliage(tip.add(0, 0.4, 0), 2.3f, 1.5f, 2.3f, 0.92f);
        }
        s.addFoliage(fork.add(0, 2.0, 0), 3.0f, 1.8f, 3.0f, 0.94f);
        roots(s, r, 4, 2.0, 1f);
        return s;
    }

    /** CANOPY OAK — a tall dark oak whose limbs all rise to one level: a wide, flat-topped roof. */
    public static TreeSkeleton canopyOak(EnvSnapshot env, RandomSource r) {
        TreeSkeleton s = new TreeSkeleton();
        double h = 8 + r.nextInt(3);
        double twist = r.nextDouble() * Math.PI * 2;
        Vec3 fork = radial(twist, 0.8, h * 0.6);
        Vec3 top = radial(twist, 0.6, h);
        wood(s, 3.0f, Vec3.ZERO, fork);
        wood(s, 2.0f, fork, top);
        for (int i = 0; i < 6; i++) {
            double a = twist + i * Math.PI / 3 + r.nextDouble() * 0.3;
            // Tips are placed from the base axis, not the fork, all at height h + 0.5, so every
            // limb ends on one level and the crown is flat.
            Vec3 tip = radial(a, 2.8 + r.nextDouble(), h + 0.5);
            // The middle point is lifted a block above the fork-to-tip midpoint, arching each
            // limb.
            limb(s, 1.0f, fork, fork.lerp(tip, 0.5).add(0, 1.0, 0), tip);
            s.addFoliage(tip.add(0, 0.6, 0), 2.6f, 1.2f, 2.6f, 0.94f);
        }
        s.addFoliage(top.add(0, 1.0, 0), 3.4f, 1.4f, 3.4f, 0.95f);
        roots(s, r, 4, 2.4, 1f);
        return s;
    }

    /** ANCIENT DARK OAK — a massive low bole under six sagging, heavy limbs and a broad flat crown. */
    public static TreeSkeleton ancientDarkOak(EnvSnapshot env, RandomSource r) {
        TreeSkeleton s = new TreeSkeleton();
        double h = 7 + r.nextInt(2);
        double twist = r.nextDouble() * Math.PI * 2;
        Vec3 fork = radial(twist, 1.0, h);
        wood(s, 10.0f, Vec3.ZERO, new Vec3(0, 3, 0));
        wood(s, 7.0f, Vec3.ZERO, fork);
        for (int i = 0; i < 6; i++) {
            // Six limbs at 60-degree steps reach 13–16; each sags to a joint only 1.5 above the
            // fork at half reach, then climbs to a tip 5–7 above it.
            double a = twist + i * Math.PI / 3 + r.nextDouble() * 0.3;
            double reach = 13 + r.nextDouble() * 3;
            Vec3 sag = fork.add(radial(a, reach * 0.5, 1.5));
            Vec3 tip = fork.add(radial(a, reach, 5 + r.nextDouble() * 2));
            limb(s, 3.5f, fork, sag);
            limb(s, 2.2f, sag, tip);
            s.addFoliage(tip.add(0, 1.0, 0), 5.0f, 2.4f, 5.0f, 0.95f);
            s.addFoliage(sag.add(0, 2.2, 0), 4.2f, 2.2f, 4.2f, 0.94f);
        }
        // The central crown floats 6 above the fork, over the limb ends.
        s.addFoliage(fork.add(0, 6.0, 0), 6.5f, 2.8f, 6.5f, 0.96f);
        roots(s, r, 8, 8.0, 3.0f);
        return s;
    }

    /** PALE OAK — gaunt: a thin crooked stem, bony elbowed limbs and sparse tufts. */
    public static TreeSkeleton paleOak(EnvSnapshot env, RandomSource r) {
        TreeSkeleton s = new TreeSkeleton();
        double h = 6 + r.nextInt(3);
        double twist = r.nextDouble() * Math.PI * 2;
        Vec3 knee = radial(twist, 0.8, h * 0.45);
        // Knee and top differ in angle by 2.5 rad, so the stem crooks back across itself.
        Vec3 top = radial(twist + 2.5, 0.6, h);
        wood(s, 1.5f, Vec3.ZERO, knee, top);
        for (int i = 0; i < 4; i++) {
            // Limbs start at 0, 0.2, 0.4 and 0.6 of the way from knee to top, 2.2 rad apart; each
            // bends at an elbow 0.8 out and 1.4 up, then swings 0.6 rad further.
            Vec3 at = knee.lerp(top, 0.2 * i);
            double a = twist + i * 2.2;
            Vec3 elbow = at.add(radial(a, 0.8, 1.4));
            Vec3 tip = elbow.add(radial(a + 0.6, 1.4 + r.nextDouble(), 0.3));
            limb(s, 1.0f, at, elbow, tip);
            s.addFoliage(tip.add(0, 0.3, 0), 1.6f, 1.2f, 1.6f, 0.72f);
        }
        s.addFoliage(top.add(0, 0.8, 0), 2.0f, 1.4f, 2.0f, 0.75f);
        roots(s, r, 3, 1.8, 1f);
        return s;
    }

    /** PALE SENTINEL — a tall narrow pale stem with short upswept limbs and thin tufts. */
    public static TreeSkeleton paleSentinel(EnvSnapshot env, RandomSource r) {
        TreeSkeleton s = new TreeSkeleton();
        double h = 13 + r.nextInt(4);
        Vec3 sway = env.wind().scale(0.35);
        Vec3 mid = up(sway, h * 0.55, h);
        Vec3 top = sway.add(0, h, 0);
        wood(s, 2.0f, Vec3.ZERO, mid);
        wood(s, 1.0f, mid, top);
        double twist = r.nextDouble() * Math.PI * 2;
        for (int i = 0; i < 5; i++) {
            // Five limbs from 0.40 to 0.84 of h in steps of 0.11, each climbing 2 over a 1.2–1.8
            // reach, which sweeps them upward.
            Vec3 at = up(sway, h * (0.4 + 0.11 * i), h);
            Vec3 tip = at.add(radial(twist + i * 2.4, 1.2 + r.nextDouble() * 0.6, 2.0));
            limb(s, 1.0f, at, tip);
            s.addFoliage(tip.add(0, 0.4, 0), 1.4f, 1.8f, 1.4f, 0.78f);
        }
        s.addFoliage(top.add(0, 0.6, 0), 1.5f, 2.4f, 1.5f, 0.82f);
        roots(s, r, 4, 2.2, 1f);
        return s;
    }

    /** ANCIENT PALE — a ghostly giant: a twisting bole, angular bony limbs with claws, thin tufts. */
    public static TreeSkeleton ancientPale(EnvSnapshot env, RandomSource r) {
        TreeSkeleton s = new TreeSkeleton();
        // 28 to 31 tall; the stem passes through low, mid and top at angles twist, twist + 2.2 and
        // twist + 4.2, so it winds most of a turn around the axis.
        double h = 28 + r.nextInt(4);
        double twist = r.nextDouble() * Math.PI * 2;
        Vec3 low = radial(twist, 2.0, h * 0.3);
        Vec3 mid = radial(twist + 2.2, 1.5, h * 0.6);
        Vec3 top = radial(twist + 4.2, 1.0, h);
        wood(s, 8.0f, Vec3.ZERO, new Vec3(0, 3, 0));
        wood(s, 5.5f, Vec3.ZERO, low, mid);
        wood(s, 3.0f, mid, top);
        for (int i = 0; i < 7; i++) {
            double f = i / 7.0;
            // f runs from 0 to 6/7: the first four limbs (f below 0.5) start between low and mid,
            // the rest between mid and top.
            Vec3 at = f < 0.5 ? low.lerp(mid, f * 2) : mid.lerp(top, (f - 0.5) * 2);
            double a = twist + i * 2.4 + r.nextDouble() * 0.4;
            // Reach shrinks up the stem: about 9–10 at i = 0, about 5.6–6.6 at i = 6.
            double reach = 9 - 4 * f + r.nextDouble();
            Vec3 elbow = at.add(radial(a, reach * 0.5, 1.0));
            // Even and odd limbs bend 0.7 rad opposite ways at the elbow.
            Vec3 tip = elbow.add(radial(a + (i % 2 == 0 ? 0.7 : -0.7), reach * 0.5, 3.5));
            // f < 0.4 holds for i = 0 to 2, so the three lowest limbs are wider.
            limb(s, f < 0.4 ? 2.2f : 1.5f, at, elbow, tip);
            // A claw hooks 1.2 down from each elbow.
            limb(s, 1.0f, elbow, elbow.add(radial(a - 0.9, 2.0, -1.2)));
            s.addFoliage(tip.add(0, 0.8, 0), 3.2f, 2.0f, 3.2f, 0.76f);
        }
        s.addFoliage(top.add(0, 1.0, 0), 3.8f, 2.6f, 3.8f, 0.8f);
        roots(s, r, 7, 7.0, 2.5f);
        return s;
    }

    /** TOWER PINE — a tall narrow spire of flat needle tiers shrinking toward a pointed top. */
    public static TreeSkeleton towerPine(EnvSnapshot env, RandomSource r) {
        TreeSkeleton s = new TreeSkeleton();
        double h = 15 + r.nextInt(6);
        Vec3 sway = env.wind().scale(0.5);
        Vec3 top = sway.add(0, h, 0);
        wood(s, 1.5f, Vec3.ZERO, up(sway, h * 0.5, h), top);
        // 6 or 7 tiers; with 6, the tiers sit from 0.28·h up to about 0.83·h and the pad radius
        // falls from 3.2 to about 1.28.
        int tiers = 6 + r.nextInt(2);
        double spin = r.nextDouble() * Math.PI * 2;
        for (int i = 0; i < tiers; i++) {
            double f = (double) i / tiers;
            Vec3 at = up(sway, h * (0.28 + 0.66 * f), h);
            float rad = (float) (3.2 - 2.3 * f);
            // Three dipping limbs per tier, 2.1 rad apart and reaching half the pad radius; each
            // tier turns 1.7 rad from the one below.
            for (int k = 0; k < 3; k++) limb(s, 1.0f, at, at.add(radial(spin + i * 1.7 + k * 2.1, rad * 0.5, -0.6)));
            s.addFoliage(at.add(0, -0.3, 0), rad, 1.1f, rad, 0.95f);
        }
        s.addFoliage(top.add(0, 0.8, 0), 0.9f, 2.0f, 0.9f, 1.0f);
        roots(s, r, 3, 2.0, 1f);
        return s;
    }

    /** INK PINE — a brush-stroke pine: a crooked stem that kinks side to side, carrying a few flat pads. */
    public static TreeSkeleton inkPine(EnvSnapshot env, RandomSource r) {
        TreeSkeleton s = new TreeSkeleton();
        double h = 9 + r.nextInt(4);
        Vec3 sway = env.wind().scale(0.4);
        double twist = r.nextDouble() * Math.PI * 2;
        Vec3 kink = radial(twist, 1, 0);
        double[] offsets = {0, 0.9, -0.3, 1.2, 0.4};
        List<Vec3> stem = new ArrayList<>();
        // Five stem points at 0, 1/4, 1/2, 3/4 and all of h, each pushed along kink by its offset,
        // so the stem zigzags 0, 0.9, -0.3, 1.2 and 0.4 around the lean.
        for (int i = 0; i < offsets.length; i++) stem.add(up(sway, h * i / 4, h).add(kink.scale(offsets[i])));
        s.addStrand(stem, 1.5f, TreeSkeleton.Kind.TRUNK);
        // Pads sit only on joints 1 to 3; offsets 0.9 and 1.2 exceed 0.5, so those pads go toward
        // -kink, while -0.3 sends joint 2's pad toward +kink, each shifted randomly up to a block
        // across.
        for (int i = 1; i < 4; i++) {
            // each pad swings away from the side its joint kinked to
            Vec3 at = stem.get(i);
            Vec3 tip = at.add(kink.scale(offsets[i] > 0.5 ? -1 : 1).scale(1.4 + r.nextDouble() * 0.6))
                    .add(radial(twist + Math.PI / 2, (r.nextDouble() - 0.5) * 2, 0.5));
            limb(s, 1.0f, at, tip);
            s.addFoliage(tip.add(0, 0.5, 0), 2.6f, 0.9f, 2.2f, 0.95f);
        }
        s.addFoliage(stem.get(4).add(0, 0.6, 0), 3.0f, 1.0f, 2.6f, 0.96f);
        roots(s, r, 3, 2.0, 1f);
        return s;
    }

    /** ANCIENT SPRUCE — a giant cone: a wind-swayed bole with whorls of drooping arms from low to top. */
    public static TreeSkeleton ancientSpruce(EnvSnapshot env, RandomSource r) {
        TreeSkeleton s = new TreeSkeleton();
        // 38 to 42 tall and bent by the full wind; four overlapping bole strands taper from 6 to
        // 1.5 wide.
        double h = 38 + r.nextInt(5);
        Vec3 sway = env.wind();
        Vec3 low = up(sway, h * 0.4, h);
        Vec3 mid = up(sway, h * 0.75, h);
        Vec3 top = sway.add(0, h, 0);
        wood(s, 6.0f, Vec3.ZERO, new Vec3(0, 3, 0));
        wood(s, 4.5f, Vec3.ZERO, low);
        wood(s, 3.0f, low, mid);
        wood(s, 1.5f, mid, top);
        double spin = r.nextDouble() * Math.PI * 2;
        for (int i = 0; i < 10; i++) {
            double f = i / 10.0;
            Vec3 at = up(sway, h * (0.22 + 0.72 * f), h);
            // Ten whorls from 0.22·h to about 0.87·h; reach falls from 9–10 at the bottom to about
            // 2.5–3.5 at the top, and pad radius from 3.6 to 1.62.
            double reach = 9.0 * (1 - 0.8 * f) + r.nextDouble();
            float pad = (float) (3.6 - 2.2 * f);
            for (int k = 0; k < 4; k++) {
                // Four arms per whorl at quarter turns, each whorl turned 0.8 rad from the last;
                // tips end 0.2·reach below their start, so arms droop.
                double a = spin + i * 0.8 + k * Math.PI / 2 + r.nextDouble() * 0.3;
                Vec3 elbow = at.add(radial(a, reach * 0.5, 0.3));
                Vec3 tip = at.add(radial(a, reach, -reach * 0.2));
                limb(s, f < 0.4 ? 2.0f : 1.2f, at, elbow, tip);
                s.addFoliage(tip.add(0, 0.5, 0), pad, 1.3f, pad, 0.95f);
                s.addFoliage(elbow.add(0, 0.6, 0), pad * 0.8f, 1.1f, pad * 0.8f, 0.93f);
            }
        }
        s.addFoliage(top.add(0, 0.5, 0), 1.5f, 2.5f, 1.5f, 1.0f);
        roots(s, r, 7, 6.0, 2.5f);
        return s;
    }

    /** ANCIENT BIRCH — three tall stems splitting from one base, each with a narrow column of leaves. */
    public static TreeSkeleton ancientBirch(EnvSnapshot env, RandomSource r) {
        TreeSkeleton s = new TreeSkeleton();
        double h = 26 + r.nextInt(4);
        Vec3 sway = env.wind().scale(0.6);
        double spin = r.nextDouble() * Math.PI * 2;
        // All three stems start at height 3, inside the shared 4-high base, so they split from one
        // trunk.
        Vec3 base = new Vec3(0, 3, 0);
        wood(s, 4.0f, Vec3.ZERO, new Vec3(0, 4, 0));
        for (int i = 0; i < 3; i++) {
            double a = spin + i * Math.PI * 2 / 3 + r.nextDouble() * 0.4;
            Vec3 split = radial(a, 0.8, 4);
            // The first stem reaches the full h and the others 0.8 to 0.9 of it, each top 3.5–4.5
            // out and shifted by 0.6 of the wind.
            Vec3 top = radial(a, 3.5 + r.nextDouble(), h * (i == 0 ? 1 : 0.8 + r.nextDouble() * 0.1)).add(sway);
            wood(s, 2.5f, base, split, top);
            for (int k = 0; k < 4; k++) {
                Vec3 at = split.lerp(top, 0.45 + 0.14 * k);
                // Four limbs per stem, from 0.45 to 0.87 of the way from split to top, alternating
                // 1.2 rad either side of the stem's angle.
                Vec3 tip = at.add(radial(a + (k % 2 == 0 ? 1.2 : -1.2), 2.2, 1.6));
                limb(s, 1.0f, at, tip);
                s.addFoliage(tip.add(0, 0.5, 0), 2.4f, 2.0f, 2.4f, 0.9f);
            }
            s.addFoliage(top.add(0, 1.0, 0), 2.2f, 3.0f, 2.2f, 0.92f);
        }
        roots(s, r, 5, 4.0, 2.0f);
        return s;
    }

    /** ANCIENT CHERRY — a broad umbrella: hooked limbs rising to knuckles and arcing down into blossom. */
    public static TreeSkeleton ancientCherry(EnvSnapshot env, RandomSource r) {
        TreeSkeleton s = new TreeSkeleton();
        double twist = r.nextDouble() * Math.PI * 2;
        // The fork stands 2 out at height 9 or 10, and the bole bends through a point 0.8 rad the
        // other way at 4.5.
        Vec3 fork = radial(twist, 2.0, 9 + r.nextInt(2));
        wood(s, 7.0f, Vec3.ZERO, new Vec3(0, 2.5, 0));
        wood(s, 4.5f, Vec3.ZERO, radial(twist - 0.8, 1.2, 4.5), fork);
        for (int i = 0; i < 6; i++) {
            double a = twist + i * Math.PI / 3 + r.nextDouble() * 0.3;
            double reach = 10 + r.nextDouble() * 3;
            Vec3 knuckle = fork.add(radial(a, reach * 0.55, 5 + r.nextDouble() * 2));
            // Knuckles sit 5–7 above the fork at 0.55 of the 10–13 reach, while tips sit only 3–4
            // above it, so each limb climbs, then arcs down; tip blossom is centred half a block
            // lower still.
            Vec3 tip = fork.add(radial(a, reach, 3 + r.nextDouble()));
            limb(s, 2.6f, fork, knuckle);
            limb(s, 1.6f, knuckle, tip);
            s.addFoliage(knuckle.add(0, 1.5, 0), 4.6f, 2.6f, 4.6f, 0.96f);
            s.addFoliage(tip.add(0, -0.5, 0), 3.6f, 2.6f, 3.6f, 0.95f);
        }
        s.addFoliage(fork.add(0, 7, 0), 5.0f, 2.8f, 5.0f, 0.97f);
        roots(s, r, 6, 5.0, 2.2f);
        return s;
    }

    /** CLIFF PINE — jutting from the face, then climbing, with needle shelves swept out over the drop. */
    public static TreeSkeleton cliffPine(EnvSnapshot env, RandomSource r) {
        TreeSkeleton s = new TreeSkeleton();
        // out points downhill, away from the face, or a random way on flat ground.
        Vec3 out = heading(env.downhill(), r);
        double h = 8 + r.nextInt(4);
        Vec3 sway = env.wind().scale(0.3);
        // The stem rises 1.6 while going 1.5 out, reaches the knee 2.2 out at 0.5·h and the top
        // 2.5 out at h: it juts first, then climbs, with half the sway at the knee and all of it
        // at the top.
        Vec3 knee = out.scale(2.2).add(sway.scale(0.5)).add(0, h * 0.5, 0);
        Vec3 top = out.scale(2.5).add(sway).add(0, h, 0);
        wood(s, 2.0f, Vec3.ZERO, out.scale(1.5).add(0, 1.6, 0), knee);
        wood(s, 1.0f, knee, top);
        // lean is out's angle in the horizontal plane, used to aim the shelves.
        double lean = Math.atan2(out.z, out.x);
        for (int i = 0; i < 4; i++) {
            Vec3 at = knee.lerp(top, 0.1 + 0.25 * i);
            // Shelves sit at 0.1, 0.35, 0.6 and 0.85 from knee to top; reach falls 2.0, 1.65, 1.3,
            // 0.95, and the pad radii drop 0.3 per shelf.
            double reach = 2.0 - 0.35 * i;
            // a long shelf over the drop and a shorter one behind
            Vec3 tip = at.add(radial(lean + (r.nextDouble() - 0.5) * 1.4, reach, -0.3));
            limb(s, 1.0f, at, tip);
            s.addFoliage(tip.add(0, 0.4, 0), (float) (2.4 - 0.3 * i), 1.0f, (float) (2.1 - 0.3 * i), 0.94f);
            // The back pad lies opposite lean, within 0.5 rad, at half the reach.
            Vec3 back = at.add(radial(lean + Math.PI + (r.nextDouble() - 0.5), reach * 0.5, 0));
            s.addFoliage(back.add(0, 0.3, 0), 1.3f, 0.8f, 1.3f, 0.92f);
        }
        s.addFoliage(top.add(0, 0.7, 0), 1.1f, 1.8f, 1.1f, 1.0f);
        grip(s, r, out, 3);
        return s;
    }

    /** CLIFF BONSAI — a small S-curved stem curling out of the face, with a few flat pads. */
    public static TreeSkeleton cliffBonsai(EnvSnapshot env, RandomSource r) {
        TreeSkeleton s = new TreeSkeleton();
        Vec3 out = heading(env.downhill(), r);
        // side is a random choice of the two horizontal perpendiculars, which sets which way the S
        // curls.
        Vec3 side = out.cross(UP).scale(r.nextBoolean() ? 1 : -1);
        double h = 4 + r.nextInt(2);
        Vec3 dip = out.scale(1.2).add(0, 0.8, 0);
        // The bow swings 0.8 to side and the crown 0.5 to the other side, so the stem curves one
        // way, then back.
        Vec3 bow = out.scale(2.0).add(side.scale(0.8)).add(0, h * 0.45, 0);
        Vec3 crown = out.scale(1.4).add(side.scale(-0.5)).add(0, h, 0);
        wood(s, 1.5f, Vec3.ZERO, dip, bow, crown);
        Vec3 low = bow.add(out.scale(1.6)).add(0, 0.3, 0);
        // The flank limb starts 0.6 of the way from dip to bow and reaches 1.6 toward the crown's
        // side.
        Vec3 flank = dip.lerp(bow, 0.6).add(side.scale(-1.6)).add(0, 0.2, 0);
        limb(s, 1.0f, bow, low);
        limb(s, 1.0f, dip.lerp(bow, 0.6), flank);
        s.addFoliage(low.add(0, 0.5, 0), 1.8f, 0.8f, 1.6f, 0.95f);
        s.addFoliage(flank.add(0, 0.5, 0), 1.4f, 0.7f, 1.3f, 0.95f);
        s.addFoliage(crown.add(0, 0.6, 0), 2.0f, 0.9f, 1.8f, 0.96f);
        grip(s, r, out, 2);
        return s;
    }

    /** CLIFF SNAG — a weathered, mostly bare stripped trunk with a splintered top and a tuft or two. */
    public static TreeSkeleton cliffSnag(EnvSnapshot env, RandomSource r) {
        TreeSkeleton s = new TreeSkeleton();
        Vec3 out = heading(env.downhill(), r);
        double h = 7 + r.nextInt(4);
        Vec3 bend = out.scale(1.5).add(0, h * 0.45, 0);
        Vec3 top = out.scale(2.2).add(env.wind().scale(0.2)).add(0, h, 0);
        wood(s, 2.0f, Vec3.ZERO, out.scale(0.6).add(0, 1, 0), bend);
        wood(s, 1.0f, bend, top);
        double phase = r.nextDouble() * Math.PI * 2;
        // Two short splinters, one at the top and one a block below it, 2.5 rad apart.
        limb(s, 1.0f, top, top.add(radial(phase, 1.0, 1.2)));
        limb(s, 1.0f, top.add(0, -1, 0), top.add(radial(phase + 2.5, 0.8, 0.6)));
        for (int i = 0; i < 3; i++) {
            Vec3 at = bend.lerp(top, 0.2 + 0.3 * i);
            Vec3 tip = at.add(radial(phase + i * 2.1, 1.6 + r.nextDouble(), -0.3 + r.nextDouble() * 1.2));
            limb(s, 1.0f, at, at.lerp(tip, 0.5).add(0, 0.5, 0), tip);
            // && binds tighter than ||: the first side limb always gets a tuft, the second one
            // half the time and the third none, and r.nextBoolean() is drawn only when i is 1.
            if (i == 0 || i == 1 && r.nextBoolean()) s.addFoliage(tip.add(0, 1.0, 0), 1.3f, 1.0f, 1.3f, 0.8f);
        }
        grip(s, r, out, 3);
        return s;
    }

    /** CLIFF OAK — a crooked oak thrown out over the drop, its crown lopsided toward the open side. */
    public static TreeSkeleton cliffOak(EnvSnapshot env, RandomSource r) {
        TreeSkeleton s = new TreeSkeleton();
        Vec3 out = heading(env.downhill(), r);
        double h = 6 + r.nextInt(3);
        Vec3 head = out.scale(2.4).add(0, h * 0.7, 0);
        wood(s, 2.0f, Vec3.ZERO, out.scale(1.2).add(0, 1.5, 0), head);
        double lean = Math.atan2(out.z, out.x);
        for (int i = 0; i < 3; i++) {
            // Three limbs at lean minus 1.1, lean and lean plus 1.1 rad, so the crown fans out
            // over the drop.
            Vec3 tip = head.add(radial(lean + (i - 1) * 1.1 + r.nextDouble() * 0.3,
                    1.4 + r.nextDouble() * 0.8, 1.0 + r.nextDouble()));
            limb(s, 1.0f, head, tip);
            s.addFoliage(tip, 2.2f, 1.7f, 2.2f, 0.9f);
        }
        // The central foliage sits half a block back from the head toward the face and 2 above it.
        s.addFoliage(head.add(out.scale(-0.5)).add(0, 2.0, 0), 2.6f, 1.9f, 2.6f, 0.92f);
        grip(s, r, out, 3);
        return s;
    }
}
