// Stand-in for Minecraft's Fluids.
package net.minecraft.world.level.material;

import java.util.Set;

import net.minecraft.tags.FluidTags;

/**
 * Only empty and water exist here; Minecraft also has lava and the flowing fluids.
 */
public final class Fluids {
    private Fluids() {}

    public static final Fluid EMPTY = new Fluid("empty", Set.of());
    public static final Fluid WATER = new Fluid("water", Set.of(FluidTags.WATER));
}
