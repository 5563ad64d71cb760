// Stand-in for Minecraft's EntityType, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

public class EntityType<T extends Entity> {
    /**
     * Unlike Minecraft, whose player type also calls noSave(), this one leaves canSerialize true.
     */
    public static final EntityType<Player> PLAYER = Builder.<Player>createNothing(MobCategory.MISC)
            .sized(0.6F, 1.8F).eyeHeight(1.62F).noSummon().clientTrackingRange(32).updateInterval(2)
            .build("minecraft:player");
    // The vanilla types the tries need: a melee hostile, an archer and its arrow, the Warden, the end crystal, the stand.
    public static final EntityType<net.minecraft.world.entity.monster.Zombie> ZOMBIE = Builder.of(net.minecraft.world.entity.monster.Zombie::new, MobCategory.MONSTER)
            .sized(0.6F, 1.95F).eyeHeight(1.74F).clientTrackingRange(8).build("minecraft:zombie");
    public static final EntityType<net.minecraft.world.entity.monster.Skeleton> SKELETON = Builder.of(net.minecraft.world.entity.monster.Skeleton::new, MobCategory.MONSTER)
            .sized(0.6F, 1.99F).eyeHeight(1.74F).clientTrackingRange(8).build("minecraft:skeleton");
    public static final EntityType<net.minecraft.world.entity.projectile.Arrow> ARROW = Builder.<net.minecraft.world.entity.projectile.Arrow>of(net.minecraft.world.entity.projectile.Arrow::new, MobCategory.MISC)
            .sized(0.5F, 0.5F).eyeHeight(0.13F).clientTrackingRange(4).updateInterval(20).build("minecraft:arrow");
    public static final EntityType<net.minecraft.world.entity.monster.warden.Warden> WARDEN = Builder.of(net.minecraft.world.entity.monster.warden.Warden::new, MobCategory.MONSTER)
            .sized(0.9F, 2.9F).clientTrackingRange(16).fireImmune().build("minecraft:warden");
    public static final EntityType<net.minecraft.world.entity.boss.enderdragon.EndCrystal> END_CRYSTAL = Builder.of(net.minecraft.world.entity.boss.enderdragon.EndCrystal::new, MobCategory.MISC)
            .sized(2.0F, 2.0F).clientTrackingRange(16).updateInterval(Integer.MAX_VALUE).build("minecraft:end_crystal");
    public static final EntityType<net.minecraft.world.entity.decoration.ArmorStand> ARMOR_STAND = Builder.of(net.minecraft.world.entity.decoration.ArmorStand::new, MobCategory.MISC)
            .sized(0.5F, 1.975F).eyeHeight(1.7775F).clientTrackingRange(10).build("minecraft:armor_stand");

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final EntityDimensions dimensions;
    private final boolean fireImmune;
    private final boolean canSummon;
    private final boolean canSerialize;
    private final int clientTrackingRange;
    private final int updateInterval;
    private final String id;

    public EntityType(EntityFactory<T> factory, MobCategory category, EntityDimensions dimensions, boolean fireImmune,
                      boolean canSummon, boolean canSerialize, int clientTrackingRange, int updateInterval, String id) {
        this.factory = factory;
        this.category = category;
        this.dimensions = dimensions;
        this.fireImmune = fireImmune;
        this.canSummon = canSummon;
        this.canSerialize = canSerialize;
        this.clientTrackingRange = clientTrackingRange;
        this.updateInterval = updateInterval;
        this.id = id;
    }

    /**
     * The factory is called straight away. Minecraft's create(Level) first returns null when the
     * type's feature flags are not enabled in the level, and this stub has no such check.
     */
    @Nullable
    public T create(Level level) { return factory.create(this, level); }
    public MobCategory getCategory() { return category; }
    public EntityDimensions getDimensions() { return dimensions; }
    public float getWidth() { return dimensions.width(); }
    public float getHeight() { return dimensions.height(); }
    public boolean fireImmune() { return fireImmune; }
    public boolean canSummon() { return canSummon; }
    public boolean canSerialize() { return canSerialize; }
    public int clientTrackingRange() { return clientTrackingRange; }
    public int updateInterval() { return updateInterval; }
    public String getDescriptionId() { return "entity." + id.replace(':', '.'); }
    public Component getDescription() { return Component.translatable(getDescriptionId()); }

    @Override
    public String toString() { return id; }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        @Nullable T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private EntityDimensions dimensions = EntityDimensions.scalable(0.6F, 1.8F);
        private boolean fireImmune;
        private boolean canSummon = true;
        private boolean serialize = true;
        private int clientTrackingRange = 5;
        private int updateInterval = 3;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public static <T extends Entity> Builder<T> createNothing(MobCategory category) {
            return new Builder<>((type, level) -> null, category);
        }

        public Builder<T> sized(float width, float height) { dimensions = EntityDimensions.scalable(width, height); return this; }
        public Builder<T> eyeHeight(float eyeHeight) { dimensions = dimensions.withEyeHeight(eyeHeight); return this; }
        public Builder<T> fireImmune() { fireImmune = true; return this; }
        public Builder<T> noSummon() { canSummon = false; return this; }
        public Builder<T> noSave() { serialize = false; return this; }
        public Builder<T> clientTrackingRange(int chunks) { clientTrackingRange = chunks; return this; }
        public Builder<T> updateInterval(int ticks) { updateInterval = ticks; return this; }

        public EntityType<T> build(String id) {
            return new EntityType<>(factory, category, dimensions, fireImmune, canSummon, serialize,
                    clientTrackingRange, updateInterval, id);
        }
    }
}
