// Stand-in for Minecraft's Font: measures text at a fixed width per character and wraps it at word boundaries.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

/**
 * Width, cutting and wrapping all count code points times CHAR_WIDTH.
 */
public class Font {
    public static final int CHAR_WIDTH = 6;
    public final int lineHeight = 9;

    public int width(String text) {
        // Formatting codes count too, so "§ab" is 18 wide here, while Minecraft measures each
        // glyph and skips § codes.
        return text == null ? 0 : text.codePointCount(0, text.length()) * CHAR_WIDTH;
    }

    public int width(FormattedText text) {
        return width(text.getString());
    }

    public int width(FormattedCharSequence text) {
        return width(plain(text));
    }

    public static String plain(FormattedCharSequence text) {
        StringBuilder out = new StringBuilder();
        text.accept((index, style, codePoint) -> {
            out.appendCodePoint(codePoint);
            return true;
        });
        return out.toString();
    }

    public String plainSubstrByWidth(String text, int maxWidth) {
        int chars = Math.max(0, maxWidth / CHAR_WIDTH);
        return text.codePointCount(0, text.length()) <= chars ? text : text.substring(0, text.offsetByCodePoints(0, chars));
    }

    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
        Style style = text instanceof Component component ? component.getStyle() : Style.EMPTY;
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ")) {
                // A word wider than the line still goes on a line of its own.
                if (line.length() > 0 && width(line + " " + word) > maxWidth) {
                    lines.add(FormattedCharSequence.forward(line.toString(), style));
                    line.setLength(0);
                }
                if (line.length() > 0) line.append(' ');
                line.append(word);
            }
            lines.add(FormattedCharSequence.forward(line.toString(), style));
        }
        return lines;
    }

    // Each glyph is one quad of the character cell, coloured, in the text render type.
    public int drawInBatch(String text, float x, float y, int color, boolean dropShadow, org.joml.Matrix4f pose,
                           net.minecraft.client.renderer.MultiBufferSource buffers, DisplayMode mode, int backgroundColor, int light) {
        // dropShadow, mode and backgroundColor are ignored here, where Minecraft draws a shadow
        // and background for them.
        com.mojang.blaze3d.vertex.VertexConsumer consumer = buffers.getBuffer(net.minecraft.client.renderer.RenderType.text(
                net.minecraft.resources.ResourceLocation.withDefaultNamespace("default")));
        float cx = x;
        for (int i = 0; i < text.length(); i++, cx += CHAR_WIDTH) {
            if (text.charAt(i) == ' ') continue;
            consumer.addVertex(pose, cx, y, 0).setColor(color).setUv(0, 0).setLight(light);
            consumer.addVertex(pose, cx, y + lineHeight, 0).setColor(color).setUv(0, 1).setLight(light);
            consumer.addVertex(pose, cx + CHAR_WIDTH, y + lineHeight, 0).setColor(color).setUv(1, 1).setLight(light);
            consumer.addVertex(pose, cx + CHAR_WIDTH, y, 0).setColor(color).setUv(1, 0).setLight(light);
        }
        return (int) cx;
    }

    public enum DisplayMode { NORMAL, SEE_THROUGH, POLYGON_OFFSET }
}
