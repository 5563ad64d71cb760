// Stand-in for Minecraft's Entity, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.entity;

import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SyncedDataHolder;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Team;
import net.neoforged.neoforge.attachment.IAttachmentHolder;
import org.jetbrains.annotations.Nullable;

/**
 * Imitates the game's base entity, but syncs fewer values (no air supply, pose or frozen ticks)
 * and saves fewer fields. Movement collides only against the flat world's ground and boxes the
 * level reports, and water and burning damage are not modelled.
 */
public abstract class Entity implements SyncedDataHolder, IAttachmentHolder {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    // Shared flag bits: 0 on fire, 1 sneaking, 3 sprinting, 5 invisible, 6 glowing, 7 fall flying.
    protected static final EntityDataAccessor<Byte> DATA_SHARED_FLAGS_ID =
            SynchedEntityData.defineId(Entity.class, EntityDataSerializers.BYTE);
    private static final EntityDataAccessor<Optional<Component>> DATA_CUSTOM_NAME =
            SynchedEntityData.defineId(Entity.class, EntityDataSerializers.OPTIONAL_COMPONENT);
    private static final EntityDataAccessor<Boolean> DATA_CUSTOM_NAME_VISIBLE =
            SynchedEntityData.defineId(Entity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> DATA_SILENT =
            SynchedEntityData.defineId(Entity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> DATA_NO_GRAVITY =
            SynchedEntityData.defineId(Entity.class, EntityDataSerializers.BOOLEAN);

    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;

    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private AABB bb;
    private EntityDimensions dimensions;
    private float yRot, xRot;
    public double xo, yo, zo;
    public double xOld, yOld, zOld;
    public float yRotO, xRotO;
    public int tickCount;
    public boolean noPhysics;
    public boolean hurtMarked;
    public float fallDistance;
    public boolean horizontalCollision, verticalCollision;
    private boolean onGround;
    private int remainingFireTicks;
    @Nullable private RemovalReason removalReason;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.getDimensions();
        this.bb = dimensions.makeBoundingBox(position);
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        builder.define(DATA_SHARED_FLAGS_ID, (byte) 0);
        builder.define(DATA_CUSTOM_NAME, Optional.empty());
        builder.define(DATA_CUSTOM_NAME_VISIBLE, false);
        builder.define(DATA_SILENT, false);
        builder.define(DATA_NO_GRAVITY, false);
        this.defineSynchedData(builder);
        this.entityData = builder.build();
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);
    protected abstract void readAdditionalSaveData(CompoundTag tag);
    protected abstract void addAdditionalSaveData(CompoundTag tag);

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {
    }

    public SynchedEntityData getEntityData() { return entityData; }

    // --- identity ---
    public EntityType<?> getType() { return type; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public String getScoreboardName() { return uuid.toString(); }
    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }
    @Nullable public MinecraftServer getServer() { return level.getServer(); }
    public RandomSource getRandom() { return random; }
    public DamageSources damageSources() { return level.damageSources(); }

    // --- names ---
    public Component getName() {
        Component custom = getCustomName();
        return custom != null ? custom : getTypeName();
    }
    protected Component getTypeName() { return type.getDescription(); }
    public Component getDisplayName() { return getName(); }
    @Nullable public Component getCustomName() { return entityData.get(DATA_CUSTOM_NAME).orElse(null); }
    public boolean hasCustomName() { return entityData.get(DATA_CUSTOM_NAME).isPresent(); }
    public void setCustomName(@Nullable Component name) { entityData.set(DATA_CUSTOM_NAME, Optional.ofNullable(name)); }
    public boolean isCustomNameVisible() { return entityData.get(DATA_CUSTOM_NAME_VISIBLE); }
    public void setCustomNameVisible(boolean visible) { entityData.set(DATA_CUSTOM_NAME_VISIBLE, visible); }
    public void sendSystemMessage(Component message) { }

    // --- position and motion ---
    public Vec3 position() { return position; }
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getY(double heightScale) { return position.y + getBbHeight() * heightScale; }
    public double getZ() { return position.z; }
    public BlockPos blockPosition() { return BlockPos.containing(position.x, position.y, position.z); }
    public Vec3 getPosition(float partialTick) {
        return new Vec3(xo + (getX() - xo) * partialTick, yo + (getY() - yo) * partialTick, zo + (getZ() - zo) * partialTick);
    }
    public float getEyeHeight() { return dimensions.eyeHeight(); }
    public double getEyeY() { return getY() + getEyeHeight(); }
    public Vec3 getEyePosition() { return new Vec3(getX(), getEyeY(), getZ()); }
    public Vec3 getEyePosition(float partialTick) { return getPosition(partialTick).add(0, getEyeHeight(), 0); }

    public void setPos(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
        this.bb = dimensions.makeBoundingBox(position);
    }
    public void setPos(Vec3 pos) { setPos(pos.x, pos.y, pos.z); }
    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        xo = xOld = x; yo = yOld = y; zo = zOld = z;
        setYRot(yRot); setXRot(xRot);
        yRotO = yRot; xRotO = xRot;
    }
    public void moveTo(Vec3 pos) { moveTo(pos.x, pos.y, pos.z, getYRot(), getXRot()); }
    public void setOldPosAndRot() {
        xo = xOld = getX(); yo = yOld = getY(); zo = zOld = getZ();
        yRotO = yRot; xRotO = xRot;
    }

    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 motion) { this.deltaMovement = motion; }
    public void setDeltaMovement(double x, double y, double z) { setDeltaMovement(new Vec3(x, y, z)); }

    /** Moves by the given offset; the flat world's ground stops downward motion (found by bisection). */
    public void move(MoverType type, Vec3 delta) {
        if (noPhysics) {
            setPos(getX() + delta.x, getY() + delta.y, getZ() + delta.z);
            return;
        }
        AABB box = getBoundingBox();
        double dx = delta.x, dy = delta.y, dz = delta.z;
        if (dy != 0 && !level.noCollision(box.move(0, dy, 0))) {
            double free = 0, blocked = dy;
            for (int i = 0; i < 24; i++) {
                double mid = (free + blocked) / 2;
                if (level.noCollision(box.move(0, mid, 0))) free = mid; else blocked = mid;
            }
            verticalCollision = true;
            onGround = dy < 0;
            dy = free;
        } else {
            verticalCollision = false;
            onGround = false;
        }
        AABB moved = box.move(0, dy, 0);
        horizontalCollision = (dx != 0 || dz != 0) && !level.noCollision(moved.move(dx, 0, dz));
        // A blocked sideways move is dropped on both axes at once, whereas the game clips each
        // axis separately, so entities there slide along walls and can step up, which never
        // happens here.
        if (horizontalCollision) { dx = 0; dz = 0; }
        setPos(getX() + dx, getY() + dy, getZ() + dz);
        if (onGround) {
            if (fallDistance > 0) checkFallDamage();
            Vec3 m = getDeltaMovement();
            setDeltaMovement(m.x, 0, m.z);
        } else if (dy < 0) {
            fallDistance -= (float) dy;
        }
    }
    private void checkFallDamage() {
        causeFallDamage(fallDistance, 1.0F, damageSources().fall());
        resetFallDistance();
    }
    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) { return false; }
    public void resetFallDistance() { fallDistance = 0; }

    public boolean onGround() { return onGround; }
    /**
     * Always false in this stub, unlike the game, which reports water contact from fluid checks
     * made each tick.
     */
    public boolean isInWater() { return false; }

    public boolean isNoGravity() { return entityData.get(DATA_NO_GRAVITY); }
    public void setNoGravity(boolean noGravity) { entityData.set(DATA_NO_GRAVITY, noGravity); }
    protected double getDefaultGravity() { return 0.0; }
    public final double getGravity() { return isNoGravity() ? 0.0 : getDefaultGravity(); }
    protected void applyGravity() {
        double g = getGravity();
        if (g != 0) setDeltaMovement(deltaMovement.add(0, -g, 0));
    }

    // --- rotation ---
    public float getYRot() { return yRot; }
    public void setYRot(float yRot) { if (Float.isFinite(yRot)) this.yRot = yRot; }
    public float getXRot() { return xRot; }
    public void setXRot(float xRot) { if (Float.isFinite(xRot)) this.xRot = Math.max(-90f, Math.min(90f, xRot)); }
    public float getYHeadRot() { return 0.0F; }
    public void setYHeadRot(float yHeadRot) { }
    public float getViewYRot(float partialTick) { return partialTick == 1.0F ? yRot : yRotO + (yRot - yRotO) * partialTick; }
    public float getViewXRot(float partialTick) { return partialTick == 1.0F ? xRot : xRotO + (xRot - xRotO) * partialTick; }
    public Vec3 getLookAngle() { return calculateViewVector(getXRot(), getYRot()); }
    public Vec3 getViewVector(float partialTick) { return calculateViewVector(getViewXRot(partialTick), getViewYRot(partialTick)); }
    protected final Vec3 calculateViewVector(float xRot, float yRot) {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        double cosP = Math.cos(pitch);
        return new Vec3(Math.sin(yaw) * cosP, -Math.sin(pitch), Math.cos(yaw) * cosP);
    }

    // --- size ---
    public AABB getBoundingBox() { return bb; }
    public void setBoundingBox(AABB bb) { this.bb = bb; }
    public float getBbWidth() { return dimensions.width(); }
    public float getBbHeight() { return dimensions.height(); }

    // --- distances ---
    public float distanceTo(Entity other) { return (float) Math.sqrt(distanceToSqr(other)); }
    public double distanceToSqr(Entity other) { return position.distanceToSqr(other.position()); }
    public double distanceToSqr(Vec3 pos) { return position.distanceToSqr(pos); }
    public double distanceToSqr(double x, double y, double z) {
        double dx = getX() - x, dy = getY() - y, dz = getZ() - z;
        return dx * dx + dy * dy + dz * dz;
    }

    // --- flags ---
    protected boolean getSharedFlag(int bit) { return (entityData.get(DATA_SHARED_FLAGS_ID) & (1 << bit)) != 0; }
    protected void setSharedFlag(int bit, boolean set) {
        byte b = entityData.get(DATA_SHARED_FLAGS_ID);
        entityData.set(DATA_SHARED_FLAGS_ID, (byte) (set ? b | (1 << bit) : b & ~(1 << bit)));
    }
    public boolean isSprinting() { return getSharedFlag(3); }
    public boolean isSilent() { return entityData.get(DATA_SILENT); }
    public void setSilent(boolean silent) { entityData.set(DATA_SILENT, silent); }
    public boolean isSpectator() { return false; }
    /** Riding is not modelled. */
    public boolean isPassenger() { return false; }
    public boolean isPickable() { return false; }
    public boolean fireImmune() { return type.fireImmune(); }
    public void setRemainingFireTicks(int ticks) { this.remainingFireTicks = ticks; }
    public void igniteForSeconds(float seconds) { if (!fireImmune()) remainingFireTicks = Math.max(remainingFireTicks, (int) (seconds * 20)); }
    public void clearFire() { setRemainingFireTicks(0); }

    // --- teams and permissions ---
    @Nullable public PlayerTeam getTeam() { return level.getScoreboard().getPlayersTeam(getScoreboardName()); }
    public boolean isAlliedTo(Entity other) { return isAlliedTo(other.getTeam()); }
    public boolean isAlliedTo(@Nullable Team team) { return getTeam() != null && getTeam().isAlliedTo(team); }
    protected int getPermissionLevel() { return 0; }
    public boolean hasPermissions(int level) { return getPermissionLevel() >= level; }

    public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    // --- damage ---
    public boolean hurt(DamageSource source, float amount) { return false; }
    public void handleDamageEvent(DamageSource source) { }
    public void kill() { remove(RemovalReason.KILLED); }

    // --- sound ---
    public SoundSource getSoundSource() { return SoundSource.NEUTRAL; }
    public void playSound(SoundEvent sound, float volume, float pitch) {
        if (!isSilent()) level.playSound(null, getX(), getY(), getZ(), sound, getSoundSource(), volume, pitch);
    }

    // --- life cycle ---
    public void tick() { baseTick(); }
    /**
     * Only counts fire time down, so burning never deals damage here and there is no lava, water
     * or portal handling, all of which the game's base tick does.
     */
    public void baseTick() {
        if (remainingFireTicks > 0) remainingFireTicks--;
    }
    public boolean isAlive() { return !isRemoved(); }
    public boolean isRemoved() { return removalReason != null; }
    @Nullable public RemovalReason getRemovalReason() { return removalReason; }
    public void remove(RemovalReason reason) { setRemoved(reason); }
    public void discard() { remove(RemovalReason.DISCARDED); }
    protected void setRemoved(RemovalReason reason) {
        if (removalReason != null) return;
        removalReason = reason;
        onRemovedFromLevel();
    }
    public void onAddedToLevel() { }
    public void onRemovedFromLevel() { }
    public boolean shouldBeSaved() { return !isRemoved() || removalReason.shouldSave(); }
    public boolean shouldRenderAtSqrDistance(double distSqr) {
        double d = getBoundingBox().getSize() * 64.0;
        if (Double.isNaN(d)) d = 64.0;
        return distSqr < d * d;
    }

    /** Moves this entity; into another level a copy with the same UUID is added and this one removed. */
    public boolean teleportTo(ServerLevel target, double x, double y, double z, Set<RelativeMovement> relative, float yRot, float xRot) {
        if (target == level) {
            moveTo(x, y, z, yRot, xRot);
            setYHeadRot(yRot);
            return true;
        }
        Entity copy = type.create(target);
        if (copy == null) return false;
        copy.restoreFrom(this);
        copy.moveTo(x, y, z, yRot, xRot);
        copy.setYHeadRot(yRot);
        setRemoved(RemovalReason.CHANGED_DIMENSION);
        target.addFreshEntity(copy);
        return true;
    }
    public void restoreFrom(Entity other) {
        load(other.saveWithoutId(new CompoundTag()));
    }

    // --- NBT ---
    public CompoundTag saveWithoutId(CompoundTag tag) {
        tag.put("Pos", doubles(getX(), getY(), getZ()));
        Vec3 m = getDeltaMovement();
        tag.put("Motion", doubles(m.x, m.y, m.z));
        ListTag rot = new ListTag();
        rot.add(FloatTag.valueOf(yRot));
        rot.add(FloatTag.valueOf(xRot));
        tag.put("Rotation", rot);
        tag.putFloat("FallDistance", fallDistance);
        tag.putShort("Fire", (short) remainingFireTicks);
        tag.putBoolean("OnGround", onGround);
        tag.putUUID("UUID", uuid);
        Component custom = getCustomName();
        // Stored as plain text and read back as a literal component, so any styling is lost,
        // unlike the game, which saves the name as serialized JSON text.
        if (custom != null) tag.putString("CustomName", custom.getString());
        if (isCustomNameVisible()) tag.putBoolean("CustomNameVisible", true);
        if (isSilent()) tag.putBoolean("Silent", true);
        if (isNoGravity()) tag.putBoolean("NoGravity", true);
        CompoundTag attachments = net.neoforged.neoforge.attachment.AttachmentInternals.write(this, net.minecraft.core.RegistryAccess.EMPTY);
        if (!attachments.getAllKeys().isEmpty()) tag.put("neoforge:attachments", attachments);
        addAdditionalSaveData(tag);
        return tag;
    }
    public boolean save(CompoundTag tag) {
        if (!shouldBeSaved() || !type.canSerialize()) return false;
        tag.putString("id", type.toString());
        saveWithoutId(tag);
        return true;
    }
    public void load(CompoundTag tag) {
        ListTag pos = tag.getList("Pos", 6);
        ListTag motion = tag.getList("Motion", 6);
        ListTag rot = tag.getList("Rotation", 5);
        if (pos.size() == 3) {
            setPos(pos.getDouble(0), pos.getDouble(1), pos.getDouble(2));
            setOldPosAndRot();
        }
        if (motion.size() == 3) setDeltaMovement(motion.getDouble(0), motion.getDouble(1), motion.getDouble(2));
        if (rot.size() == 2) {
            setYRot(rot.getFloat(0)); setXRot(rot.getFloat(1));
            yRotO = yRot; xRotO = xRot;
            setYHeadRot(yRot);
        }
        fallDistance = tag.getFloat("FallDistance");
        remainingFireTicks = tag.getShort("Fire");
        onGround = tag.getBoolean("OnGround");
        if (tag.hasUUID("UUID")) uuid = tag.getUUID("UUID");
        if (tag.contains("CustomName")) setCustomName(Component.literal(tag.getString("CustomName")));
        setCustomNameVisible(tag.getBoolean("CustomNameVisible"));
        setSilent(tag.getBoolean("Silent"));
        setNoGravity(tag.getBoolean("NoGravity"));
        if (tag.contains("neoforge:attachments")) {
            net.neoforged.neoforge.attachment.AttachmentInternals.read(this, tag.getCompound("neoforge:attachments"), net.minecraft.core.RegistryAccess.EMPTY);
        }
        readAdditionalSaveData(tag);
    }
    private static ListTag doubles(double... values) {
        ListTag list = new ListTag();
        for (double v : values) list.add(DoubleTag.valueOf(v));
        return list;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + getName().getString() + "'/" + id + ", x=" + getX() + ", y=" + getY() + ", z=" + getZ() + "]";
    }

    public enum RemovalReason {
        KILLED(true, false),
        DISCARDED(true, false),
        UNLOADED_TO_CHUNK(false, true),
        UNLOADED_WITH_PLAYER(false, false),
        CHANGED_DIMENSION(false, false);

        private final boolean destroy;
        private final boolean save;

        RemovalReason(boolean destroy, boolean save) {
            this.destroy = destroy;
            this.save = save;
        }

        public boolean shouldDestroy() { return destroy; }
        public boolean shouldSave() { return save; }
    }
}
