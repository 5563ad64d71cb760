// Stand-in for Minecraft's RemotePlayer, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

/** The client's copy of another player. */
public class RemotePlayer extends Player {
    public RemotePlayer(ClientLevel level, GameProfile gameProfile) {
        super(level, BlockPos.ZERO, 0.0F, gameProfile);
    }
}
