// Stand-in for Minecraft's PlacedFeature: a feature and its placement, as in the JSON;
// the feature's value is null for a vanilla feature the stand-in lacks (it is then only counted).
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

public record PlacedFeature(Holder<Feature> feature, List<JsonObject> placement) {
    /** Places the feature at each position its modifiers leave from the origin; returns how many placed. */
    public int placeWithBiomeCheck(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin,
            Predicate<BlockPos> biome) {
        List<BlockPos> positions = List.of(origin);
        for (JsonObject modifier : placement) {
            List<BlockPos> next = new ArrayList<>();
            for (BlockPos p : positions) {
                switch (modifier.get("type").getAsString()) {
                    case "minecraft:count" -> next.addAll(Collections.nCopies(modifier.get("count").getAsInt(), p));
                    case "minecraft:rarity_filter" -> {
                        if (random.nextFloat() < 1.0F / modifier.get("chance").getAsInt()) next.add(p);
                    }
                    case "minecraft:in_square" -> next.add(p.offset(random.nextInt(16), 0, random.nextInt(16)));
                    case "minecraft:heightmap" -> next.add(p.atY(level.getHeight(
                            Heightmap.Types.valueOf(modifier.get("heightmap").getAsString()), p.getX(), p.getZ())));
                    case "minecraft:biome" -> {
                        if (biome.test(p)) next.add(p);
                    }
                    default -> throw new IllegalArgumentException("Unknown placement modifier " + modifier);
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
