// Stand-in for Minecraft's LevelResource, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.level.storage;

/** A file or folder inside the world folder. */
public class LevelResource {
    private final String id;

    public LevelResource(String id) { this.id = id; }

    public String getId() { return id; }

    @Override
    public String toString() { return "/" + id; }
}
