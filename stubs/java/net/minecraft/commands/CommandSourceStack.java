// Stand-in for Minecraft's CommandSourceStack: an operator in a level (host API stub; see README).
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    private final ServerLevel level;
    private final Vec3 position;
    private final Consumer<String> out;

    /** Stand-in constructor: the feedback lines go to out. */
    public CommandSourceStack(ServerLevel level, Vec3 position, Consumer<String> out) {
        this.level = level;
        this.position = position;
        this.out = out;
    }

    public ServerLevel getLevel() { return level; }
    public Vec3 getPosition() { return position; }
    public boolean hasPermission(int level) { return true; }
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) { out.accept(message.get().getString()); }
    public void sendFailure(Component message) { out.accept("Error: " + message.getString()); }
}
