/*
 * Drives the settings screen through the Mod Menu entrypoint the way a player would, pressing
 * buttons and moving sliders found by label prefix, then checks what lands in the config file.
 * Each test gets its own temporary config folder through the fabric.configDir system property,
 * which is restored afterwards along with a local world. The tests cover saving and resetting,
 * reading missing, broken or out-of-range files, keeping a variant family's shares at 100 %, and a
 * remote server where only navigation and cancel stay active.
 */
package net.dorvotix.client;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.Gson;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.dorvotix.config.MangaConfig;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TomsTreesConfigScreenTest {
    @TempDir Path dir;
    private String configDir;

    /**
     * setProperty returns the previous value, which is kept so restore can put it back.
     */
    @BeforeEach void ownConfigFolder() { configDir = System.setProperty("fabric.configDir", dir.toString()); }

    @AfterEach void restore() {
        System.setProperty("fabric.configDir", configDir);
        // Puts the client back on a local world, undoing the remote join one test makes.
        Minecraft.getInstance().joinWorld(false);
    }

    /** Opens the settings screen as the client does: Mod Menu's entrypoint, its factory, the GUI. */
    private static Screen open() {
        // create(null) opens the screen with no parent screen to return to.
        ModMenuApi api = FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class).getFirst();
        Minecraft.getInstance().gui.setScreen(api.getModConfigScreenFactory().create(null));
        return Minecraft.getInstance().gui.screen;
    }

    /**
     * Widgets match on the start of their label, so "Heroes" finds "Heroes: On"; index picks the
     * nth match in child order and a miss throws.
     */
    private static AbstractWidget widget(String label, int index) {
        return Minecraft.getInstance().gui.screen.children().stream()
                .filter(w -> w.getMessage().getString().startsWith(label)).skip(index).findFirst().orElseThrow();
    }

    /**
     * Only buttons can be pressed this way; a slider matched by the label would fail the cast.
     */
    private static void press(String label) { ((Button) widget(label, 0)).onPress(); }

    private static List<String> labels(String prefix) {
        return Minecraft.getInstance().gui.screen.children().stream().map(w -> w.getMessage().getString())
                .filter(text -> text.startsWith(prefix)).toList();
    }

    private static String json(MangaConfig config) { return new Gson().toJson(config); }

    /**
     * normalize brings a new config to the values reading produces, so the expected JSON matches
     * what read returns.
     */
    private static MangaConfig defaults() {
        MangaConfig config = new MangaConfig();
        config.normalize();
        return config;
    }

    @Test
    void editsAreSavedAndResetGivesTheDefaults() throws Exception {
        open();
        press("Heroes: On");
        ((AbstractSliderButton) widget("Hero sites", 0)).setValue(0.125);
        // A slider value of 0.125 shows as 12.5 %, and the toggle's label has flipped from On to
        // Off.
        assertEquals(List.of("Heroes: Off", "Hero sites: 12.5 %"), List.of(labels("Heroes").getFirst(), labels("Hero sites").getFirst()));
        press("Save");
        assertNull(Minecraft.getInstance().gui.screen, "Save closes the screen");
        // Save writes tomstrees.json into the temporary folder set before the test.
        MangaConfig saved = MangaConfig.read(dir.resolve("tomstrees.json"));
        assertFalse(saved.heroTrees);
        assertEquals(0.125, saved.heroSpawnChance);

        open();
        assertEquals("Heroes: Off", labels("Heroes").getFirst());
        // Reset changes only the screen; the file keeps the edits until Save, after which it must
        // equal a fresh normalized config.
        press("Reset");
        press("Save");
        assertEquals(json(defaults()), json(MangaConfig.read(dir.resolve("tomstrees.json"))));
    }

    @Test
    void missingOrBrokenFilesGiveTheDefaultsAndReadingNormalizes() throws Exception {
        // A missing file and truncated JSON both come back as defaults instead of an exception.
        assertEquals(json(defaults()), json(MangaConfig.read(dir.resolve("missing.json"))));
        Path file = Files.writeString(dir.resolve("tomstrees.json"), "{ \"heroTrees\": fal");
        assertEquals(json(defaults()), json(MangaConfig.read(file)));
        // An unknown mode reads as REPLACE, a chance of 7 clamps to 1.0, -1 clamps to 0.0, and a
        // null weight map is refilled.
        Files.writeString(file, "{ \"mode\": \"SOMETIMES\", \"heroSpawnChance\": 7, \"bonsaiHeroChance\": -1, \"heroVariantWeights\": null }");
        MangaConfig read = MangaConfig.read(file);
        assertEquals(MangaConfig.Mode.REPLACE, read.mode);
        assertEquals(1.0, read.heroSpawnChance);
        assertEquals(0.0, read.bonsaiHeroChance);
        assertNotNull(read.heroVariantWeights);
    }

    /** The shares of the family shown, over both of its pages. */
    private static double shareSum() {
        // Copied into an ArrayList because toList gives an unmodifiable list.
        List<String> shares = new java.util.ArrayList<>(labels("Share"));
        // The family's variants span two pages, so the second is read and then left again,
        // returning the caller to the first page's widgets.
        press("Next");
        shares.addAll(labels("Share"));
        press("Previous");
        assertEquals(4, shares.size(), "the oak family has four variants");
        // Everything but digits and the point is stripped, so "Share: 40.0 %" reads as 40.0.
        return shares.stream().mapToDouble(text -> Double.parseDouble(text.replaceAll("[^0-9.]", ""))).sum();
    }

    @Test
    void sharesOfAFamilyStayAtOneHundredPercent() {
        open();
        press("Hero variants");
        ((AbstractSliderButton) widget("Share", 0)).setValue(0.4);
        assertEquals("Share: 40.0 %", labels("Share").getFirst());
        // Moving one share rescales the others; the 0.15 tolerance covers rounding of the
        // one-decimal labels.
        assertEquals(100.0, shareSum(), 0.15);

        // a variant moved to 0 %, switched off and on again, comes back with weight 1
        ((AbstractSliderButton) widget("Share", 1)).setValue(0.0);
        assertEquals("Share: 0.0 %", labels("Share").get(1));
        press("Major Oak: On");
        press("Major Oak: Off");
        assertNotEquals("Share: 0.0 %", labels("Share").get(1));
        assertEquals(100.0, shareSum(), 0.15);
    }

    @Test
    void onARemoteServerOnlyCancelAndNavigationRespond() {
        // Joining as remote makes the screen read-only for these settings.
        Minecraft.getInstance().joinWorld(true);
        open();
        for (String tab : List.of("Growth", "Hero variants", "World generation")) {
            press(tab);
            List<String> active = Minecraft.getInstance().gui.screen.children().stream().filter(w -> w.active)
                    .map(w -> w.getMessage().getString()).toList();
            // Every active widget must be a tab, a page arrow, Next or Cancel; edit controls may
            // show but stay inactive.
            assertTrue(List.of("World generation", "Growth", "Hero variants", "<", ">", "Next", "Cancel").containsAll(active), active::toString);
            assertTrue(active.contains("Cancel"));
        }
        assertTrue(Minecraft.getInstance().gui.screen.children().stream().anyMatch(w -> w instanceof AbstractSliderButton));
        press("Cancel");
        assertNull(Minecraft.getInstance().gui.screen);
        // Cancel closes without writing, so no config file appears.
        assertFalse(Files.exists(dir.resolve("tomstrees.json")));
    }
}
