// Stand-in for Minecraft's ServerPlayer, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec2;

public class ServerPlayer extends Player implements CommandSource {
    public final MinecraftServer server;
    public ServerGamePacketListenerImpl connection;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile gameProfile) {
        super(level, BlockPos.ZERO, 0.0F, gameProfile);
        this.server = server;
    }

    /** The source of what this player types: their position, level and permission level. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, position(), new Vec2(getXRot(), getYRot()), serverLevel(), getPermissionLevel(),
                getName().getString(), getDisplayName(), server, this);
    }

    @Override public boolean acceptsSuccess() { return true; }

    @Override public boolean acceptsFailure() { return true; }

    @Override public boolean shouldInformAdmins() { return true; }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }
    @Override public MinecraftServer getServer() { return server; }
    @Override protected int getPermissionLevel() { return server.getProfilePermissions(getGameProfile()); }

    @Override
    public void displayClientMessage(Component message, boolean overlay) { sendSystemMessage(message, overlay); }

    @Override
    public void sendSystemMessage(Component message) { sendSystemMessage(message, false); }

    public void sendSystemMessage(Component message, boolean overlay) {
        // Delivery to the client (chat or action bar) belongs to the connection, not modelled yet.
    }
}
