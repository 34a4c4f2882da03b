// Stand-in for Minecraft's RegistryDataLoader: the world's data registries, from a few
// vanilla stand-ins and the data files (data/<ns>/worldgen/..., data/<ns>/tags/worldgen/biome) on the classpath.
package net.minecraft.resources;

import com.google.gson.*;

import java.net.URL;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Stream;

import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.*;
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
    /** The vanilla vegetal placed features of the test world's biomes. */
    public static final Map<ResourceKey<Biome>, List<ResourceKey<PlacedFeature>>> VEGETATION = new HashMap<>();
    // biome ("-": none), its vanilla tree placement, the wood of the plain tree feature standing in for it
    private static final String[] VANILLA = { "plains trees_plains oak", "forest trees_birch_and_oak_leaf_litter oak",
            "birch_forest trees_birch birch", "dark_forest dark_forest_vegetation dark_oak", "taiga trees_taiga spruce",
            "snowy_taiga trees_taiga spruce", "windswept_hills trees_windswept_hills spruce",
            "pale_garden pale_garden_vegetation pale_oak", "- pale_oak_creaking_checked pale_oak" };
    private static final String TREE_PLACEMENT = "[{'type':'minecraft:count','count':2},{'type':'minecraft:in_square'},"
            + "{'type':'minecraft:heightmap','heightmap':'OCEAN_FLOOR'},{'type':'minecraft:biome'}]";
    // the vanilla biome tags the mod reads, by their biomes; is_overworld holds every biome
    private static final String[] TAGS = { "is_forest forest flower_forest birch_forest old_growth_birch_forest dark_forest "
            + "pale_garden grove", "is_taiga taiga snowy_taiga old_growth_pine_taiga old_growth_spruce_taiga",
            "is_jungle jungle", "is_savanna savanna", "is_badlands wooded_badlands" };

    public static RegistryAccess load() {
        try {
            return loadAll();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot load the data registries", e);
        }
    }

    private static RegistryAccess loadAll() throws Exception {
        Registry<Biome> biomes = new Registry<>(Registries.BIOME);
        Map<Identifier, List<String>> tags = new HashMap<>();
        List<String> overworld = new ArrayList<>();
        tags.put(Identifier.withDefaultNamespace("is_overworld"), overworld);
        for (var field : Biomes.class.getFields()) {
            Identifier id = ((ResourceKey<?>) field.get(null)).identifier();
            String name = id.getPath();
            // Climate is chosen from a pattern on the biome's name, not decoded from biome data as
            // the game's loader does.
            Registry.register(biomes, id, name.matches("snowy.*|frozen.*|jagged_peaks|grove") ? new Biome(-0.5F, true)
                    : name.matches(".*taiga|windswept.*") ? new Biome(0.25F, true)
                    : name.matches("savanna|.*badlands") ? new Biome(2.0F, false) : new Biome(0.7F, true));
            overworld.add(id.toString());
        }
        for (String tag : TAGS) {
            String[] words = tag.split(" ");
            tags.put(Identifier.withDefaultNamespace(words[0]), Arrays.stream(words).skip(1).map(n -> "minecraft:" + n).toList());
        }
        // A tag file replaces any same-named list built above instead of adding to it. A
        // #reference resolves only against tags already held, so a tag read later in id order
        // gives nothing. The game merges tag files and resolves references in any order.
        read("tags/worldgen/biome").forEach((id, json) -> tags.put(id, json.getAsJsonArray("values").asList().stream()
                .map(JsonElement::getAsString).flatMap(value -> value.startsWith("#") // a tag: its biomes
                        ? tags.getOrDefault(Identifier.parse(value.substring(1)), List.of()).stream() : Stream.of(value)).toList()));
        biomes.listElements().forEach(biome -> biome.bindTags(tags.keySet().stream()
                .filter(tag -> tags.get(tag).contains(biome.key().identifier().toString())).map(tag -> TagKey.create(Registries.BIOME, tag)).toList()));

        Registry<Feature> features = new Registry<>(CONFIGURED_FEATURE);
        Registry<PlacedFeature> placed = new Registry<>(Registries.PLACED_FEATURE);
        Blocks.AIR.id(); // the blocks are registered
        for (String line : VANILLA) {
            String[] words = line.split(" ");
            Identifier key = Identifier.withDefaultNamespace(words[1]), wood = Identifier.withDefaultNamespace(words[2]);
            if (!words[0].equals("-")) {
                VEGETATION.put(ResourceKey.create(Registries.BIOME, Identifier.withDefaultNamespace(words[0])),
                        List.of(ResourceKey.create(Registries.PLACED_FEATURE, key)));
            }
            if (placed.containsKey(key)) continue;
            if (!features.containsKey(wood)) {
                Registry.register(features, wood, new TreeFeature(provider(words[2] + "_log"), new TrunkPlacer(),
                        provider(words[2] + "_leaves"), List.of()));
            }
            Registry.register(placed, key, new PlacedFeature(features.get(wood).orElseThrow(), objects(JsonParser.parseString(TREE_PLACEMENT))));
        }
        read("worldgen/configured_feature").forEach((id, json) -> {
            // A type missing from the registry is skipped silently, whereas the game's loader
            // records a decoding error and fails the load.
            var codec = BuiltInRegistries.FEATURE_TYPE.getValue(Identifier.parse(json.get("type").getAsString()));
            if (codec != null) Registry.register(features, id, codec.decode(json)); // types unknown until the mod is loaded
        });
        read("worldgen/placed_feature").forEach((id, json) -> {
            Identifier feature = Identifier.parse(json.get("feature").getAsString());
            // An unknown feature id yields an unbound reference, where the game's load fails on an
            // unbound holder.
            Holder<Feature> holder = features.get(feature).map(h -> (Holder<Feature>) h)
                    .orElse(new Holder.Reference<>(ResourceKey.create(CONFIGURED_FEATURE, feature), null));
            Registry.register(placed, id, new PlacedFeature(holder, objects(json.get("placement"))));
        });
        Registry<Structure> structures = new Registry<>(Registries.STRUCTURE);
        read("worldgen/structure").forEach((id, json) -> {
            var type = BuiltInRegistries.STRUCTURE_TYPE.getValue(Identifier.parse(json.get("type").getAsString()));
            if (type != null) Registry.register(structures, id, type.codec().decode(json));
        });
        Registry<StructureSet> sets = new Registry<>(Registries.STRUCTURE_SET);
        read("worldgen/structure_set").forEach((id, json) -> {
            List<StructureSet.StructureSelectionEntry> entries = new ArrayList<>();
            for (JsonObject e : objects(json.get("structures"))) {
                structures.get(Identifier.parse(e.get("structure").getAsString())).ifPresent(
                        h -> entries.add(new StructureSet.StructureSelectionEntry(h, e.get("weight").getAsInt())));
            }
            JsonObject p = json.getAsJsonObject("placement");
            // Every set gets random spread placement, whatever type its placement names.
            Registry.register(sets, id, new StructureSet(entries, new RandomSpreadStructurePlacement(
                    p.get("spacing").getAsInt(), p.get("separation").getAsInt(), p.get("salt").getAsInt())));
        });
        return new RegistryAccess(List.of(biomes, features, placed, structures, sets));
    }

    private static Holder<BlockStateProvider> provider(String block) {
        return Holder.direct(BlockStateProvider.simple(BuiltInRegistries.BLOCK.getValue(Identifier.withDefaultNamespace(block))));
    }

    private static List<JsonObject> objects(JsonElement array) {
        return array.getAsJsonArray().asList().stream().map(JsonElement::getAsJsonObject).toList();
    }

    /** Every data/<ns>/<dir>/**.json in the classpath's directories, by id. */
    private static Map<Identifier, JsonObject> read(String dir) throws Exception {
        Map<Identifier, JsonObject> files = new TreeMap<>(Comparator.comparing(Identifier::toString));
        for (URL url : Collections.list(RegistryDataLoader.class.getClassLoader().getResources("data"))) {
            // Only directories on the classpath are read, so data inside jars is skipped; the game
            // reads every enabled data pack.
            if (!url.getProtocol().equals("file")) continue;
            Path data = Path.of(url.toURI());
            try (var walk = Files.walk(data)) {
                for (Path file : walk.filter(f -> f.toString().endsWith(".json")).toList()) {
                    String path = data.relativize(file).toString().replace('\\', '/');
                    int slash = path.indexOf('/');
                    if (!path.startsWith(dir + "/", slash + 1)) continue;
                    files.put(Identifier.fromNamespaceAndPath(path.substring(0, slash), path.substring(slash + dir.length() + 2,
                            path.length() - 5)), JsonParser.parseString(Files.readString(file)).getAsJsonObject());
                }
            }
        }
        return files;
    }
}
