// Stand-in for Minecraft's Gui: holds the open screen.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public class Gui {
    public Screen screen;

    /** Opens the screen at the GUI-scaled size of a 1920x1080 window at GUI scale 3. */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(Minecraft.getInstance(), 640, 360);
    }
}
