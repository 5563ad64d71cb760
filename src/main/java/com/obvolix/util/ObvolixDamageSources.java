package com.obvolix.util;

import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.scores.Team;

import org.jetbrains.annotations.Nullable;

public class ObvolixDamageSources {

    /**
     * Checks if an entity is allowed to damage another entity.
     * If both are players, prevents damage if they are on the same scoreboard team,
     * unless friendly fire is allowed on that team.
     */
    public static boolean canAttack(Entity attacker, Entity target) {
        // Any pairing that is not player against player is always allowed.
        if (!(attacker instanceof Player attackerPlayer) || !(target instanceof Player targetPlayer)) {
            return true;
        }

        Team attackerTeam = attackerPlayer.getTeam();
        Team targetTeam = targetPlayer.getTeam();

        // Teams are compared by reference, and a player with no team is never blocked.
        if (attackerTeam == null || targetTeam == null || attackerTeam != targetTeam) {
            return true;
        }

        return attackerTeam.isAllowFriendlyFire();
    }

    /**
     * This is true only when friendly fire is off, so it returns the exact opposite of canAttack
     * for two players on the same team.
     */
    public static boolean areTeammates(Entity a, Entity b) {
        if (!(a instanceof Player p1) || !(b instanceof Player p2)) return false;
        Team t1 = p1.getTeam();
        Team t2 = p2.getTeam();
        return t1 != null && t2 != null && t1 == t2 && !t1.isAllowFriendlyFire();
    }

    /**
     * Determines if an entity is an OwnableEntity whose owner UUID matches {@code potentialOwner}.
     */
    public static boolean isOwnedBy(Entity entity, @Nullable Entity potentialOwner) {
        // A null owner never matches, which also covers unowned pets.
        if (potentialOwner == null) return false;
        if (entity instanceof OwnableEntity ownable) {
            UUID ownerUuid = ownable.getOwnerUUID();
            // Ownable entities that have no owner recorded return a null UUID, which is treated as
            // not owned.
            return ownerUuid != null && ownerUuid.equals(potentialOwner.getUUID());
        }
        return false;
    }
}
