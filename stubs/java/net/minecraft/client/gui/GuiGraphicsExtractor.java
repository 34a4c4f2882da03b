// Stand-in for Minecraft's GuiGraphicsExtractor: records drawn text, renders nothing (host API stub; see README).
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphicsExtractor {
    /** Stand-in: the text drawn so far, in order. */
    public final List<String> texts = new ArrayList<>();

    public void centeredText(Font font, Component text, int x, int y, int color) { texts.add(text.getString()); }
}
