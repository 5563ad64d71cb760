// Stand-in for Minecraft's Font, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.client.gui;

/** Text metrics. No glyph atlas here: every visible character is 6 pixels wide (5 + 1 spacing). */
public class Font {
    public static final int GLYPH_WIDTH = 6;
    public final int lineHeight = 9;

    /** Width in GUI pixels; '§' formatting codes take no space. */
    public int width(String text) {
        if (text == null) return 0;
        int visible = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\u00a7' && i + 1 < text.length()) {
                i++;
                continue;
            }
            visible++;
        }
        // Minecraft's Font adds up each glyph's own width instead.
        return visible * GLYPH_WIDTH;
    }
}
