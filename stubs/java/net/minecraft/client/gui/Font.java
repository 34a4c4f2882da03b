// Stand-in for Minecraft's Font; nothing is rendered.
package net.minecraft.client.gui;

public class Font {}
