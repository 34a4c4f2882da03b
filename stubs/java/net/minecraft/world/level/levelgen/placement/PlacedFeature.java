// Stand-in for Minecraft's PlacedFeature (host API stub; see README): a feature and its placement, as in the JSON.
package net.minecraft.world.level.levelgen.placement;

import com.google.gson.JsonObject;

import java.util.*;
import java.util.function.Predicate;

import net.minecraft.core.*;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;

/** The feature's value is null for a vanilla feature the stand-in lacks (it is then only counted). */
public record PlacedFeature(Holder<Feature> feature, List<JsonObject> placement) {
    /**
     * Runs the placement modifiers (count, rarity_filter, in_square, heightmap, biome) from the chunk's origin and
     * places the feature at each position left; returns how many placed (for a missing feature, how many positions).
     */
    public int placeWithBiomeCheck(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin,
            Predicate<BlockPos> biome) {
        List<BlockPos> positions = List.of(origin);
        for (JsonObject modifier : placement) {
            List<BlockPos> next = new ArrayList<>();
            String type = modifier.get("type").getAsString();
            for (BlockPos p : positions) {
                switch (type) {
                    case "minecraft:count" -> {
                        for (int i = modifier.get("count").getAsInt(); i > 0; i--) next.add(p);
                    }
                    case "minecraft:rarity_filter" -> {
                        if (random.nextFloat() < 1.0F / modifier.get("chance").getAsInt()) next.add(p);
                    }
                    case "minecraft:in_square" -> next.add(p.offset(random.nextInt(16), 0, random.nextInt(16)));
                    case "minecraft:heightmap" -> next.add(p.atY(level.getHeight(
                            Heightmap.Types.valueOf(modifier.get("heightmap").getAsString()), p.getX(), p.getZ())));
                    case "minecraft:biome" -> {
                        if (biome.test(p)) next.add(p);
                    }
                    default -> throw new IllegalArgumentException("Unknown placement modifier " + type);
                }
            }
            positions = next;
        }
        int placed = 0;
        for (BlockPos p : positions) {
            if (feature.value() == null || feature.value().place(level, generator, random, p)) placed++;
        }
        return placed;
    }
}
