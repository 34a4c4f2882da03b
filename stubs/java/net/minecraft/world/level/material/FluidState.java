// Stand-in for Minecraft's FluidState.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

public record FluidState(Fluid getType) {
    public boolean isEmpty() { return getType == Fluids.EMPTY; }

    public boolean is(TagKey<Fluid> tag) { return getType.is(tag); }
}
