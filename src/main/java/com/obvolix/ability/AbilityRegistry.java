/*
 * Maps each AbilityType to one shared Ability instance, built once in a static initializer.
 * Because every player uses that same object, per-player state belongs in PlayerAbilityData and
 * not in the ability itself.
 */
package com.obvolix.ability;

import com.obvolix.ability.impl.HomingSkullAbility;
import com.obvolix.ability.impl.MassSkullSalvoAbility;
import com.obvolix.ability.impl.ReflectionShieldAbility;
import com.obvolix.ability.impl.SanctuaryAbility;
import com.obvolix.ability.impl.SpeedBurstAbility;

import java.util.EnumMap;

public class AbilityRegistry {

    private static final EnumMap<AbilityType, Ability> REGISTRY = new EnumMap<>(AbilityType.class);

    static {
        REGISTRY.put(AbilityType.HOMING_SKULL, new HomingSkullAbility());
        REGISTRY.put(AbilityType.REFLECTION_SHIELD, new ReflectionShieldAbility());
        REGISTRY.put(AbilityType.SPEED_BURST, new SpeedBurstAbility());
        REGISTRY.put(AbilityType.SANCTUARY, new SanctuaryAbility());
        REGISTRY.put(AbilityType.MASS_SKULL_SALVO, new MassSkullSalvoAbility());
    }

    /**
     * Every constant is registered above, so only a null type returns null here.
     */
    public static Ability get(AbilityType type) {
        return REGISTRY.get(type);
    }
}
