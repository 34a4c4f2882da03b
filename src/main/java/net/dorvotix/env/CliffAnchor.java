package net.dorvotix.env;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

/** The open block against a cliff face, its drop to the ground below, the face's outward direction. */
public record CliffAnchor(BlockPos pos, int drop, Vec3 outwardVector) {
}
