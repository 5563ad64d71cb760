// Stand-in for Minecraft's CommandSourceStack, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.commands;

import java.util.function.Supplier;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public class CommandSourceStack {
    public static final SimpleCommandExceptionType ERROR_NOT_PLAYER =
            new SimpleCommandExceptionType(new LiteralMessage("A player is required to run this command here"));
    public static final SimpleCommandExceptionType ERROR_NOT_ENTITY =
            new SimpleCommandExceptionType(new LiteralMessage("An entity is required to run this command here"));

    private final CommandSource source;
    private final Vec3 worldPosition;
    private final Vec2 rotation;
    private final ServerLevel level;
    private final int permissionLevel;
    private final String textName;
    private final Component displayName;
    private final MinecraftServer server;
    @Nullable private final Entity entity;

    public CommandSourceStack(CommandSource source, Vec3 worldPosition, Vec2 rotation, ServerLevel level,
                              int permissionLevel, String textName, Component displayName,
                              MinecraftServer server, @Nullable Entity entity) {
        this.source = source;
        this.worldPosition = worldPosition;
        this.rotation = rotation;
        this.level = level;
        this.permissionLevel = permissionLevel;
        this.textName = textName;
        this.displayName = displayName;
        this.server = server;
        this.entity = entity;
    }

    public boolean hasPermission(int level) { return permissionLevel >= level; }

    @Nullable public Entity getEntity() { return entity; }

    public Entity getEntityOrException() throws CommandSyntaxException {
        if (entity == null) throw ERROR_NOT_ENTITY.create();
        return entity;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) return player;
        throw ERROR_NOT_PLAYER.create();
    }

    @Nullable public ServerPlayer getPlayer() { return entity instanceof ServerPlayer player ? player : null; }

    public boolean isPlayer() { return entity instanceof ServerPlayer; }

    public Vec3 getPosition() { return worldPosition; }
    public Vec2 getRotation() { return rotation; }
    public ServerLevel getLevel() { return level; }
    public MinecraftServer getServer() { return server; }
    public String getTextName() { return textName; }
    public Component getDisplayName() { return displayName; }

    /**
     * Minecraft's sendSuccess also stays quiet for a silenced source; this stub has no silent
     * flag, so only the source's own accept and inform settings decide.
     */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        boolean toSource = source.acceptsSuccess();
        boolean toAdmins = allowLogging && source.shouldInformAdmins();
        if (!toSource && !toAdmins) return;
        Component component = message.get();
        if (toSource) source.sendSystemMessage(component);
        if (toAdmins) broadcastToAdmins(component);
    }

    /** Other operators see "[name: message]" in grey italics, and so does the server log. */
    private void broadcastToAdmins(Component message) {
        Component line = Component.literal("[").append(displayName).append(": ").append(message).append("]")
                .withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC);
        // Every other operator gets the line and so does the server log, whatever the game rules
        // say, unlike Minecraft, which checks sendCommandFeedback for players and logAdminCommands
        // for the log.
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            if (player != source && server.getPlayerList().isOp(player.getGameProfile())) {
                player.sendSystemMessage(line);
            }
        }
        if (source != server) server.sendSystemMessage(line);
    }

    public void sendFailure(Component message) {
        if (source.acceptsFailure()) {
            source.sendSystemMessage(Component.empty().append(message).withStyle(ChatFormatting.RED));
        }
    }

    public void sendSystemMessage(Component message) {
        source.sendSystemMessage(message);
    }
}
