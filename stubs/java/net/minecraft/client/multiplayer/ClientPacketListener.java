// Stand-in for Minecraft's ClientPacketListener, the client's connection (host API stub; see README).
package net.minecraft.client.multiplayer;

public class ClientPacketListener {}
