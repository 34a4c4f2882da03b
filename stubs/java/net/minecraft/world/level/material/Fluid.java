// Stand-in for Minecraft's Fluid.
package net.minecraft.world.level.material;

import java.util.Set;

import net.minecraft.tags.TagKey;

public final class Fluid {
    private final String name;
    private final Set<TagKey<Fluid>> tags;
    private final FluidState state = new FluidState(this);

    Fluid(String name, Set<TagKey<Fluid>> tags) {
        this.name = name;
        this.tags = tags;
    }

    public FluidState defaultFluidState() { return state; }

    boolean is(TagKey<Fluid> tag) { return tags.contains(tag); }

    @Override public String toString() { return "minecraft:" + name; }
}
