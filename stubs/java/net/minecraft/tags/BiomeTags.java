// Stand-in for Minecraft's BiomeTags. The world binds them to its biomes.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.biome.Biome;

public final class BiomeTags {
    private BiomeTags() {}

    public static final TagKey<Biome> IS_OVERWORLD = tag("is_overworld");
    public static final TagKey<Biome> IS_FOREST = tag("is_forest");
    public static final TagKey<Biome> IS_TAIGA = tag("is_taiga");
    public static final TagKey<Biome> IS_JUNGLE = tag("is_jungle");
    public static final TagKey<Biome> IS_SAVANNA = tag("is_savanna");
    public static final TagKey<Biome> IS_BADLANDS = tag("is_badlands");

    private static TagKey<Biome> tag(String name) {
        return TagKey.create(Registries.BIOME, Identifier.withDefaultNamespace(name));
    }
}
