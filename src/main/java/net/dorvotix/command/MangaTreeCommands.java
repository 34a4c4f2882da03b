/*
 * Registers an operator command that takes a species id, looks it up in the registry, probes the
 * terrain at the caller's block and has the species' shaper and the tree assembler place the tree
 * into the running level. register only adds a listener to the command registration event, so it
 * must be called before the dispatcher is built. grow returns the number of placed blocks as the
 * command result, or 0 with a failure message when the id is unknown or nothing could be placed.
 */
package net.dorvotix.command;

import com.mojang.brigadier.arguments.StringArgumentType;

import net.dorvotix.env.EnvSnapshot;
import net.dorvotix.env.HeightmapTerrainProbe;
import net.dorvotix.gen.LevelBlockSink;
import net.dorvotix.gen.TreeAssembler;
import net.dorvotix.species.MangaSpecies;
import net.dorvotix.species.SpeciesRegistry;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;

/** {@code /mangatree <species>}: grows that species where the operator stands. */
public final class MangaTreeCommands {
    private MangaTreeCommands() {}

    public static void register() {
        // The species argument is a single word, suggestions come from the registry's ids, and
        // permission level 2 limits the command to operators.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(
                Commands.literal("mangatree").requires(source -> source.hasPermission(2))
                        .then(Commands.argument("species", StringArgumentType.word())
                                .suggests((context, builder) -> SharedSuggestionProvider.suggest(SpeciesRegistry.ids(), builder))
                                .executes(context -> grow(context.getSource(), StringArgumentType.getString(context, "species"))))));
    }

    private static int grow(CommandSourceStack source, String id) {
        MangaSpecies species = SpeciesRegistry.get(id);
        // A null lookup means the id is not registered, so nothing is probed or placed.
        if (species == null) {
            source.sendFailure(Component.literal("Unknown tree species: " + id));
            return 0;
        }
        ServerLevel level = source.getLevel();
        // containing floors the caller's exact position, so the tree roots in the block the feet
        // stand in.
        BlockPos pos = BlockPos.containing(source.getPosition());
        RandomSource random = level.getRandom();
        // A ServerLevel is not a generation region, so the probe reads the running level's
        // heightmaps, and only in loaded chunks; with the site's own column unloaded it returns a
        // flat snapshot at pos's y.
        EnvSnapshot env = new HeightmapTerrainProbe(level, level.getSeed()).probe(pos);
        // The same random feeds both shaping and placement, and the count it returns decides
        // success below.
        int placed = TreeAssembler.place(species.shaper().shape(env, random), pos,
                new LevelBlockSink(level, false), species, random);
        if (placed <= 0) {
            source.sendFailure(Component.literal("No room to grow " + id + " here"));
            return 0;
        }
        // The second argument true also broadcasts the message to other operators; the returned
        // count becomes the command's result.
        source.sendSuccess(() -> Component.literal("Grew " + id + ": " + placed + " blocks placed"), true);
        return placed;
    }
}
