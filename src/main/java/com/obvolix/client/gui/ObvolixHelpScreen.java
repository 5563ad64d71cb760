/*
 * Draws a non-pausing help screen listing the current key bindings from ObvolixKeybinds, then
 * fixed descriptions of abilities, modes and passive effects. render lays out every line down the
 * page with a running y cursor; after each block the cursor moves by a fixed step that must match
 * how many rows the helper drew. init places two buttons in the bottom row. One opens the mod's
 * configuration screen with this screen as its parent, and the other closes this screen.
 */
package com.obvolix.client.gui;

import com.obvolix.client.input.ObvolixKeybinds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

public class ObvolixHelpScreen extends Screen {
    /**
     * Vertical distance in pixels from one text row to the next. It is used for the key rows, the
     * rows inside drawAbility and the step sizes between blocks.
     */
    private static final int LINE_HEIGHT = 11;

    public ObvolixHelpScreen() {
        super(Component.literal("Obvolix Controls"));
    }

    @Override
    protected void init() {
        int btnWidth = 100;
        int gap = 8;
        int totalWidth = btnWidth * 2 + gap;
        // Centres the pair of buttons and the 8-pixel gap between them, for 208 pixels in all.
        // With width 320, leftX is 56, so Open Config spans 56–156 and Close spans 164–264, both
        // 28 pixels above the bottom edge.
        int leftX = (this.width - totalWidth) / 2;
        addRenderableWidget(
            Button.builder(Component.literal("Open Config"), b -> openConfigScreen())
                .bounds(leftX, this.height - 28, btnWidth, 20)
                .build()
        );
        addRenderableWidget(
            Button.builder(Component.literal("Close"), b -> onClose())
                .bounds(leftX + btnWidth + gap, this.height - 28, btnWidth, 20)
                .build()
        );
    }

    private void openConfigScreen() {
        Minecraft mc = Minecraft.getInstance();
        ModList.get().getModContainerById("obvolix").ifPresent(container -> {
            // Uses the mod's own registered config screen factory when one exists, otherwise a
            // generic ConfigurationScreen; passing this screen as parent lets the config screen
            // return here. If the "obvolix" container is not found, the click does nothing.
            IConfigScreenFactory factory = container.getCustomExtension(IConfigScreenFactory.class)
                .orElse((c, parent) -> new ConfigurationScreen(c, parent));
            mc.setScreen(factory.createScreen(container, this));
        });
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Draws the inherited screen content, including the two buttons, before any of the text
        // below.
        super.render(g, mouseX, mouseY, partialTick);
        int cx = this.width / 2;
        // Start of the running y cursor. The title sits at y 24, and the first key row follows 22
        // pixels lower.
        int y = 24;

        g.drawCenteredString(this.font, this.title, cx, y, 0xFFFFFFFF);
        y += 22;

        // getTranslatedKeyMessage reflects the binding in effect at the time, so a rebound key
        // shows its new name the next time a frame is drawn.
        drawKey(g, y, "Cycle Ability",         ObvolixKeybinds.cycleAbilityKey.getTranslatedKeyMessage().getString());
        y += LINE_HEIGHT;
        drawKey(g, y, "Use / Charge Ability",  ObvolixKeybinds.useAbilityKey.getTranslatedKeyMessage().getString());
        y += LINE_HEIGHT;
        drawKey(g, y, "Toggle Mjolnir Mode",   ObvolixKeybinds.mjolnirKey.getTranslatedKeyMessage().getString());
        y += LINE_HEIGHT;
        drawKey(g, y, "Open This Help",        ObvolixKeybinds.helpKey.getTranslatedKeyMessage().getString());
        // The last key row gets a 22-pixel gap rather than LINE_HEIGHT, which separates the key
        // list from the first section header.
        y += 22;

        // Abilities
        drawSectionHeader(g, y, "Abilities");
        // Section headers take 13 pixels, slightly more than a normal text row.
        y += 13;

        drawAbility(g, y, "Homing Skull",
            "Hold Use to charge (L1 green, L2 yellow, L3 red), release to fire.",
            "L3 passes through blocks; destroys them along its path.");
        // Four rows cover the name, the two description lines and a blank spacer. If drawing
        // starts at y 100, the rows are at 100, 111 and 122, and the next block starts at 144.
        y += LINE_HEIGHT * 4;

        drawAbility(g, y, "Reflection Shield",
            "Tap Use to raise a shield that reflects arrows back at the shooter.", null);
        // Three rows because this entry passes a null second line, so drawAbility draws only the
        // name and one description row, plus the spacer.
        y += LINE_HEIGHT * 3;

        drawAbility(g, y, "Speed Burst",
            "Tap Use to enter bullet-time. Nearby arrows slow, you move normally.",
            "Lightning trail follows your body.");
        y += LINE_HEIGHT * 4;

        drawAbility(g, y, "Mass Skull Salvo",
            "Tap Use to fire 8 L2 homing skulls in a half-circle fan.",
            "4-min cooldown. Also available via /obvolix salvo.");
        y += LINE_HEIGHT * 4;

        // Mjolnir mode details
        drawSectionHeader(g, y, "Mjolnir Mode");
        y += 13;
        drawLine(g, y, "Empowers Homing Skull: flyby, dramatic swerve, then decisive strike.", 0xFFAACCFF);
        // Two rows: the single line plus a blank spacer before the next header.
        y += LINE_HEIGHT * 2;

        // Automatic admin aura
        drawSectionHeader(g, y, "Admin Aura (auto)");
        y += 13;
        drawAbility(g, y, "Sanctuary (auto)",
            "Triggers automatically at low HP. Heals + push + brief invuln.",
            "Once per fight (10 min default cooldown).");
        y += LINE_HEIGHT * 4;

        // PvP counter-mechanics
        drawSectionHeader(g, y, "PvP Counters (passive)");
        y += 13;
        // Text is drawn on one line without wrapping, so the long lines
        // may run past narrow screens.
        drawLine(g, y, "Skull hits curse (anti-heal 8s) + L2+ break shield 10s + L3 destroys shield item.", 0xFFAACCFF);
        y += LINE_HEIGHT;
        drawLine(g, y, "End Crystals can't detonate near you. Mjolnir grounds elytra in 30 blocks.", 0xFFAACCFF);
    }

    /**
     * Draws two columns around the screen centre: the label starts 110 pixels left of centre and
     * the bracketed key starts 30 pixels right of it. With width 320, the label is at x 50 and the
     * key at x 190.
     */
    private void drawKey(GuiGraphics g, int y, String label, String keyName) {
        int labelX = this.width / 2 - 110;
        int keyX   = this.width / 2 + 30;
        g.drawString(this.font, label, labelX, y, 0xFFFFFFFF, false);
        g.drawString(this.font, "[" + keyName + "]", keyX, y, 0xFF00FFFF, false);
    }

    private void drawSectionHeader(GuiGraphics g, int y, String text) {
        g.drawCenteredString(this.font, Component.literal(text).getString(), this.width / 2, y, 0xFFFFAA00);
    }

    /**
     * Draws the name at y, then the description lines at y+11 and y+22, indented 8 pixels. The
     * second line is skipped when it is null, and callers must advance y to match that.
     */
    private void drawAbility(GuiGraphics g, int y, String name, String line1, String line2) {
        int x = this.width / 2 - 150;
        g.drawString(this.font, "> " + name, x, y, 0xFFFF88FF, false);
        g.drawString(this.font, line1, x + 8, y + LINE_HEIGHT, 0xFFCCCCCC, false);
        if (line2 != null) {
            g.drawString(this.font, line2, x + 8, y + LINE_HEIGHT * 2, 0xFFCCCCCC, false);
        }
    }

    private void drawLine(GuiGraphics g, int y, String text, int color) {
        int x = this.width / 2 - 150;
        g.drawString(this.font, text, x, y, color, false);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running in single-player while this screen is open.
        return false;
    }
}
