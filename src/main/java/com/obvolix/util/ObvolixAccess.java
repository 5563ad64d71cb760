package com.obvolix.util;

import java.util.UUID;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;

/**
 * Centralised access helpers. Obvolix abilities require the owner check,
 * op level 2+ AND a Nether Star in the inventory.
 */
public final class ObvolixAccess {

    private ObvolixAccess() {}

    /**
     * Owner UUID. Only checked in production builds.
     */
    private static final UUID OWNER_UUID = UUID.fromString("00000000-0000-0000-0000-000000000000");

    /**
     * True if {@code player} counts as the owner.
     *
     * In dev mode, any player does.
     * In production, only the {@link #OWNER_UUID} does.
     */
    public static boolean isOwner(Player player) {
        // Outside production, as in a development environment, every player passes the owner
        // check.
        boolean isProd = net.neoforged.fml.loading.FMLEnvironment.production;
        return !isProd || OWNER_UUID.equals(player.getUUID());
    }

    /**
     * True when {@code src} is not a player (e.g. the server console), or a player who is the
     * {@linkplain #isOwner(net.minecraft.world.entity.player.Player) project owner}.
     */
    public static boolean isOwnerSource(net.minecraft.commands.CommandSourceStack src) {
        // A source with no player entity, such as the console or a command block, always passes.
        return !(src.getEntity() instanceof net.minecraft.world.entity.player.Player p) || isOwner(p);
    }

    /**
     * True if {@code player} is the owner and has op level 2 or higher.
     */
    public static boolean isAdmin(Player player) {
        // The owner check comes first, so op level alone is never enough.
        if (!isOwner(player)) return false;
        return player.hasPermissions(2);
    }

    /**
     * True if {@code player} holds a Nether Star in their inventory.
     * Acts as a physical activation token to use Obvolix abilities.
     */
    public static boolean hasNetherStar(Player player) {
        // Searches every inventory slot, not only the held item.
        return player.getInventory().contains(stack -> stack.is(Items.NETHER_STAR));
    }

    /**
     * True if {@code player} may activate Obvolix abilities:
     * {@link #isAdmin} AND holds a Nether Star anywhere in their inventory.
     */
    public static boolean canUseObvolix(Player player) {
        // The cheaper permission checks run first; the inventory scan only happens when they pass.
        return isAdmin(player) && hasNetherStar(player);
    }
}
