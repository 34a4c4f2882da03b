// Stand-in for Minecraft's Font; nothing is rendered (host API stub; see README).
package net.minecraft.client.gui;

public class Font {}
