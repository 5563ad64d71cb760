/*
 * Boots one owner game for the class, hands over the star, and runs a single scenario through the
 * real key path. A skeleton is summoned, Speed Burst is selected and fired with R, and the test
 * then reads the owner's attachment, the movement speed of owner and skeleton, the speed of the
 * skeleton's arrows, and the owner's health after a Warden's sonic boom.
 */
package com.obvolix.ability;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import com.obvolix.TestGame;
import com.obvolix.attachment.ObvolixAttachments;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.projectile.AbstractArrow;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import start.ObvolixGame;

/** J15 Speed Burst: speed for the owner, nearby mobs and projectiles slowed, the Warden's sonic boom ignored. */
class SpeedBurstTest {
    @TempDir static Path dir;
    static ObvolixGame game;

    @BeforeAll
    static void boot() {
        game = TestGame.owner(dir);
        game.chat("/give @s minecraft:nether_star");
    }

    @Test
    void burstSpeedsTheOwnerSlowsTheSkeletonAndItsArrowsAndIgnoresSonicBooms() {
        game.chat("/summon minecraft:skeleton ~ ~ ~12");
        // Ticks pass so the summoned skeleton exists on the server before the burst looks for mobs
        // around the owner.
        game.tick(30);
        TestGame.select(game, AbilityType.SPEED_BURST);
        game.key("R");
        game.tick(2);
        assertTrue(game.player.getData(ObvolixAttachments.ABILITY_DATA).isSpeedActive());
        // Base player movement speed is 0.1 and each Speed level adds 20 percent, so level VIII
        // gives 0.1 × 2.6 = 0.26, just over the 0.25 bound.
        assertTrue(game.player.getAttributeValue(Attributes.MOVEMENT_SPEED) > 0.25, "Speed VIII");
        Skeleton skeleton = game.player.level().getEntitiesOfClass(Skeleton.class, game.player.getBoundingBox().inflate(20)).get(0);
        // Slowness takes 15 percent per level, so at level X the multiplier is 1 − 1.5, and the
        // attribute is clamped at 0; that is why an exact 0.0 is expected.
        assertEquals(0.0, skeleton.getAttributeValue(Attributes.MOVEMENT_SPEED), "Slowness X");
        assertTrue(skeleton.hasEffect(MobEffects.WEAKNESS));
        // The arrows are collected before the extra ticks, so their speed is checked only after
        // the burst has had an even tick to act on them.
        List<AbstractArrow> arrows = TestGame.arrowsOnceShot(game);
        assertFalse(arrows.isEmpty());
        game.tick(2); // the burst slows projectiles on even ticks
        for (AbstractArrow arrow : arrows) assertTrue(arrow.getDeltaMovement().length() < 0.2, "slowed: " + arrow.getDeltaMovement());

        game.chat("/summon minecraft:warden ~ ~ ~30");
        float health = game.player.getHealth();
        // The damage carries the sonic_boom type and a Warden as its source, so unchanged health
        // shows that the whole hit is ignored, not merely reduced.
        game.chat("/damage @s 10 minecraft:sonic_boom by @e[type=minecraft:warden,limit=1]");
        assertEquals(health, game.player.getHealth());
    }
}
