/*
 * Edits one sentinel's defense radius and hunt whitelist, starting from a server snapshot. Changes
 * are held locally as a radius value, a list of staged removals and a list of staged names to add.
 * Save sends one SentinelConfigApplyC2S only if something changed. The sentinel id and the live
 * radius are published to SentinelConfigClientState when the screen is built and each time the
 * slider moves, and that state is cleared on close or removal. renderWhitelist draws the whitelist
 * rows and mouseClicked hit-tests them using identical geometry: the list starts at y 104, each
 * row is 12 pixels, and each row's button is 12 pixels wide, starting 96 pixels right of centre.
 * Both methods must be changed together.
 */
package com.obvolix.client.gui;

import com.obvolix.config.ObvolixConfig;
import com.obvolix.network.payload.SentinelConfigApplyC2S;
import com.obvolix.network.payload.SentinelConfigSnapshotS2C;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Configuration screen for a specific sentinel. Built from a {@link SentinelConfigSnapshotS2C}
 * sent by the server. Responsibilities:
 *   • Slider for defense radius (preview ring updates live).
 *   • View / stage-remove / stage-add hunt whitelist entries.
 *   • On Save: send a single {@link SentinelConfigApplyC2S} if anything changed.
 */
public class SentinelConfigScreen extends Screen {
    private final UUID sentinelId;
    private final BlockPos anchor;
    /**
     * Snapshot radius kept apart from radius so that sendApply can tell whether the slider
     * actually changed it.
     */
    private final int initialRadius;
    private final int huntCount;
    private int radius;
    private final List<UUID> existingWhitelist;
    /**
     * UUIDs taken from existingWhitelist that the user clicked to remove. They are hidden from the
     * list but not deleted until Save.
     */
    private final List<UUID> stagedRemoves = new ArrayList<>();
    /**
     * Names as typed, not resolved to players here. Duplicates are not filtered.
     */
    private final List<String> stagedAddNames = new ArrayList<>();

    private EditBox addNameField;
    private RadiusSlider radiusSlider;
    private Button addBtn;

    public SentinelConfigScreen(SentinelConfigSnapshotS2C snap) {
        super(Component.literal("⚔ Sentinel Configuration"));
        this.sentinelId = snap.sentinelId();
        this.anchor = snap.anchor();
        this.initialRadius = snap.radius();
        this.radius = snap.radius();
        this.huntCount = snap.huntCount();
        this.existingWhitelist = new ArrayList<>(snap.whitelist());
        // The preview is published as soon as the screen is constructed, so the radius ring shows
        // before init runs.
        SentinelConfigClientState.previewSentinelId = sentinelId;
        SentinelConfigClientState.previewRadius = radius;
    }

    @Override
    protected void init() {
        int cx = this.width / 2;
        int top = 50;
        // The maximum is read from config on each init. The slider is rebuilt from the current
        // radius, so a value already dragged to survives a resize.
        int maxR = ObvolixConfig.SENTINEL_MAX_RADIUS.get();
        // Radius slider
        radiusSlider = new RadiusSlider(cx - 110, top, 220, 20, radius, maxR);
        addRenderableWidget(radiusSlider);
        // Add row: name field + Add button.
        int addRowY = top + 130;
        addNameField = new EditBox(font, cx - 110, addRowY, 150, 20, Component.literal("Player name"));
        // Limits input to 16 characters.
        addNameField.setMaxLength(16);
        addNameField.setHint(Component.literal("§7player name"));
        addRenderableWidget(addNameField);
        addBtn = Button.builder(Component.literal("§a+ Add"), b -> {
            // Whitespace is trimmed, and a blank entry is ignored without clearing the field.
            String name = addNameField.getValue().trim();
            if (!name.isEmpty()) {
                stagedAddNames.add(name);
                addNameField.setValue("");
            }
        }).bounds(cx + 45, addRowY, 65, 20).build();
        addRenderableWidget(addBtn);
        // Save / Cancel
        int btnY = this.height - 30;
        // Save sends any changes and then closes. Cancel only closes, so staged changes are
        // dropped.
        addRenderableWidget(Button.builder(Component.literal("§aSave"), b -> {
            sendApply();
            onClose();
        }).bounds(cx - 110, btnY, 100, 20).build());
        addRenderableWidget(Button.builder(Component.literal("Cancel"), b -> onClose())
            .bounds(cx + 10, btnY, 100, 20).build());
    }

    @Override
    public boolean isPauseScreen() { return false; }

    @Override
    public void render(GuiGraphics g, int mx, int my, float partialTick) {
        super.render(g, mx, my, partialTick);
        int cx = this.width / 2;
        g.drawCenteredString(font, title, cx, 18, 0xFFFFFFFF);
        // The § codes switch colours inside one string: grey labels, white values.
        String anchorLine = "§7Anchor: §f" + anchor.getX() + ", " + anchor.getY() + ", " + anchor.getZ()
            + "    §7Active hunts: §f" + huntCount;
        g.drawCenteredString(font, anchorLine, cx, 32, 0xFFAAAAAA);
        // Whitelist list, below the slider.
        int wlY = 90;
        g.drawString(font, Component.literal("§eWhitelist (" + currentWhitelistCount() + ")"), cx - 110, wlY, 0xFFFFFFFF, false);
        wlY += 14;
        renderWhitelist(g, cx, wlY, mx, my);
    }

    private int currentWhitelistCount() {
        // Removals only come from existingWhitelist, but the count is still clamped at zero. With
        // 3 existing, 1 removed and 2 staged names, the count is 3 − 1 + 2 = 4.
        int base = existingWhitelist.size() - stagedRemoves.size();
        if (base < 0) {
            base = 0;
        }
        return base + stagedAddNames.size();
    }

    private void renderWhitelist(GuiGraphics g, int cx, int y, int mx, int my) {
        int rowH = 12;
        int leftX = cx - 110;
        int rightX = cx + 110;
        int row = 0;
        // Existing (not yet removed) entries
        Minecraft mc = Minecraft.getInstance();
        for (UUID id : existingWhitelist) {
            if (stagedRemoves.contains(id)) {
                continue;
            }
            String name = resolveName(mc, id);
            // One row counter runs through both loops, so staged additions are listed directly
            // below the remaining existing entries.
            int rowY = y + row * rowH;
            g.drawString(font, name, leftX, rowY, 0xFFCCCCCC, false);
            int btnX = rightX - 14;
            // The hover box covers 12 pixels horizontally and from one pixel above the text row to
            // nine below. mouseClicked tests the same box.
            boolean hover = mx >= btnX && mx <= btnX + 12 && my >= rowY - 1 && my <= rowY + 9;
            int color = hover ? 0xFFFF6060 : 0xFFCC4040;
            // A fully transparent fill when not hovered, so only a hovered button gets a dark
            // background.
            g.fill(btnX, rowY - 1, btnX + 12, rowY + 9, hover ? 0x40000000 : 0x00000000);
            g.drawString(font, "[-]", btnX + 1, rowY, color, false);
            row++;
        }
        // Staged additions
        for (String name : stagedAddNames) {
            int rowY = y + row * rowH;
            g.drawString(font, "§7§o+ " + name + " (pending)", leftX, rowY, 0xFFAAAAAA, false);
            int btnX = rightX - 14;
            boolean hover = mx >= btnX && mx <= btnX + 12 && my >= rowY - 1 && my <= rowY + 9;
            int color = hover ? 0xFFFF6060 : 0xFFCC4040;
            g.fill(btnX, rowY - 1, btnX + 12, rowY + 9, hover ? 0x40000000 : 0x00000000);
            g.drawString(font, "[x]", btnX + 1, rowY, color, false);
            row++;
        }
        // Zero rows means every entry was removed or none existed, and nothing was staged.
        if (row == 0) {
            g.drawString(font, Component.literal("§8§o(nobody whitelisted yet)"), leftX, y, 0xFF888888, false);
        }
    }

    /**
     * Only players loaded in the client level can be named. Anyone else is shown as the first 8
     * characters of the UUID string followed by an ellipsis.
     */
    private String resolveName(Minecraft mc, UUID id) {
        // Try the players in the client level first, then fall back to the UUID prefix.
        if (mc.level != null) {
            for (Player p : mc.level.players()) {
                if (p.getUUID().equals(id)) {
                    return "§f" + p.getGameProfile().getName();
                }
            }
        }
        String s = id.toString();
        return "§7" + s.substring(0, 8) + "…";
    }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        // Only the left button is checked against the whitelist rows. Any other click goes
        // straight to the default handling.
        if (button == 0) {
            int cx = this.width / 2;
            int rowH = 12;
            int rightX = cx + 110;
            int btnX = rightX - 14;
            // Must equal render's list start (wlY 90, plus 14), or clicks would land on the wrong
            // row.
            int y = 90 + 14;
            int row = 0;
            // Existing list
            for (UUID id : new ArrayList<>(existingWhitelist)) {
                // Skipping staged removals here as renderWhitelist does keeps the row index
                // aligned with what is on screen.
                if (stagedRemoves.contains(id)) {
                    continue;
                }
                int rowY = y + row * rowH;
                if (mx >= btnX && mx <= btnX + 12 && my >= rowY - 1 && my <= rowY + 9) {
                    stagedRemoves.add(id);
                    return true;
                }
                row++;
            }
            for (int i = 0; i < stagedAddNames.size(); i++) {
                int rowY = y + row * rowH;
                if (mx >= btnX && mx <= btnX + 12 && my >= rowY - 1 && my <= rowY + 9) {
                    // Removes by index and returns at once, so the shifting indices of later
                    // entries never matter within this loop.
                    stagedAddNames.remove(i);
                    return true;
                }
                row++;
            }
        }
        // Clicks that miss every row button fall through to the widgets, such as the slider, field
        // and buttons.
        return super.mouseClicked(mx, my, button);
    }

    private void sendApply() {
        // A radius dragged away and back to its starting value counts as unchanged.
        boolean radiusChanged = radius != initialRadius;
        boolean wlChanged = !stagedAddNames.isEmpty() || !stagedRemoves.isEmpty();
        if (!radiusChanged && !wlChanged) {
            return;
        }
        SentinelConfigApplyC2S apply = new SentinelConfigApplyC2S(
            sentinelId, radius, stagedAddNames, stagedRemoves);
        // Sent once per Save, carrying the full radius together with both staged lists.
        PacketDistributor.sendToServer(apply);
    }

    @Override
    public void onClose() {
        // Clears the preview on Escape and Close; removed() covers a screen replaced by another.
        SentinelConfigClientState.clear();
        super.onClose();
    }

    @Override
    public void removed() {
        // Runs when the screen is replaced or removed without onClose, so the preview never stays
        // on a sentinel that is no longer being edited.
        SentinelConfigClientState.clear();
        super.removed();
    }

    /** Radius slider that updates the live preview as it's dragged. */
    private final class RadiusSlider extends AbstractSliderButton {
        private final int maxRadius;

        RadiusSlider(int x, int y, int w, int h, int initialRadius, int maxRadius) {
            super(x, y, w, h, Component.literal("Defense Radius: " + initialRadius + " blocks"),
                normalize(initialRadius, maxRadius));
            this.maxRadius = maxRadius;
            updateMessage();
        }

        @Override
        protected void updateMessage() {
            // Converts the slider position back to whole blocks for the label.
            int r = denormalize(this.value, this.maxRadius);
            setMessage(Component.literal("Defense Radius: " + r + " blocks"));
        }

        @Override
        protected void applyValue() {
            int r = denormalize(this.value, this.maxRadius);
            SentinelConfigScreen.this.radius = r;
            // Writing the preview here makes the ring follow the slider while it is dragged, not
            // only after Save.
            SentinelConfigClientState.previewRadius = r;
        }

        private static double normalize(int radius, int max) {
            // With max 32, radius 16 gives 15/31 ≈ 0.484. With max 1 the denominator is clamped to
            // 1, which avoids dividing by zero.
            return (radius - 1.0) / Math.max(1, max - 1);
        }

        private static int denormalize(double v, int max) {
            // Reverses normalize: 0.484 × 31 ≈ 15.0, which rounds to 15, and adding 1 gives 16.
            // The result is then clamped to 1..max.
            int r = (int) Math.round(v * (max - 1)) + 1;
            return Math.max(1, Math.min(max, r));
        }
    }
}
