// Stand-in for Minecraft's client.
package net.minecraft.client;

import net.minecraft.client.gui.*;
import net.minecraft.client.multiplayer.ClientPacketListener;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public final Gui gui = new Gui();
    public final Font font = new Font();
    private ClientPacketListener connection;
    private boolean singleplayer;

    public static Minecraft getInstance() { return INSTANCE; }
    public ClientPacketListener getConnection() { return connection; }
    public boolean hasSingleplayerServer() { return singleplayer; }

    /** Stand-in: enters a world, a singleplayer one or one on a remote server. */
    public void joinWorld(boolean remote) {
        connection = new ClientPacketListener();
        singleplayer = !remote;
    }
}
