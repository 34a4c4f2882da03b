/*
 * Builds a tree skeleton for a fixed set of hero species ids, which supports checks. hero samples
 * an S-curved trunk, then adds five alternating limbs with foliage pads and accent twigs, a crown
 * pad and seven roots to a new TreeSkeleton. Random draws happen in a fixed order, so reordering
 * them changes every tree grown from a given seed.
 */
package net.dorvotix.species;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.dorvotix.env.EnvSnapshot;
import net.dorvotix.gen.TreeSkeleton;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

/**
 * Bonsai-style hero tree skeletons: one S-curving trunk, tiered foliage pads stepping up it
 * with off-axis accent twigs, and an exposed root flare.
 */
public final class BonsaiShapes {
    private static final Set<String> HEROES = Set.of("hero_oak", "ancient_spruce", "ancient_birch",
            "ancient_dark_oak", "ancient_pale", "ancient_cherry", "ancient_acacia",
            "ancient_mangrove", "ancient_azalea", "ancient_swamp_oak", "ancient_badlands_oak");

    private BonsaiShapes() {
    }

    public static boolean supports(String id) {
        return HEROES.contains(id);
    }

    public static TreeSkeleton hero(String id, EnvSnapshot env, RandomSource r) {
        TreeSkeleton s = new TreeSkeleton();
        boolean pine = id.equals("ancient_spruce");
        boolean mangrove = id.equals("ancient_mangrove");
        // Spruce heights run 29 to 33 and others 25 to 29, since nextInt(5) adds 0 to 4.
        double height = (pine ? 29 : 25) + r.nextInt(5);
        double sway = 4.5 + r.nextDouble() * 1.5;
        double swayAngle = r.nextDouble() * Math.PI * 2;
        Vec3 swayDir = new Vec3(Math.cos(swayAngle), 0, Math.sin(swayAngle));
        // Crossing the horizontal sway direction with up gives a horizontal unit vector at right
        // angles to it, (-sin, 0, cos).
        Vec3 kink = swayDir.cross(new Vec3(0, 1, 0));
        List<Vec3> trunk = new ArrayList<>();
        for (int i = 0; i <= 48; i++) {
            double t = i / 48.0;
            // One full sine period makes the S: lean peaks near t=0.25 and reverses near t=0.75,
            // shrinking by up to a quarter toward the top.
            double lean = sway * Math.sin(t * Math.PI * 2) * (1 - 0.25 * t);
            trunk.add(swayDir.scale(lean).add(kink.scale(1.3 * t * t)).add(0, height * t, 0));
        }
        // trunk strands: flared base, thick lower bole, then tapering upper sections
        s.addStrand(trunk.subList(0, 4), 6.0F, TreeSkeleton.Kind.TRUNK);
        // Sections share points 24 and 38, so consecutive strands meet without gaps.
        s.addStrand(trunk.subList(0, 25), 4.5F, TreeSkeleton.Kind.TRUNK);
        s.addStrand(trunk.subList(24, 39), 3.2F, TreeSkeleton.Kind.TRUNK);
        s.addStrand(trunk.subList(38, 49), 2.0F, TreeSkeleton.Kind.TRUNK);
        for (int k = 0; k < 5; k++) {
            // Limbs start at points 17, 23, 29, 35 and 41, alternating sides through flip.
            int node = 17 + k * 6;
            Vec3 base = trunk.get(node);
            double flip = k % 2 == 0 ? 1 : -1;
            Vec3 dir = swayDir.scale(flip)
                    .add(kink.scale((r.nextDouble() - 0.5) * 0.65)).normalize();
            // Limbs shorten upward; a non-spruce limb is 10.5 to 11.5 long at k=0 and 6.1 to 7.1
            // at k=4.
            double len = (pine ? 8.5 : 10.5) - k * 1.1 + r.nextDouble();
            Vec3 knee = base.add(dir.scale(len * 0.55)).add(0, -0.5, 0);
            Vec3 tip = base.add(dir.scale(len)).add(0, 1.2, 0);
            s.addStrand(List.of(base, knee, tip), k < 2 ? 2.7F : 2.0F, TreeSkeleton.Kind.BRANCH);
            float pad = (pine ? 4.4F : 5.4F) - k * 0.4F;
            s.addFoliage(tip.add(0, 0.9, 0), pad, 1.7F, pad * 0.85F, 0.97F);
            // a gnarled accent twig forking off the limb elbow: the bonsai signature
            Vec3 twigEnd = knee.add(kink.scale((k % 2 == 0 ? -1 : 1) * 3.4))
                    .add(dir.scale(1.8)).add(0, 1.0, 0);
            s.addStrand(List.of(knee, twigEnd), 1.5F, TreeSkeleton.Kind.BRANCH);
            s.addFoliage(twigEnd.add(0, 1.0, 0), pad * 0.7F, 1.5F, pad * 0.75F, 0.96F);
        }
        s.addFoliage(trunk.get(48).add(0, 0.6, 0), pine ? 3.7F : 4.8F, 2.0F, 4.0F, 0.97F);
        // exposed root flare
        for (int i = 0; i < 7; i++) {
            // Seven roots are spaced evenly from the sway angle, each jittered by up to 0.3
            // radians.
            double a = swayAngle + i * Math.PI * 2 / 7 + r.nextDouble() * 0.3;
            Vec3 out = new Vec3(Math.cos(a), 0, Math.sin(a));
            double len = 4.5 + r.nextDouble() * 2.0;
            // mangrove roots start higher up the trunk and arch above the ground
            var rootStart = mangrove ? trunk.get(5) : trunk.get(1);
            // Midpoint and end are offsets from the trunk base at the origin, with the end 2 below
            // ground.
            s.addStrand(List.of(rootStart,
                            out.scale(len * 0.55).add(0, mangrove ? 2.0 : 0, 0),
                            out.scale(len).add(0, -2.0, 0)),
                    2.4F, TreeSkeleton.Kind.ROOT);
        }
        return s;
    }
}
