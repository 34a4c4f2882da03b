// Stand-in for Minecraft's client start: opens the mod's settings screen through Mod Menu (host API stub; see README).
package net.minecraft.client.main;

import com.terraformersmc.modmenu.api.ModMenuApi;

import java.nio.file.*;
import java.util.*;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.*;
import net.minecraft.client.gui.screens.Screen;

/**
 * Arguments: [--remote] action...; an action is a button's label (press it) or Label=NN.N (set that percent
 * slider). A label matches a widget's text, or failing that its start; a trailing "…" is dropped.
 */
public final class Main {
    public static void main(String[] args) throws Exception {
        long start = System.currentTimeMillis() / 1000 * 1000;
        Minecraft minecraft = Minecraft.getInstance();
        List<String> actions = new ArrayList<>(List.of(args));
        if (!actions.isEmpty() && actions.getFirst().equals("--remote")) {
            actions.removeFirst();
            minecraft.joinWorld(true);
            System.out.println("Connected to a remote server.");
        }
        for (ModMenuApi api : FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class)) {
            minecraft.gui.setScreen(api.getModConfigScreenFactory().create(null));
            print(minecraft.gui.screen);
            for (String action : actions) {
                if (minecraft.gui.screen == null) break;
                System.out.println("> " + action);
                perform(minecraft.gui.screen, action);
                print(minecraft.gui.screen);
            }
        }
        Path config = FabricLoader.getInstance().getConfigDir();
        if (!Files.isDirectory(config)) return;
        try (var files = Files.list(config)) {
            for (Path file : files.filter(f -> f.toFile().lastModified() >= start).toList()) {
                System.out.println("Saved " + file + ":\n" + Files.readString(file));
            }
        }
    }

    private static void perform(Screen screen, String action) {
        int eq = action.lastIndexOf('=');
        String label = (eq < 0 ? action : action.substring(0, eq)).replaceAll("(…|\\.\\.\\.)$", "");
        List<AbstractWidget> widgets = List.copyOf(screen.children());
        AbstractWidget widget = widgets.stream().filter(w -> w.getMessage().getString().equals(label)).findFirst()
                .or(() -> widgets.stream().filter(w -> w.getMessage().getString().startsWith(label)).findFirst()).orElse(null);
        if (widget == null || !widget.active) System.out.println(widget == null ? "  no such widget" : "  inactive: nothing happens");
        else if (widget instanceof AbstractSliderButton slider) slider.setValue(Double.parseDouble(action.substring(eq + 1)) / 100);
        else ((Button) widget).onPress();
    }

    private static void print(Screen screen) {
        if (screen == null) {
            System.out.println("(screen closed)");
            return;
        }
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        screen.extractRenderState(graphics, 0, 0, 0);
        graphics.texts.stream().filter(text -> !text.isEmpty()).forEach(text -> System.out.println("  " + text));
        for (AbstractWidget w : screen.children()) {
            System.out.println((w instanceof AbstractSliderButton ? "  slider [" : "  button [")
                    + w.getMessage().getString() + "]" + (w.active ? "" : " (inactive)"));
        }
    }
}
