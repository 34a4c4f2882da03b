// Stand-in for Minecraft's RegistryDataLoader (host API stub; see README): the world's data registries, from a few
// vanilla stand-ins and the data files (data/<ns>/worldgen/..., data/<ns>/tags/worldgen/biome) on the classpath.
package net.minecraft.resources;

import com.google.gson.*;

import java.io.IOException;
import java.net.URL;
import java.nio.file.*;
import java.util.*;
import java.util.function.BiConsumer;
import java.util.stream.Stream;

import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.feature.*;
import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;
import net.minecraft.world.level.levelgen.feature.trunkplacers.TrunkPlacer;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.structure.*;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;

public final class RegistryDataLoader {
    public static final ResourceKey<Registry<Feature>> CONFIGURED_FEATURE =
            ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("worldgen/configured_feature"));
    /** The vanilla vegetal placed features of the test world's biomes (filled from the table below). */
    public static final Map<ResourceKey<Biome>, List<ResourceKey<PlacedFeature>>> VEGETATION = new HashMap<>();
    // biome, its vanilla tree placement, the wood of the plain tree feature standing in for it (two tries a chunk)
    private static final String[] VANILLA = { "plains trees_plains oak", "forest trees_birch_and_oak_leaf_litter oak",
            "birch_forest trees_birch birch", "dark_forest dark_forest_vegetation dark_oak", "taiga trees_taiga spruce",
            "snowy_taiga trees_taiga spruce", "windswept_hills trees_windswept_hills spruce",
            "pale_garden pale_garden_vegetation pale_oak", "- pale_oak_creaking_checked pale_oak", "river - -" };
    private static final String TREE_PLACEMENT = "[{'type':'minecraft:count','count':2},{'type':'minecraft:in_square'},"
            + "{'type':'minecraft:heightmap','heightmap':'OCEAN_FLOOR'},{'type':'minecraft:biome'}]";
    // the vanilla biome tags the mod reads, by their biomes; is_overworld holds every biome
    private static final String[] TAGS = { "is_forest forest flower_forest birch_forest old_growth_birch_forest dark_forest "
            + "pale_garden grove", "is_taiga taiga snowy_taiga old_growth_pine_taiga old_growth_spruce_taiga",
            "is_jungle jungle", "is_savanna savanna", "is_badlands wooded_badlands", "is_river river" };

    private RegistryDataLoader() {}

    public static RegistryAccess load() {
        Registry<Biome> biomes = new Registry<>(Registries.BIOME);
        Map<Identifier, List<String>> tags = new HashMap<>();
        for (var field : net.minecraft.world.level.biome.Biomes.class.getFields()) {
            String name = ((ResourceKey<?>) get(field)).identifier().getPath();
            Registry.register(biomes, Identifier.withDefaultNamespace(name), name.matches("snowy.*|frozen.*|jagged_peaks|grove")
                    ? new Biome(-0.5F, true) : name.matches(".*taiga|windswept.*") ? new Biome(0.25F, true)
                    : name.matches("savanna|.*badlands") ? new Biome(2.0F, false) : new Biome(0.7F, true));
            tags.computeIfAbsent(Identifier.withDefaultNamespace("is_overworld"), k -> new ArrayList<>()).add("minecraft:" + name);
        }
        for (String tag : TAGS) {
            String[] w = tag.split(" ");
            tags.put(Identifier.withDefaultNamespace(w[0]), Arrays.stream(w).skip(1).map(n -> "minecraft:" + n).toList());
        }
        read("tags/worldgen/biome", (id, json) -> tags.put(id, json.getAsJsonArray("values").asList().stream().map(JsonElement::getAsString).toList()));
        biomes.listElements().forEach(h -> h.bindTags(tags.keySet().stream().filter(t -> contains(tags, t, h.key().identifier().toString()))
                .map(t -> TagKey.create(Registries.BIOME, t)).toList()));

        Registry<Feature> features = new Registry<>(CONFIGURED_FEATURE);
        Registry<PlacedFeature> placed = new Registry<>(Registries.PLACED_FEATURE);
        Blocks.AIR.id(); // the blocks are registered
        for (String line : VANILLA) {
            String[] w = line.split(" ");
            Identifier biome = Identifier.withDefaultNamespace(w[0]), key = Identifier.withDefaultNamespace(w[1]);
            Identifier wood = Identifier.withDefaultNamespace(w[2]);
            if (!w[0].equals("-")) VEGETATION.put(ResourceKey.create(Registries.BIOME, biome), w[1].equals("-") ? List.of()
                    : List.of(ResourceKey.create(Registries.PLACED_FEATURE, key)));
            if (w[1].equals("-") || placed.containsKey(key)) continue;
            if (!features.containsKey(wood)) {
                Registry.register(features, wood, new TreeFeature(provider(w[2] + "_log"), new TrunkPlacer(),
                        provider(w[2] + "_leaves"), List.of()));
            }
            Registry.register(placed, key, new PlacedFeature(features.get(wood).orElseThrow(), objects(JsonParser.parseString(TREE_PLACEMENT))));
        }
        read("worldgen/configured_feature", (id, json) -> {
            var codec = BuiltInRegistries.FEATURE_TYPE.getValue(Identifier.parse(json.get("type").getAsString()));
            if (codec != null) Registry.register(features, id, codec.decode(json));
        });
        read("worldgen/placed_feature", (id, json) -> {
            Identifier feature = Identifier.parse(json.get("feature").getAsString());
            Holder<Feature> holder = features.get(feature).map(h -> (Holder<Feature>) h)
                    .orElse(new Holder.Reference<>(ResourceKey.create(CONFIGURED_FEATURE, feature), null));
            Registry.register(placed, id, new PlacedFeature(holder, objects(json.get("placement"))));
        });
        Registry<Structure> structures = new Registry<>(Registries.STRUCTURE);
        read("worldgen/structure", (id, json) -> {
            var type = BuiltInRegistries.STRUCTURE_TYPE.getValue(Identifier.parse(json.get("type").getAsString()));
            if (type != null) Registry.register(structures, id, type.codec().decode(json));
        });
        Registry<StructureSet> sets = new Registry<>(Registries.STRUCTURE_SET);
        read("worldgen/structure_set", (id, json) -> {
            List<StructureSet.StructureSelectionEntry> entries = new ArrayList<>();
            for (JsonObject e : objects(json.get("structures"))) {
                structures.get(Identifier.parse(e.get("structure").getAsString())).ifPresent(
                        h -> entries.add(new StructureSet.StructureSelectionEntry(h, e.get("weight").getAsInt())));
            }
            JsonObject p = json.getAsJsonObject("placement");
            Registry.register(sets, id, new StructureSet(entries, new RandomSpreadStructurePlacement(
                    p.get("spacing").getAsInt(), p.get("separation").getAsInt(), p.get("salt").getAsInt())));
        });
        return new RegistryAccess(List.of(biomes, features, placed, structures, sets));
    }

    private static Holder<BlockStateProvider> provider(String block) {
        return Holder.direct(BlockStateProvider.simple(BuiltInRegistries.BLOCK.getValue(Identifier.withDefaultNamespace(block))));
    }

    /** Whether a tag (its values: biome ids and "#tag" references) holds the biome. */
    private static boolean contains(Map<Identifier, List<String>> tags, Identifier tag, String biome) {
        return tags.getOrDefault(tag, List.of()).stream().anyMatch(v -> v.startsWith("#")
                ? contains(tags, Identifier.parse(v.substring(1)), biome) : v.equals(biome));
    }

    private static Object get(java.lang.reflect.Field field) {
        try {
            return field.get(null);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<JsonObject> objects(JsonElement array) {
        return array.getAsJsonArray().asList().stream().map(JsonElement::getAsJsonObject).toList();
    }

    /** Every data/<ns>/<dir>/**.json in the classpath's directories, by id, in id order. */
    private static void read(String dir, BiConsumer<Identifier, JsonObject> action) {
        Map<Identifier, JsonObject> files = new TreeMap<>(Comparator.comparing(Identifier::toString));
        try {
            for (URL url : Collections.list(RegistryDataLoader.class.getClassLoader().getResources("data"))) {
                if (!url.getProtocol().equals("file")) continue;
                Path data = Path.of(url.toURI());
                try (Stream<Path> walk = Files.walk(data)) {
                    for (Path file : walk.filter(f -> f.toString().endsWith(".json")).toList()) {
                        String path = data.relativize(file).toString().replace('\\', '/');
                        int slash = path.indexOf('/');
                        if (!path.startsWith(dir + "/", slash + 1)) continue;
                        files.put(Identifier.fromNamespaceAndPath(path.substring(0, slash), path.substring(slash + dir.length() + 2,
                                path.length() - 5)), JsonParser.parseString(Files.readString(file)).getAsJsonObject());
                    }
                }
            }
        } catch (IOException | java.net.URISyntaxException e) {
            throw new IllegalStateException("Cannot read data/*/" + dir, e);
        }
        files.forEach(action);
    }
}
