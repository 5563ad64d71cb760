package com.obvolix.client.input;

import com.obvolix.ability.AbilityType;
import com.obvolix.network.payload.BodyguardTargetModeCycleC2S;
import com.obvolix.util.ObvolixAccess;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import org.lwjgl.glfw.GLFW;

/**
 * Keybind registration and input handling.
 *
 * Key map:
 *   R              → Use selected ability (supports charge for HOMING_SKULL)
 *   G              → Ability cycle (cancels an active charge)
 *   H              → Mjolnir toggle (auto-selects Homing Skull)
 *   J              → Open Obvolix help screen
 *   \              → Cycle bodyguard target mode
 *
 * The ability-related keys (R / H) are gated by the presence of a Nether Star;
 * without one an action-bar message is shown instead. J (help) is always available.
 */
public class ObvolixKeybinds {

    private static final String CATEGORY = "key.categories.obvolix";

    public static KeyMapping useAbilityKey;
    public static KeyMapping cycleAbilityKey;
    public static KeyMapping mjolnirKey;
    public static KeyMapping helpKey;
    public static KeyMapping bodyguardModeKey;

    /** Tracks whether we are currently charging (for HOMING_SKULL) */
    private static boolean wasCharging = false;

    // ── Registration ──

    public static void onKeyRegister(RegisterKeyMappingsEvent event) {
        // Defaults: R Use Ability, G Cycle Ability, H Mjolnir Channel, J Obvolix Help,
        // \ Bodyguard target mode.
        useAbilityKey = new KeyMapping("key.obvolix.use_ability", InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_R, CATEGORY);
        cycleAbilityKey = new KeyMapping("key.obvolix.cycle_ability", InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_G, CATEGORY);
        mjolnirKey = new KeyMapping("key.obvolix.mjolnir", InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_H, CATEGORY);
        helpKey = new KeyMapping("key.obvolix.help", InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_J, CATEGORY);
        bodyguardModeKey = new KeyMapping("key.obvolix.bodyguard_target_mode", InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_BACKSLASH, CATEGORY);

        event.register(useAbilityKey);
        event.register(cycleAbilityKey);
        event.register(mjolnirKey);
        event.register(helpKey);
        event.register(bodyguardModeKey);
    }

    // ── Input handling ──

    public static void onKeyInput(InputEvent.Key event) {
        Minecraft mc = Minecraft.getInstance();
        // Nothing is handled while a screen is open or before a player exists, so keys typed into
        // a GUI never trigger abilities and every handler below may treat mc.player as non-null.
        if (mc.player == null || mc.screen != null) return;

        handleUseAbility(mc);
        handleCycleAbility();
        handleMjolnirToggle(mc);
        handleHelp(mc);
        handleBodyguardMode();
    }

    /** Backslash: ask the server to cycle the bodyguard target mode. */
    private static void handleBodyguardMode() {
        if (!bodyguardModeKey.consumeClick()) return;
        PacketDistributor.sendToServer(new BodyguardTargetModeCycleC2S());
    }

    /** J: open the Obvolix help screen. */
    private static void handleHelp(Minecraft mc) {
        if (!helpKey.consumeClick()) return;
        mc.setScreen(new com.obvolix.client.gui.ObvolixHelpScreen());
    }

    private static void handleUseAbility(Minecraft mc) {
        AbilityType selected = com.obvolix.client.ability.ClientAbilityState.selectedAbility;
        boolean hasStar = ObvolixAccess.hasNetherStar(mc.player);

        // Chargeable ability handling — HOMING_SKULL uses R to charge and launch.
        if (selected == AbilityType.HOMING_SKULL) {
            // HOMING_SKULL is driven by the live held state rather than by clicks: the transition
            // from up to down starts a charge, and from down to up fires it.
            boolean rDown = useAbilityKey.isDown();

            // Drain any pending clicks so they don't fire later.
            while (useAbilityKey.consumeClick()) { }

            // The charge only starts once per press, because wasCharging stays true until release;
            // holding R across many key events sends a single start packet.
            if (rDown && !wasCharging) {
                // Star guard on start-of-charge.
                if (!hasStar) {
                    mc.player.displayClientMessage(
                        net.minecraft.network.chat.Component.literal("§cYou need a Nether Star to use abilities."),
                        true
                    );
                    // Returning here leaves wasCharging false, so the release path never sends an
                    // activate for a press that was refused.
                    return;
                }
                // Start charging locally (for client visuals) and notify server.
                wasCharging = true;
                if (mc.level != null) {
                    com.obvolix.client.ability.ClientAbilityState.chargeStartTick = mc.level.getGameTime();
                }
                PacketDistributor.sendToServer(
                    new com.obvolix.network.payload.ChargeStateC2S(true, selected.getId())
                );
            } else if (!rDown && wasCharging) {
                // Released — finalize and fire.
                wasCharging = false;
                // -1 marks that no charge is in progress; the same value is set when a charge is
                // cancelled by cycling.
                com.obvolix.client.ability.ClientAbilityState.chargeStartTick = -1L;
                // Send activate.
                PacketDistributor.sendToServer(
                    new com.obvolix.network.payload.ActivateAbilityC2S(selected.getId())
                );
            }
            return;
        }

        // Non-chargeable abilities fire once per queued click, so one packet is sent for each
        // press counted since the last event.
        if (!useAbilityKey.consumeClick()) return;
        if (!hasStar) {
            mc.player.displayClientMessage(
                net.minecraft.network.chat.Component.literal("§cYou need a Nether Star to use abilities."),
                true
            );
            return;
        }
        PacketDistributor.sendToServer(
            new com.obvolix.network.payload.ActivateAbilityC2S(selected.getId())
        );
    }

    /** G key: cycle between abilities (Homing Skull first). */
    private static final com.obvolix.ability.AbilityType[] CYCLEABLE = {
        com.obvolix.ability.AbilityType.HOMING_SKULL,
        com.obvolix.ability.AbilityType.REFLECTION_SHIELD,
        com.obvolix.ability.AbilityType.SPEED_BURST,
        com.obvolix.ability.AbilityType.MASS_SKULL_SALVO
    };

    private static void handleCycleAbility() {
        if (!cycleAbilityKey.consumeClick()) return;
        // Auto-cancel charge if active when cycling.
        if (wasCharging) {
            PacketDistributor.sendToServer(
                new com.obvolix.network.payload.ChargeStateC2S(false, com.obvolix.client.ability.ClientAbilityState.selectedAbility.getId())
            );
            wasCharging = false;
            com.obvolix.client.ability.ClientAbilityState.chargeStartTick = -1L;
        }
        // Drain any remaining R presses so they don't fire on next tick.
        while (useAbilityKey.consumeClick()) { }
        // Find current selection in cycle order, advance to next.
        int current = -1;
        for (int i = 0; i < CYCLEABLE.length; i++) {
            if (CYCLEABLE[i] == com.obvolix.client.ability.ClientAbilityState.selectedAbility) { current = i; break; }
        }
        // If the selection is not in CYCLEABLE, current stays -1 and next becomes 0, so the cycle
        // restarts at HOMING_SKULL. From MASS_SKULL_SALVO (index 3), (3 + 1) % 4 = 0 wraps back to
        // the start.
        int next = (current + 1) % CYCLEABLE.length;
        com.obvolix.client.ability.ClientAbilityState.selectedAbility = CYCLEABLE[next];
    }

    private static void handleMjolnirToggle(Minecraft mc) {
        if (!mjolnirKey.consumeClick()) return;
        if (!ObvolixAccess.hasNetherStar(mc.player)) {
            mc.player.displayClientMessage(
                net.minecraft.network.chat.Component.literal("§cYou need a Nether Star to use abilities."),
                true
            );
            return;
        }
        // The mode flips before the packet is built, so the server receives the new state rather
        // than the old one.
        com.obvolix.client.ability.ClientAbilityState.mjolnirMode = !com.obvolix.client.ability.ClientAbilityState.mjolnirMode;
        // When entering Mjolnir mode, auto-select HOMING_SKULL.
        if (com.obvolix.client.ability.ClientAbilityState.mjolnirMode) {
            // Leaving Mjolnir mode keeps whatever ability is currently selected.
            com.obvolix.client.ability.ClientAbilityState.selectedAbility = com.obvolix.ability.AbilityType.HOMING_SKULL;
        }
        PacketDistributor.sendToServer(
            new com.obvolix.network.payload.MjolnirToggleC2S(com.obvolix.client.ability.ClientAbilityState.mjolnirMode)
        );
    }
}
