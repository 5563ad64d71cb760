// Stand-in for Minecraft's Player, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.entity.player;

import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import com.mojang.authlib.GameProfile;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    protected FoodData foodData = new FoodData();
    public double xCloakO, yCloakO, zCloakO;
    public double xCloak, yCloak, zCloak;

    public Player(Level level, BlockPos pos, float yRot, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = gameProfile;
        setUUID(gameProfile.getId());
        moveTo(pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5, yRot, 0.0F);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Only damage and speed are added here; Minecraft's player also has attack speed, luck and
        // interaction ranges.
        return LivingEntity.createLivingAttributes()
                .add(Attributes.ATTACK_DAMAGE, 1.0)
                .add(Attributes.MOVEMENT_SPEED, 0.1);
    }

    public GameProfile getGameProfile() { return gameProfile; }
    public Inventory getInventory() { return inventory; }
    public ItemCooldowns getCooldowns() { return cooldowns; }
    public FoodData getFoodData() { return foodData; }

    @Override public Component getName() { return Component.literal(gameProfile.getName()); }
    @Override public String getScoreboardName() { return gameProfile.getName(); }
    @Override public SoundSource getSoundSource() { return SoundSource.PLAYERS; }

    /** Chat (overlay false) or action bar (overlay true) text for this player; delivered by the side's subclass. */
    public void displayClientMessage(Component message, boolean overlay) { }

    /** Creative abilities are not modelled, so no player has infinite materials. */
    public boolean hasInfiniteMaterials() { return false; }

    public void startFallFlying() { setSharedFlag(7, true); }
    public void stopFallFlying() { setSharedFlag(7, false); }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.offhand.get(0);
            default -> inventory.armor.get(slot.getIndex());
        };
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.setItem(inventory.selected, stack);
            case OFFHAND -> inventory.offhand.set(0, stack);
            default -> inventory.armor.set(slot.getIndex(), stack);
        }
    }

    @Override
    public void tick() {
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(this));
        super.tick();
        cooldowns.tick();
        moveCloak();
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }

    private void moveCloak() {
        xCloakO = xCloak; yCloakO = yCloak; zCloakO = zCloak;
        double dx = getX() - xCloak, dy = getY() - yCloak, dz = getZ() - zCloak;
        // A jump of more than 10 blocks on any one axis snaps all three axes here; Minecraft snaps
        // only the axis that moved that far.
        if (Math.abs(dx) > 10.0 || Math.abs(dy) > 10.0 || Math.abs(dz) > 10.0) {
            xCloak = xCloakO = getX(); yCloak = yCloakO = getY(); zCloak = zCloakO = getZ();
        } else {
            xCloak += dx * 0.25; yCloak += dy * 0.25; zCloak += dz * 0.25;
        }
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("SelectedItemSlot", inventory.selected);
        net.minecraft.nbt.ListTag stacks = new net.minecraft.nbt.ListTag();
        // Saved slots run straight through 0 to 40 here, with an int Slot and only id and count;
        // Minecraft numbers armor 100 to 103 and offhand 150, and also stores each stack's
        // components.
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            ItemStack stack = inventory.getItem(slot);
            net.minecraft.resources.ResourceLocation id = stack.isEmpty() ? null
                    : net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(stack.getItem());
            if (id == null) continue; // an item that is not registered has no id to be saved under
            CompoundTag entry = new CompoundTag();
            entry.putInt("Slot", slot);
            entry.putString("id", id.toString());
            entry.putInt("count", stack.getCount());
            stacks.add(entry);
        }
        tag.put("Inventory", stacks);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        inventory.selected = tag.getInt("SelectedItemSlot");
        net.minecraft.nbt.ListTag stacks = tag.getList("Inventory", 10);
        for (int i = 0; i < stacks.size(); i++) {
            CompoundTag entry = stacks.getCompound(i);
            net.minecraft.world.item.Item item = net.minecraft.core.registries.BuiltInRegistries.ITEM
                    .get(net.minecraft.resources.ResourceLocation.parse(entry.getString("id")));
            if (item != null) inventory.setItem(entry.getInt("Slot"), new ItemStack(item, entry.getInt("count")));
        }
    }
}
