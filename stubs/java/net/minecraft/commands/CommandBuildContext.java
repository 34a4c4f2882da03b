// Stand-in for Minecraft's CommandBuildContext (host API stub; see README).
package net.minecraft.commands;

public interface CommandBuildContext {}
