// Stand-in for Mojang's GameProfile, written for this mod's stand-in host; it is not Mojang's code.
package com.mojang.authlib;

import java.util.UUID;

/** A player's account identity: UUID and name. */
public class GameProfile {
    private final UUID id;
    private final String name;

    public GameProfile(UUID id, String name) {
        this.id = id;
        this.name = name;
    }

    public UUID getId() { return id; }

    public String getName() { return name; }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof GameProfile p && id.equals(p.id) && name.equals(p.name));
    }

    @Override
    public int hashCode() { return 31 * id.hashCode() + name.hashCode(); }

    @Override
    public String toString() { return "GameProfile[id=" + id + ", name=" + name + "]"; }
}
