package com.obvolix.scratch;

import java.nio.file.Path;

import com.obvolix.TestGame;
import com.obvolix.attachment.ObvolixAttachments;
import com.obvolix.network.payload.ActivateAbilityC2S;
import com.obvolix.network.payload.ChargeStateC2S;

import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import start.ObvolixGame;

class W6aScratchTest {
    @TempDir Path dir;

    @Test
    void scratch() {
        ObvolixGame g = TestGame.owner(dir);
        g.chat("/give @s minecraft:nether_star");
        var alex = g.join("Alex", ObvolixGame.offlineUuid("Alex"));
        g.chat("/tp Alex ~ ~ ~10");
        g.chat("/give Alex minecraft:shield");
        g.chat("/obvolix target player Alex");
        PacketDistributor.sendToServer(new ChargeStateC2S(true, "homing_skull"));
        g.tick(25);
        PacketDistributor.sendToServer(new ActivateAbilityC2S("homing_skull"));
        for (int i = 0; i < 60; i++) {
            g.tick();
        }
        System.out.println("alex h " + alex.getHealth() + " cursed " + alex.getData(ObvolixAttachments.ABILITY_DATA).isCursed(alex.level().getGameTime()) + " shieldcd " + alex.getCooldowns().isOnCooldown(net.minecraft.world.item.Items.SHIELD));
        alex.heal(4); System.out.println("after heal " + alex.getHealth());
        g.chat("/obvolix target clear");
        g.chat("/summon minecraft:zombie ~ ~ ~8");
        g.tick(400);
        PacketDistributor.sendToServer(new ChargeStateC2S(true, "homing_skull"));
        g.tick(5);
        PacketDistributor.sendToServer(new ActivateAbilityC2S("homing_skull"));
        g.tick(30);
        for (var e : g.server.overworld().getAllEntities()) if (e instanceof net.minecraft.world.entity.monster.Zombie z) System.out.println("Z " + z + " h=" + z.getHealth() + " wither=" + z.hasEffect(net.minecraft.world.effect.MobEffects.WITHER));
        g.minecraft.printed().forEach(System.out::println);
    }
}
