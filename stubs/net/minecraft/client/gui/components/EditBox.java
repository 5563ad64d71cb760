// Stand-in for Minecraft's EditBox, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

/** One-line text field; the cursor is kept at the end of the text. */
public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    @Nullable private Component hint;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    public String getValue() {
        return value;
    }

    public void setMaxLength(int length) {
        maxLength = length;
        if (value.length() > length) value = value.substring(0, length);
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    public void insertText(String text) {
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) if (isAllowedChar(c)) sb.append(c);
        int room = maxLength - value.length();
        if (room <= 0) return;
        value += sb.length() > room ? sb.substring(0, room) : sb;
    }

    /** Chat rules: no '§', no control characters. */
    private static boolean isAllowedChar(char c) {
        return c != '\u00a7' && c >= ' ' && c != 127;
    }

    private boolean canConsumeInput() {
        return visible && isFocused();
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        // Minecraft also refuses typed characters when the box is not editable; this stub has no
        // editable flag.
        if (!canConsumeInput() || !isAllowedChar(codePoint)) return false;
        insertText(Character.toString(codePoint));
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!canConsumeInput()) return false;
        // Only backspace is handled, always at the end of the text; Minecraft's EditBox keeps a
        // movable cursor and selection and also handles delete, arrows, home, end and clipboard
        // shortcuts.
        if (keyCode == GLFW.GLFW_KEY_BACKSPACE) {
            if (!value.isEmpty()) value = value.substring(0, value.length() - 1);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        setFocused(true);
    }

    @Override
    protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        guiGraphics.fill(getX() - 1, getY() - 1, getX() + width + 1, getY() + height + 1, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
        guiGraphics.fill(getX(), getY(), getX() + width, getY() + height, 0xFF000000);
        int textY = getY() + (height - 8) / 2;
        if (!value.isEmpty()) {
            guiGraphics.drawString(font, value, getX() + 4, textY, 0xFFE0E0E0);
        } else if (hint != null && !isFocused()) {
            guiGraphics.drawString(font, hint, getX() + 4, textY, 0xFFE0E0E0);
        }
    }
}
