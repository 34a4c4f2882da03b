/*
 * Registers the command and runs it in a test level at the centre of a forest biome. An unknown id
 * must fail without changing any block, and forest_oak must report a count equal to the positions
 * the level records as changed, with a log on the spot and some oak leaves among them. Last it
 * checks that completing "mangatree anc" suggests exactly the registered ids starting with
 * ancient_, sorted.
 */
package net.dorvotix.command;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.dorvotix.species.SpeciesRegistry;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class MangaTreeCommandsTest {
    @Test
    void mangatreeGrowsTheSpeciesOrFailsAndSuggestsIds() {
        MangaTreeCommands.register();
        Commands commands = new Commands();
        ServerLevel level = new ServerLevel(7L, 8);
        BlockPos spot = level.getChunkSource().getGenerator().biomeCenter(Biomes.FOREST);
        // The site must stand on grass; the source sits at the bottom centre of spot, which the
        // command floors back to spot.
        assertTrue(level.getBlockState(spot.below()).is(Blocks.GRASS_BLOCK));
        List<String> out = new ArrayList<>();
        CommandSourceStack source = new CommandSourceStack(level, Vec3.atBottomCenterOf(spot), out::add);

        commands.performPrefixedCommand(source, "mangatree no_such_tree");
        // Failures reach the output prefixed with "Error: ".
        assertEquals(List.of("Error: Unknown tree species: no_such_tree"), out);
        assertTrue(level.changedBlocks().isEmpty());

        // performPrefixedCommand accepts the leading slash.
        commands.performPrefixedCommand(source, "/mangatree forest_oak");
        Matcher answer = Pattern.compile("Grew forest_oak: (\\d+) blocks placed").matcher(out.get(1));
        assertTrue(answer.matches(), out.get(1));
        List<BlockState> placed = List.copyOf(level.changedBlocks().values());
        // The reported count must equal the number of distinct changed positions.
        assertEquals(Integer.parseInt(answer.group(1)), placed.size());
        assertTrue(level.getBlockState(spot).is(Blocks.OAK_LOG), "the trunk stands on the spot");
        assertTrue(placed.stream().anyMatch(state -> state.is(Blocks.OAK_LEAVES)));

        List<String> suggested = commands.getDispatcher().getCompletionSuggestions(commands.getDispatcher()
                .parse("mangatree anc", source)).join().getList().stream().map(s -> s.getText()).toList();
        // Completion filters the ids by the typed prefix, so only the ancient_ ones come back.
        assertEquals(SpeciesRegistry.ids().stream().filter(id -> id.startsWith("ancient_")).sorted().toList(), suggested);
    }
}
