package net.dorvotix.species;

import net.dorvotix.env.EnvSnapshot;
import net.dorvotix.gen.TreeSkeleton;
import net.minecraft.util.RandomSource;

/** Builds a tree skeleton from the local {@link EnvSnapshot}. */
@FunctionalInterface
public interface SkeletonShaper {
    TreeSkeleton shape(EnvSnapshot env, RandomSource random);
}
