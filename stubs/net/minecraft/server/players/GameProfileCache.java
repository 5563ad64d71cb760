// Stand-in for Minecraft's GameProfileCache, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.server.players;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

/** Profiles of players seen on this server, so names resolve while they are offline. */
public class GameProfileCache {
    /**
     * Kept in memory only, unlike Minecraft's cache, which is saved to usercache.json.
     */
    private final Map<UUID, GameProfile> profilesByUUID = new LinkedHashMap<>();

    public void add(GameProfile profile) { profilesByUUID.put(profile.getId(), profile); }

    public Optional<GameProfile> get(UUID uuid) { return Optional.ofNullable(profilesByUUID.get(uuid)); }
}
