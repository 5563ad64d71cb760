// Stand-in for Minecraft's InteractionResult, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS,
    CONSUME,
    PASS,
    FAIL;

    /** Success as the client shows it (arm swing), consumed quietly on the server. */
    public static InteractionResult sidedSuccess(boolean clientSide) {
        return clientSide ? SUCCESS : CONSUME;
    }
}
