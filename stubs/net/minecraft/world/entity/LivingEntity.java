// Stand-in for Minecraft's LivingEntity, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import org.jetbrains.annotations.Nullable;

public abstract class LivingEntity extends Entity {
    private static final EntityDataAccessor<Float> DATA_HEALTH_ID =
            SynchedEntityData.defineId(LivingEntity.class, EntityDataSerializers.FLOAT);

    private final AttributeMap attributes;
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new HashMap<>();
    public final WalkAnimationState walkAnimation = new WalkAnimationState();
    public float yBodyRot, yBodyRotO;
    public float yHeadRot, yHeadRotO;
    public int hurtTime, hurtDuration, deathTime;
    public int invulnerableTime;
    protected float lastHurt;
    protected boolean dead;
    @Nullable private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    @Nullable private LivingEntity lastHurtMob;
    private int lastHurtMobTimestamp;

    protected LivingEntity(EntityType<? extends LivingEntity> type, net.minecraft.world.level.Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.getSupplier(type));
        this.setHealth(this.getMaxHealth());
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(DATA_HEALTH_ID, 1.0F);
    }

    /**
     * Only six attributes are registered. Minecraft's list also holds max absorption, gravity,
     * scale, safe fall distance and more.
     */
    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder()
                .add(Attributes.MAX_HEALTH)
                .add(Attributes.KNOCKBACK_RESISTANCE)
                .add(Attributes.MOVEMENT_SPEED)
                .add(Attributes.ARMOR)
                .add(Attributes.ARMOR_TOUGHNESS)
                .add(Attributes.STEP_HEIGHT);
    }

    // --- attributes ---
    public AttributeMap getAttributes() { return attributes; }
    @Nullable public AttributeInstance getAttribute(Holder<Attribute> attribute) { return attributes.getInstance(attribute); }
    /** The attribute's value with the active effects' changes (Speed, Slowness, Weakness) applied, as the game does. */
    public double getAttributeValue(Holder<Attribute> attribute) {
        // Effects are folded in at read time, with every addition applied before any factor.
        // Minecraft instead holds them as modifiers on the attribute instances.
        double value = attributes.getValue(attribute);
        if (activeEffects.isEmpty()) return value;
        for (MobEffectInstance e : activeEffects.values()) value += e.getEffect().value().attributeAddition(attribute, e.getAmplifier());
        for (MobEffectInstance e : activeEffects.values()) value *= e.getEffect().value().attributeFactor(attribute, e.getAmplifier());
        return attribute.value().sanitizeValue(value);
    }

    // --- health ---
    public float getHealth() { return entityData.get(DATA_HEALTH_ID); }
    public void setHealth(float health) { entityData.set(DATA_HEALTH_ID, Math.max(0.0F, Math.min(getMaxHealth(), health))); }
    public final float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    public boolean isDeadOrDying() { return getHealth() <= 0.0F; }
    @Override public boolean isAlive() { return !isRemoved() && getHealth() > 0.0F; }

    /** Posts {@link LivingHealEvent}: cancelled, nothing is healed; otherwise its amount is. */
    public void heal(float amount) {
        LivingHealEvent event = NeoForge.EVENT_BUS.post(new LivingHealEvent(this, amount));
        if (event.isCanceled()) return;
        float health = getHealth();
        if (health > 0.0F && event.getAmount() > 0.0F) setHealth(health + event.getAmount());
    }

    /** Kills as the game's /kill does: damage that nothing but the damage events stops. */
    @Override
    public void kill() { hurt(damageSources().genericKill(), Float.MAX_VALUE); }

    /**
     * Damage as the game deals it: {@link LivingIncomingDamageEvent} first (cancelled: no damage), invulnerability
     * frames, then {@link #actuallyHurt} (armor, Resistance, {@link LivingDamageEvent.Pre}, health loss,
     * {@link LivingDamageEvent.Post}), attacker bookkeeping, and at 0 health death.
     */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Unlike Minecraft, there is no isInvulnerableTo or fire-immunity check, no shield block,
        // no knockback and no totem check. Only generic kill damage skips the cooldown, where
        // Minecraft uses the bypasses-cooldown tag.
        if (level().isClientSide() || isDeadOrDying() || isRemoved()) return false;
        LivingIncomingDamageEvent incoming = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        if (incoming.isCanceled()) return false;
        amount = incoming.getAmount();
        boolean fullHit = true;
        if (invulnerableTime > 10 && !source.is(DamageTypes.GENERIC_KILL)) {
            if (amount <= lastHurt) return false;
            actuallyHurt(source, amount - lastHurt);
            lastHurt = amount;
            fullHit = false;
        } else {
            lastHurt = amount;
            invulnerableTime = 20;
            actuallyHurt(source, amount);
            hurtDuration = 10;
            hurtTime = hurtDuration;
            level().broadcastDamageEvent(this, source);
        }
        if (source.getEntity() instanceof LivingEntity attacker) {
            setLastHurtByMob(attacker);
            attacker.setLastHurtMob(this);
        }
        if (isDeadOrDying()) {
            SoundEvent death = getDeathSound();
            if (death != null) playSound(death, getSoundVolume(), getVoicePitch());
            die(source);
        } else if (fullHit) {
            SoundEvent hurt = getHurtSound(source);
            if (hurt != null) playSound(hurt, getSoundVolume(), getVoicePitch());
        }
        return true;
    }

    protected void actuallyHurt(DamageSource source, float amount) {
        // Minecraft also drains absorption hearts and applies enchantment protection here, and
        // this stub does neither.
        amount = getDamageAfterMagicAbsorb(source, getDamageAfterArmorAbsorb(source, amount));
        LivingDamageEvent.Pre pre = NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(this, source, amount));
        amount = Math.max(0.0F, pre.getNewDamage());
        if (amount > 0.0F) setHealth(getHealth() - amount);
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, source, amount));
    }

    /** Armor takes its share, as the game reckons it, of damage that armor can stop. */
    protected float getDamageAfterArmorAbsorb(DamageSource source, float amount) {
        // A fixed list of damage types stands in for Minecraft's bypasses-armor tag. Worn armor
        // also loses no durability here, unlike Minecraft.
        if (source.is(DamageTypes.GENERIC_KILL) || source.is(DamageTypes.MAGIC) || source.is(DamageTypes.WITHER)
                || source.is(DamageTypes.FALL) || source.is(DamageTypes.SONIC_BOOM) || source.is(DamageTypes.IN_WALL)
                || source.is(DamageTypes.CRAMMING)) return amount;
        float armor = (float) getAttributeValue(Attributes.ARMOR);
        float toughness = (float) getAttributeValue(Attributes.ARMOR_TOUGHNESS);
        float defense = Math.max(armor * 0.2F, Math.min(20.0F, armor - amount / (2.0F + toughness / 4.0F)));
        return amount * (1.0F - defense / 25.0F);
    }

    /** Resistance takes 20% per level (all of it from level 5); the kill damage goes through. */
    protected float getDamageAfterMagicAbsorb(DamageSource source, float amount) {
        MobEffectInstance resistance = getEffect(MobEffects.DAMAGE_RESISTANCE);
        if (resistance == null || source.is(DamageTypes.GENERIC_KILL)) return amount;
        return Math.max(0.0F, amount * Math.max(0, 25 - (resistance.getAmplifier() + 1) * 5) / 25.0F);
    }

    /** Posts {@link LivingDeathEvent}; cancelled, the entity does not die (it lives on at whatever health it has). */
    public void die(DamageSource source) {
        // Death only sets the flag. Unlike Minecraft, there are no drops, experience, kill credit
        // or death message.
        if (isRemoved() || dead) return;
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) return;
        dead = true;
    }

    protected void tickDeath() {
        deathTime++;
        if (deathTime >= 20 && !level().isClientSide() && !isRemoved()) remove(RemovalReason.KILLED);
    }

    @Nullable protected SoundEvent getHurtSound(DamageSource source) { return null; }
    @Nullable protected SoundEvent getDeathSound() { return null; }
    protected float getSoundVolume() { return 1.0F; }
    public float getVoicePitch() { return (random.nextFloat() - random.nextFloat()) * 0.2F + 1.0F; }

    public boolean canBeSeenByAnyone() { return !isSpectator() && isAlive(); }
    public boolean canBeSeenAsEnemy() { return canBeSeenByAnyone(); }
    public boolean canAttack(LivingEntity target) { return target.canBeSeenAsEnemy(); }

    public boolean hasLineOfSight(Entity other) {
        if (other.level() != level()) return false;
        Vec3 from = getEyePosition(), to = other.getEyePosition();
        if (to.distanceTo(from) > 128.0) return false;
        return level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this))
                .getType() == HitResult.Type.MISS;
    }

    // --- who hurt whom ---
    @Nullable public LivingEntity getLastHurtByMob() { return lastHurtByMob; }
    public int getLastHurtByMobTimestamp() { return lastHurtByMobTimestamp; }
    public void setLastHurtByMob(@Nullable LivingEntity mob) {
        lastHurtByMob = mob;
        lastHurtByMobTimestamp = tickCount;
    }
    @Nullable public LivingEntity getLastHurtMob() { return lastHurtMob; }
    public int getLastHurtMobTimestamp() { return lastHurtMobTimestamp; }
    public void setLastHurtMob(Entity entity) {
        lastHurtMob = entity instanceof LivingEntity le ? le : null;
        lastHurtMobTimestamp = tickCount;
    }

    // --- effects ---
    public boolean addEffect(MobEffectInstance effect) { return addEffect(effect, null); }
    /**
     * Unlike NeoForge's LivingEntity, no effect events are posted and no canBeAffected check is
     * made.
     */
    public boolean addEffect(MobEffectInstance effect, @Nullable Entity source) {
        MobEffectInstance old = activeEffects.get(effect.getEffect());
        if (old == null) {
            activeEffects.put(effect.getEffect(), new MobEffectInstance(effect));
            return true;
        }
        return old.update(effect);
    }
    public boolean removeEffect(Holder<MobEffect> effect) { return activeEffects.remove(effect) != null; }
    public boolean hasEffect(Holder<MobEffect> effect) { return activeEffects.containsKey(effect); }
    @Nullable public MobEffectInstance getEffect(Holder<MobEffect> effect) { return activeEffects.get(effect); }
    public Collection<MobEffectInstance> getActiveEffects() { return activeEffects.values(); }
    protected void tickEffects() {
        Iterator<MobEffectInstance> it = activeEffects.values().iterator();
        while (it.hasNext()) {
            if (!it.next().tick(this, () -> { })) it.remove();
        }
    }

    // --- equipment ---
    public abstract ItemStack getItemBySlot(EquipmentSlot slot);
    public abstract void setItemSlot(EquipmentSlot slot, ItemStack stack);
    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }
    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }
    public void onEquippedItemBroken(Item item, EquipmentSlot slot) { }
    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    // --- flags and rotation ---
    public boolean isFallFlying() { return getSharedFlag(7); }
    @Override public float getYHeadRot() { return yHeadRot; }
    @Override public void setYHeadRot(float yHeadRot) { this.yHeadRot = yHeadRot; }
    @Override public boolean isPickable() { return !isRemoved(); }
    /** Slow Falling: falling pulls at 0.01 instead of 0.08. */
    @Override protected double getDefaultGravity() {
        return getDeltaMovement().y <= 0.0 && hasEffect(MobEffects.SLOW_FALLING) ? 0.01 : 0.08;
    }

    // --- ticking ---
    @Override
    public void tick() {
        super.tick();
        aiStep();
    }

    @Override
    public void baseTick() {
        yBodyRotO = yBodyRot;
        yHeadRotO = yHeadRot;
        super.baseTick();
        if (hurtTime > 0) hurtTime--;
        if (invulnerableTime > 0) invulnerableTime--;
        if (isDeadOrDying()) tickDeath();
        if (lastHurtByMob != null && (!lastHurtByMob.isAlive() || tickCount - lastHurtByMobTimestamp > 100)) {
            setLastHurtByMob(null);
        }
        if (!level().isClientSide()) tickEffects();
    }

    /** Server side: AI, then gravity, movement by the motion and friction. Client copies follow the server. */
    public void aiStep() {
        if (level().isClientSide()) return;
        if (!isDeadOrDying()) serverAiStep();
        travel();
    }

    protected void serverAiStep() { }

    /**
     * Ground friction is fixed at 0.546, which is Minecraft's value for an ordinary block (0.6 ×
     * 0.91). Minecraft reads the block below, so ice and slime behave differently there.
     */
    protected void travel() {
        applyGravity();
        move(MoverType.SELF, getDeltaMovement());
        double friction = onGround() ? 0.546 : 0.91;
        Vec3 m = getDeltaMovement();
        setDeltaMovement(m.x * friction, m.y * 0.98, m.z * friction);
    }


    // --- NBT ---
    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        // Only three values are saved. Minecraft also saves active effects, attributes, absorption
        // and more, so effects are lost on reload here.
        tag.putFloat("Health", getHealth());
        tag.putShort("HurtTime", (short) hurtTime);
        tag.putShort("DeathTime", (short) deathTime);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        if (tag.contains("Health")) setHealth(tag.getFloat("Health"));
        hurtTime = tag.getShort("HurtTime");
        deathTime = tag.getShort("DeathTime");
    }
}
