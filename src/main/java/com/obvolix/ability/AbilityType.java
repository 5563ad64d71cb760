/*
 * Lists the five abilities, each with a lowercase string id. Saved NBT keys use these ids, and
 * fromId looks them up in reverse, returning null for any unknown id.
 */
package com.obvolix.ability;

import java.util.HashMap;
import java.util.Map;

public enum AbilityType {
    /**
     * Declaration order sets the ordinals that PlayerAbilityData uses as array indexes.
     */
    HOMING_SKULL("homing_skull"),
    REFLECTION_SHIELD("reflection_shield"),
    SPEED_BURST("speed_burst"),
    SANCTUARY("sanctuary"),
    MASS_SKULL_SALVO("mass_skull_salvo");

    private final String id;

    AbilityType(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    private static final Map<String, AbilityType> BY_ID;
    static {
        BY_ID = new HashMap<>();
        for (AbilityType t : values()) BY_ID.put(t.id, t);
    }

    public static AbilityType fromId(String id) {
        return BY_ID.get(id);
    }
}
