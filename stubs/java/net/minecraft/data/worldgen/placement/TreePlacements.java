// Stand-in for Minecraft's TreePlacements, the vanilla tree placed-feature keys.
package net.minecraft.data.worldgen.placement;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public final class TreePlacements {
    public static final ResourceKey<PlacedFeature> PALE_OAK_CREAKING_CHECKED = VegetationPlacements.key("pale_oak_creaking_checked");
}
