package com.obvolix.client.cinematic;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;

/**
 * Fires the gold/white sparkle and sound cues for the resurrection arc. The pose itself is
 * driven by {@link SanctuaryResurrectionRenderer}; this handler is purely for feedback.
 *
 * <p><b>Subscriber pattern:</b> annotated with
 * {@code @EventBusSubscriber(modid, value = Dist.CLIENT)} for auto-registration on CLIENT
 * dist only.
 */
@net.neoforged.fml.common.EventBusSubscriber(modid = "obvolix",
        value = net.neoforged.api.distmarker.Dist.CLIENT)
public class SanctuaryResurrectionFxHandler {

    /**
     * Per-player bookkeeping for one-shot FX (rise start, landing) and the playing sounds.
     */
    private static final java.util.Map<java.util.UUID, FxBookkeep> BOOKKEEP =
            new java.util.concurrent.ConcurrentHashMap<>();

    private static class FxBookkeep {
        boolean risePlayed = false;
        boolean landingPlayed = false;
        net.minecraft.client.resources.sounds.SoundInstance humInstance = null;
        net.minecraft.client.resources.sounds.SoundInstance themeInstance = null;
    }


    private static final net.minecraft.util.RandomSource RNG =
            net.minecraft.util.RandomSource.create();

    @SubscribeEvent
    public static void onClientLevelTick(net.neoforged.neoforge.event.tick.LevelTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return;
        // Level ticks can fire for other levels too. Only the client level drives these effects.
        if (event.getLevel() != mc.level) return; // only react to the client level
        // Let the resurrection state prune its entries.
        ClientResurrectionState.tickCleanup();
        long now = mc.level.getGameTime();
        // This collects the players with an entry this tick. Bookkeeping for anyone not in it is
        // dropped below and their sounds are stopped.
        java.util.Set<java.util.UUID> activeUuids = new java.util.HashSet<>();
        // Iterate every player in the client level.
        for (Player p : mc.level.players()) {
            ClientResurrectionState.Entry entry = ClientResurrectionState.get(p.getUUID());
            if (entry == null) continue;
            activeUuids.add(p.getUUID());
            tickEffectsFor(p, entry, now);
        }
        // Cleanup bookkeep entries that have no active resurrection — stop lingering sounds.
        BOOKKEEP.entrySet().removeIf(e -> {
            if (activeUuids.contains(e.getKey())) return false;
            FxBookkeep bk = e.getValue();
            if (bk.humInstance != null) {
                mc.getSoundManager().stop(bk.humInstance);
                bk.humInstance = null;
            }
            if (bk.themeInstance != null) {
                mc.getSoundManager().stop(bk.themeInstance);
                bk.themeInstance = null;
            }
            return true;
        });
    }

    private static void tickEffectsFor(Player p, ClientResurrectionState.Entry entry, long now) {
        // The bookkeeping is created on first sight, so the rise burst and theme fire once per
        // resurrection. They only fire again after the entry disappears and the bookkeeping is
        // removed.
        FxBookkeep bk = BOOKKEEP.computeIfAbsent(p.getUUID(), k -> new FxBookkeep());
        // The partial tick is fixed at 1, so effects run on whole-tick progress rather than render
        // interpolation.
        float progress = entry.progress(now, 1f);
        float poseFactor = entry.poseFactor(progress);

        Vec3 pos = p.position();

        // --- Rise start (once) ---
        // Four layered bursts at resurrection start: column burst, golden spark spray,
        // white spark spray, hit flash. Plus the theme and a one-shot FOV pulse.
        if (!bk.risePlayed) {
            com.obvolix.client.fx.ObvolixFxEngine.spawnBurst(com.obvolix.client.fx.FxType.BURST,
                    pos.x, pos.y + 0.05, pos.z, 0.0, 0.0, 0.0, 1, 0.0f);
            com.obvolix.client.fx.ObvolixFxEngine.spawnBurst(com.obvolix.client.fx.FxType.SPARK_GOLD,
                    pos.x, pos.y + 0.5, pos.z, 0.0, 0.05, 0.0, 60, 1.4f);
            com.obvolix.client.fx.ObvolixFxEngine.spawnBurst(com.obvolix.client.fx.FxType.SPARK_WHITE,
                    pos.x, pos.y + 0.5, pos.z, 0.0, 0.08, 0.0, 90, 1.6f);
            com.obvolix.client.fx.ObvolixFxEngine.spawnBurst(com.obvolix.client.fx.FxType.HIT_FLASH,
                    pos.x, pos.y + 1.0, pos.z, 0.0, 0.0, 0.0, 4, 0.0f);
            // Set before the theme plays, so the one-shot block can never repeat even if the sound
            // call throws.
            bk.risePlayed = true;
            // Play the theme as a UI sound so it stays audible regardless of camera distance.
            net.minecraft.client.resources.sounds.SimpleSoundInstance theme =
                    net.minecraft.client.resources.sounds.SimpleSoundInstance.forUI(
                            com.obvolix.sound.ObvolixSounds.SANCTUARY_RESURRECTION_THEME.get(),
                            1.0f, 1.0f);
            net.minecraft.client.Minecraft.getInstance().getSoundManager().play(theme);
            bk.themeInstance = theme;
            // Only pulse the local player's FOV.
            if (p == net.minecraft.client.Minecraft.getInstance().player) {
                FovPunchManager.triggerPulse(25, -0.18f);
            }
        }

        // --- Looping sparkle column ---
        // Spawn a small number of particles every tick so the player visibly climbs through a
        // cloud of sparkles. Density scales with poseFactor (light during rise, heavy during hold).
        if (poseFactor > 0.05f) {
            double riseHeight = com.obvolix.config.ObvolixConfig.SANCTUARY_RESURRECTION_RISE_HEIGHT.get();
            // The apex follows the current rise, so the sparkle column grows with the player
            // instead of starting at full height.
            double apexY = pos.y + riseHeight * entry.riseFactor(progress);
            double columnHeight = apexY - pos.y + 1.0;
            float countF = Mth.lerp(poseFactor, 1.0f, 8.0f);
            int sparkCount = (int) countF;
            // Fractional counts are rounded up at random. countF 3.4 gives 3 sparks 60% of the
            // time and 4 sparks 40% of the time, averaging 3.4 per tick.
            if (RNG.nextFloat() < (countF - sparkCount)) sparkCount++;
            for (int i = 0; i < sparkCount; i++) {
                double angle = RNG.nextDouble() * Math.PI * 2;
                double radius = 0.6 + RNG.nextDouble() * 1.0;
                double sx = pos.x + Math.cos(angle) * radius;
                double sz = pos.z + Math.sin(angle) * radius;
                double sy = pos.y + RNG.nextDouble() * columnHeight;
                com.obvolix.client.fx.ObvolixFxEngine.spawnBurst(com.obvolix.client.fx.FxType.SPARK_GOLD,
                        sx, sy, sz, 0.0, 0.08, 0.0, 1, 0.2f);
            }
            // White-core flicker near the apex (poseFactor > 0.85).
            float whiteCountF = Math.max(0.0f, (poseFactor - 0.85f) / 0.15f) * 0.6f;
            int whiteCount = (int) whiteCountF;
            if (RNG.nextFloat() < (whiteCountF - whiteCount)) whiteCount++;
            for (int i = 0; i < whiteCount; i++) {
                double angle = RNG.nextDouble() * Math.PI * 2;
                double radius = 0.4 + RNG.nextDouble() * 0.6;
                double sx = pos.x + Math.cos(angle) * radius;
                double sz = pos.z + Math.sin(angle) * radius;
                double sy = apexY - 0.5 + RNG.nextDouble() * 1.5;
                com.obvolix.client.fx.ObvolixFxEngine.spawnBurst(com.obvolix.client.fx.FxType.SPARK_WHITE,
                        sx, sy, sz, 0.0, 0.04, 0.0, 1, 0.15f);
            }
        }

        // --- Hold hum at apex ---
        if (poseFactor > 0.6f && progress < 0.85f && bk.humInstance == null) {
            net.minecraft.client.resources.sounds.SimpleSoundInstance hum =
                    net.minecraft.client.resources.sounds.SimpleSoundInstance.forUI(
                            com.obvolix.sound.ObvolixSounds.SANCTUARY_RESURRECTION_HOLD.get(),
                            1.0f, 1.2f);
            net.minecraft.client.Minecraft.getInstance().getSoundManager().play(hum);
            bk.humInstance = hum;
        }

        // --- Landing flash (once, when entry near end) ---
        if (!bk.landingPlayed && progress > 0.95f) {
            // Stop the hum + theme now that we're landing.
            if (bk.humInstance != null) {
                net.minecraft.client.Minecraft.getInstance().getSoundManager().stop(bk.humInstance);
                bk.humInstance = null;
            }
            if (bk.themeInstance != null) {
                net.minecraft.client.Minecraft.getInstance().getSoundManager().stop(bk.themeInstance);
                bk.themeInstance = null;
            }
            // Landing sound + bright gold flash so the player feels the completion.
            net.minecraft.client.Minecraft.getInstance().level.playLocalSound(
                    pos.x, pos.y + 0.5, pos.z,
                    com.obvolix.sound.ObvolixSounds.SANCTUARY_RESURRECTION_LAND.get(),
                    net.minecraft.sounds.SoundSource.PLAYERS, 1.4f, 1.0f, false);
            // Centered burst + gold sparks.
            com.obvolix.client.fx.ObvolixFxEngine.spawnBurst(com.obvolix.client.fx.FxType.BURST,
                    pos.x, pos.y + 0.05, pos.z, 0.0, 0.0, 0.0, 2, 0.0f);
            com.obvolix.client.fx.ObvolixFxEngine.spawnBurst(com.obvolix.client.fx.FxType.SPARK_GOLD,
                    pos.x, pos.y + 0.5, pos.z, 0.0, 0.0, 0.0, 60, 2.0f);
            bk.landingPlayed = true;
        }

    }
}
