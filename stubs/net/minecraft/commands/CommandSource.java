// Stand-in for Minecraft's CommandSource, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;

/** Whoever a command's feedback goes back to (a player, the server console, ...). */
public interface CommandSource {
    CommandSource NULL = new CommandSource() {
        @Override public void sendSystemMessage(Component component) {}
        @Override public boolean acceptsSuccess() { return false; }
        @Override public boolean acceptsFailure() { return false; }
        @Override public boolean shouldInformAdmins() { return false; }
    };

    void sendSystemMessage(Component component);

    boolean acceptsSuccess();

    boolean acceptsFailure();

    boolean shouldInformAdmins();
}
