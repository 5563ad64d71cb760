// Stand-in for NeoForge's ConfigurationScreen, written for this mod's stand-in host; it is not NeoForge's code.
package net.neoforged.neoforge.client.gui;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ConfigTracker;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * The generic config screen for a mod: one row per config entry ("key = current value") under its section, and a
 * Done button; Done and Esc return to the parent. Editing is not modelled, and rows are not clipped or scrolled.
 */
public class ConfigurationScreen extends Screen {
    private static final int ROW = 11;
    private final ModContainer mod;
    private final Screen parent;

    public ConfigurationScreen(ModContainer mod, Screen parent) {
        super(Component.literal(mod.getModId() + " configuration"));
        this.mod = mod;
        this.parent = parent;
    }

    @Override
    protected void init() {
        addRenderableWidget(Button.builder(Component.literal("Done"), b -> onClose())
                .bounds(width / 2 - 100, height - 27, 200, 20).build());
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        g.drawCenteredString(font, title, width / 2, 15, 0xFFFFFFFF);
        int x = width / 2 - 150;
        int y = 32;
        for (ModConfig config : ConfigTracker.INSTANCE.configsOf(mod.getModId())) {
            g.drawString(font, config.getType().name() + " (" + config.getFileName() + ")", x, y, 0xFFFFFF55);
            y += ROW;
            List<String> section = List.of();
            for (ModConfigSpec.ConfigValue<?> value : config.getSpec().getValues()) {
                List<String> path = value.getPath();
                List<String> valueSection = path.subList(0, path.size() - 1);
                if (!valueSection.equals(section)) {
                    section = valueSection;
                    g.drawString(font, String.join(".", section), x, y, 0xFFFFAA00);
                    y += ROW;
                }
                g.drawString(font, path.get(path.size() - 1) + " = " + value.get(), x + 8, y, 0xFFE0E0E0);
                y += ROW;
            }
        }
    }

    @Override
    public void onClose() {
        Minecraft.getInstance().setScreen(parent);
    }
}
