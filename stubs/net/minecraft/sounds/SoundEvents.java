// Stand-in for Minecraft's SoundEvents, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.sounds;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** The vanilla sounds the mod plays, registered under their ids. */
public class SoundEvents {
    /**
     * Only these six of Minecraft's sounds exist here.
     */
    public static final SoundEvent BEACON_ACTIVATE = register("block.beacon.activate");
    public static final SoundEvent ENDERMAN_TELEPORT = register("entity.enderman.teleport");
    public static final SoundEvent ENDER_DRAGON_FLAP = register("entity.ender_dragon.flap");
    public static final SoundEvent ENDER_DRAGON_HURT = register("entity.ender_dragon.hurt");
    public static final SoundEvent SHIELD_BLOCK = register("item.shield.block");
    public static final SoundEvent WITHER_SHOOT = register("entity.wither.shoot");

    private static SoundEvent register(String name) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
        return Registry.register(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
    }
}
