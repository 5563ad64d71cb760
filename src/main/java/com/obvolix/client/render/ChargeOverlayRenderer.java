/*
 * Registers a HUD layer above the vanilla crosshair and redraws it every frame from the static
 * fields of ClientAbilityState. The layer draws nothing when there is no player, when the GUI is
 * hidden, or when ObvolixAccess.isAdmin rejects the player. Otherwise it centres the selected
 * ability's name 60 pixels above the bottom edge and stacks the Mjolnir tag and the Homing Skull
 * charge bar above that name. Shield, speed and active-skull indicators go near the top-right
 * corner.
 */
package com.obvolix.client.render;

import com.obvolix.ability.AbilityType;
import com.obvolix.client.ability.ClientAbilityState;
import com.obvolix.util.ObvolixAccess;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

/**
 * HUD layer that shows the selected ability, the Homing Skull charge bar and status tags, drawn
 * only for players that ObvolixAccess reports as admin.
 */
public class ChargeOverlayRenderer {

    public static void onRegisterGuiLayers(RegisterGuiLayersEvent event) {
        // Registering above CROSSHAIR draws this layer after the crosshair, so it paints over it.
        event.registerAbove(
                VanillaGuiLayers.CROSSHAIR,
                ResourceLocation.fromNamespaceAndPath("obvolix", "ability_hud"),
                ChargeOverlayRenderer::render
        );
    }

    private static void render(GuiGraphics graphics, DeltaTracker deltaTracker) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        if (mc.options.hideGui) return;
        if (!ObvolixAccess.isAdmin(mc.player)) return;

        int screenWidth = graphics.guiWidth();
        int screenHeight = graphics.guiHeight();

        AbilityType selected = ClientAbilityState.selectedAbility;
        // The switch expression has no default, so a new AbilityType constant needs a case here
        // before this compiles.
        String abilityName = switch (selected) {
            case HOMING_SKULL -> "Homing Skull";
            case REFLECTION_SHIELD -> "Reflection Shield";
            case SPEED_BURST -> "Speed Burst";
            case SANCTUARY -> "Sanctuary (auto)";
            case MASS_SKULL_SALVO -> "Mass Skull Salvo (/obvolix salvo)";
        };

        int textWidth = mc.font.width(abilityName);
        // Centres the text horizontally; for example, a 480-wide screen and a 100-pixel label give
        // x = 190.
        int x = (screenWidth - textWidth) / 2;
        int y = screenHeight - 60;

        int color = 0xFF00FFFF;
        graphics.drawString(mc.font, abilityName, x, y, color, true);

        // Mjolnir mode indicator
        if (ClientAbilityState.mjolnirMode) {
            // The tag sits 12 pixels above the ability name. It prompts a key press when Homing
            // Skull is not the selected ability.
            String mjolnirText = selected == AbilityType.HOMING_SKULL
                ? "[ MJOLNIR ]"
                : "[ MJOLNIR — press G to select Homing Skull ]";
            int mjWidth = mc.font.width(mjolnirText);
            graphics.drawString(mc.font, mjolnirText, (screenWidth - mjWidth) / 2, y - 12, 0xFFFFAA00, true);
        }

        // Charge bar for Homing Skull
        if (ClientAbilityState.chargeStartTick >= 0 && selected == AbilityType.HOMING_SKULL) {
            // A negative chargeStartTick means no charge is in progress, which is why the
            // enclosing check requires it to be zero or more.
            long currentTick = mc.level != null ? mc.level.getGameTime() : 0;
            long chargeTicks = currentTick - ClientAbilityState.chargeStartTick;
            // A charge is full after 60 game ticks; for example, 30 ticks gives progress 0.5,
            // which selects L2 yellow and fills 80 of the 160 pixels.
            float progress = Math.min(1.0f, chargeTicks / 60.0f);

            int barWidth = 160;
            int barHeight = 8;
            int barX = (screenWidth - barWidth) / 2;
            int barY = y - 20;

            // The first fill draws a translucent black 2-pixel border and the second a dark track,
            // so the unfilled part stays visible.
            graphics.fill(barX - 2, barY - 2, barX + barWidth + 2, barY + barHeight + 2, 0xC0000000);
            graphics.fill(barX, barY, barX + barWidth, barY + barHeight, 0xFF222222);

            int barColor;
            String levelText;
            if (progress < 0.33f) {
                barColor = 0xFF00FF00; levelText = "Charging (L1)";
            } else if (progress < 0.66f) {
                barColor = 0xFFFFFF00; levelText = "Charging (L2)";
            } else if (progress < 1.0f) {
                barColor = 0xFFFF6600; levelText = "Charging (L3)";
            } else {
                barColor = 0xFFFF0000; levelText = "MAX CHARGE";
            }

            int filledWidth = (int) (barWidth * progress);
            graphics.fill(barX, barY, barX + filledWidth, barY + barHeight, barColor);

            for (int i = 1; i <= 3; i++) {
                // The markers fall at the thirds; with a 160-pixel bar they sit at offsets 52, 105
                // and 159, and the last one marks the right end.
                int markerX = barX + (int) (barWidth * (i / 3.0f)) - 1;
                graphics.fill(markerX, barY - 1, markerX + 1, barY + barHeight + 1, 0xFFFFFFFF);
            }

            int textW = mc.font.width(levelText);
            graphics.drawString(mc.font, levelText, (screenWidth - textW) / 2, barY - 11, 0xFFFFFFFF, true);
        }

        // Status indicators on right side
        if (ClientAbilityState.shieldActive) {
            String shieldText = "SHIELD";
            // The status lines stack at y = 10, 22 and 34, so each indicator keeps its own row
            // even when another one is absent.
            graphics.drawString(mc.font, shieldText, screenWidth - 60, 10, 0xFF44AAFF, true);
        }

        if (ClientAbilityState.speedActive) {
            String speedText = "SPEED";
            graphics.drawString(mc.font, speedText, screenWidth - 60, 22, 0xFFFFAA00, true);
        }

        // Active skull count
        if (ClientAbilityState.activeSkullCount > 0) {
            String skullText = "Skulls: " + ClientAbilityState.activeSkullCount;
            graphics.drawString(mc.font, skullText, screenWidth - 80, 34, 0xFFAAAAAA, true);
        }
    }
}
