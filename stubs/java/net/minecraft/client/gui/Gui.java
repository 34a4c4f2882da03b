// Stand-in for Minecraft's Gui: holds the open screen (host API stub; see README).
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public class Gui {
    private final Minecraft minecraft;
    public Screen screen;

    public Gui(Minecraft minecraft) { this.minecraft = minecraft; }

    /** Opens the screen at the GUI-scaled size of a 1920x1080 window at GUI scale 3. */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(minecraft, 640, 360);
    }
}
