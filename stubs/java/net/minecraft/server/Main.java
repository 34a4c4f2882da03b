// Stand-in for Minecraft's dedicated server start: loads the mod, generates the seeded
// test world through the mod's data files, grows a vanilla tree, a sapling and a fungus, runs console commands.
package net.minecraft.server;

import java.io.*;
import java.util.*;
import java.util.function.Predicate;
import java.util.stream.*;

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

/** Arguments: seed [size in chunks, 24]; console commands on standard input ("tp <x> <z>" is stood in here). */
public final class Main {
    // map characters: the first name found in a top block's id
    private static final String LEGEND = "dark_oak=d pale_oak=p oak=o spruce=s birch=b cherry=c acacia=a jungle=j "
            + "mangrove=m poplar=y azalea=z crimson=C nether_wart=C shroomlight=C warped=W water=~ sand=: grass=. dirt=, "
            + "stone=# snow=*";

    public static void main(String[] args) throws IOException {
        // The seed comes from the first argument, and no argument gives 0. The game instead reads
        // level-seed from server.properties and picks a random seed when it is empty.
        long seed = args.length == 0 ? 0 : args[0].matches("-?\\d+") ? Long.parseLong(args[0]) : args[0].hashCode();
        PrintStream out = System.out;
        FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        ServerLevel level = new ServerLevel(seed, args.length > 1 ? Integer.parseInt(args[1]) : 24);
        ChunkGenerator gen = level.getChunkSource().getGenerator();
        out.println("World: seed " + seed + ", " + gen.size() + " blocks a side; biomes west to east: " + ChunkGenerator.BANDS
                .stream().sorted(Comparator.comparingInt(b -> gen.biomeCenter(b).getX())).map(b -> b.identifier().getPath()).toList());
        BoundingBox plateau = gen.plateau();
        out.println("Plateau (windswept hills) x " + plateau.minX() + "-" + plateau.maxX() + " z " + plateau.minZ() + "-"
                + plateau.maxZ() + ", top y " + plateau.maxY() + ", sheer cliffs all round; river along z " + gen.riverZ(0) + " at x 0");
        generate(level, out);
        out.println("Blocks changed by kind: " + kinds(level, Map.of()));

        var oak = (TreeFeature) level.registryAccess().lookupOrThrow(RegistryDataLoader.CONFIGURED_FEATURE)
                .getValue(Identifier.withDefaultNamespace("oak"));
        var fungus = new HugeFungusFeature(Blocks.CRIMSON_NYLIUM.defaultBlockState(), Blocks.CRIMSON_STEM.defaultBlockState(),
                Blocks.NETHER_WART_BLOCK.defaultBlockState());
        RandomSource random = RandomSource.create(seed);
        BlockPos plains = gen.biomeCenter(Biomes.PLAINS);
        grow(level, out, "Vanilla oak tree feature in world generation", plains.offset(0, 0, -30),
                pos -> oak.place(new WorldGenRegion(level, new ChunkPos(pos)), gen, random, pos));
        grow(level, out, "Oak sapling grown in the world", plains, pos -> oak.place(level, gen, random, pos));
        grow(level, out, "Crimson fungus on crimson nylium set down", plains.offset(0, 0, 20), pos ->
                level.setBlock(pos.below(), Blocks.CRIMSON_NYLIUM.defaultBlockState(), 3) && fungus.place(level, gen, random, pos));
        out.println("Vanilla bodies run (no mixin answer): trees " + TreeFeature.vanillaRuns + ", fungi " + HugeFungusFeature.vanillaRuns);

        Commands commands = new Commands();
        BlockPos at = grass(level, level.getSharedSpawnPos(), 0);
        out.println("Operator by the world spawn at " + xyz(at) + "; console commands:");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.strip();
            if (line.isEmpty()) continue;
            out.println("> " + line);
            String[] words = line.split("\\s+");
            if (!words[0].equals("tp")) {
                commands.performPrefixedCommand(new CommandSourceStack(level, Vec3.atBottomCenterOf(at), out::println), line);
            } else if (line.matches("tp -?\\d+ -?\\d+")) {
                int x = Integer.parseInt(words[1]), z = Integer.parseInt(words[2]);
                // The game's tp also needs a y and goes through the command dispatcher; this one
                // takes the surface height at the column.
                at = new BlockPos(x, level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z), z);
                out.println("Teleported to " + xyz(at));
            } else {
                out.println("Usage: tp <x> <z>");
            }
        }
        printMap(level, out);
    }

    /** Places the structure starts' pieces (saved to NBT and read back), then each chunk's features; out may be null. */
    public static void generate(ServerLevel level, PrintStream out) {
        ChunkGenerator gen = level.getChunkSource().getGenerator();
        var context = new StructurePieceSerializationContext(level.registryAccess());
        int chunks = gen.size() / 16;
        List<String> sites = new ArrayList<>();
        Map<String, Integer> counts = new TreeMap<>();
        for (int i = 0; i < chunks * chunks; i++) {
            ChunkPos chunk = new ChunkPos(i % chunks, i / chunks);
            RandomSource random = RandomSource.create(level.getSeed() + chunk.x() * 341873128712L + chunk.z() * 132897987541L);
            for (var set : level.registryAccess().lookupOrThrow(Registries.STRUCTURE_SET).listElements().map(Holder::value).toList()) {
                if (!set.placement().isStructureChunk(level.getChunkSource().getGeneratorState(), chunk.x(), chunk.z())) continue;
                var entries = new ArrayList<>(set.structures());
                while (!entries.isEmpty()) { // weighted picks until one finds a valid point
                    int roll = random.nextInt(entries.stream().mapToInt(StructureSet.StructureSelectionEntry::weight).sum());
                    int e = 0;
                    while ((roll -= entries.get(e).weight()) >= 0) e++;
                    Holder<Structure> structure = entries.remove(e).structure();
                    var stub = structure.value().findValidGenerationPoint(new Structure.GenerationContext(gen,
                            level.getChunkSource().randomState(), random, level.getSeed(), chunk, level,
                            pos -> level.getBiome(pos).is(structure.value().biomes())));
                    if (stub.isEmpty()) continue;
                    for (StructurePiece piece : stub.get().getPiecesBuilder().build()) {
                        CompoundTag tag = piece.createTag(context);
                        StructurePiece loaded = BuiltInRegistries.STRUCTURE_PIECE.getValue(Identifier.parse(tag.getStringOr("id", "")))
                                .load(context, tag);
                        int[] box = tag.getIntArray("BB").orElseThrow();
                        int before = level.blocksSet;
                        for (int x = Math.max(0, box[0] >> 4); x <= Math.min(chunks - 1, box[3] >> 4); x++) {
                            for (int z = Math.max(0, box[2] >> 4); z <= Math.min(chunks - 1, box[5] >> 4); z++) {
                                var bounds = new BoundingBox(x * 16, level.getMinY(), z * 16, x * 16 + 15, level.getMaxY(), z * 16 + 15);
                                loaded.postProcess(new WorldGenRegion(level, new ChunkPos(x, z)), new StructureManager(), gen,
                                        random, bounds, new ChunkPos(x, z), new BlockPos(x * 16, 0, z * 16));
                            }
                        }
                        sites.add(structure.unwrapKey().orElseThrow().identifier() + " at " + xyz(stub.get().position())
                                + ": variant " + tag.getStringOr("Species", "?") + ", " + (level.blocksSet - before) + " blocks placed");
                    }
                    break;
                }
            }
        }
        for (int i = 0; i < chunks * chunks; i++) {
            WorldGenRegion region = new WorldGenRegion(level, new ChunkPos(i % chunks, i / chunks));
            // One random serves every feature of the chunk, so adding a feature shifts the results
            // of the others; the game reseeds for each feature index and step.
            RandomSource random = RandomSource.create(level.getSeed() ^ i * 0x9E3779B97F4A7C15L);
            BlockPos origin = new BlockPos(i % chunks * 16, 0, i / chunks * 16);
            Set<Identifier> keys = new LinkedHashSet<>(); // the features of the chunk's biomes
            // Only the 16 diagonal columns are sampled, since d & 15 and d >> 4 both step from 0
            // to 15. A biome off the diagonal adds no features, while the game gathers every biome
            // in the chunk.
            for (int d = 0; d < 256; d += 17) keys.addAll(features(region, origin.offset(d & 15, 0, d >> 4)));
            for (Identifier key : keys) {
                PlacedFeature feature = level.registryAccess().lookupOrThrow(Registries.PLACED_FEATURE).getValue(key);
                if (feature == null) continue;
                int n = feature.placeWithBiomeCheck(region, gen, random, origin, pos -> features(region, pos).contains(key));
                counts.merge(key + (feature.feature().value() == null ? " (vanilla, counted only)" : ""), n, Integer::sum);
            }
        }
        if (out == null) return;
        out.println("Hero sites: " + sites.size());
        sites.forEach(site -> out.println("  " + site));
        out.println("Features placed by kind: " + counts.toString().replace("=", " "));
    }

    private static List<Identifier> features(WorldGenRegion region, BlockPos pos) {
        var biome = region.getBiome(pos);
        return BiomeModifications.apply(biome, GenerationStep.Decoration.VEGETAL_DECORATION, RegistryDataLoader.VEGETATION
                .getOrDefault(biome.unwrapKey().orElseThrow(), List.of())).stream().map(ResourceKey::identifier).toList();
    }

    private static void grow(ServerLevel level, PrintStream out, String what, BlockPos from, Predicate<BlockPos> grow) {
        Map<BlockPos, BlockState> before = new HashMap<>(level.changedBlocks());
        for (int i = 0; i < 12; i++) {
            BlockPos pos = grass(level, from, i);
            if (grow.test(pos)) {
                out.println(what + " at " + xyz(pos) + ": " + kinds(level, before));
                return;
            }
        }
        out.println(what + ": nothing grew");
    }

    private static BlockPos grass(ServerLevel level, BlockPos from, int n) {
        for (int z = from.getZ(); ; z += 3) {
            BlockPos pos = new BlockPos(from.getX(), level.getHeight(Heightmap.Types.WORLD_SURFACE, from.getX(), z), z);
            if (level.getBlockState(pos.below()).is(Blocks.GRASS_BLOCK) && n-- == 0) return pos;
        }
    }

    private static String kinds(ServerLevel level, Map<BlockPos, BlockState> before) {
        Map<String, Integer> counts = new HashMap<>();
        level.changedBlocks().forEach((pos, state) -> {
            if (!state.equals(before.get(pos))) counts.merge(state.getBlock().id().getPath(), 1, Integer::sum);
        });
        return counts.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue())
                .map(e -> e.getKey() + " " + e.getValue()).collect(Collectors.joining(", "));
    }

    /** About 48 characters across; a cell shows its trees if it has any. */
    private static void printMap(ServerLevel level, PrintStream out) {
        int size = level.getChunkSource().getGenerator().size(), cell = (size + 47) / 48;
        out.println("Map of top blocks, north up, a character per " + cell + "x" + cell + " blocks:");
        for (int z0 = 0; z0 < size; z0 += cell) {
            StringBuilder row = new StringBuilder();
            for (int x0 = 0; x0 < size; x0 += cell) {
                Map<Character, Integer> counts = new HashMap<>();
                for (int x = x0; x < Math.min(size, x0 + cell); x++) {
                    for (int z = z0; z < Math.min(size, z0 + cell); z++) {
                        BlockPos top = new BlockPos(x, level.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z) - 1, z);
                        char c = symbol(level.getBlockState(top).getBlock().id().getPath());
                        counts.merge(c, Character.isLetter(c) ? 1000 : 1, Integer::sum);
                    }
                }
                row.append(Collections.max(counts.entrySet(), Map.Entry.comparingByValue()).getKey());
            }
            out.println(row);
        }
        out.println("Legend: " + LEGEND + " ?=other");
    }

    private static char symbol(String block) {
        for (String entry : LEGEND.split(" ")) {
            if (block.contains(entry.substring(0, entry.length() - 2))) return entry.charAt(entry.length() - 1);
        }
        return '?';
    }

    private static String xyz(BlockPos pos) { return pos.getX() + " " + pos.getY() + " " + pos.getZ(); }
}
