package com.obvolix.client.cinematic;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;

/**
 * Adjusts player rendering during a resurrection cinematic: locks the yaw, hides held items,
 * lifts the model (with a slight bob during HOLD) and switches the local player to
 * third-person.
 *
 * <p>{@code RenderPlayerEvent.Pre}/{@code Post} fire on the NeoForge gameplay bus, not the
 * MOD bus.
 */
@net.neoforged.fml.common.EventBusSubscriber(modid = "obvolix",
        value = net.neoforged.api.distmarker.Dist.CLIENT)
public class SanctuaryResurrectionRenderer {

    /**
     * Per-player stack of render-time state captured on Pre and restored on Post.
     *
     * <p>Every Pre pushes and every Post pops, so nested render passes balance. Snapshots
     * that never get a matching Post are swept at the end of every render frame
     * (via {@link RenderLevelStageEvent.Stage#AFTER_WEATHER}).
     */
    private static final Map<UUID, Deque<RenderSnapshot>> SNAPSHOTS = new HashMap<>();

    /** Camera type to restore once the local player's resurrection ends; null when not overridden. */
    private static CameraType previousCameraType = null;


    /**
     * Records all fields Pre overwrites. walkPos is captured but only walkSpeed is restored.
     */
    private record RenderSnapshot(
            float yBodyRot, float yBodyRotO,
            float yHeadRot, float yHeadRotO,
            float yRot, float yRotO,
            net.minecraft.world.item.ItemStack mainHand,
            net.minecraft.world.item.ItemStack offHand,
            double xCloak, double yCloak, double zCloak,
            double xCloakO, double yCloakO, double zCloakO,
            float walkPos, float walkSpeed) {}

    @net.neoforged.bus.api.SubscribeEvent
    public static void onRenderPlayerPre(RenderPlayerEvent.Pre event) {
        Player player = event.getEntity();
        // Only players in a resurrection cinematic are adjusted.
        ClientResurrectionState.Entry entry = ClientResurrectionState.get(player.getUUID());
        if (entry == null) return; // not a resurrection; let vanilla render
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;
        long now = mc.level.getGameTime();
        // Use the event's partial tick directly so all renderers
        // share the same interpolation factor within a frame.
        float partial = event.getPartialTick();
        float p = entry.progress(now, partial);
        // Reaching the end in render clears the state here, before the level tick's cleanup might.
        if (p >= 1f) {
            // Finished: drop the state and render normally.
            ClientResurrectionState.clear(player.getUUID());
            SNAPSHOTS.remove(player.getUUID());
            return;
        }

        // lockedYaw starts as NaN; capture it from the body yaw on the first Pre for this player.
        if (Float.isNaN(entry.lockedYaw())) {
            // The first Pre freezes yaw at the current body rotation, so the figure keeps its
            // facing for the whole cinematic.
            ClientResurrectionState.ensureLockedYaw(player.getUUID(), player.yBodyRot);
            // Re-fetch the entry now that lockedYaw is captured.
            entry = ClientResurrectionState.get(player.getUUID());
            if (entry == null) return;
        }

        RenderSnapshot snap = new RenderSnapshot(
                player.yBodyRot, player.yBodyRotO,
                player.yHeadRot, player.yHeadRotO,
                player.getYRot(), player.yRotO,
                player.getMainHandItem().copy(),
                player.getOffhandItem().copy(),
                player.xCloak, player.yCloak, player.zCloak,
                player.xCloakO, player.yCloakO, player.zCloakO,
                player.walkAnimation.position(),
                player.walkAnimation.speed()
        );
        // Snapshots form a stack because a player can be rendered more than once per frame. Post
        // pops in reverse order.
        SNAPSHOTS.computeIfAbsent(player.getUUID(), k -> new java.util.ArrayDeque<>()).push(snap);

        // Lock body and head yaw to the captured value.
        float locked = entry.lockedYaw();
        player.yBodyRot = locked;
        player.yBodyRotO = locked;
        player.yHeadRot = locked;
        player.yHeadRotO = locked;
        player.yRotO = locked;
        player.setYRot(locked);

        // Clear both hands for the duration of the render pass.
        // Restore on Post via the contents we copied above.
        player.setItemSlot(net.minecraft.world.entity.EquipmentSlot.MAINHAND,
                net.minecraft.world.item.ItemStack.EMPTY);
        player.setItemSlot(net.minecraft.world.entity.EquipmentSlot.OFFHAND,
                net.minecraft.world.item.ItemStack.EMPTY);

        // Snap the cloak tracking values to the current position so the cape doesn't
        // interpolate from stale values. Restored on Post via the snapshot.
        player.xCloak = player.xCloakO = player.getX();
        player.yCloak = player.yCloakO = player.getY();
        player.zCloak = player.zCloakO = player.getZ();

        // Zero the walk animation speed so the limbs don't swing during the cinematic.
        player.walkAnimation.setSpeed(0.0f);
        // Compute how much the body has risen so far.
        float rise = entry.riseFactor(p);
        float pose = entry.poseFactor(p);
        double riseHeight = com.obvolix.config.ObvolixConfig.SANCTUARY_RESURRECTION_RISE_HEIGHT.get();

        PoseStack matrices = event.getPoseStack();
        // This push is left open for the model render and closed only in Post. If Post never
        // fires, the frame-end sweep restores player fields but cannot pop this pose.
        matrices.pushPose();

        // Translate the whole model up by rise*height. In render PoseStack, +Y is up.  During
        // HOLD phase, add a tiny sine bob to the translate Y.
        float liftY = (float) (riseHeight * rise);
        if (entry.phase(p) == ClientResurrectionState.Phase.HOLD) {
            float ageInTicks = entry.elapsedTicks(now, partial);
            // Cosine amplitude 0.06 gives a peak-to-peak of 0.12 blocks at full pose. At 0.1 rad
            // per tick, one bob takes about 63 ticks.
            liftY += Mth.cos(ageInTicks * 0.1f) * 0.06f * pose; // subtle 0.12-block bob
        }
        matrices.translate(0.0f, liftY, 0.0f);

        // Switch the local player to third-person; restored by the frame-end sweep.
        if (player == mc.player && previousCameraType == null && mc.options != null) {
            previousCameraType = mc.options.getCameraType();
            mc.options.setCameraType(CameraType.THIRD_PERSON_BACK);
        }
    }

    @net.neoforged.bus.api.SubscribeEvent
    public static void onRenderPlayerPost(RenderPlayerEvent.Post event) {
        Player player = event.getEntity();
        java.util.Deque<RenderSnapshot> stack = SNAPSHOTS.get(player.getUUID());
        // Post without a matching Pre has nothing to restore, for example for non-resurrecting
        // players.
        if (stack == null || stack.isEmpty()) return;
        RenderSnapshot snap = stack.pop();
        applySnapshot(player, snap);
        // Balance the pushPose from Pre.
        event.getPoseStack().popPose();
        if (stack.isEmpty()) SNAPSHOTS.remove(player.getUUID());
    }

    /**
     * Sweeps any Pre-pushed snapshots whose matching Post never fired. Run on
     * {@link RenderLevelStageEvent.Stage#AFTER_WEATHER}.
     * Restoring here undoes the orphan mutations on the player instance so subsequent
     * frames don't render mismatched body yaws / item slots / etc.
     */
    @net.neoforged.bus.api.SubscribeEvent
    public static void onFrameEndSweep(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_WEATHER) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;
        java.util.Iterator<Map.Entry<UUID, java.util.Deque<RenderSnapshot>>> it = SNAPSHOTS.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, java.util.Deque<RenderSnapshot>> e = it.next();
            Player p = mc.level.getPlayerByUUID(e.getKey());
            java.util.Deque<RenderSnapshot> stack = e.getValue();
            // Orphaned snapshots are undone newest first, leaving the earliest captured state on
            // the player. Entries for players no longer in the level are simply dropped.
            if (p != null && !stack.isEmpty()) {
                while (!stack.isEmpty()) applySnapshot(p, stack.pop());
            }
            it.remove();
        }
        // Restore the camera once the local player's resurrection is over.
        if (previousCameraType != null && mc.player != null
                && !ClientResurrectionState.isActive(mc.player)) {
            // The camera is restored only after the local player is no longer active. Frames where
            // the cinematic runs keep third person.
            mc.options.setCameraType(previousCameraType);
            previousCameraType = null;
        }
    }

    private static void applySnapshot(Player player, RenderSnapshot snap) {
        player.yBodyRot = snap.yBodyRot;
        player.yBodyRotO = snap.yBodyRotO;
        player.yHeadRot = snap.yHeadRot;
        player.yHeadRotO = snap.yHeadRotO;
        player.setYRot(snap.yRot);
        player.yRotO = snap.yRotO;
        player.setItemSlot(net.minecraft.world.entity.EquipmentSlot.MAINHAND, snap.mainHand);
        player.setItemSlot(net.minecraft.world.entity.EquipmentSlot.OFFHAND, snap.offHand);
        player.xCloak = snap.xCloak;
        player.yCloak = snap.yCloak;
        player.zCloak = snap.zCloak;
        player.xCloakO = snap.xCloakO;
        player.yCloakO = snap.yCloakO;
        player.zCloakO = snap.zCloakO;
        player.walkAnimation.setSpeed(snap.walkSpeed);
    }

    @net.neoforged.bus.api.SubscribeEvent
    public static void onRenderHand(net.neoforged.neoforge.client.event.RenderHandEvent event) {
        // Hide the first-person hand while the local player is resurrecting.
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        if (!ClientResurrectionState.isActive(mc.player)) return;
            event.setCanceled(true);
        // In first person the player model is not drawn, so Pre never switches the view; the
        // hand does it here, and the frame-end sweep restores it.
        if (previousCameraType == null && mc.options != null) {
            previousCameraType = mc.options.getCameraType();
            mc.options.setCameraType(CameraType.THIRD_PERSON_BACK);
        }
    }

    @net.neoforged.bus.api.SubscribeEvent
    public static void onRenderNameTag(net.neoforged.neoforge.client.event.RenderNameTagEvent event) {
        if (event.getEntity() instanceof Player player && shouldSuppressNameplate(player)) {
            event.setCanRender(net.neoforged.neoforge.common.util.TriState.FALSE);
        }
    }

    /**
     * Returns true while the player's resurrection is in progress, so the overhead
     * nameplate can be hidden.
     */
    public static boolean shouldSuppressNameplate(Player player) {
        ClientResurrectionState.Entry entry = ClientResurrectionState.get(player.getUUID());
        if (entry == null) return false;
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return false;
        long now = mc.level.getGameTime();
        float p = entry.progress(now, 1f);
        // Negative progress counts as not started, so the nameplate stays visible before the
        // cinematic begins.
        return p >= 0f && p < 1f;
    }
}
