package com.obvolix.ability.effect;

import com.obvolix.config.ObvolixConfig;
import com.obvolix.entity.BodyguardLanceEntity;
import com.obvolix.entity.HomingSkullEntity;
import com.obvolix.entity.ObvolixBodyguardEntity;
import com.obvolix.util.ObvolixDamageSources;

import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.decoration.HangingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.event.level.ExplosionEvent;

/**
 * Strips the firer / bodyguard from skull-explosion damage so homing skulls and the Bodyguard
 * Lance cannot self-harm their owner or wipe out party members.
 *
 * <p>{@link ExplosionEvent.Detonate} fires <em>after</em> vanilla collects affected entities.
 * This handler removes the player and any party-related entity from that list based on:
 * <ul>
 *   <li><b>Homing skull</b> – protects the skull owner (config-gated), entities owned by the
 *       skull owner, and any party members. Skulls flagged as no-block-damage also spare
 *       hanging entities, armor stands and dropped items.</li>
 *   <li><b>Bodyguard lance</b> – protects the live bodyguard entity, the bodyguard's owning
 *       player (via {@link ObvolixBodyguardEntity#getOwnerAsPlayer()}), entities owned by that
 *       player, any party members of that player, and hanging entities, armor stands and
 *       dropped items.</li>
 * </ul>
 *
 * <p>When {@link ObvolixConfig#SKULL_SELF_DAMAGE_ENABLED} is {@code true} the skull owner check
 * is bypassed (party protection still applies).
 */
public final class SkullSelfDamageHandler {

    private SkullSelfDamageHandler() {}

    public static void onExplosionDetonate(ExplosionEvent.Detonate event) {
        // Only the direct source entity decides which rule set applies; other explosions pass
        // through unchanged.
        Entity directSrc = event.getExplosion().getDirectSourceEntity();

        if (directSrc instanceof HomingSkullEntity skull) {
            handleSkullExplosion(event, skull);
        } else if (directSrc instanceof BodyguardLanceEntity lance) {
            handleLanceExplosion(event, lance);
        }
    }

    // ──────────────────────────────────────────────────────────────────────── //
    //  Homing skull
    // ──────────────────────────────────────────────────────────────────────── //

    private static void handleSkullExplosion(ExplosionEvent.Detonate event, HomingSkullEntity skull) {
        UUID ownerId = skull.getOwnerUUID();
        // A skull with no recorded owner gets no protection at all, not even the no-block-damage
        // exemptions.
        if (ownerId == null) return;

        boolean selfDamageOff  = !ObvolixConfig.SKULL_SELF_DAMAGE_ENABLED.get();
        boolean noBlockDamage  = skull.isNoBlockDamage();

        // Resolve owner as LivingEntity for teammate checks (null if not a living entity)
        LivingEntity ownerEntity = null;
        // The owner may be unloaded or in another dimension; the UUID check below still covers the
        // owner, while the ownership and teammate checks need the live entity.
        Entity rawOwner = skull.getOwner();
        if (rawOwner instanceof LivingEntity le) ownerEntity = le;

        // Lambdas need effectively final locals, hence this copy.
        final LivingEntity  ownerForLambda = ownerEntity;

        event.getAffectedEntities().removeIf(e -> {
            // The owner is removed only when self-damage is disabled; the checks after this one
            // apply either way.
            if (selfDamageOff && ownerId.equals(e.getUUID())) return true;
            // Spare entities owned by the skull's owner (e.g. bodyguards)
            if (ObvolixDamageSources.isOwnedBy(e, rawOwner)) return true;
            // Teammate protection covers only players; allied mobs are spared only through the
            // ownership check above.
            if (ownerForLambda != null && e instanceof Player otherP
                && ObvolixDamageSources.areTeammates(ownerForLambda, otherP)) return true;
            if (noBlockDamage && (e instanceof HangingEntity
                    || e instanceof ArmorStand
                    || e instanceof ItemEntity)) return true;
            return false;
        });
    }

    // ──────────────────────────────────────────────────────────────────────── //
    //  Bodyguard lance
    // ──────────────────────────────────────────────────────────────────────── //

    private static void handleLanceExplosion(ExplosionEvent.Detonate event, BodyguardLanceEntity lance) {
        // The lance's owner is expected to be the ObvolixBodyguardEntity that threw it
        Entity bg = lance.getOwner();

        Player player = null;
        // When the lance's owner is not a bodyguard, the player stays null and only the thrower
        // and the decorative entities are spared.
        if (bg instanceof ObvolixBodyguardEntity bgEntity) {
            Player p = bgEntity.getOwnerAsPlayer();
            if (p != null) player = p;
        }

        final Player playerForLambda = player;

        event.getAffectedEntities().removeIf(e -> {
            // Lance explosions always spare decorations and item drops, with no config or flag
            // involved.
            if (e instanceof HangingEntity || e instanceof ArmorStand || e instanceof ItemEntity) return true;
            // Identity comparison, so it matches only the exact bodyguard instance that threw the
            // lance.
            if (e == bg) return true;
            if (playerForLambda != null) {
                if (e == playerForLambda) return true;
                if (ObvolixDamageSources.isOwnedBy(e, playerForLambda)) return true;
                if (e instanceof Player otherP && ObvolixDamageSources.areTeammates(playerForLambda, otherP)) return true;
            }
            return false;
        });
    }
}
