/*
 * Holds the mod's settings, read with Gson from tomstrees.json in the loader's config folder.
 * get() returns one instance, which load() builds on the first call. load() gets it from read(),
 * which falls back to a fresh default object when the file is missing, empty or malformed.
 * normalize() then clamps the four chances to 0–1 and replaces a null mode or map. load() writes
 * the result back only when no file exists, so an existing file, even a broken one, stays for the
 * player to repair.
 */
package net.dorvotix.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.dorvotix.DorvoTixMod;
import net.fabricmc.loader.api.FabricLoader;

/** The settings file {@code tomstrees.json} in the game's config folder. Chances are 0.0-1.0. */
public final class MangaConfig {
    public enum Mode { OFF, ADD, REPLACE }

    /**
     * Pretty printing writes one field per line, which keeps the file easy to edit by hand.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * The field initializers are the defaults: Gson builds the object through the implicit
     * no-argument constructor, so keys absent from the file keep these values.
     */
    public Mode mode = Mode.REPLACE;
    public boolean heroTrees = true;
    public boolean naturalHeroTrees = true;
    public double heroSpawnChance = 0.5;
    public double redwoodForestChance = 0.25;
    public boolean saplingHeroTrees = true;
    public double heroSaplingChance = 0.05;
    public boolean bonsaiHeroTrees = true;
    public double bonsaiHeroChance = 0.1;
    public boolean naturalTreeSupport = true;
    /**
     * Both maps keep insertion order when written; normalize() only replaces a null map and leaves
     * the entries as read.
     */
    public Map<String, Boolean> heroTreeEnabled = new LinkedHashMap<>();
    public Map<String, Double> heroVariantWeights = new LinkedHashMap<>();

    // loaded on first use; the game reads it once per start
    private static final class Loaded {
        static final MangaConfig CONFIG = load();
    }

    public static MangaConfig get() {
        return Loaded.CONFIG;
    }

    private static MangaConfig load() {
        Path file = path();
        MangaConfig config = read(file);
        // Checked after read(), so a file that exists but failed to parse is left in place rather
        // than replaced by defaults.
        if (Files.notExists(file)) {
            try {
                save(config); // a first start writes the defaults for the player to edit
            } catch (IOException error) {
                // A failed write only logs; the in-memory settings are still returned.
                DorvoTixMod.LOGGER.warn("Could not write {}", file, error);
            }
        }
        return config;
    }

    public static Path path() {
        return FabricLoader.getInstance().getConfigDir().resolve("tomstrees.json");
    }

    /** The file's settings, normalized; the defaults where it is missing or unreadable. */
    public static MangaConfig read(Path file) {
        MangaConfig config = null;
        // try-with-resources closes the reader on every path, a parse failure included.
        try (Reader reader = Files.newBufferedReader(file)) {
            // Gson returns null for an empty file, which the null check below turns into defaults;
            // an explicit null for mode or a map is repaired by normalize().
            config = GSON.fromJson(reader, MangaConfig.class);
        } catch (NoSuchFileException missing) {
            // first start
        } catch (IOException | JsonParseException error) {
            DorvoTixMod.LOGGER.warn("Could not read {}, using the defaults: {}", file, error.getMessage());
        }
        if (config == null) config = new MangaConfig();
        // Runs on every path, so callers always get chances within 0–1 and a non-null mode and
        // maps.
        config.normalize();
        return config;
    }

    public static void save(MangaConfig config) throws IOException {
        Path file = path();
        // createDirectories does nothing when the folder already exists, so every save can call
        // it.
        Files.createDirectories(file.getParent());
        // Replaces the whole file with the object's current fields; keys Gson did not map on
        // reading are not written back.
        Files.writeString(file, GSON.toJson(config));
    }

    public void normalize() {
        if (mode == null) mode = Mode.REPLACE;
        heroSpawnChance = chance(heroSpawnChance);
        redwoodForestChance = chance(redwoodForestChance);
        heroSaplingChance = chance(heroSaplingChance);
        bonsaiHeroChance = chance(bonsaiHeroChance);
        if (heroTreeEnabled == null) heroTreeEnabled = new LinkedHashMap<>();
        if (heroVariantWeights == null) heroVariantWeights = new LinkedHashMap<>();
    }

    private static double chance(double value) {
        // Out-of-range values are pinned to the nearest bound: 1.5 becomes 1.0 and -0.2 becomes
        // 0.0.
        return Math.clamp(value, 0.0, 1.0);
    }
}
