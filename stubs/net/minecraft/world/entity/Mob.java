// Stand-in for Minecraft's Mob, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.EnumMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.PathType;
import org.jetbrains.annotations.Nullable;

public abstract class Mob extends LivingEntity {
    // Bit 2 = aggressive; synched so client copies can pick animations.
    private static final EntityDataAccessor<Byte> DATA_MOB_FLAGS_ID =
            SynchedEntityData.defineId(Mob.class, EntityDataSerializers.BYTE);

    public final GoalSelector goalSelector = new GoalSelector();
    public final GoalSelector targetSelector = new GoalSelector();
    protected LookControl lookControl;
    protected PathNavigation navigation;
    @Nullable private LivingEntity target;
    private boolean persistenceRequired;
    private int ambientSoundTime;
    private final List<ItemStack> handItems = new ArrayList<>(Collections.nCopies(2, ItemStack.EMPTY));
    private final List<ItemStack> armorItems = new ArrayList<>(Collections.nCopies(4, ItemStack.EMPTY));
    private final Map<PathType, Float> pathfindingMalus = new EnumMap<>(PathType.class);

    protected Mob(EntityType<? extends Mob> type, Level level) {
        // Only look control and navigation are made. Minecraft also sets up move, jump and
        // body-rotation controls and sensing.
        super(type, level);
        this.lookControl = new LookControl(this);
        this.navigation = createNavigation(level);
        if (level != null && !level.isClientSide()) registerGoals();
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_MOB_FLAGS_ID, (byte) 0);
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        // Minecraft also adds ATTACK_KNOCKBACK here.
        return LivingEntity.createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0);
    }

    protected void registerGoals() { }
    protected PathNavigation createNavigation(Level level) { return new PathNavigation(this, level); }
    public PathNavigation getNavigation() { return navigation; }
    public LookControl getLookControl() { return lookControl; }
    public int getMaxHeadXRot() { return 40; }
    public int getHeadRotSpeed() { return 10; }

    @Nullable public LivingEntity getTarget() { return target; }
    public void setTarget(@Nullable LivingEntity target) { this.target = target; }

    /** Reach: the mob's box grown by its width's reach meets the target's box. */
    public boolean isWithinMeleeAttackRange(LivingEntity target) {
        // Reach grows as the mob gets narrower: a width of 0.6 gives 0.8 − 0.3 = 0.5 per side.
        // Minecraft instead inflates by a fixed √2.04 − 0.6 ≈ 0.83.
        return getBoundingBox().inflate(Math.max(0.0, 0.8 - getBbWidth() / 2.0), 0.0, Math.max(0.0, 0.8 - getBbWidth() / 2.0))
                .intersects(target.getBoundingBox());
    }

    /** A melee hit: ATTACK_DAMAGE as mob-attack damage, with a small knock-back away from the mob. */
    public boolean doHurtTarget(Entity target) {
        // Minecraft has no 2.0 fallback. It knocks the target back through knockback(), which
        // honours knockback resistance, while the push here ignores it.
        float damage = getAttributes().hasAttribute(Attributes.ATTACK_DAMAGE) ? (float) getAttributeValue(Attributes.ATTACK_DAMAGE) : 2.0F;
        boolean hurt = target.hurt(damageSources().mobAttack(this), damage);
        if (hurt) {
            setLastHurtMob(target);
            net.minecraft.world.phys.Vec3 away = new net.minecraft.world.phys.Vec3(target.getX() - getX(), 0, target.getZ() - getZ());
            if (away.lengthSqr() > 1.0E-4) target.setDeltaMovement(target.getDeltaMovement().add(away.normalize().scale(0.4)).add(0, 0.1, 0));
        }
        return hurt;
    }

    public boolean isAggressive() { return (entityData.get(DATA_MOB_FLAGS_ID) & 4) != 0; }
    public void setAggressive(boolean aggressive) {
        byte b = entityData.get(DATA_MOB_FLAGS_ID);
        entityData.set(DATA_MOB_FLAGS_ID, (byte) (aggressive ? b | 4 : b & ~4));
    }

    public void setPersistenceRequired() { persistenceRequired = true; }
    public boolean isPersistenceRequired() { return persistenceRequired; }
    public boolean removeWhenFarAway(double distanceToClosestPlayer) { return true; }
    public boolean canBeLeashed() { return true; }

    public float getPathfindingMalus(PathType type) { return pathfindingMalus.getOrDefault(type, type.getMalus()); }
    public void setPathfindingMalus(PathType type, float malus) { pathfindingMalus.put(type, malus); }

    /** Right-click by a player: mobs answer through mobInteract. */
    public final InteractionResult interact(Player player, InteractionHand hand) {
        if (!isAlive()) return InteractionResult.PASS;
        return mobInteract(player, hand);
    }
    protected InteractionResult mobInteract(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    @Nullable protected SoundEvent getAmbientSound() { return null; }
    public int getAmbientSoundInterval() { return 80; }
    public void playAmbientSound() {
        SoundEvent sound = getAmbientSound();
        if (sound != null) playSound(sound, getSoundVolume(), getVoicePitch());
    }

    @Override
    public void baseTick() {
        super.baseTick();
        if (isAlive() && random.nextInt(1000) < ambientSoundTime++) {
            ambientSoundTime = -getAmbientSoundInterval();
            playAmbientSound();
        }
    }

    /** Target goals, then goals (all of them every other tick, per-tick goals every tick), navigation, look. */
    @Override
    protected void serverAiStep() {
        boolean fullTick = (tickCount + getId()) % 2 == 0 || tickCount <= 1;
        if (fullTick) {
            targetSelector.tick();
            goalSelector.tick();
        } else {
            targetSelector.tickRunningGoals(false);
            goalSelector.tickRunningGoals(false);
        }
        // Minecraft also ticks sensing and the move and jump controls here.
        navigation.tick();
        lookControl.tick();
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return slot.getType() == EquipmentSlot.Type.HAND ? handItems.get(slot.getIndex()) : armorItems.get(slot.getIndex());
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        if (slot.getType() == EquipmentSlot.Type.HAND) handItems.set(slot.getIndex(), stack);
        else armorItems.set(slot.getIndex(), stack);
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // Unlike Minecraft, which also writes hand and armor items and more, equipment is not
        // saved here.
        tag.putBoolean("PersistenceRequired", persistenceRequired);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        persistenceRequired = tag.getBoolean("PersistenceRequired");
    }
}
