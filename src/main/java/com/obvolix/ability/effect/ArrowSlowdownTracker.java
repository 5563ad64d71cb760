package com.obvolix.ability.effect;

import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.phys.Vec3;

/**
 * 감속 대상 투사체를 추적하여 느린 이동을 구현한다.
 * <p>
 * <strong>핵심 원리</strong>: 투사체의 gravity를 끄고 원래 속도를 가상 속도로 따로 보관한다.
 * 드래그와 중력은 매 틱 가상 속도에 직접 적용하고, 실제 속도는 그 SLOW_FACTOR 배로 덮어쓴다.
 * <p>
 * <strong>동작 방식</strong>:
 * <ol>
 *   <li>trackProjectile() 호출 → noGravity=true, velocity=original*SLOW_FACTOR</li>
 *   <li>매 틱 simulateProjectile() → 가상 속도에 드래그+중력 직접 적용 후 SLOW_FACTOR 배로 재설정</li>
 *   <li>restoreProjectile() → 원래 noGravity + virtualVelocity 복원</li>
 * </ol>
 * <p>
 * {@link #restoreAllForPlayer} 는 해당 플레이어가 감속시킨 모든 투사체를 복원한다.
 */
public class ArrowSlowdownTracker {

    /**
     * 화살 이동 감속 계수 (0.05 = 5%속도).
     */
    private static final double SLOW_FACTOR = 0.05;

    /**
     * 드래그 보정 계수: 틱당 감쇠 0.99를 SLOW_FACTOR 비율만큼만 적용한다.
     */
    private static final double DRAG_ADJUSTMENT = Math.pow(0.99, SLOW_FACTOR);  // ≈ 0.9995

    // ── 중력 값들 ────────────────────────────────────────────────────────────

    /**
     * 일반 화살 중력 (AbstractArrow.getDefaultGravity()=0.05)
     */
    private static final double GRAVITY_ARROW = 0.05;

    /**
     * 투척 투사체 중력 (ThrowableProjectile 및 기타 투사체)
     */
    private static final double GRAVITY_THROWABLE = 0.03;

    /**
     * AbstractHurtingProjectile 중력 (중력 없음, acceleration 기반)
     */
    private static final double GRAVITY_HURTING = 0.0;

    // ── 상태 ─────────────────────────────────────────────────────────────────

    /**
     * 현재 감속 중인 투사체 목록: entityId → ProjectileState
     */
    private static final Map<Integer, ProjectileState> trackedProjectiles = new ConcurrentHashMap<>();

    /**
     * 감속 상태를 저장하는 레코드.
     *
     * @param virtualVelocity        가상 속도 벡터 (처음에는 원래 속도, 드래그+중력 시뮬레이션에 사용)
     * @param wasNoGravity           등록 전 투사체의 noGravity 값 (복원용)
     * @param gravityPerTick         매 틱 수동으로 적용할 중력 (0이면 중력 없는 projectile)
     * @param savedAccelerationPower 등록 전 accelerationPower 값 (AbstractHurtingProjectile 복원용)
     * @param slowedBy               감속을 발동시킨 플레이어 UUID (복원 필터용)
     */
    private record ProjectileState(Vec3 virtualVelocity, boolean wasNoGravity, double gravityPerTick,
                                   double savedAccelerationPower, UUID slowedBy) {
        /**
         * Records are immutable, so each tick stores a fresh state carrying only the new velocity.
         */
        ProjectileState withVelocity(Vec3 newVelocity) {
            return new ProjectileState(newVelocity, wasNoGravity, gravityPerTick, savedAccelerationPower, slowedBy);
        }
    }

    // ── API ──────────────────────────────────────────────────────────────────

    /**
     * 투사체를 감속 대상으로 등록한다.
     * <p>
     * 처리 순서:
     * <ol>
     *   <li>원래 속도, noGravity, 기본 중력, accelerationPower 저장</li>
     *   <li>noGravity=true, accelerationPower=0</li>
     *   <li>velocity를 SLOW_FACTOR(0.05) 배로 설정</li>
     * </ol>
     * <p>
     * 이미 등록된 투사체는 시뮬레이션만 한 단계 진행한다.
     *
     * @param proj 감속할 투사체
     * @param casterId 감속을 발동시킨 플레이어 UUID (복원 필터용)
     */
    public static void trackProjectile(Projectile proj, UUID casterId) {
        // Calling this again for the same entity id advances the simulation once and keeps the
        // first saved state, including the original noGravity.
        if (trackedProjectiles.containsKey(proj.getId())) {
            // 이미 추적 중인 projectile → 시뮬레이션만 한 단계 진행
            simulateProjectile(proj);
            return;
        }

        Vec3 originalVelocity = proj.getDeltaMovement();

        // 적절한 gravity 결정
        double gravity = defaultGravityFor(proj);

        // noGravity 저장 → 복원용
        boolean wasNoGravity = proj.isNoGravity();

        // acceleration 저장 후 차단 → 복원용
        double savedAccel = 0.0;
        // accelerationPower is zeroed so that the projectile's own push does not add speed on top
        // of the slowed motion.
        if (proj instanceof AbstractHurtingProjectile hp) {
            savedAccel = hp.accelerationPower;
            hp.accelerationPower = 0.0;
        }

        // noGravity=true: gravity는 simulateProjectile()에서 매 틱 가상 속도에 직접 적용
        proj.setNoGravity(true);

        // velocity를 원속의 5%로 설정
        proj.setDeltaMovement(originalVelocity.scale(SLOW_FACTOR));
        // hurtMarked makes the server resend the velocity to clients.
        proj.hurtMarked = true;

        // The saved velocity is the full original, unscaled. The real motion is set to 5% of it,
        // so 1.0 per tick becomes 0.05.
        trackedProjectiles.put(proj.getId(),
                new ProjectileState(originalVelocity, wasNoGravity, gravity, savedAccel, casterId));
    }

    /**
     * 매 틱 감속된 투사체의 물리 상태를 수동으로 시뮬레이션한다.
     * <p>
     * 제거되었거나 죽은 투사체는 추적 목록에서 뺀다.
     * <p>
     * 매 틱: 가상 속도 = 가상 속도 × DRAG_ADJUSTMENT - gravity × SLOW_FACTOR (수중이면 × 0.8),
     * 실제 속도 = 가상 속도 × SLOW_FACTOR
     *
     * @param proj 매 틱 호출받는 투사체
     */
    public static void simulateProjectile(Projectile proj) {
        ProjectileState state = trackedProjectiles.get(proj.getId());
        if (state == null) return;

        // Entries for dead or removed projectiles are pruned here only. Projectiles that are never
        // ticked again stay in the map until a restore or clearAll.
        if (proj.isRemoved() || !proj.isAlive()) {
            trackedProjectiles.remove(proj.getId());
            return;
        }

        // 현재 가상 속도
        Vec3 vel = state.virtualVelocity();

        // (1) 드래그 보정
        vel = vel.scale(DRAG_ADJUSTMENT);

        // (2) 중력 적용 (noGravity=false 투사체만 해당)
        if (state.gravityPerTick() > 0 && !state.wasNoGravity()) {
            // Gravity is scaled by SLOW_FACTOR as well. For an arrow this takes 0.05×0.05 = 0.0025
            // off the virtual y velocity each tick.
            vel = vel.add(0, -state.gravityPerTick() * SLOW_FACTOR, 0);
        }

        // (3) 수중 감속 (0.8x)
        if (proj.isInWater()) {
            // The water factor compounds on the virtual velocity every tick it stays submerged.
            vel = vel.scale(0.8);
        }

        // 가상 속도 업데이트
        trackedProjectiles.put(proj.getId(), state.withVelocity(vel));

        // 실제 velocity를 가상 속도의 0.05x로 설정
        proj.setDeltaMovement(vel.scale(SLOW_FACTOR));

        // hurtMarked=true: 클라이언트 동기화
        proj.hurtMarked = true;

        // Hurting projectile의 acceleration drift 차단 (AbstractHurtingProjectile)
        if (proj instanceof AbstractHurtingProjectile hp) {
            // Zeroed again every tick in case something else sets it back while the projectile is
            // tracked.
            hp.accelerationPower = 0.0;
        }
    }

    /**
     * 감속 투사체의 속성을 원래대로 복원한다.
     *
     * @param proj 복원할 투사체
     */
    public static void restoreProjectile(Projectile proj) {
        ProjectileState state = trackedProjectiles.remove(proj.getId());
        if (state == null) return;

        // noGravity, 실제 velocity 및 acceleration 복원
        proj.setNoGravity(state.wasNoGravity());
        // Restores the simulated virtual velocity at full scale, not the speed at the moment it
        // was tracked.
        proj.setDeltaMovement(state.virtualVelocity());
        proj.hurtMarked = true;
        if (proj instanceof AbstractHurtingProjectile hp) {
            hp.accelerationPower = state.savedAccelerationPower();
        }
    }

    /**
     * 해당 플레이어가 감속시킨 모든 투사체를 복원한다.
     * <p>
     * trackedProjectiles에서 해당 플레이어가 casterId인 항목을 필터링 후
     * 순회 중 iterator.remove()로 안전하게 제거한다.
     *
     * @param player 복원할 플레이어
     */
    public static void restoreAllForPlayer(ServerPlayer player) {
        MinecraftServer server = player.getServer();
        if (server == null) return;
        UUID casterId = player.getUUID();

        // Iterating a ConcurrentHashMap while calling remove through the iterator does not throw.
        Iterator<Map.Entry<Integer, ProjectileState>> it = trackedProjectiles.entrySet().iterator();
        while (it.hasNext()) {
            var entry = it.next();
            ProjectileState state = entry.getValue();
            if (!casterId.equals(state.slowedBy()))
                continue;

            // searching all levels for that (dimension-safe)
            Projectile proj = null;
            // Entity ids are looked up in every level because the projectile may have changed
            // dimension. If none is found, the entry is still dropped.
            for (ServerLevel lvl : server.getAllLevels()) {
                if (lvl.getEntity(entry.getKey()) instanceof Projectile p) {
                    proj = p;
                    break;
                }
            }

            if (proj != null) {
                // 즉시 복원
                proj.setNoGravity(state.wasNoGravity());
                proj.setDeltaMovement(state.virtualVelocity());
                proj.hurtMarked = true;
                if (proj instanceof AbstractHurtingProjectile hp) {
                    hp.accelerationPower = state.savedAccelerationPower();
                }
            }
            it.remove();
        }
    }

    /**
     * 서버 종료 등 전체 초기화 시 호출.
     */
    public static void clearAll() {
        trackedProjectiles.clear();
    }

    // ── 헬퍼 ─────────────────────────────────────────────────────────────────

    /**
     * 투사체 타입에 따른 기본 중력 값을 반환한다.
     */
    private static double defaultGravityFor(Projectile proj) {
        // Order matters: an entity matching several checks takes the first match, so the arrow
        // value wins.
        if (proj instanceof AbstractArrow) return GRAVITY_ARROW;
        if (proj instanceof AbstractHurtingProjectile) return GRAVITY_HURTING;
        if (proj instanceof ThrowableProjectile) return GRAVITY_THROWABLE;
        // 기타: 투척 투사체 중력 사용
        return GRAVITY_THROWABLE;
    }
}
