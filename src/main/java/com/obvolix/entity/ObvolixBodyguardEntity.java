package com.obvolix.entity;

import com.obvolix.ability.Ability;
import com.obvolix.ability.AbilityRegistry;
import com.obvolix.ability.AbilityType;
import com.obvolix.ability.PlayerAbilityData;
import com.obvolix.attachment.ObvolixAttachments;
import com.obvolix.client.fx.FxType;
import com.obvolix.config.ObvolixConfig;
import com.obvolix.entity.bodyguard.BodyguardAbility;
import com.obvolix.entity.bodyguard.BodyguardAbilityController;
import com.obvolix.entity.bodyguard.BodyguardThreatScorer;
import com.obvolix.entity.bodyguard.ai.BodyguardEngageGoal;
import com.obvolix.entity.bodyguard.ai.BodyguardFollowOwnerGoal;
import com.obvolix.entity.bodyguard.ai.BodyguardGuardOwnerGoal;
import com.obvolix.entity.bodyguard.ai.BodyguardLookAtOwnerGoal;
import com.obvolix.entity.bodyguard.ai.BodyguardOwnerHurtByTargetGoal;
import com.obvolix.entity.bodyguard.ai.BodyguardOwnerHurtTargetGoal;
import com.obvolix.entity.bodyguard.ai.BodyguardThreatTargetGoal;
import com.obvolix.sound.ObvolixSounds;
import com.obvolix.util.ObvolixAccess;
import com.obvolix.util.ObvolixFxSpawner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.SitWhenOrderedToGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Tamed Obvolix bodyguard. Extends {@link TamableAnimal} so it is bound to an
 * owner; following is handled by {@link BodyguardFollowOwnerGoal}.
 *
 * <p>Combat is driven by {@link BodyguardAbilityController}. The AI engages
 * threats near the protected players, picks an ability and executes it
 * through the {@link #beginCast(BodyguardAbility, LivingEntity)} pipeline.
 * It can also be switched into a stationary sentinel mode guarding an anchor.
 */
@SuppressWarnings({"deprecation", "null"})
public class ObvolixBodyguardEntity extends TamableAnimal {

    public static final ResourceLocation ID =
            ResourceLocation.fromNamespaceAndPath("obvolix", "bodyguard");

    // --- Model animation states (client-driven) -----------------------------
    public final AnimationState idleAnimationState = new AnimationState();
    public final AnimationState aggressiveAnimationState = new AnimationState();
    public final AnimationState castLanceAnimationState = new AnimationState();
    public final AnimationState castAoeAnimationState = new AnimationState();
    public final AnimationState voidstepAnimationState = new AnimationState();
    public final AnimationState hurtAnimationState = new AnimationState();
    public final AnimationState tauntAnimationState = new AnimationState();

    // --- Synced entity data -------------------------------------------------
    private static final EntityDataAccessor<Integer> DATA_ATTACK_STATE =
            SynchedEntityData.defineId(ObvolixBodyguardEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_ATTACK_TICKS =
            SynchedEntityData.defineId(ObvolixBodyguardEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Boolean> DATA_AEGIS_ACTIVE =
            SynchedEntityData.defineId(ObvolixBodyguardEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> DATA_MJOLNIR =
            SynchedEntityData.defineId(ObvolixBodyguardEntity.class, EntityDataSerializers.BOOLEAN);

    /**
     * 0.0 = peaceful, 1.0 = full combat intensity. Synced so the client can
     * vary the ambient animation based on it.
     */
    private static final EntityDataAccessor<Float> DATA_COMBAT_INTENSITY =
            SynchedEntityData.defineId(ObvolixBodyguardEntity.class, EntityDataSerializers.FLOAT);

    /** Sentinel state, synced so the client copy can draw its zone, textures and emissive layer. */
    private static final EntityDataAccessor<Boolean> DATA_SENTINEL =
            SynchedEntityData.defineId(ObvolixBodyguardEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<java.util.Optional<BlockPos>> DATA_ANCHOR =
            SynchedEntityData.defineId(ObvolixBodyguardEntity.class, EntityDataSerializers.OPTIONAL_BLOCK_POS);
    private static final EntityDataAccessor<Integer> DATA_DEFENSE_RADIUS =
            SynchedEntityData.defineId(ObvolixBodyguardEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Boolean> DATA_BERSERK =
            SynchedEntityData.defineId(ObvolixBodyguardEntity.class, EntityDataSerializers.BOOLEAN);

    // --- Server-side runtime state (not synced) -----------------------------
    private final BodyguardAbilityController abilityController = new BodyguardAbilityController();
    private BodyguardAbility currentCast = BodyguardAbility.NONE;
    private int castTick;
    @Nullable private LivingEntity castTarget;
    private long aegisEndTick;
    @Nullable private UUID guardingPlayerUUID;

    // --- Sentinel mode -----------------------------------------------------
    /**
     * True when this bodyguard is in static sentinel mode — it guards
     * {@link #anchorPos} rather than following an owner, and pursues
     * non-friendly entities found inside {@link #defenseRadius}.
     */
    private boolean sentinelMode;
    @Nullable private BlockPos anchorPos;
    private int defenseRadius;
    /** Entity UUIDs the sentinel will not aggro. Persisted to NBT. */
    private final java.util.Set<java.util.UUID> sentinelWhitelist = new java.util.HashSet<>();

    /**
     * Berserk pursuit set. Non-friendly entities found inside the defense
     * radius (or in the wider sweep while already berserk) are added here.
     * Abilities may switch to totem-bypassing kill damage against members.
     * Cleared once no live target remains for longer than the berserk timeout.
     */
    private final java.util.Set<java.util.UUID> berserkTargets = new java.util.HashSet<>();
    /** Absolute game-tick of the last berserk activity. Updated when a berserk
     *  target is added or still tracked. Checked against
     *  {@link ObvolixConfig#SENTINEL_BERSERK_TIMEOUT_TICKS} for automatic reset. */
    private long lastBerserkActivityTick;
    /** Last anchor chunk this sentinel forced — released when the anchor moves
     *  to a different chunk so forced chunks don't accumulate.
     *  Not saved: re-pinned from the anchor when the entity is loaded. */
    @Nullable private net.minecraft.world.level.ChunkPos pinnedAnchorChunk;

    // --- Boss-bar (bound fight) tracker ------------------------------------
    /**
     * The active {@link ServerBossEvent} for the current fight. Lazily created
     * the first time the bodyguard has a target; players are removed when
     * combat ends or the entity is removed. Not saved.
     */
    @Nullable private ServerBossEvent bossBar;
    private static final double BOSS_BAR_RANGE = 48.0;

    // --- Ambient sound bookkeeping -----------------------------------------
    private int lastAmbientTick = -200;
    private int lastAggroPlayedFor = -1;

    // --- Stuck detection ---------------------------------------------------
    private net.minecraft.world.phys.Vec3 lastPosForStuck;
    private int stuckTicks;

    public ObvolixBodyguardEntity(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
        // Climb up to 1.25 blocks so ledges and short walls don't stop the bodyguard.
        this.getAttribute(Attributes.STEP_HEIGHT).setBaseValue(1.25);
        // Teach the pathfinder to avoid hazards it would otherwise stand on.
        this.setPathfindingMalus(net.minecraft.world.level.pathfinder.PathType.LAVA, 16.0F);
        this.setPathfindingMalus(net.minecraft.world.level.pathfinder.PathType.DAMAGE_FIRE, 8.0F);
        this.setPathfindingMalus(net.minecraft.world.level.pathfinder.PathType.DANGER_FIRE, 4.0F);
        this.setPathfindingMalus(net.minecraft.world.level.pathfinder.PathType.DAMAGE_OTHER, 8.0F);
        this.setPathfindingMalus(net.minecraft.world.level.pathfinder.PathType.WATER, 0.0F);
    }

    @Override
    public boolean isFood(ItemStack stack) {
        return false;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return TamableAnimal.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 220.0)
                .add(Attributes.ATTACK_DAMAGE, 9.0)
                .add(Attributes.MOVEMENT_SPEED, 0.36)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.85)
                .add(Attributes.ARMOR, 14.0)
                .add(Attributes.ARMOR_TOUGHNESS, 6.0)
                .add(Attributes.FOLLOW_RANGE, 64.0)
                .add(Attributes.STEP_HEIGHT, 1.25);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder b) {
        super.defineSynchedData(b);
        b.define(DATA_ATTACK_STATE, 0);
        b.define(DATA_ATTACK_TICKS, 0);
        b.define(DATA_AEGIS_ACTIVE, false);
        b.define(DATA_MJOLNIR, false);
        b.define(DATA_COMBAT_INTENSITY, 0.0F);
        b.define(DATA_SENTINEL, false);
        b.define(DATA_ANCHOR, java.util.Optional.empty());
        b.define(DATA_DEFENSE_RADIUS, 0);
        b.define(DATA_BERSERK, false);
    }

    /** Copies the server's sentinel state into the synced data. */
    private void syncSentinel() {
        this.getEntityData().set(DATA_SENTINEL, sentinelMode);
        this.getEntityData().set(DATA_ANCHOR, java.util.Optional.ofNullable(anchorPos));
        this.getEntityData().set(DATA_DEFENSE_RADIUS, defenseRadius);
        this.getEntityData().set(DATA_BERSERK, !berserkTargets.isEmpty());
    }

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {
        super.onSyncedDataUpdated(key);
        // Animations are chosen on the client from the synced state id; all cast states stop first
        // so only one cast animation runs.
        if (key.equals(DATA_ATTACK_STATE) && this.level().isClientSide()) {
            int state = this.getEntityData().get(DATA_ATTACK_STATE);
            castLanceAnimationState.stop();
            castAoeAnimationState.stop();
            voidstepAnimationState.stop();
            tauntAnimationState.stop();
            BodyguardAbility ability = BodyguardAbility.byState(state);
            switch (ability) {
                // Lance, Barrage and Crushing Grasp share one cast animation.
                case VOID_LANCE, VOID_BARRAGE, CRUSHING_GRASP -> castLanceAnimationState.start(this.tickCount);
                case THUNDERCLAP, GUARDIAN_PYRE -> castAoeAnimationState.start(this.tickCount);
                case VOIDSTEP -> voidstepAnimationState.start(this.tickCount);
                case AEGIS_BARRIER -> tauntAnimationState.start(this.tickCount);
                default -> { /* none */ }
            }
        }
    }

    @Override
    public void tick() {
        super.tick();
        // Idle and aggressive loops are mutually exclusive; each restarts only when not already
        // running so the loop is not reset every tick.
        if (this.level().isClientSide()) {
            // The client copy has no target; BodyguardEngageGoal's synced aggressive flag tells.
            if (this.isAggressive()) {
                if (!aggressiveAnimationState.isStarted()) {
                    idleAnimationState.stop();
                    aggressiveAnimationState.start(this.tickCount);
                }
            } else {
                if (!idleAnimationState.isStarted()) {
                    aggressiveAnimationState.stop();
                    idleAnimationState.start(this.tickCount);
                }
            }
        }
    }

    @Override
    protected void registerGoals() {
        // Sitting has top priority and blocks engage and follow goals.
        this.goalSelector.addGoal(0, new SitWhenOrderedToGoal(this));
        // Pre-empt the follow/guard goals: whenever we have an engagement-worthy
        // target, run cast logic instead of walking to the owner.
        this.goalSelector.addGoal(1, new BodyguardEngageGoal(this));
        this.goalSelector.addGoal(2, new BodyguardGuardOwnerGoal(this));
        this.goalSelector.addGoal(3, new BodyguardFollowOwnerGoal(this));
        this.goalSelector.addGoal(7, new BodyguardLookAtOwnerGoal(this));
        this.goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.goalSelector.addGoal(9, new RandomLookAroundGoal(this));

        // Owner-hurt retaliation outranks owner assists, plain self-defence and threat scans.
        this.targetSelector.addGoal(1, new BodyguardOwnerHurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new BodyguardOwnerHurtTargetGoal(this));
        this.targetSelector.addGoal(3, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(4, new BodyguardThreatTargetGoal(this));
    }

    // --- Owner / Send Mission ------------------------------------------------

    /** The current owner as a {@link Player}, or null if not present this tick. */
    @Nullable
    public Player getOwnerAsPlayer() {
        LivingEntity o = this.getOwner();
        return o instanceof Player p ? p : null;
    }

    @Nullable
    public UUID getGuardingPlayerUUID() { return guardingPlayerUUID; }

    public void setGuardingPlayerUUID(@Nullable UUID id) { this.guardingPlayerUUID = id; }

    /** Returns the player the bodyguard is currently responsible for guarding — its mission target when on a send mission, otherwise the owner. */
    @Nullable
    public Player getGuardTargetPlayer() {
        if (guardingPlayerUUID != null && this.level().getServer() != null) {
            net.minecraft.server.level.ServerPlayer sp = this.level().getServer().getPlayerList().getPlayer(guardingPlayerUUID);
            if (sp != null && sp.isAlive()) return sp;
        }
        return getOwnerAsPlayer();
    }

    /**
     * Mission mode is active while a guard-target player is set. The mission
     * target is added to the protection group alongside the owner.
     */
    public boolean isOnSendMission() {
        return guardingPlayerUUID != null;
    }

    // --- Sentinel accessors --------------------------------------------------

    public boolean isSentinelMode() { return this.getEntityData().get(DATA_SENTINEL); }

    @Nullable
    public BlockPos getAnchorPos() { return this.getEntityData().get(DATA_ANCHOR).orElse(null); }

    public int getDefenseRadius() { return this.getEntityData().get(DATA_DEFENSE_RADIUS); }

    /** Direct whitelist accessor — server / save / packet layer can read or mutate this. */
    public java.util.Set<java.util.UUID> getSentinelWhitelist() { return sentinelWhitelist; }

    /** Direct accessor for the current pursuit set. */
    public java.util.Set<java.util.UUID> getBerserkTargets() { return berserkTargets; }

    /** True if anything's on the pursuit list. */
    public boolean isBerserkActive() { return this.getEntityData().get(DATA_BERSERK); }

    /**
     * Switch this bodyguard into sentinel mode anchored to the given block
     * and keep the anchor chunk force-loaded.
     */
    public void becomeSentinel(BlockPos anchor, int radius) {
        this.sentinelMode = true;
        this.anchorPos = anchor;
        // Radius is clamped to at least 1 so the scan box and leash are never empty or negative.
        this.defenseRadius = Math.max(1, radius);
        syncSentinel();
        this.setOrderedToSit(false);
        // Persistence keeps the sentinel from being despawned while unattended.
        this.setPersistenceRequired();
        // Release the previously pinned chunk (if any) and force-load the new anchor chunk.
        if (this.level() instanceof ServerLevel sl) {
            net.minecraft.world.level.ChunkPos newChunk = new net.minecraft.world.level.ChunkPos(anchor);
            // Only changes the forced chunk when the anchor moves to a different chunk, so forced
            // chunks do not pile up.
            if (!newChunk.equals(pinnedAnchorChunk)) {
                if (pinnedAnchorChunk != null) {
                    sl.setChunkForced(pinnedAnchorChunk.x, pinnedAnchorChunk.z, false);
                }
                sl.setChunkForced(newChunk.x, newChunk.z, true);
                pinnedAnchorChunk = newChunk;
            }
        }
    }

    /** Whitelist helpers. */
    public boolean addSentinelWhitelist(java.util.UUID id) { return sentinelWhitelist.add(id); }
    public boolean removeSentinelWhitelist(java.util.UUID id) { return sentinelWhitelist.remove(id); }

    /** Add a mob/player to the pursuit list. */
    public void addBerserkTarget(java.util.UUID id) {
        // A null id is ignored.
        if (id == null) return;
        // Whitelist takes absolute precedence — never pursue a whitelisted entity.
        if (sentinelWhitelist.contains(id)) return;
        // Only a newly added UUID refreshes the activity clock and stands the bodyguard up;
        // re-adding is a no-op.
        if (berserkTargets.add(id)) {
            lastBerserkActivityTick = level().getGameTime();
            // Stand up to chase whatever just trespassed.
            this.setOrderedToSit(false);
        }
    }
    public void removeBerserkTarget(java.util.UUID id) {
        berserkTargets.remove(id);
        // That one is let go at once, with any cast at it, as clearBerserkTargets does for all.
        if (getTarget() != null && id.equals(getTarget().getUUID())) this.setTarget(null);
        if (castTarget != null && id.equals(castTarget.getUUID())) endCurrentCast();
    }
    public void clearBerserkTargets() {
        berserkTargets.clear();
        // Zeroed with the set so the timeout starts clean on the next pursuit.
        lastBerserkActivityTick = 0;
        // Drop the current target and any cast so the next tick is a clean idle.
        this.setTarget(null);
        // Any running cast is abandoned so nothing hits a target that was just cleared.
        endCurrentCast();
    }

    /** Reset the berserk lifetime clock — called whenever a target in the
     *  pursuit set is still being tracked. */
    public void touchBerserkActivity() {
        lastBerserkActivityTick = level().getGameTime();
    }

    /** Last berserk-activity tick (absolute game-time). */
    public long getLastBerserkActivityTick() { return lastBerserkActivityTick; }

    /**
     * Sentinel-mode safety check. Friendly are: the bodyguard itself, the
     * owner, spectators, whitelisted entities, anything owned by the owner,
     * sibling bodyguards of the same owner, and players who are the owner's
     * teammates, Obvolix users or on the owner's protected list. Other players
     * are hostile; all other non-player entities are treated as friendly.
     */
    private boolean isSentinelFriendly(LivingEntity candidate) {
        // Order matters: self, owner, spectators and whitelist win before any ownership or team
        // check.
        if (candidate == this) return true;
        if (candidate == this.getOwner()) return true;
        if (candidate instanceof Player p && p.isSpectator()) return true;
        // Anything whitelisted is treated as friendly regardless of other attributes.
        java.util.UUID id = candidate.getUUID();
        if (sentinelWhitelist.contains(id)) return true;
        // Any entity currently owned by the sentinel's owner is off-limits.
        if (com.obvolix.util.ObvolixDamageSources.isOwnedBy(candidate, this.getOwner())) return true;
        // Sibling bodyguards belonging to the same owner are allies.
        if (candidate instanceof ObvolixBodyguardEntity otherBg) {
            java.util.UUID otherOwner = otherBg.getOwnerUUID();
            if (otherOwner != null && otherOwner.equals(this.getOwnerUUID())) return true;
        }
        Player owner = getOwnerAsPlayer();
        // Player-specific ally rules apply only when an owner is present; without one every
        // non-spectator player outside the whitelist is hostile.
        if (owner != null && candidate instanceof Player p) {
            // Vanilla team check + explicit Obvolix-aware ally check.
            if (com.obvolix.util.ObvolixDamageSources.areTeammates(owner, p)) return true;
            if (ObvolixAccess.canUseObvolix(p)) return true;
            // Whitelisted by the owner's player-protection picker also counts as friendly.
            if (owner instanceof net.minecraft.server.level.ServerPlayer sp) {
                java.util.Set<java.util.UUID> wl = sp.getData(ObvolixAttachments.ABILITY_DATA).getBodyguardProtectedPlayers();
                if (wl.contains(id)) return true;
            }
        }
        // All other players remain potential threats.
        if (candidate instanceof Player) return false;
        // Non-player entities are treated as friendly.
        return true;
    }

    /**
     * Players this bodyguard treats as "guard these" when targeting monsters.
     * Recomputed each call from {@link PlayerAbilityData#getBodyguardProtectionMode()}.
     * Always includes the owner, plus any "send mission" target, which is
     * added independently of the configured mode.
     *
     * <ul>
     *   <li>{@code SELF_ONLY} → owner + mission target (if any).</li>
     *   <li>{@code WHITELIST} → owner + mission target + every living player in this level whose UUID is in {@link PlayerAbilityData#getBodyguardProtectedPlayers()}.</li>
     *   <li>{@code ALLIES} → owner + mission target + every living teammate or Obvolix-aware player within {@link ObvolixConfig#BODYGUARD_ALLY_PROTECT_RADIUS} of the owner.</li>
     * </ul>
     */
    public List<Player> getProtectedPlayers() {
        Player owner = getOwnerAsPlayer();
        // With no owner present the group is empty, which also turns off the near-field rescue in
        // aiStep.
        if (owner == null) return Collections.emptyList();
        // Only a ServerPlayer carries ability data, so on the client the group is just the owner.
        if (!(owner instanceof net.minecraft.server.level.ServerPlayer sp)) {
            return List.of(owner);
        }
        PlayerAbilityData data = sp.getData(ObvolixAttachments.ABILITY_DATA);
        PlayerAbilityData.BodyguardProtectionMode mode = data.getBodyguardProtectionMode();

        // Mission target rides alongside whatever the owner configured.
        Player guarding = null;
        if (guardingPlayerUUID != null && this.level().getServer() != null) {
            net.minecraft.server.level.ServerPlayer g = this.level().getServer().getPlayerList().getPlayer(guardingPlayerUUID);
            if (g != null && g.isAlive()) guarding = g;
        }

        return switch (mode) {
            // The mission target is added only while online and alive.
            case SELF_ONLY -> guarding == null ? List.of(owner) : List.of(owner, guarding);
            case WHITELIST -> {
                java.util.Set<java.util.UUID> ids = data.getBodyguardProtectedPlayers();
                java.util.List<Player> out = new java.util.ArrayList<>(ids.size() + 2);
                out.add(owner);
                for (Player p : this.level().players()) {
                    if (p == owner) continue;
                    if (!p.isAlive() || p.isSpectator()) continue;
                    if (ids.contains(p.getUUID())) out.add(p);
                }
                // contains avoids listing the mission target twice when also whitelisted.
                if (guarding != null && !out.contains(guarding)) out.add(guarding);
                yield out;
            }
            case ALLIES -> {
                java.util.List<Player> out = new java.util.ArrayList<>(4);
                out.add(owner);
                // Squared radius lets distances be compared without square roots.
                double radiusSq = ObvolixConfig.BODYGUARD_ALLY_PROTECT_RADIUS.get()
                        * ObvolixConfig.BODYGUARD_ALLY_PROTECT_RADIUS.get();
                for (Player p : this.level().players()) {
                    if (p == owner) continue;
                    if (!p.isAlive() || p.isSpectator()) continue;
                    if (p.distanceToSqr(owner) > radiusSq) continue;
                    if (com.obvolix.util.ObvolixDamageSources.areTeammates(owner, p)
                            || ObvolixAccess.canUseObvolix(p)) {
                        out.add(p);
                    }
                }
                if (guarding != null && !out.contains(guarding)) out.add(guarding);
                yield out;
            }
            // Unknown modes fall back to SELF_ONLY behaviour.
            default -> guarding == null ? List.of(owner) : List.of(owner, guarding);
        };
    }

    // --- TamableAnimal basics ------------------------------------------------

    public boolean shouldFollow() {
        return !isOrderedToSit();
    }

    @Override
    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        // Bound bodyguard never despawns from distance.
        return false;
    }

    @Override
    public boolean isAlliedTo(Entity entityIn) {
        // The shared-owner and Obvolix rules apply only to a tamed bodyguard; otherwise vanilla
        // rules decide.
        if (isTame()) {
            LivingEntity owner = getOwner();
            if (entityIn == owner) return true;
            // Any TamableAnimal sharing our owner counts as allied.
            if (entityIn instanceof net.minecraft.world.entity.TamableAnimal ta) {
                java.util.UUID otherOwner = ta.getOwnerUUID();
                if (otherOwner != null && otherOwner.equals(getOwnerUUID())) return true;
            }
            // Team check on the owner's side.
            if (owner != null && owner.isAlliedTo(entityIn)) return true;
            // Two Obvolix holders treat each other as allied.
            if (owner instanceof Player op && entityIn instanceof Player ep) {
                if (ObvolixAccess.canUseObvolix(op)
                        && ObvolixAccess.canUseObvolix(ep)) {
                    return true;
                }
            }
        }
        return super.isAlliedTo(entityIn);
    }

    @Override
    public boolean canBeLeashed() { return false; }

    @Override
    public boolean canAttack(LivingEntity target) {
        if (target == this) return false;
        if (target == this.getOwner()) return false;
        // Sentinel mode short-circuits the threat scorer: whitelisted entities are never
        // attacked and only berserk targets (intruders found around the anchor) are pursued.
        if (sentinelMode) {
            java.util.UUID id = target.getUUID();
            if (sentinelWhitelist.contains(id)) return false;
            // Only pursue berserk targets — keeps the guard anchored, no wandering
            if (berserkTargets.contains(id)) return true;
            return false;
        }
        int s = BodyguardThreatScorer.score(target, getOwnerAsPlayer(), this.getProtectedPlayers(), this);
        // Scores of 5 or less are rejected before vanilla checks.
        if (s <= BodyguardThreatScorer.IGNORE_THRESHOLD) return false;
        return super.canAttack(target);
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Damage from the owner is ignored.
        if (source.getEntity() != null && source.getEntity() == this.getOwner()) return false;
        // Aegis Barrier cuts incoming damage to 40% during its window.
        if (this.getEntityData().get(DATA_AEGIS_ACTIVE)) {
            // Example: a 10-damage hit under Aegis becomes 4 before armour applies.
            amount *= 0.4F;
        }
        // Immune to suffocation, falling blocks and cramming.
        if (source.is(net.minecraft.world.damagesource.DamageTypes.IN_WALL)) return false;
        if (source.is(net.minecraft.world.damagesource.DamageTypes.FALLING_BLOCK)) return false;
        if (source.is(net.minecraft.world.damagesource.DamageTypes.CRAMMING)) return false;
        // Immunity checks run after the Aegis scaling but still reject those sources entirely.
        return super.hurt(source, amount);
    }

    /** The client copy learns of a hit here and starts the hurt animation. */
    @Override
    public void handleDamageEvent(DamageSource source) {
        super.handleDamageEvent(source);
        hurtAnimationState.start(this.tickCount);
    }

    /** Fire-immune so we can stand in flames without complaint. */
    @Override
    public boolean fireImmune() { return true; }

    /** Not seen as an enemy while allied to its owner. */
    public boolean canBeSeenAsEnemy() { return !this.isAlliedTo(this.getOwner()); }

    /** No fall damage. */
    @Override
    public boolean causeFallDamage(float fall, float multiplier, DamageSource source) { return false; }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        // Sentinel mode: empty-hand right-click by the owner sends the
        // Sentinel config snapshot to the client. Takes priority over
        // TamableAnimal's default handling.
        if (sentinelMode && hand == InteractionHand.MAIN_HAND
                && player.getMainHandItem().isEmpty()
                && this.getOwnerUUID() != null
                && this.getOwnerUUID().equals(player.getUUID())) {
            if (player instanceof net.minecraft.server.level.ServerPlayer sp) {
                java.util.List<java.util.UUID> wl = new java.util.ArrayList<>(sentinelWhitelist);
                int hunts = berserkTargets.size();
                com.obvolix.network.payload.SentinelConfigSnapshotS2C snap =
                        new com.obvolix.network.payload.SentinelConfigSnapshotS2C(
                                this.getUUID(), defenseRadius, anchorPos, wl, hunts);
                net.neoforged.neoforge.network.PacketDistributor.sendToPlayer(sp, snap);
            }
            // SUCCESS is returned on both sides so the click is consumed even on the client.
            return InteractionResult.SUCCESS;
        }
        return super.mobInteract(player, hand);
    }

    // --- Sound --------------------------------------------------------------

    @Override
    protected SoundEvent getAmbientSound() { return ObvolixSounds.BODYGUARD_AMBIENT.get(); }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) { return ObvolixSounds.BODYGUARD_HURT.get(); }

    @Override
    protected SoundEvent getDeathSound() { return ObvolixSounds.BODYGUARD_DEATH.get(); }

    /** Deep voice with pitch jitter for variety. */
    public float getVoicePitch() {
        // Two uniform draws give a triangular spread, so pitch lies in 0.55–0.75 and clusters near
        // 0.65.
        return 0.65F + (random.nextFloat() - random.nextFloat()) * 0.1F;
    }

    /** Plays the aggro sound once per distinct target. */
    public void playAggroSound() {
        // -1 stands for no target, so losing and regaining the same entity replays the sound.
        int tid = (getTarget() == null) ? -1 : getTarget().getId();
        if (tid != lastAggroPlayedFor) {
            lastAggroPlayedFor = tid;
            if (this.level() instanceof ServerLevel sl) {
                sl.playSound(null, getX(), getY(), getZ(),
                        ObvolixSounds.BODYGUARD_AGGRO.get(), SoundSource.HOSTILE, 1.4F, getVoicePitch());
            }
        }
    }

    public void spawnTeleportParticles() {
        if (this.level() instanceof ServerLevel sl) {
            com.obvolix.util.ObvolixFxSpawner.spawn(sl, com.obvolix.client.fx.FxType.SPARK_BLUE,
                    getX(), getY() + 1.0, getZ(), 30, 0.6F);
            com.obvolix.util.ObvolixFxSpawner.spawn(sl, com.obvolix.client.fx.FxType.RUNE,
                    getX(), getY() + 1.0, getZ(), 6, 0.8F);
            sl.playSound(null, getX(), getY(), getZ(),
                    ObvolixSounds.BODYGUARD_VOIDSTEP.get(), SoundSource.HOSTILE, 0.7F, 1.1F);
        }
    }

    // --- Server-side ability runtime ----------------------------------------

    public BodyguardAbilityController getAbilityController() {
        return abilityController;
    }

    public BodyguardAbility getCurrentCast() {
        return currentCast;
    }

    public int getAttackTicks() { return castTick; }

    public int getAttackState() { return this.getEntityData().get(DATA_ATTACK_STATE); }

    public boolean isMjolnir() { return this.getEntityData().get(DATA_MJOLNIR); }

    public boolean isAegisActive() { return this.getEntityData().get(DATA_AEGIS_ACTIVE); }

    /** 0.0–1.0 smoothed combat intensity, synced from the server. */
    public float getCombatIntensity() { return this.getEntityData().get(DATA_COMBAT_INTENSITY); }

    public void advanceAttackTicks() {
        castTick++;
        this.getEntityData().set(DATA_ATTACK_TICKS, castTick);
    }

    /**
     * Server-only — kicks off a fresh cast if the ability isn't NONE and no
     * other cast is active. Returns true on success.
     */
    public boolean beginCast(BodyguardAbility ability, LivingEntity target) {
        // NONE and an overlapping cast are refused, so the caller must end the current cast first.
        if (ability == BodyguardAbility.NONE) return false;
        if (currentCast != BodyguardAbility.NONE) return false;
        // Voidstep never sets currentCast, so it can fire even mid-stuck-check and leaves cast
        // state untouched.
        if (ability == BodyguardAbility.VOIDSTEP) {
            // Voidstep is instantaneous — apply it and start cooldown immediately
            // instead of polluting the cast state.
            doVoidstepImmediate(target);
            abilityController.startCooldown(ability);
            return true;
        }
        currentCast = ability;
        castTarget = target;
        castTick = 0;
        this.getEntityData().set(DATA_ATTACK_STATE, ability.stateId);
        this.getEntityData().set(DATA_ATTACK_TICKS, 0);
        // The cooldown starts at cast begin, not impact, so a cancelled cast still spends it.
        abilityController.startCooldown(ability);
        playCastStartSound(ability);
        spawnCastStartFx(ability, target);
        return true;
    }

    public void endCurrentCast() {
        // Clears both the server fields and the synced state so clients stop cast animations.
        currentCast = BodyguardAbility.NONE;
        castTarget = null;
        castTick = 0;
        this.getEntityData().set(DATA_ATTACK_STATE, BodyguardAbility.NONE.stateId);
        this.getEntityData().set(DATA_ATTACK_TICKS, 0);
    }

    // --- Cast windup VFX ----------------------------------------------------

    /**
     * Plays the per-ability windup sound at cast start.
     */
    private void playCastStartSound(BodyguardAbility ability) {
        if (!(this.level() instanceof ServerLevel sl)) return;
        SoundEvent s = switch (ability) {
            case VOID_LANCE -> ObvolixSounds.BODYGUARD_LANCE_CAST.get();
            case CRUSHING_GRASP -> ObvolixSounds.BODYGUARD_LANCE_CAST.get();
            case VOID_BARRAGE -> ObvolixSounds.BODYGUARD_LANCE_CAST.get();
            case THUNDERCLAP -> ObvolixSounds.BODYGUARD_THUNDERCLAP.get();
            case GUARDIAN_PYRE -> ObvolixSounds.BODYGUARD_PYRE.get();
            case AEGIS_BARRIER -> ObvolixSounds.BODYGUARD_AEGIS.get();
            default -> null;
        };
        if (s == null) return;
        // Barrage uses a lower pitch than Lance.
        float pitch = (ability == BodyguardAbility.VOID_BARRAGE) ? 0.85F : 1.0F;
        sl.playSound(null, getX(), getY(), getZ(),
                s, SoundSource.HOSTILE, 1.5F, pitch);
    }

    /**
     * Per-ability windup particles around the chest; Guardian Pyre places its
     * flames toward the cast target.
     */
    private void spawnCastStartFx(BodyguardAbility ability, LivingEntity target) {
        if (!(this.level() instanceof ServerLevel sl)) return;
        double cx = getX();
        double cy = getY() + getBbHeight() * 0.7;
        double cz = getZ();
        switch (ability) {
            case VOID_LANCE, VOID_BARRAGE, CRUSHING_GRASP -> com.obvolix.util.ObvolixFxSpawner.spawn(sl, com.obvolix.client.fx.FxType.SPARK_BLUE,
                    cx, cy, cz, 12, 0.5F);
            case THUNDERCLAP -> {
                com.obvolix.util.ObvolixFxSpawner.spawn(sl, com.obvolix.client.fx.FxType.SPARK_GOLD, cx, cy - 0.5, cz, 18, 0.6F);
                com.obvolix.util.ObvolixFxSpawner.spawn(sl, com.obvolix.client.fx.FxType.BEAM, cx, cy + 1.5, cz, 6, 0.2F);
            }
            case GUARDIAN_PYRE -> {
                // normalize on a zero vector yields zero, so a target at the same position puts
                // the flames at the chest.
                net.minecraft.world.phys.Vec3 forward = target.position().subtract(this.position()).normalize().scale(1.5);
                com.obvolix.util.ObvolixFxSpawner.spawn(sl, com.obvolix.client.fx.FxType.FLAME_PURPLE,
                        cx + forward.x, cy, cz + forward.z, 40, 0.6F);
            }
            case AEGIS_BARRIER -> {
                com.obvolix.util.ObvolixFxSpawner.spawn(sl, com.obvolix.client.fx.FxType.RUNE, cx, cy, cz, 24, 1.4F);
                com.obvolix.util.ObvolixFxSpawner.spawn(sl, com.obvolix.client.fx.FxType.SPARK_GOLD, cx, cy, cz, 30, 0.8F);
            }
            default -> { }
        }
    }

    // --- Cast impact pipeline ----------------------------------------------

    private void tickCastEffects() {
        if (currentCast == BodyguardAbility.NONE) return;
        BodyguardAbility a = currentCast;
        int t = castTick;
        // Impact happens exactly once, on the tick equal to applyAtTick, since castTick only
        // increases.
        if (t == a.applyAtTick()) {
            applyCastImpact(a);
        }
        // The Pyre hits every tick from windup end up to windup + active, exclusive.
        if (a == BodyguardAbility.GUARDIAN_PYRE
                && t >= a.windupTicks
                && t < a.windupTicks + a.activeTicks) {
            tickPyreChannel();
        }
        if (a == BodyguardAbility.AEGIS_BARRIER && t == a.applyAtTick()) {
            startAegis();
        }
    }

    private void applyCastImpact(BodyguardAbility a) {
        // Falls back to the live AI target when the stored target has died.
        LivingEntity target = (castTarget != null && castTarget.isAlive()) ? castTarget : this.getTarget();
        if (target == null) return;
        switch (a) {
            case VOID_LANCE -> fireRealSkull(target, 1, pickChargeTier(target));
            // Barrage fires three skulls one tier lower than Lance would, never below 1.
            case VOID_BARRAGE -> fireRealSkull(target, 3, Math.max(1, pickChargeTier(target) - 1));
            case CRUSHING_GRASP -> applyCrushingGrasp(target);
            case THUNDERCLAP -> applyThunderclap();
            default -> { /* VOIDSTEP handled separately; AEGIS fires startAegis() instead */ }
        }
    }

    /** Pick a charge level (1..3) based on owner health, target tier and cast distance.
     *  Endangered owner or high-tier target → biggest skull; farther range → bigger skull. */
    private int pickChargeTier(LivingEntity target) {
        Player owner = getOwnerAsPlayer();
        double dist = this.distanceTo(target);
        float targetMaxHp = target.getMaxHealth();
        // Low owner HP forces a kill-confirm shot regardless of distance.
        if (owner != null && owner.getHealth() < owner.getMaxHealth() * 0.35F) return 3;
        // High-health targets always get the big shot.
        if (targetMaxHp > 100.0F) return 3;
        // Beyond 12 blocks the tier depends only on distance and health; within 12 it is always 1.
        if (dist > 25) return 2;
        if (dist > 12 && target.getHealth() > 16.0F) return 2;
        if (dist > 12) return 1;
        // If the target is already low HP, finish with level 1.
        if (target.getHealth() < 12.0F) return 1;
        return 1;
    }

    /**
     * Fires real {@link HomingSkullEntity} projectile(s), owned by the owner.
     * Each skull is spawned 0.7 blocks in front of the bodyguard's upper body
     * toward the target, then homes on the target. Charge level scales the
     * projectile's initial speed.
     */
    private void fireRealSkull(LivingEntity target, int count, int chargeLevel) {
        if (!(this.level() instanceof ServerLevel sl)) return;
        Player owner = getOwnerAsPlayer();
        // Skulls are owned by the owner player, so there is no shot when the owner is absent.
        if (owner == null) return;
        // Read the mjolnir mode once per fire so multi-shot variants stay
        // consistent across all skulls in a barrage.
        boolean mjolnir = false;
        if (owner instanceof net.minecraft.server.level.ServerPlayer sp) {
            mjolnir = sp.getData(ObvolixAttachments.ABILITY_DATA).isMjolnirMode();
        }
        net.minecraft.world.phys.Vec3 origin = this.position().add(0, this.getBbHeight() * 0.85, 0);
        net.minecraft.world.phys.Vec3 baseDir =
                target.getEyePosition().subtract(origin).normalize();
        // Example: charge 3 gives 1 + 1.5 = 2.5 times the configured speed; charge 1 gives 1.5
        // times.
        double speed = ObvolixConfig.SKULL_SPEED.get() * (1.0 + chargeLevel * 0.5);
        // Multi-shot: fan the skulls out horizontally, 12 degrees apart.
        for (int i = 0; i < count; i++) {
            net.minecraft.world.phys.Vec3 dir = baseDir;
            if (count > 1) {
                // Shots are centred on the aim line: with 3 skulls the yaw offsets are -12°, 0°
                // and +12°.
                double yaw = (i - (count - 1) / 2.0) * Math.toRadians(12.0);
                double cos = Math.cos(yaw);
                double sin = Math.sin(yaw);
                // Rotation is only around the vertical axis; the vertical part of the aim is
                // unchanged.
                dir = new net.minecraft.world.phys.Vec3(
                        baseDir.x * cos - baseDir.z * sin, baseDir.y,
                        baseDir.x * sin + baseDir.z * cos).normalize();
            }
            HomingSkullEntity skull = new HomingSkullEntity(sl, owner, target, mjolnir);
            skull.setChargeLevel(chargeLevel);
            skull.setPos(origin.x + dir.x * 0.7, origin.y + dir.y * 0.7, origin.z + dir.z * 0.7);
            skull.setDeltaMovement(dir.scale(speed));
            // Launch position is recorded after placing it 0.7 blocks out along its own direction.
            skull.setLaunchPos(skull.position());
            // Sentinel mode: skip block damage so the skull can't carve out the
            // defended area while chasing down invaders.
            if (sentinelMode) skull.setNoBlockDamage(true);
            sl.addFreshEntity(skull);
        }
        // Muzzle sparks + a small runic burst.
        com.obvolix.util.ObvolixFxSpawner.spawn(sl, com.obvolix.client.fx.FxType.SPARK_BLUE, origin.x + baseDir.x * 1.0, origin.y + baseDir.y * 1.0, origin.z + baseDir.z * 1.0, 14, 0.45F);
        com.obvolix.util.ObvolixFxSpawner.spawn(sl, com.obvolix.client.fx.FxType.RUNE, origin.x, origin.y, origin.z, 4, 0.5F);
        // Higher charges play the cast sound at a lower pitch.
        sl.playSound(null, getX(), getY(), getZ(),
                ObvolixSounds.BODYGUARD_LANCE_CAST.get(), SoundSource.HOSTILE,
                1.4F, 1.05F - chargeLevel * 0.12F);
    }

    // --- Boss-bar tracking --------------------------------------------------

    /**
     * Server-only — manages the per-fight {@link ServerBossEvent}. Creates it
     * lazily when the bodyguard first has a target, keeps the player set
     * in sync with everyone within {@link #BOSS_BAR_RANGE}, and removes all
     * players once combat ends.
     */
    private void tickBossBar(ServerLevel sl) {
        boolean inCombat = (getTarget() != null && getTarget().isAlive());
        if (!inCombat) {
            // The bar is kept after combat, just emptied, so the next fight reuses it.
            if (bossBar != null && !bossBar.getPlayers().isEmpty()) {
                bossBar.removeAllPlayers();
            }
            return;
        }
        if (bossBar == null) {
            Component name = this.getDisplayName();
            bossBar = new ServerBossEvent(name, BossEvent.BossBarColor.PURPLE, BossEvent.BossBarOverlay.PROGRESS);
            bossBar.setDarkenScreen(false);
            bossBar.setCreateWorldFog(false);
        }
        // Max with 1 avoids division by zero when max health is 0.
        bossBar.setProgress(Math.max(0f, getHealth() / Math.max(1f, getMaxHealth())));
        // Sync watcher set every tick.
        double rangeSq = BOSS_BAR_RANGE * BOSS_BAR_RANGE;
        java.util.Set<net.minecraft.server.level.ServerPlayer> currentTrackers =
                new java.util.HashSet<>(bossBar.getPlayers());
        for (net.minecraft.server.level.ServerPlayer p : sl.players()) {
            if (p.distanceToSqr(this) <= rangeSq) {
                if (!currentTrackers.contains(p)) bossBar.addPlayer(p);
            } else if (currentTrackers.contains(p)) {
                bossBar.removePlayer(p);
            }
        }
        // Defensive: clear players who left this dimension.
        for (net.minecraft.server.level.ServerPlayer p : currentTrackers) {
            if (p.level() != sl) bossBar.removePlayer(p);
        }
    }

    // --- Per-ability impact bodies -----------------------------------------

    private void applyCrushingGrasp(LivingEntity target) {
        if (!(this.level() instanceof ServerLevel sl)) return;
        // Grasp only lands within 4 blocks (16 squared).
        if (target.distanceToSqr(this) > 16.0) return;
        DamageSource src;
        float dmg;
        // With totem bypass on, berserk targets take generic kill damage at Float.MAX_VALUE;
        // otherwise they take 14 times the berserk multiplier.
        if (sentinelMode && berserkTargets.contains(target.getUUID())
                && ObvolixConfig.SENTINEL_BYPASS_TOTEM.get()) {
            src = this.damageSources().genericKill();
            dmg = Float.MAX_VALUE;
        } else if (sentinelMode && berserkTargets.contains(target.getUUID())) {
            src = this.damageSources().mobAttack(this);
            dmg = 14.0F * ObvolixConfig.SENTINEL_BERSERK_DAMAGE_MULT.get().floatValue();
        } else {
            src = this.damageSources().mobAttack(this);
            dmg = 14.0F;
        }
        target.hurt(src, dmg);
        net.minecraft.world.phys.Vec3 push = target.position().subtract(this.position()).normalize().scale(0.6);
        target.setDeltaMovement(target.getDeltaMovement().add(push.x, 0.4, push.z));
        // hurtMarked makes the velocity change reach the client.
        target.hurtMarked = true;
        com.obvolix.util.ObvolixFxSpawner.spawn(sl, com.obvolix.client.fx.FxType.HIT_FLASH,
                target.getX(), target.getY() + target.getBbHeight() * 0.5, target.getZ(), 6, 0F);
        sl.playSound(null, target.getX(), target.getY(), target.getZ(),
                ObvolixSounds.BODYGUARD_LANCE_IMPACT.get(), SoundSource.HOSTILE, 1.0F, 0.85F);
    }

    private void applyThunderclap() {
        if (!(this.level() instanceof ServerLevel sl)) return;
        Player owner = getOwnerAsPlayer();
        List<Player> protectedAllies = getProtectedPlayers();
        double radius = 7.0;
        AABB box = this.getBoundingBox().inflate(radius);
        net.minecraft.world.phys.Vec3 origin = this.position();
        for (Entity e : sl.getEntities(this, box)) {
            if (!(e instanceof LivingEntity le) || le == this) continue;
            boolean isBerserkTarget = sentinelMode && berserkTargets.contains(le.getUUID());
            // Non-berserk entities need a threat score above 0 here, a lower bar than the 5 used
            // for targeting.
            if (!isBerserkTarget && BodyguardThreatScorer.score(le, owner, protectedAllies, this) <= 0) continue;
            // Distance-attenuated radial damage — close hits land harder.
            double dist = le.distanceTo(this);
            // Example: at 5 blocks 8 - 2 = 6 damage; beyond 15 blocks the floor is 2.
            float dmg = (float) Math.max(2.0, 8.0 - dist * 0.4);
            DamageSource src;
            if (isBerserkTarget && ObvolixConfig.SENTINEL_BYPASS_TOTEM.get()) {
                // Thunderclap bypasses the totem too when the sentinel toggle is on.
                src = this.damageSources().genericKill();
                dmg = Float.MAX_VALUE;
            } else if (isBerserkTarget) {
                src = this.damageSources().mobAttack(this);
                dmg *= ObvolixConfig.SENTINEL_BERSERK_DAMAGE_MULT.get().floatValue();
            } else {
                src = this.damageSources().mobAttack(this);
            }
            le.hurt(src, dmg);
            net.minecraft.world.phys.Vec3 away = le.position().subtract(origin);
            // An entity at the same position is launched straight up instead of normalising a zero
            // vector.
            if (away.lengthSqr() < 1e-4) away = new net.minecraft.world.phys.Vec3(0, 1, 0);
            // The launch replaces current velocity rather than adding to it.
            away = away.normalize().scale(1.4).add(0, 0.55, 0);
            le.setDeltaMovement(away);
            le.hurtMarked = true;
        }
        // Golden shockwave with white center flash.
        com.obvolix.util.ObvolixFxSpawner.spawn(sl, com.obvolix.client.fx.FxType.BURST, origin.x, origin.y, origin.z, 6, 0F);
        com.obvolix.util.ObvolixFxSpawner.spawn(sl, com.obvolix.client.fx.FxType.SPARK_GOLD, origin.x, origin.y, origin.z, 70, 1.5F);
        com.obvolix.util.ObvolixFxSpawner.spawn(sl, com.obvolix.client.fx.FxType.SPARK_WHITE, origin.x, origin.y, origin.z, 90, 1.8F);
        com.obvolix.util.ObvolixFxSpawner.spawn(sl, com.obvolix.client.fx.FxType.HIT_FLASH, origin.x, origin.y, origin.z, 6, 0F);
        // Screen shake for nearby players.
        com.obvolix.entity.ScreenShakeEntity.spawn(sl, origin, 18F, 0.3F, 4, 8);
    }

    private void tickPyreChannel() {
        if (!(this.level() instanceof ServerLevel sl)) return;
        net.minecraft.world.phys.Vec3 origin = this.position().add(0, this.getBbHeight() * 0.5, 0);
        net.minecraft.world.phys.Vec3 forward = this.getViewVector(1.0F).normalize();
        double range = 14.0;
        AABB box = this.getBoundingBox().inflate(range);
        Player owner = getOwnerAsPlayer();
        List<Player> protectedAllies = getProtectedPlayers();
        for (Entity e : sl.getEntities(this, box)) {
            if (!(e instanceof LivingEntity le) || le == this) continue;
            boolean isBerserkTarget = sentinelMode && berserkTargets.contains(le.getUUID());
            if (!isBerserkTarget && BodyguardThreatScorer.score(le, owner, protectedAllies, this) <= 0) continue;
            net.minecraft.world.phys.Vec3 toLe = le.position().subtract(origin);
            double dist = toLe.length();
            // Entities at the origin are skipped to avoid dividing by a near-zero distance.
            if (dist > range || dist < 1e-3) continue;
            // Only burns entities within a wide forward cone.
            double dot = forward.dot(toLe.scale(1.0 / dist));
            // A dot of 0.5 or more means within 60° of the facing direction, a 120° cone.
            if (dot < 0.5) continue;
            // Damage lands every other channel tick, so normal targets take 0.65 per 2 ticks.
            if (castTick % 2 == 0) {
                if (isBerserkTarget && ObvolixConfig.SENTINEL_BYPASS_TOTEM.get()) {
                    le.hurt(this.damageSources().genericKill(), Float.MAX_VALUE);
                } else if (isBerserkTarget) {
                    le.hurt(this.damageSources().mobAttack(this),
                            0.65F * ObvolixConfig.SENTINEL_BERSERK_DAMAGE_MULT.get().floatValue());
                } else {
                    le.hurt(this.damageSources().mobAttack(this), 0.65F);
                }
            }
        }
        // Visual stream — emit FLAME_PURPLE along the cone axis every tick.
        double traceDist = 1.0 + random.nextDouble() * range;
        net.minecraft.world.phys.Vec3 trace = origin.add(forward.scale(traceDist));
        com.obvolix.util.ObvolixFxSpawner.spawn(sl, com.obvolix.client.fx.FxType.FLAME_PURPLE, trace.x, trace.y, trace.z, 1, 0.15F);
        // Cosmetic: a few sparks every 6 ticks so the channel feels alive
        if (castTick % 6 == 0) {
            com.obvolix.util.ObvolixFxSpawner.spawn(sl, com.obvolix.client.fx.FxType.SPARK_BLUE, trace.x, trace.y, trace.z, 4, 0.2F);
        }
    }

    private void doVoidstepImmediate(LivingEntity target) {
        if (!(this.level() instanceof ServerLevel sl)) return;
        // Step onto the owner-target line, 2 blocks from the target, so the
        // bodyguard stands between them. Without an owner, land 2 blocks short
        // of the target on the bodyguard's side.
        Player owner = getOwnerAsPlayer();
        net.minecraft.world.phys.Vec3 destination;
        if (owner != null) {
            net.minecraft.world.phys.Vec3 dir = target.position().subtract(owner.position());
            double len = dir.length();
            // Owner and target nearly coincide, so the line is undefined; it lands at a random
            // spot within ±2 blocks of the target.
            if (len > 1e-3) {
                dir = dir.scale(1.0 / len);
                // 2 blocks from the attacker, on the owner-attacker line — i.e. between them.
                destination = target.position().subtract(dir.scale(2.0));
            } else {
                destination = target.position().add((random.nextDouble() - 0.5) * 4.0, 0, (random.nextDouble() - 0.5) * 4.0);
            }
        } else {
            net.minecraft.world.phys.Vec3 toTarget = target.position().subtract(this.position()).normalize();
            destination = target.position().subtract(toTarget.scale(2.0));
        }
        // A destination within 5 blocks of the world bottom is replaced by the target's own
        // position.
        if (destination.y < (sl.getMinBuildHeight() + 5)) destination = target.position();
        net.minecraft.world.phys.Vec3 from = this.position();
        com.obvolix.util.ObvolixFxSpawner.spawn(sl, com.obvolix.client.fx.FxType.SPARK_BLUE,
                from.x, from.y + 1.0, from.z, 30, 0.7F);
        this.moveTo(destination.x, destination.y, destination.z, this.getYRot(), this.getXRot());
        com.obvolix.util.ObvolixFxSpawner.spawn(sl, com.obvolix.client.fx.FxType.SPARK_BLUE,
                destination.x, destination.y + 1.0, destination.z, 30, 0.7F);
        sl.playSound(null, destination.x, destination.y, destination.z,
                ObvolixSounds.BODYGUARD_VOIDSTEP.get(), SoundSource.HOSTILE, 1.0F, 1.2F);
        this.getLookControl().setLookAt(target, 60.0F, 60.0F);
    }

    private void startAegis() {
        if (!(this.level() instanceof ServerLevel sl)) return;
        long now = sl.getGameTime();
        // Stored as absolute game time; aiStep clears the synced flag once it is reached.
        aegisEndTick = now + BodyguardAbility.AEGIS_BARRIER.activeTicks;
        this.getEntityData().set(DATA_AEGIS_ACTIVE, true);
        // Self-heal for 10% on cast.
        this.heal(this.getMaxHealth() * 0.1F);
        // Sphere burst — golden core + runic ring.
        com.obvolix.util.ObvolixFxSpawner.spawn(sl, com.obvolix.client.fx.FxType.RUNE, getX(), getY() + 1.0, getZ(), 24, 1.4F);
        com.obvolix.util.ObvolixFxSpawner.spawn(sl, com.obvolix.client.fx.FxType.SPARK_GOLD, getX(), getY() + 1.0, getZ(), 80, 1.8F);
        com.obvolix.util.ObvolixFxSpawner.spawn(sl, com.obvolix.client.fx.FxType.BURST, getX(), getY() + 1.0, getZ(), 1, 0F);
        sl.playSound(null, getX(), getY(), getZ(),
                ObvolixSounds.BODYGUARD_AEGIS.get(), SoundSource.HOSTILE, 1.6F, 0.9F);
        // An owner within 8 blocks also gets their Reflection Shield activated.
        Player owner = getOwnerAsPlayer();
        // Owner must be within 8 blocks (64 squared).
        if (owner instanceof net.minecraft.server.level.ServerPlayer sp && sp.distanceToSqr(this) < 64) {
            PlayerAbilityData data = sp.getData(ObvolixAttachments.ABILITY_DATA);
            // Guarded with canActivate() so it's harmless when the player
            // can't use the shield.
            Ability shieldAbility = AbilityRegistry.get(AbilityType.REFLECTION_SHIELD);
            if (shieldAbility != null && shieldAbility.canActivate(sp, data)) {
                shieldAbility.activate(sp, data, 0);
                // Cooldown is set here rather than left to activate.
                data.setCooldownEndTick(AbilityType.REFLECTION_SHIELD,
                        sl.getGameTime() + shieldAbility.cooldownTicks());
            } else {
                // Fallback: give the owner Resistance II for the Aegis window.
                sp.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE,
                        BodyguardAbility.AEGIS_BARRIER.activeTicks, 1, false, true));
            }
        }
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (!(this.level() instanceof ServerLevel sl)) return;
        long now = sl.getGameTime();
        abilityController.tick();
        // aegisEndTick is an absolute game time, so the window ends correctly even across saves.
        if (this.getEntityData().get(DATA_AEGIS_ACTIVE) && now >= aegisEndTick) {
            this.getEntityData().set(DATA_AEGIS_ACTIVE, false);
        }
        // Cast effects run after the cooldown tick and before intensity and targeting updates,
        // using castTick as advanced elsewhere.
        tickCastEffects();
        // Combat-intensity smoothing — eases toward 1 while a target is alive
        // and back toward 0 after losing it.
        float current = this.getEntityData().get(DATA_COMBAT_INTENSITY);
        boolean inCombat = (getTarget() != null && getTarget().isAlive());
        float target = inCombat ? 1.0F : 0.0F;
        // Exponential easing, 8% of the gap per tick: from 0 toward 1 the value reads 0.08, then
        // about 0.154, then about 0.221.
        float smoothed = current + (target - current) * 0.08F;
        // Changes of 0.01 or less are not written, so the synced value stops short of exactly 0 or
        // 1 and no packet is sent once it settles.
        if (Math.abs(smoothed - current) > 0.01F) {
            this.getEntityData().set(DATA_COMBAT_INTENSITY, smoothed);
        }
        // Sync the owner's Mjølnir toggle to clients.
        Player owner = getOwnerAsPlayer();
        if (owner instanceof net.minecraft.server.level.ServerPlayer sp) {
            PlayerAbilityData data = sp.getData(ObvolixAttachments.ABILITY_DATA);
            boolean m = data.isMjolnirMode();
            // Written only on change so the flag is not re-sent every tick.
            if (m != this.getEntityData().get(DATA_MJOLNIR)) {
                this.getEntityData().set(DATA_MJOLNIR, m);
            }
        }
        tickBossBar(sl);
        syncSentinel();

        // -------- Sentinel mode integrity ------------------------------
        if (sentinelMode && anchorPos != null) {
            // Sweep: any non-friendly entity in the defense radius becomes an
            // invader → berserk.
            if (now % 4 == 0) {
                double rad = defenseRadius;
                AABB scan = new AABB(anchorPos).inflate(rad);
                for (LivingEntity le : sl.getEntitiesOfClass(LivingEntity.class, scan)) {
                    // Whitelisted UUIDs are also rejected inside addBerserkTarget, so both paths
                    // keep whitelisted entities out of the set.
                    if (isSentinelFriendly(le)) continue;
                    addBerserkTarget(le.getUUID());
                }
                // Reaction scan — if we're already berserk, widen the sweep
                // to catch accomplices / reinforcements.
                if (!berserkTargets.isEmpty()) {
                    // The wider box adds 8 blocks to the radius, so once berserk, non-friendly
                    // entities up to radius + 8 from the anchor are added too.
                    AABB accomplice = new AABB(anchorPos).inflate(rad + 8);
                    for (LivingEntity nearby : sl.getEntitiesOfClass(LivingEntity.class, accomplice)) {
                        if (isSentinelFriendly(nearby)) continue;
                        addBerserkTarget(nearby.getUUID());
                    }
                }
            }
            if (!berserkTargets.isEmpty()) {
                // Resolve live LivingEntities and drop anyone in this level that
                // has wandered beyond the leash around the anchor, so the
                // sentinel doesn't chase far away from its post.
                java.util.List<LivingEntity> liveTargets = new java.util.ArrayList<>(berserkTargets.size());
                // Entries whose entity is not found or is dead are kept here; only leash-breakers
                // are removed, and the whole set clears only via the timeout below.
                java.util.List<java.util.UUID> outOfLeash = null;
                // Per-target leash = defenseRadius + 4 blocks of slack, compared
                // against the squared distance from the anchor center.
                double leashSq = (defenseRadius + 4.0) * (defenseRadius + 4.0);
                double anchorCx = anchorPos.getX() + 0.5;
                double anchorCy = anchorPos.getY() + 0.5;
                double anchorCz = anchorPos.getZ() + 0.5;
                // Removal is deferred to outOfLeash because removing from berserkTargets while
                // iterating it would throw ConcurrentModificationException.
                for (java.util.UUID id : berserkTargets) {
                    // Look up the entity in our own level first, then fall back
                    // to other levels via the server, so cross-dimension pursuits
                    // are kept.
                    net.minecraft.world.entity.Entity e = sl.getEntity(id);
                    if (e == null) {
                        for (ServerLevel other : sl.getServer().getAllLevels()) {
                            if (other == sl) continue;
                            e = other.getEntity(id);
                            if (e != null) break;
                        }
                    }
                    if (e instanceof LivingEntity le && le.isAlive()) {
                        // Cross-dimension targets skip the leash because their coordinates are not
                        // comparable with the anchor's.
                        if (le.level() == sl) {
                            // Same-dim: enforce leash. Cross-dim: skip leash.
                            double dx = le.getX() - anchorCx;
                            double dy = le.getY() - anchorCy;
                            double dz = le.getZ() - anchorCz;
                            if ((dx * dx + dy * dy + dz * dz) > leashSq) {
                                if (outOfLeash == null) outOfLeash = new java.util.ArrayList<>();
                                outOfLeash.add(id);
                                continue;
                            }
                        }
                        // A target we are still tracking counts as activity.
                        touchBerserkActivity();
                        liveTargets.add(le);
                    }
                    // Else (not found / dead): keep the entry until the timeout.
                }
                // Prune out-of-leash entities immediately so the next tick's
                // priority pick skips them.
                if (outOfLeash != null) {
                    for (java.util.UUID id : outOfLeash) removeBerserkTarget(id);
                }
                long timeoutTicks = ObvolixConfig.SENTINEL_BERSERK_TIMEOUT_TICKS.get().intValue();
                // A non-empty set with only unresolved or dead entries survives until
                // lastBerserkActivityTick is older than the configured timeout; only then is
                // everything cleared.
                if (liveTargets.isEmpty() && (now - lastBerserkActivityTick) > timeoutTicks) {
                    // No live targets and no activity within the timeout → full reset
                    clearBerserkTargets();
                } else if (!liveTargets.isEmpty()) {
                    // Prefer the nearest target inside the defense radius; fall
                    // back to the nearest one outside it.

                    double radSq = (double) defenseRadius * defenseRadius;
                    double anchorX = anchorPos.getX() + 0.5;
                    double anchorY = anchorPos.getY() + 0.5;
                    double anchorZ = anchorPos.getZ() + 0.5;
                    LivingEntity best = null;
                    boolean bestInsideRadius = false;
                    double bestDistSq = Double.MAX_VALUE;
                    for (LivingEntity le : liveTargets) {
                        boolean sameLevel = le.level() == sl;
                        // Targets in another level get Double.MAX_VALUE so they can only be picked
                        // when nothing in this level is live.
                        double dSq = sameLevel
                                ? le.distanceToSqr(anchorX, anchorY, anchorZ)
                                : Double.MAX_VALUE;
                        boolean inside = sameLevel && dSq <= radSq;
                        // Any inside-radius target beats every outside one; within the same class
                        // the nearest to the anchor wins.
                        if (inside && !bestInsideRadius) {
                            best = le; bestInsideRadius = true; bestDistSq = dSq;
                        } else if (inside == bestInsideRadius && dSq < bestDistSq) {
                            best = le; bestDistSq = dSq;
                        } else if (!inside && bestInsideRadius) {
                            // Keep the in-radius pick already chosen.
                        }
                    }
                    // Switch targets when the current one is no longer a valid
                    // berserk target, or when it is outside the anchor radius
                    // while the best pick is inside it.
                    LivingEntity currentTarget = this.getTarget();
                    boolean currentValid = currentTarget != null
                            && currentTarget.isAlive()
                            && berserkTargets.contains(currentTarget.getUUID());
                    boolean shouldSwitch = !currentValid;
                    // A valid current target is only abandoned for an inside-radius pick when it
                    // is itself outside the radius, which avoids flip-flopping between two
                    // intruders.
                    if (currentValid && bestInsideRadius && best != currentTarget) {
                        boolean currentSameLevel = currentTarget.level() == sl;
                        double currentDistSq = currentSameLevel
                                ? currentTarget.distanceToSqr(anchorX, anchorY, anchorZ)
                                : Double.MAX_VALUE;
                        boolean currentInside = currentSameLevel && currentDistSq <= radSq;
                        if (!currentInside) shouldSwitch = true;
                    }
                    // best can stay null only when every live target sits at Double.MAX_VALUE, so
                    // the target is left unchanged.
                    if (shouldSwitch && best != null) this.setTarget(best);
                }
            }
        }

        // -------- Protection group near-field rescue --------------------
        // Outside sentinel mode: watches the protected players and force-targets
        // whoever hurt any of them within the last second.
        List<Player> protectedAllies = getProtectedPlayers();
        if (!sentinelMode && !protectedAllies.isEmpty()) {
            LivingEntity bestAttacker = null;
            long bestAttackerTick = Long.MIN_VALUE;
            for (Player ally : protectedAllies) {
                LivingEntity attacker = ally.getLastHurtByMob();
                // Skipping the current target keeps a repeated hit from resetting the cast below.
                if (attacker == null || !attacker.isAlive() || attacker == getTarget()) continue;
                long lastHurtTick = ally.getLastHurtByMobTimestamp();
                // Only hits within the last 20 ticks (one second) count as a fresh attack worth
                // retargeting.
                if (ally.tickCount - lastHurtTick >= 20L) continue;
                // Same threshold as canAttack: a score of 5 or less is not worth engaging.
                if (BodyguardThreatScorer.score(attacker, owner, protectedAllies, this)
                        <= BodyguardThreatScorer.IGNORE_THRESHOLD) continue;
                // Keep the most recent attacker.
                if (lastHurtTick > bestAttackerTick) {
                    bestAttackerTick = lastHurtTick;
                    bestAttacker = attacker;
                }
            }
            if (bestAttacker != null) {
                this.setTarget(bestAttacker);
                // Only lance-style casts are cancelled on retarget; other casts keep running
                // against their stored target.
                if (currentCast == BodyguardAbility.VOID_LANCE
                        || currentCast == BodyguardAbility.VOID_BARRAGE) {
                    endCurrentCast();
                }
            }
        }

        // -------- Send Mission — guard-target heartbeat -----------------
        // Cleared if the guard target is offline or dead.
        if (guardingPlayerUUID != null) {
            net.minecraft.server.level.ServerPlayer guarded = sl.getServer()
                    .getPlayerList().getPlayer(guardingPlayerUUID);
            // A guard target who logs out or dies ends the mission, and getGuardTargetPlayer then
            // falls back to the owner.
            if (guarded == null || !guarded.isAlive()) {
                guardingPlayerUUID = null;
                if (owner instanceof net.minecraft.server.level.ServerPlayer ownerSp) {
                    ownerSp.sendSystemMessage(Component.literal(
                            "\u00A77[Obvolix] Sentinel lost contact with its guard target — recalling to you."));
                }
            }
        }

        // -------- Void-fall rescue ---------------------------------------
        // Near the bottom of the world: sentinels return to the anchor, others
        // to the owner; without an owner the bodyguard is discarded.
        if (this.getY() < sl.getMinBuildHeight() + 6) {
            if (sentinelMode && anchorPos != null) {
                net.minecraft.world.phys.Vec3 a = net.minecraft.world.phys.Vec3.atBottomCenterOf(anchorPos);
                this.moveTo(a.x, a.y, a.z, this.getYRot(), this.getXRot());
                spawnTeleportParticles();
            } else if (owner != null) {
                // Max with min build height + 8 stops a bodyguard following an owner who is also
                // falling from landing back in the rescue zone.
                this.moveTo(owner.getX(), Math.max(owner.getY(), sl.getMinBuildHeight() + 8),
                        owner.getZ(), this.getYRot(), this.getXRot());
                spawnTeleportParticles();
            } else {
                // Without an anchor or a present owner there is nowhere to send it, so it is
                // removed instead of dying in the void.
                this.discard();
            }
        }

        // -------- Sentinel anchor-heartbeat -----------------------------
        // When idle (no pursuit, no live target), the sentinel returns to its
        // anchor: pathfind beyond 4 blocks, teleport beyond 128 blocks.
        if (sentinelMode && anchorPos != null
                && berserkTargets.isEmpty()
                && (this.getTarget() == null || !this.getTarget().isAlive())) {
            net.minecraft.world.phys.Vec3 anchor = net.minecraft.world.phys.Vec3.atBottomCenterOf(anchorPos);
            double distSq = this.position().distanceToSqr(anchor);
            // Beyond 128 blocks (16384 squared) pathfinding is replaced by a teleport; between 4
            // and 128 blocks it walks back.
            if (distSq > 128 * 128) {
                this.moveTo(anchor.x, anchor.y, anchor.z, this.getYRot(), this.getXRot());
                this.getNavigation().stop();
                spawnTeleportParticles();
            } else if (distSq > 16.0 && this.getNavigation().isDone()) {
                this.getNavigation().moveTo(anchor.x, anchor.y, anchor.z, 1.1);
            }
        }

        // -------- Voidstep on stuck pathing -----------------------------
        // If we have a target but barely moved for ~4 seconds straight,
        // pop the bodyguard next to the target via Voidstep, or relocate
        // it directly if Voidstep is on cooldown.
        if (getTarget() != null && getTarget().isAlive() && currentCast == BodyguardAbility.NONE) {
            if (lastPosForStuck == null) lastPosForStuck = this.position();
            double moved = this.position().distanceTo(lastPosForStuck);
            // Movement under 0.05 blocks per tick while a path is being followed counts as stuck;
            // more than 80 such ticks in a row (about 4 s) triggers relocation. Walking, or
            // standing still with no path (casting at range), is not stuck.
            if (moved < 0.05 && !this.getNavigation().isDone()) stuckTicks++; else stuckTicks = 0;
            lastPosForStuck = this.position();
            if (stuckTicks > 80) {
                if (abilityController.isReady(BodyguardAbility.VOIDSTEP)) {
                    // beginCast routes Voidstep through doVoidstepImmediate and starts its
                    // cooldown; stuckTicks resets only if it succeeded.
                    if (beginCast(BodyguardAbility.VOIDSTEP, getTarget())) stuckTicks = 0;
                } else {
                    // Voidstep on cooldown — at least relocate sloppily to break the pathing loop.
                    net.minecraft.world.phys.Vec3 t = getTarget().position();
                    // Fallback lands within ±2 blocks horizontally and 1 block above the target.
                    this.moveTo(t.x + (random.nextDouble() - 0.5) * 4,
                            t.y + 1, t.z + (random.nextDouble() - 0.5) * 4, this.getYRot(), this.getXRot());
                    stuckTicks = 0;
                }
            }
        } else {
            stuckTicks = 0;
            lastPosForStuck = null;
        }

        // -------- Ambient voice (every 10–18 s) -------------------------
        if (now - lastAmbientTick > 200 + random.nextInt(160)) {
            this.playSound(ObvolixSounds.BODYGUARD_AMBIENT.get(), 0.4F, getVoicePitch());
            // Masked to a non-negative int because lastAmbientTick is an int while game time is a
            // long.
            lastAmbientTick = (int) (now & 0x7fffffff);
        }

        // -------- Idle aura FX --------------------------------------------
        //   - Every 4 ticks (2 while berserk): 1 mote (3 while berserk)
        //     drifting up around the body.
        //   - Every 16 ticks: 1 rune just above the feet.
        boolean berserk = sentinelMode && !berserkTargets.isEmpty();
        // Berserk aura only applies in sentinel mode; the set is compared empty regardless of
        // mode.
        int auraInterval = berserk ? 2 : 4;
        if (now % auraInterval == 0) {
            int auraCount = berserk ? 3 : 1;
            for (int i = 0; i < auraCount; i++) {
                double ax = getX() + (random.nextDouble() - 0.5) * (getBbWidth() * 1.4);
                double ay = getY() + random.nextDouble() * getBbHeight();
                double az = getZ() + (random.nextDouble() - 0.5) * (getBbWidth() * 1.4);
                // Berserk: gold sparks rising fast. Patrol: blue drift.
                FxType auraType = berserk ? FxType.SPARK_GOLD : FxType.SPARK_BLUE;
                double upward   = berserk ? 0.18 : 0.06;
                com.obvolix.util.ObvolixFxSpawner.spawn(sl, auraType,
                        ax, ay, az, 0, upward, 0, 1, 0F);
            }
        }
        // The rune appears every 16 ticks regardless of berserk state.
        if (now % 16 == 0) {
            com.obvolix.util.ObvolixFxSpawner.spawn(sl, FxType.RUNE,
                    getX(), getY() + 0.05, getZ(), 1, 0.0F);
        }

        // -------- Aegis projectile deflection ---------------------------
        // While Aegis is active, moving projectiles near the bodyguard are
        // turned back.
        if (this.getEntityData().get(DATA_AEGIS_ACTIVE) && owner != null) {
            AABB shieldBox = this.getBoundingBox().inflate(2.0);
            for (Projectile proj : sl.getEntitiesOfClass(Projectile.class, shieldBox)) {
                // Skip our own / the owner's projectiles.
                if (proj.getOwner() == this || proj.getOwner() == owner) continue;
                // Projectiles moving at speed² 0.05 or less are treated as resting and left alone.
                if (proj.getDeltaMovement().lengthSqr() <= 0.05) continue;
                // Skip ender pearls, tridents and fishing hooks.
                if (proj instanceof net.minecraft.world.entity.projectile.ThrownEnderpearl
                        || proj instanceof net.minecraft.world.entity.projectile.ThrownTrident
                        || proj instanceof net.minecraft.world.entity.projectile.FishingHook) {
                    continue;
                }
                // Arrows are sent back at half speed and re-owned by the
                // bodyguard; other projectiles use the vanilla REVERSE deflection.
                if (proj instanceof net.minecraft.world.entity.projectile.AbstractArrow arrow) {
                    // Reversing and halving velocity and re-owning the arrow means its hit is
                    // attributed to the bodyguard.
                    arrow.setDeltaMovement(arrow.getDeltaMovement().scale(-0.5));
                    arrow.setOwner(this);
                    // Arrows skip the vanilla deflect call so they are not reversed twice.
                    continue;
                }
                proj.deflect(net.minecraft.world.entity.projectile.ProjectileDeflection.REVERSE, this, this, true);
            }
        }
    }

    // --- Persistence ----------------------------------------------------------

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("AttackState", getAttackState());
        // Saved state is restored, but a cast in progress is cancelled on load because its target
        // is not saved.
        tag.putInt("AttackTicks", castTick);
        tag.putBoolean("AegisActive", isAegisActive());
        tag.putLong("AegisEnd", aegisEndTick);
        tag.putString("CurrentCast", currentCast.name());
        for (BodyguardAbility a : BodyguardAbility.values()) {
            tag.putInt("CD_" + a.name(), abilityController.getCooldown(a));
        }
        if (guardingPlayerUUID != null) {
            tag.putUUID("GuardingPlayer", guardingPlayerUUID);
        }
        tag.putBoolean("SentinelMode", sentinelMode);
        if (anchorPos != null) {
            tag.putInt("AnchorX", anchorPos.getX());
            tag.putInt("AnchorY", anchorPos.getY());
            tag.putInt("AnchorZ", anchorPos.getZ());
            tag.putBoolean("HasAnchor", true);
        }
        tag.putInt("DefenseRadius", defenseRadius);
        if (!sentinelWhitelist.isEmpty()) {
            ListTag wl = new ListTag();
            for (UUID id : sentinelWhitelist) {
                wl.add(NbtUtils.createUUID(id));
            }
            tag.put("SentinelWhitelist", wl);
        }
        if (!berserkTargets.isEmpty()) {
            ListTag bt = new ListTag();
            for (UUID id : berserkTargets) {
                bt.add(NbtUtils.createUUID(id));
            }
            tag.put("BerserkTargets", bt);
        }
        tag.putLong("LastBerserkActivity", lastBerserkActivityTick);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        this.getEntityData().set(DATA_ATTACK_STATE, tag.getInt("AttackState"));
        castTick = tag.getInt("AttackTicks");
        this.getEntityData().set(DATA_ATTACK_TICKS, castTick);
        this.getEntityData().set(DATA_AEGIS_ACTIVE, tag.getBoolean("AegisActive"));
        aegisEndTick = tag.getLong("AegisEnd");
        // An unknown cast name falls back to NONE instead of failing the load.
        try {
            currentCast = tag.contains("CurrentCast") ? BodyguardAbility.valueOf(tag.getString("CurrentCast"))
                    : BodyguardAbility.NONE;
        } catch (IllegalArgumentException e) {
            currentCast = BodyguardAbility.NONE;
        }
        // The cast target isn't saved, so a cast restored from disk is cancelled.
        if (currentCast != BodyguardAbility.NONE && castTarget == null) {
            endCurrentCast();
        }
        for (BodyguardAbility a : BodyguardAbility.values()) {
            String k = "CD_" + a.name();
            // Missing cooldown keys keep the controller's current value.
            if (tag.contains(k)) {
                abilityController.setCooldown(a, tag.getInt(k));
            }
        }
        guardingPlayerUUID = tag.hasUUID("GuardingPlayer") ? tag.getUUID("GuardingPlayer") : null;
        sentinelMode = tag.getBoolean("SentinelMode");
        if (tag.getBoolean("HasAnchor")) {
            anchorPos = new BlockPos(tag.getInt("AnchorX"), tag.getInt("AnchorY"), tag.getInt("AnchorZ"));
        } else {
            anchorPos = null;
        }
        // Older saves without a radius use the configured default; this path skips the minimum of
        // 1 applied in becomeSentinel.
        defenseRadius = tag.contains("DefenseRadius") ? tag.getInt("DefenseRadius")
                : ObvolixConfig.SENTINEL_DEFAULT_RADIUS.get();
        // 11 = int-array tag type (UUIDs).
        sentinelWhitelist.clear();
        if (tag.contains("SentinelWhitelist")) {
            // Type 11 is the int-array tag; entries of any other type are dropped by getList.
            ListTag wl = tag.getList("SentinelWhitelist", Tag.TAG_INT_ARRAY);
            for (int i = 0; i < wl.size(); i++) {
                sentinelWhitelist.add(NbtUtils.loadUUID(wl.get(i)));
            }
        }
        berserkTargets.clear();
        if (tag.contains("BerserkTargets")) {
            ListTag bt = tag.getList("BerserkTargets", Tag.TAG_INT_ARRAY);
            for (int i = 0; i < bt.size(); i++) {
                berserkTargets.add(NbtUtils.loadUUID(bt.get(i)));
            }
        }
        lastBerserkActivityTick = tag.getLong("LastBerserkActivity");
        syncSentinel();
        // Re-pin the anchor chunk after loading.
        if (sentinelMode && anchorPos != null && this.level() instanceof ServerLevel sl) {
            ChunkPos cp = new ChunkPos(anchorPos);
            sl.setChunkForced(cp.x, cp.z, true);
            pinnedAnchorChunk = cp;
        }
    }

    // --- Removal / death -----------------------------------------------------

    @Override
    public void onRemovedFromLevel() {
        super.onRemovedFromLevel();
    }

    @Override
    public void remove(Entity.RemovalReason reason) {
        // Players are removed before removal so no client keeps a stale bar, including on unload.
        if (bossBar != null) {
            bossBar.removeAllPlayers();
            bossBar = null;
        }
        super.remove(reason);
        // Only destroying removals release the chunk and owner link; unloading keeps both.
        if (reason.shouldDestroy()) {
            onPermanentlyRemoved();
        }
    }

    /**
     * Releases the pinned anchor chunk and, for a non-sentinel bodyguard,
     * clears the owner's bodyguard link and starts the respawn cooldown.
     */
    public void onPermanentlyRemoved() {
        if (pinnedAnchorChunk != null && this.level() instanceof ServerLevel sl) {
            sl.setChunkForced(pinnedAnchorChunk.x, pinnedAnchorChunk.z, false);
            pinnedAnchorChunk = null;
        }
        // Sentinels never touch the owner's bodyguard link or spawn cooldown.
        if (sentinelMode) return;
        UUID ownerId = this.getOwnerUUID();
        if (ownerId == null) return;
        MinecraftServer server = this.level().getServer();
        if (server == null) return;
        ServerPlayer owner = server.getPlayerList().getPlayer(ownerId);
        if (owner == null) return;
        PlayerAbilityData data = owner.getData(ObvolixAttachments.ABILITY_DATA);
        // The link is only cleared if it still points at this entity, so a newer bodyguard is left
        // alone.
        if (this.getUUID().equals(data.getBodyguardUUID())) {
            data.setBodyguardUUID(null);
            int cd = ObvolixConfig.BODYGUARD_SPAWN_COOLDOWN.get();
            // A cooldown of 0 or less means no respawn delay.
            if (cd > 0) {
                data.setBodyguardSpawnCooldownEndTick(this.level().getGameTime() + cd);
            }
        }
    }

    @Override
    public void die(DamageSource source) {
        super.die(source);
        if (this.level() instanceof ServerLevel sl) {
            ObvolixFxSpawner.spawn(sl, FxType.BURST, getX(), getY() + 1.0, getZ(), 1, 0F);
            ObvolixFxSpawner.spawn(sl, FxType.SPARK_GOLD, getX(), getY() + 1.0, getZ(), 60, 1.4F);
            ObvolixFxSpawner.spawn(sl, FxType.SPARK_WHITE, getX(), getY() + 1.0, getZ(), 60, 1.4F);
            ObvolixFxSpawner.spawn(sl, FxType.NUKE_FLASH, getX(), getY() + 1.0, getZ(), 1, 0F);
        }
    }

    @Override
    @Nullable
    public AgeableMob getBreedOffspring(ServerLevel sl, AgeableMob mate) {
        return null;
    }

    // --- Spawning helpers ----------------------------------------------------

    public static ObvolixBodyguardEntity spawnFor(ServerPlayer owner) {
        return spawnForAt(owner, owner, null);
    }

    /**
     * Spawns a bodyguard for {@code owner} 2.5 blocks in front of {@code at},
     * optionally on a send mission guarding another player.
     */
    public static ObvolixBodyguardEntity spawnForAt(ServerPlayer owner, ServerPlayer at,
            @Nullable UUID guardTargetOverride) {
        ServerLevel sl = (ServerLevel) at.level();
        ObvolixBodyguardEntity guard = new ObvolixBodyguardEntity(ObvolixEntities.BODYGUARD.get(), sl);
        // Taming before placing and adding makes the entity enter the world already owned.
        guard.tame(owner);
        guard.setOrderedToSit(false);
        if (guardTargetOverride != null) {
            guard.setGuardingPlayerUUID(guardTargetOverride);
        }
        // The spawn point follows the full look vector, so looking up or down also moves it
        // vertically.
        Vec3 spawnPos = at.position().add(at.getLookAngle().scale(2.5));
        guard.moveTo(spawnPos.x, spawnPos.y, spawnPos.z, at.getYRot(), 0.0F);
        sl.addFreshEntity(guard);
        ObvolixFxSpawner.spawn(sl, FxType.BURST, spawnPos.x, spawnPos.y + 1.0, spawnPos.z, 1, 0F);
        ObvolixFxSpawner.spawn(sl, FxType.SPARK_GOLD, spawnPos.x, spawnPos.y + 1.0, spawnPos.z, 90, 1.6F);
        ObvolixFxSpawner.spawn(sl, FxType.RUNE, spawnPos.x, spawnPos.y + 1.0, spawnPos.z, 30, 1.4F);
        ObvolixFxSpawner.spawn(sl, FxType.BEAM, spawnPos.x, spawnPos.y + 0.2, spawnPos.z, 50, 0.4F);
        ScreenShakeEntity.spawn(sl, spawnPos, 16F, 0.25F, 4, 10);
        sl.playSound(null, spawnPos.x, spawnPos.y, spawnPos.z,
                ObvolixSounds.BODYGUARD_SUMMON.get(), SoundSource.HOSTILE, 2.0F, 0.95F);
        PlayerAbilityData data = owner.getData(ObvolixAttachments.ABILITY_DATA);
        // The owner's link is overwritten; any earlier bodyguard keeps existing but is no longer
        // linked.
        data.setBodyguardUUID(guard.getUUID());
        // Short initial cooldown on every ability.
        for (BodyguardAbility a : BodyguardAbility.values()) {
            // 30 ticks on every ability keeps a fresh bodyguard from casting the moment it
            // appears.
            guard.abilityController.setCooldown(a, 30);
        }
        return guard;
    }

    /** Spawns a sentinel for {@code owner} at {@code anchor} guarding the given radius. */
    public static ObvolixBodyguardEntity spawnSentinelFor(ServerPlayer owner, BlockPos anchor, int radius) {
        ServerLevel sl = (ServerLevel) owner.level();
        ObvolixBodyguardEntity guard = new ObvolixBodyguardEntity(ObvolixEntities.BODYGUARD.get(), sl);
        guard.tame(owner);
        guard.setOrderedToSit(false);
        Vec3 spawnPos = Vec3.atBottomCenterOf(anchor);
        guard.moveTo(spawnPos.x, spawnPos.y, spawnPos.z, owner.getYRot(), 0.0F);
        guard.setCustomName(Component.literal("\u2694 Sentinel").withStyle(ChatFormatting.RED));
        guard.setCustomNameVisible(true);
        // becomeSentinel runs before addFreshEntity, while the level is already set, so the chunk
        // is forced here.
        guard.becomeSentinel(anchor, radius);
        sl.addFreshEntity(guard);
        ObvolixFxSpawner.spawn(sl, FxType.NUKE_FLASH, spawnPos.x, spawnPos.y + 1.0, spawnPos.z, 1, 0F);
        ObvolixFxSpawner.spawn(sl, FxType.SPARK_GOLD, spawnPos.x, spawnPos.y + 1.0, spawnPos.z, 90, 1.6F);
        ObvolixFxSpawner.spawn(sl, FxType.RUNE, spawnPos.x, spawnPos.y + 1.0, spawnPos.z, 30, 1.4F);
        ObvolixFxSpawner.spawn(sl, FxType.BEAM, spawnPos.x, spawnPos.y + 0.2, spawnPos.z, 50, 0.4F);
        ScreenShakeEntity.spawn(sl, spawnPos, 16F, 0.25F, 4, 10);
        sl.playSound(null, spawnPos.x, spawnPos.y, spawnPos.z,
                ObvolixSounds.BODYGUARD_SUMMON.get(), SoundSource.HOSTILE, 2.0F, 0.85F);
        for (BodyguardAbility a : BodyguardAbility.values()) {
            guard.abilityController.setCooldown(a, 30);
        }
        return guard;
    }

    /** All living sentinels owned by {@code owner}, across every level. */
    public static List<ObvolixBodyguardEntity> findOwnedSentinels(ServerPlayer owner) {
        List<ObvolixBodyguardEntity> out = new ArrayList<>();
        MinecraftServer server = owner.getServer();
        if (server == null) return out;
        UUID id = owner.getUUID();
        for (ServerLevel sl : server.getAllLevels()) {
            // Scans every loaded entity in every level, so cost grows with world population.
            for (Entity e : sl.getAllEntities()) {
                if (e instanceof ObvolixBodyguardEntity bg
                        && bg.isSentinelMode() && id.equals(bg.getOwnerUUID()) && bg.isAlive()) {
                    out.add(bg);
                }
            }
        }
        return out;
    }

    /** Dismiss with FX, release owner bookkeeping and discard the entity. */
    public void cinematicDismiss() {
        if (this.level() instanceof ServerLevel sl) {
            ObvolixFxSpawner.spawn(sl, FxType.NUKE_FLASH, getX(), getY() + 1.0, getZ(), 1, 0F);
            ObvolixFxSpawner.spawn(sl, FxType.SPARK_BLUE, getX(), getY() + 1.0, getZ(), 60, 1.0F);
            ObvolixFxSpawner.spawn(sl, FxType.RUNE, getX(), getY() + 1.0, getZ(), 16, 1.2F);
            sl.playSound(null, getX(), getY(), getZ(),
                    ObvolixSounds.BODYGUARD_DISMISS.get(), SoundSource.HOSTILE, 1.5F, 1.0F);
            ScreenShakeEntity.spawn(sl, this.position(), 10F, 0.18F, 3, 6);
        }
        // Bookkeeping is released before discard, and discard runs it again through remove, where
        // the chunk is already null and the link check no longer matches.
        onPermanentlyRemoved();
        this.discard();
    }
}
