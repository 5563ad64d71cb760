// Stand-in for NeoForge's IPayloadContext, written for this mod's stand-in host; it is not NeoForge's code.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.world.entity.player.Player;

/** What a payload handler gets: the receiving side's player and a way to run work on its main thread. */
public interface IPayloadContext {
    Player player();

    CompletableFuture<Void> enqueueWork(Runnable task);
}
