// Stand-in for Minecraft's Warden, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.entity.monster.warden;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.Level;

public class Warden extends Mob implements Enemy {
    private final Brain<Warden> brain = new Brain<>();

    public Warden(EntityType<? extends Warden> type, Level level) {
        super(type, level);
    }

    public Brain<Warden> getBrain() { return brain; }

    @Override
    protected void serverAiStep() {
        brain.tick((ServerLevel) level(), this);
        super.serverAiStep();
    }
}
