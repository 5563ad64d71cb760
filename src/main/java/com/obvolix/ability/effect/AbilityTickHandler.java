/*
 * Runs per-player server work after each player tick. A resurrecting player is pinned in place,
 * every registered ability that asks for ticks is ticked, and then the player's charge level and
 * Mjolnir flag are sent to the player and their trackers, but only when either value changed.
 * Three static maps keyed by player UUID carry state from one tick to the next. onPlayerLogout and
 * onServerStopping empty these maps, along with state held in other classes, so a rejoining player
 * starts with a fresh broadcast and no stale lock.
 */
package com.obvolix.ability.effect;

import com.obvolix.ability.Ability;
import com.obvolix.ability.AbilityRegistry;
import com.obvolix.ability.AbilityType;
import com.obvolix.ability.PlayerAbilityData;
import com.obvolix.ability.impl.SpeedBurstAbility;
import com.obvolix.attachment.ObvolixAttachments;
import com.obvolix.network.payload.ChargeLevelBroadcastS2C;
import com.obvolix.util.PacketRateLimiter;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * 매 플레이어 틱마다 Ability.tick()을 호출하고,
 * 차지 레벨 변경 시 주변 추적 플레이어에게 릴레이 전송.
 */
public class AbilityTickHandler {

    /**
     * Holds the last values sent for each player. A missing entry counts as a change, so the first
     * tick after login or after cleanup always broadcasts.
     */
    private static final Map<UUID, Integer> lastBroadcastLevel = new HashMap<>();
    private static final Map<UUID, Boolean> lastBroadcastMjolnir = new HashMap<>();
    /**
     * Holds the pose captured on the first resurrection tick. An entry here also marks that
     * gravity was switched off and must be given back.
     */
    private static final Map<UUID, ResurrectionLockState> resurrectionLocks = new HashMap<>();

    private record ResurrectionLockState(double x, double y, double z, float yRot, float yBodyRot, float xRot) {}

    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (event.getEntity().level().isClientSide()) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        PlayerAbilityData data = player.getData(ObvolixAttachments.ABILITY_DATA);

        // 부활 중 이동 잠금
        long tick = player.level().getGameTime();
        if (data.isResurrectionActive(tick)) {
            // computeIfAbsent records the pose only once, so each later tick of the same
            // resurrection snaps the player back to where it began instead of letting it drift.
            ResurrectionLockState lock = resurrectionLocks.computeIfAbsent(player.getUUID(), id ->
                    new ResurrectionLockState(player.getX(), player.getY(), player.getZ(), player.getYRot(), player.yBodyRot, player.getXRot()));
            player.setNoGravity(true);
            player.setDeltaMovement(0, 0, 0);
            // Clearing fall distance keeps the hover from turning into fall damage when gravity
            // returns.
            player.fallDistance = 0;
            player.setPos(lock.x(), lock.y(), lock.z());
            player.setYRot(lock.yRot());
            player.setYHeadRot(lock.yRot());
            player.yBodyRot = lock.yBodyRot();
            // Previous-tick rotations are set as well, so there is nothing to interpolate between
            // and the view does not twitch.
            player.yBodyRotO = lock.yBodyRot();
            player.setXRot(lock.xRot());
            player.yRotO = lock.yRot();
            player.xRotO = lock.xRot();
            // Zero exhaustion keeps hunger from draining while the lock holds.
            player.getFoodData().setExhaustion(0.0f);
        } else if (resurrectionLocks.containsKey(player.getUUID())) {
            // Runs once, on the first tick after resurrection ends, because the entry is removed
            // here.
            resurrectionLocks.remove(player.getUUID());
            player.setNoGravity(false);
        }

        // 모든 활성 능력의 tick 호출
        for (AbilityType type : AbilityType.values()) {
            Ability ability = AbilityRegistry.get(type);
            // The null check covers types with no registered ability. Abilities run in the
            // declaration order of AbilityType.
            if (ability != null && ability.requiresTick()) {
                ability.tick(player, data);
            }
        }

        // 차지 레벨 또는 마톨니르 모드 변경 시 브로드캐스트
        long currentTick = player.level().getGameTime();
        // Read after the abilities have ticked, so a change made by this tick's ability code is
        // sent in the same tick.
        int currentLevel = data.getChargeLevel(currentTick);
        boolean currentMjolnir = data.isMjolnirMode();

        Integer prevLevel = lastBroadcastLevel.get(player.getUUID());
        Boolean prevMjolnir = lastBroadcastMjolnir.get(player.getUUID());

        // Compares unboxed values. For example, a stored 2 and a current 3 sends a packet, while a
        // stored 3 and a current 3 with the same flag sends nothing.
        if (prevLevel == null || prevLevel != currentLevel ||
            prevMjolnir == null || prevMjolnir != currentMjolnir) {

            lastBroadcastLevel.put(player.getUUID(), currentLevel);
            lastBroadcastMjolnir.put(player.getUUID(), currentMjolnir);

            ChargeLevelBroadcastS2C payload = new ChargeLevelBroadcastS2C(
                    player.getUUID(), currentLevel, currentMjolnir);

            // 자기 자신 + 주변 추적 플레이어에게 릴레이
            PacketDistributor.sendToPlayersTrackingEntityAndSelf(player, payload);
        }
    }

    /**
     * Per-player state from several classes is dropped here. An entry left behind would suppress
     * the next broadcast or keep a stale lock after rejoin. A dropped lock gives gravity back
     * first, since the player is saved with it and the lock could not do so after rejoin.
     */
    public static void onPlayerLogout(net.minecraft.world.entity.player.Player player) {
        UUID playerId = player.getUUID();
        lastBroadcastLevel.remove(playerId);
        lastBroadcastMjolnir.remove(playerId);
        if (resurrectionLocks.remove(playerId) != null) player.setNoGravity(false);
        PacketRateLimiter.onLogout(playerId);
        SpeedBurstAbility.ACTIVE_SPEED_PLAYERS.remove(playerId);
    }

    /**
     * Only empties the maps. Unlike onPlayerLogout, it changes no player's gravity.
     */
    public static void onServerStopping() {
        lastBroadcastLevel.clear();
        lastBroadcastMjolnir.clear();
        resurrectionLocks.clear();
        PacketRateLimiter.onServerStopping();
        SpeedBurstAbility.ACTIVE_SPEED_PLAYERS.clear();
        ArrowSlowdownTracker.clearAll();
    }
}
