// Stand-in for Minecraft's dedicated server start (host API stub; see README): loads the mod, generates the seeded
// test world through the mod's data files, grows a vanilla tree, a sapling and a fungus, runs console commands.
package net.minecraft.server;

import java.io.*;
import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.commands.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.*;
import net.minecraft.server.level.*;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.*;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.*;
import net.minecraft.world.level.levelgen.feature.*;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.structure.*;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.phys.Vec3;

/** Arguments: seed [size in chunks, 16]; console commands on standard input ("tp <x> <z>" is stood in here). */
public final class Main {
    // map characters: the first name found in a top block's id
    private static final String SYMBOLS = "dark_oak=d pale_oak=p oak=o spruce=s birch=b cherry=c acacia=a jungle=j "
            + "mangrove=m poplar=y azalea=z nylium=n crimson=C nether_wart=C shroomlight=C warped=W water=~ sand=: "
            + "grass=. dirt=, stone=# snow=*";

    public static void main(String[] args) throws IOException {
        long seed = args.length == 0 ? 0L : args[0].matches("-?\\d+") ? Long.parseLong(args[0]) : args[0].hashCode();
        PrintStream out = System.out;
        FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        ServerLevel level = new ServerLevel(seed, args.length > 1 ? Integer.parseInt(args[1]) : 16);
        ChunkGenerator gen = level.getChunkSource().getGenerator();
        BoundingBox p = gen.plateau();
        out.printf("World: seed %d, x and z 0..%d; biomes west to east: %s; plateau x %d-%d z %d-%d, top y %d, cliffs %d high;"
                + " river near z %d%n", seed, gen.size() - 1, ChunkGenerator.BANDS.stream().sorted(Comparator.comparingInt(
                        b -> gen.biomeCenter(b).getX())).map(b -> b.identifier().getPath()).collect(Collectors.joining(" ")),
                p.minX(), p.maxX(), p.minZ(), p.maxZ(), p.maxY(), p.maxY() - p.minY(), gen.riverZ(gen.size() / 2));
        generate(level, out);
        out.println("Blocks changed by kind: " + kinds(level, Map.of()));

        TreeFeature oak = (TreeFeature) level.registryAccess().lookupOrThrow(RegistryDataLoader.CONFIGURED_FEATURE)
                .getValue(Identifier.withDefaultNamespace("oak"));
        RandomSource random = RandomSource.create(seed);
        BlockPos plains = gen.biomeCenter(Biomes.PLAINS);
        grow(level, out, "Vanilla oak tree feature in world generation", plains.offset(0, 0, -30),
                pos -> oak.place(new WorldGenRegion(level, new ChunkPos(pos)), gen, random, pos));
        grow(level, out, "Oak sapling grown in the world", plains, pos -> oak.place(level, gen, random, pos));
        var fungus = new HugeFungusFeature(Blocks.CRIMSON_NYLIUM.defaultBlockState(), Blocks.CRIMSON_STEM.defaultBlockState(),
                Blocks.NETHER_WART_BLOCK.defaultBlockState());
        grow(level, out, "Crimson fungus on crimson nylium set down", plains.offset(0, 0, 20), pos ->
                level.setBlock(pos.below(), Blocks.CRIMSON_NYLIUM.defaultBlockState(), 3) && fungus.place(level, gen, random, pos));
        out.printf("Vanilla bodies run (no mixin answer): trees %d, fungi %d%n", TreeFeature.vanillaRuns, HugeFungusFeature.vanillaRuns);

        Commands commands = new Commands();
        BlockPos at = grass(level, level.getSharedSpawnPos(), 0);
        out.println("Operator by the world spawn at " + xyz(at) + "; console commands:");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] w = (line = line.strip()).split("\\s+");
            if (line.isEmpty()) continue;
            out.println("> " + line);
            if (!w[0].equals("tp")) {
                commands.performPrefixedCommand(new CommandSourceStack(level, Vec3.atBottomCenterOf(at), out::println), line);
            } else if (line.matches("tp -?\\d+ -?\\d+")) {
                int x = Integer.parseInt(w[1]), z = Integer.parseInt(w[2]);
                at = new BlockPos(x, level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z), z);
                out.println("Teleported to " + xyz(at));
            } else {
                out.println("Usage: tp <x> <z>");
            }
        }
        printMap(level, out);
    }

    /**
     * Generates every chunk: the structure sets' starts first (pieces saved to NBT), then chunk by chunk, through a
     * generation region, the pieces touching the chunk (read back from NBT, placed within the chunk's bounds) and the
     * vegetal placed features of its biomes after the biome modifications. Prints a summary to out if not null.
     */
    public static void generate(ServerLevel level, PrintStream out) {
        ChunkGenerator gen = level.getChunkSource().getGenerator();
        var context = new StructurePieceSerializationContext(level.registryAccess());
        int chunks = gen.size() / 16;
        Map<CompoundTag, String> sites = new LinkedHashMap<>(); // saved pieces, with their structure and place
        for (int i = 0; i < chunks * chunks; i++) {
            ChunkPos chunk = new ChunkPos(i % chunks, i / chunks);
            for (var set : level.registryAccess().lookupOrThrow(Registries.STRUCTURE_SET).listElements().map(Holder::value).toList()) {
                if (!set.placement().isStructureChunk(level.getChunkSource().getGeneratorState(), chunk.x(), chunk.z())) continue;
                RandomSource random = RandomSource.create(level.getSeed() + chunk.x() * 341873128712L + chunk.z() * 132897987541L);
                var entries = new ArrayList<>(set.structures());
                while (!entries.isEmpty()) { // weighted picks until one finds a valid point
                    int roll = random.nextInt(entries.stream().mapToInt(StructureSet.StructureSelectionEntry::weight).sum()), e = 0;
                    while ((roll -= entries.get(e).weight()) >= 0) e++;
                    Holder<Structure> structure = entries.remove(e).structure();
                    var stub = structure.value().findValidGenerationPoint(new Structure.GenerationContext(gen,
                            level.getChunkSource().randomState(), random, level.getSeed(), chunk, level,
                            pos -> level.getBiome(pos).is(structure.value().biomes())));
                    if (stub.isEmpty()) continue;
                    String site = structure.unwrapKey().orElseThrow().identifier() + " at " + xyz(stub.get().position());
                    stub.get().getPiecesBuilder().build().forEach(piece -> sites.put(piece.createTag(context), site));
                    break;
                }
            }
        }
        var placed = level.registryAccess().lookupOrThrow(Registries.PLACED_FEATURE);
        Map<String, Integer> counts = new TreeMap<>();
        Map<CompoundTag, Integer> heroBlocks = new HashMap<>();
        for (int i = 0; i < chunks * chunks; i++) {
            ChunkPos chunk = new ChunkPos(i % chunks, i / chunks);
            WorldGenRegion region = new WorldGenRegion(level, chunk);
            RandomSource random = RandomSource.create(level.getSeed() ^ i * 0x9E3779B97F4A7C15L);
            BlockPos origin = new BlockPos(chunk.getMinBlockX(), 0, chunk.getMinBlockZ());
            var bounds = new BoundingBox(origin.getX(), level.getMinY(), origin.getZ(), origin.getX() + 15, level.getMaxY(), origin.getZ() + 15);
            for (CompoundTag tag : sites.keySet()) {
                int[] b = tag.getIntArray("BB").orElseThrow();
                if (!bounds.intersects(b[0], b[2], b[3], b[5])) continue;
                int before = level.blocksSet;
                BuiltInRegistries.STRUCTURE_PIECE.getValue(Identifier.parse(tag.getStringOr("id", ""))).load(context, tag)
                        .postProcess(region, new StructureManager(), gen, random, bounds, chunk, origin);
                heroBlocks.merge(tag, level.blocksSet - before, Integer::sum);
            }
            Set<Identifier> keys = new LinkedHashSet<>(); // the features of the chunk's biomes, each placed where its biome is
            for (int d = 0; d < 256; d += 17) keys.addAll(features(region, origin.offset(d & 15, 0, d >> 4)));
            for (Identifier key : keys) {
                PlacedFeature feature = placed.getValue(key);
                if (feature == null) continue;
                int n = feature.placeWithBiomeCheck(region, gen, RandomSource.create(random.nextLong() ^ key.hashCode()), origin,
                        pos -> features(region, pos).contains(key));
                counts.merge(key + (feature.feature().value() == null ? " (a vanilla feature, counted only)" : ""), n, Integer::sum);
            }
        }
        if (out == null) return;
        out.println("Features placed by kind (vanilla tree placements go through the mixins):");
        counts.forEach((key, n) -> out.println("  " + key + ": " + n));
        out.println("Hero sites: " + sites.size());
        sites.forEach((tag, site) -> out.printf("  %s: variant %s, %d blocks placed%n", site, tag.getStringOr("Species", "?"),
                heroBlocks.getOrDefault(tag, 0)));
    }

    private static List<Identifier> features(WorldGenRegion region, BlockPos pos) {
        var biome = region.getBiome(pos);
        return BiomeModifications.apply(biome, GenerationStep.Decoration.VEGETAL_DECORATION, RegistryDataLoader.VEGETATION
                .getOrDefault(biome.unwrapKey().orElseThrow(), List.of())).stream().map(ResourceKey::identifier).toList();
    }

    /** Grows at the first grass spot along z from there that takes it; prints the blocks it changed. */
    private static void grow(ServerLevel level, PrintStream out, String what, BlockPos from, Predicate<BlockPos> grow) {
        Map<BlockPos, BlockState> before = new HashMap<>(level.changedBlocks());
        for (int i = 0; i < 12; i++) {
            BlockPos pos = grass(level, from, i);
            if (grow.test(pos)) {
                out.println(what + " at " + xyz(pos) + ": " + kinds(level, before));
                return;
            }
        }
        out.println(what + ": nothing grew in 12 tries");
    }

    /** The n-th spot just above grass, every 3 blocks along z from there. */
    private static BlockPos grass(ServerLevel level, BlockPos from, int n) {
        for (int z = from.getZ(); ; z += 3) {
            BlockPos pos = new BlockPos(from.getX(), level.getHeight(Heightmap.Types.WORLD_SURFACE, from.getX(), z), z);
            if (level.getBlockState(pos.below()).is(Blocks.GRASS_BLOCK) && n-- == 0) return pos;
        }
    }

    /** Blocks that differ from before, counted by kind, most first. */
    private static String kinds(ServerLevel level, Map<BlockPos, BlockState> before) {
        Map<String, Integer> counts = new HashMap<>();
        level.changedBlocks().forEach((pos, state) -> {
            if (!state.equals(before.get(pos))) counts.merge(state.getBlock().id().getPath(), 1, Integer::sum);
        });
        return counts.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue())
                .map(e -> e.getKey() + " " + e.getValue()).collect(Collectors.joining(", "));
    }

    /** A character per kind of top block; a cell of several columns shows its trees if it has any. */
    private static void printMap(ServerLevel level, PrintStream out) {
        int size = level.getChunkSource().getGenerator().size(), cell = (size + 47) / 48;
        out.printf("Map of top blocks, north up, a character per %dx%d blocks:%n", cell, cell);
        for (int z0 = 0; z0 < size; z0 += cell) {
            StringBuilder row = new StringBuilder();
            for (int x0 = 0; x0 < size; x0 += cell) {
                Map<Character, Integer> counts = new HashMap<>();
                for (int x = x0; x < Math.min(size, x0 + cell); x++) {
                    for (int z = z0; z < Math.min(size, z0 + cell); z++) {
                        String name = level.getBlockState(new BlockPos(x, level.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z) - 1, z))
                                .getBlock().id().getPath();
                        char c = Arrays.stream(SYMBOLS.split(" ")).filter(s -> name.contains(s.substring(0, s.length() - 2)))
                                .map(s -> s.charAt(s.length() - 1)).findFirst().orElse('?');
                        counts.merge(c, Character.isLetter(c) ? 1000 : 1, Integer::sum);
                    }
                }
                row.append(counts.entrySet().stream().max(Map.Entry.comparingByValue()).orElseThrow().getKey());
            }
            out.println(row);
        }
        out.println("Legend: " + SYMBOLS.replace("=", " ") + ", ? other");
    }

    private static String xyz(BlockPos pos) { return pos.getX() + " " + pos.getY() + " " + pos.getZ(); }
}
