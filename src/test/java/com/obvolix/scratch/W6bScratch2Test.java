package com.obvolix.scratch;

import java.nio.file.Path;

import com.obvolix.TestGame;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import start.ObvolixGame;

class W6bScratch2Test {
    @TempDir Path dir;

    @Test
    void scratch() {
        ObvolixGame g = TestGame.owner(dir);
        g.chat("/summon minecraft:skeleton ~ ~ ~12");
        for (int i = 0; i < 12; i++) {
            g.tick(5);
            StringBuilder sb = new StringBuilder(i + ":");
            for (var e : g.server.overworld().getAllEntities()) sb.append(" ").append(e.getType()).append(e instanceof net.minecraft.world.entity.LivingEntity l ? "(" + l.getHealth() + ")" : "").append(String.format("@%.1f,%.1f,%.1f", e.getX(), e.getY(), e.getZ()));
            System.out.println(sb);
        }
        g.chat("/kill @e[type=minecraft:skeleton]");
        g.chat("/kill @e[type=minecraft:arrow]");
        g.player.setHealth(20);
        g.chat("/summon minecraft:warden ~ ~ ~14");
        for (int i = 0; i < 12; i++) {
            g.tick(5);
            StringBuilder sb = new StringBuilder(i + ":");
            for (var e : g.server.overworld().getAllEntities()) sb.append(" ").append(e.getType()).append(e instanceof net.minecraft.world.entity.LivingEntity l ? "(" + l.getHealth() + ")" : "").append(String.format("@%.1f,%.1f,%.1f", e.getX(), e.getY(), e.getZ()));
            System.out.println(sb);
        }
    }
}
