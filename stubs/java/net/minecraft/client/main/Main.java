// Stand-in for Minecraft's client start: opens the mod's settings screen through Mod Menu.
package net.minecraft.client.main;

import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.IOException;
import java.nio.file.*;
import java.util.Arrays;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.*;
import net.minecraft.client.gui.screens.Screen;

/** Arguments: [--remote] action...; an action is the start of a button's label, or Label=NN.N for a percent slider. */
public final class Main {
    /**
     * Unlike Minecraft's Main, this starts no game: it opens the mod's settings screen through the
     * first modmenu entrypoint, replays each action, then prints the config files written since
     * the start.
     */
    public static void main(String[] args) throws IOException {
        // Cut to whole seconds, so a file written in the same second as the start still counts.
        long start = System.currentTimeMillis() / 1000 * 1000;
        Minecraft minecraft = Minecraft.getInstance();
        boolean remote = args.length > 0 && args[0].equals("--remote");
        if (remote) minecraft.joinWorld(true);
        ModMenuApi modMenu = FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class).getFirst();
        minecraft.gui.setScreen(modMenu.getModConfigScreenFactory().create(null));
        print(minecraft.gui.screen);
        for (String action : Arrays.asList(args).subList(remote ? 1 : 0, args.length)) {
            if (minecraft.gui.screen == null) break;
            System.out.println("> " + action);
            perform(minecraft.gui.screen, action);
            print(minecraft.gui.screen);
        }
        Path config = FabricLoader.getInstance().getConfigDir();
        if (!Files.isDirectory(config)) return;
        try (var files = Files.list(config)) {
            for (Path file : files.filter(file -> file.toFile().lastModified() >= start).toList()) {
                System.out.println("Saved " + file + ":\n" + Files.readString(file));
            }
        }
    }

    private static void perform(Screen screen, String action) {
        String[] labelAndValue = action.replace("…", "").split("=");
        AbstractWidget widget = screen.children().stream()
                .filter(candidate -> candidate.getMessage().getString().startsWith(labelAndValue[0])).findFirst().orElse(null);
        if (widget == null) System.out.println("  no such widget");
        else if (!widget.active) System.out.println("  inactive: nothing happens");
        else if (widget instanceof AbstractSliderButton slider) slider.setValue(Double.parseDouble(labelAndValue[1]) / 100);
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
        for (AbstractWidget widget : screen.children()) {
            System.out.println((widget instanceof AbstractSliderButton ? "  slider [" : "  button [")
                    + widget.getMessage().getString() + "]" + (widget.active ? "" : " (inactive)"));
        }
    }
}
