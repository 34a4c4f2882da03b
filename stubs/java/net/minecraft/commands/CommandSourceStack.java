// Stand-in for Minecraft's CommandSourceStack: an operator in a level; feedback goes to out.
package net.minecraft.commands;

import java.util.function.*;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

public record CommandSourceStack(ServerLevel getLevel, Vec3 getPosition, Consumer<String> out) {
    public boolean hasPermission(int level) { return true; }
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) { out.accept(message.get().getString()); }
    public void sendFailure(Component message) { out.accept("Error: " + message.getString()); }
}
