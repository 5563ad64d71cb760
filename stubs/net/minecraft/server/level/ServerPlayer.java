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
        super(level, new BlockPos(0, net.minecraft.world.level.Level.GROUND_LEVEL - 1, 0), 0.0F, gameProfile); // on the ground at the world spawn
        this.server = server;
    }

    /** The source of what this player types: their position, level and permission level. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, position(), new Vec2(getXRot(), getYRot()), serverLevel(), getPermissionLevel(),
                getName().getString(), getDisplayName(), server, this);
    }

    /**
     * Always true here, unlike Minecraft, where success feedback follows the sendCommandFeedback
     * game rule.
     */
    @Override public boolean acceptsSuccess() { return true; }

    @Override public boolean acceptsFailure() { return true; }

    @Override public boolean shouldInformAdmins() { return true; }

    /** Death as the game tells it: the death event (cancellable), then the death message to everyone. */
    @Override
    public void die(net.minecraft.world.damagesource.DamageSource source) {
        super.die(source);
        if (!dead) return;
        net.minecraft.world.entity.Entity killer = source.getEntity() != null ? source.getEntity() : source.getDirectEntity();
        String name = getGameProfile().getName();
        server.getPlayerList().broadcastSystemMessage(Component.literal(killer != null && killer != this
                ? name + " was slain by " + killer.getDisplayName().getString() : name + " died"), false);
    }

    /**
     * Takes over from the dead player object of the same account: the inventory (this world keeps it on death,
     * as with the keepInventory rule) and the attachments marked copyOnDeath.
     */
    public void restoreFrom(ServerPlayer that, boolean keepEverything) {
        // keepEverything is ignored and the inventory is always copied, unlike Minecraft, which
        // copies it only with keepEverything, the keepInventory rule or a spectator.
        for (int i = 0; i < that.getInventory().getContainerSize(); i++) getInventory().setItem(i, that.getInventory().getItem(i));
        getInventory().selected = that.getInventory().selected;
        net.neoforged.neoforge.attachment.AttachmentInternals.copyOnDeath(that, this, server.registryAccess());
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }
    @Override public MinecraftServer getServer() { return server; }
    @Override protected int getPermissionLevel() { return server.getProfilePermissions(getGameProfile()); }

    @Override
    public void displayClientMessage(Component message, boolean overlay) { sendSystemMessage(message, overlay); }

    @Override
    public void sendSystemMessage(Component message) { sendSystemMessage(message, false); }

    public void sendSystemMessage(Component message, boolean overlay) {
        if (connection != null) connection.send(new net.minecraft.network.protocol.game.ClientboundSystemChatPacket(message, overlay));
    }
}
