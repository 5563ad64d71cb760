// Stand-in for Minecraft's LocalPlayer, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public LocalPlayer(ClientLevel level, GameProfile gameProfile) {
        super(level, BlockPos.ZERO, 0.0F, gameProfile);
    }

    private int permissionLevel;

    /** The op level the server gave this player (the game's entity event). */
    public void setPermissionLevel(int permissionLevel) { this.permissionLevel = permissionLevel; }

    @Override
    protected int getPermissionLevel() { return permissionLevel; }

    /** Shown on this client at once: in chat, or on the action bar when {@code overlay}. */
    @Override
    public void displayClientMessage(Component message, boolean overlay) {
        // Printed only, unlike Minecraft, which puts it in the chat or on the action bar.
        Minecraft.getInstance().print((overlay ? "[actionbar] " : "[chat] ") + Minecraft.plain(message.getString()));
    }
}
