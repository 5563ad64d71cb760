// Stand-in for Minecraft's DamageTypes, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.damagesource;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Declares only a few of the game's damage type keys, each in the default namespace, and has no
 * bootstrap that registers the types, unlike the game's interface.
 */
public interface DamageTypes {
    ResourceKey<DamageType> IN_WALL = key("in_wall");
    ResourceKey<DamageType> CRAMMING = key("cramming");
    ResourceKey<DamageType> GENERIC = key("generic");
    ResourceKey<DamageType> FALL = key("fall");
    ResourceKey<DamageType> FALLING_BLOCK = key("falling_block");
    ResourceKey<DamageType> MAGIC = key("magic");
    ResourceKey<DamageType> WITHER = key("wither");
    ResourceKey<DamageType> MOB_ATTACK = key("mob_attack");
    ResourceKey<DamageType> PLAYER_ATTACK = key("player_attack");
    ResourceKey<DamageType> ARROW = key("arrow");
    ResourceKey<DamageType> MOB_PROJECTILE = key("mob_projectile");
    ResourceKey<DamageType> EXPLOSION = key("explosion");
    ResourceKey<DamageType> PLAYER_EXPLOSION = key("player_explosion");
    ResourceKey<DamageType> SONIC_BOOM = key("sonic_boom");
    ResourceKey<DamageType> GENERIC_KILL = key("generic_kill");

    private static ResourceKey<DamageType> key(String path) {
        return ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace(path));
    }
}
