// Stand-in for Minecraft's GuiGraphics: records every fill, text, item and tooltip it is asked to draw, in screen coordinates after its pose.
package net.minecraft.client.gui;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import org.joml.Vector3f;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    public record Drawn(String kind, int x0, int y0, int x1, int y1, int color, String text) {
    }

    public final List<Drawn> drawn = new ArrayList<>();
    private final Minecraft minecraft;
    private final PoseStack pose = new PoseStack();
    private final Deque<int[]> scissors = new ArrayDeque<>();

    /**
     * The buffer source is ignored and nothing is rendered in this stub, unlike Minecraft, which
     * draws through it.
     */
    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource bufferSource) {
        this.minecraft = minecraft;
    }

    public int guiWidth() {
        return minecraft.getWindow().getGuiScaledWidth();
    }

    public int guiHeight() {
        return minecraft.getWindow().getGuiScaledHeight();
    }

    public PoseStack pose() {
        return pose;
    }

    private void record(String kind, int x0, int y0, int x1, int y1, int color, String text) {
        Vector3f a = pose.last().pose().transformPosition(x0, y0, 0, new Vector3f());
        Vector3f b = pose.last().pose().transformPosition(x1, y1, 0, new Vector3f());
        int[] box = {Math.round(Math.min(a.x, b.x)), Math.round(Math.min(a.y, b.y)), Math.round(Math.max(a.x, b.x)), Math.round(Math.max(a.y, b.y))};
        int[] clip = scissors.peekLast();
        // Anything wholly outside the scissor rectangle would be clipped away, so it is not drawn.
        if (clip != null && (box[2] <= clip[0] || box[0] >= clip[2] || box[3] <= clip[1] || box[1] >= clip[3])) return;
        // A draw that is only partly inside the scissor is recorded at full size, whereas
        // Minecraft cuts it at the scissor edge.
        drawn.add(new Drawn(kind, box[0], box[1], box[2], box[3], color, text));
    }

    public void enableScissor(int x0, int y0, int x1, int y1) {
        // Each scissor is kept as given. Minecraft's scissor stack intersects it with the one
        // below, but here only the innermost rectangle clips.
        scissors.addLast(new int[]{x0, y0, x1, y1});
    }

    public void disableScissor() {
        scissors.pollLast();
    }

    public void fill(int x0, int y0, int x1, int y1, int color) {
        record("fill", x0, y0, x1, y1, color, null);
    }

    public void fillGradient(int x0, int y0, int x1, int y1, int colorFrom, int colorTo) {
        record("gradient", x0, y0, x1, y1, colorFrom, Integer.toHexString(colorTo));
    }

    public int drawString(Font font, String text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        if (text == null) return 0;
        int width = font.width(text);
        record("text", x, y, x + width, y + font.lineHeight, color, text);
        return x + width + (dropShadow ? 1 : 0);
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.getString(), x, y, color, dropShadow);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, Font.plain(text), x, y, color, dropShadow);
    }

    public void drawCenteredString(Font font, Component text, int centerX, int y, int color) {
        drawString(font, text, centerX - font.width(text) / 2, y, color);
    }

    public void renderItem(ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) record("item", x, y, x + 16, y + 16, -1, stack.getHoverName().getString());
    }

    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
        // Only the count is drawn here. Minecraft also draws the durability bar and the cooldown
        // overlay.
        if (stack.getCount() != 1) drawString(font, String.valueOf(stack.getCount()), x + 17 - font.width(String.valueOf(stack.getCount())), y + 9, 0xFFFFFF);
    }

    // An item's tooltip: its name, the lines its item adds, then whatever ItemTooltipEvent listeners add or change.
    public void renderTooltip(Font font, ItemStack stack, int mouseX, int mouseY) {
        List<Component> lines = new ArrayList<>();
        lines.add(stack.getHoverName());
        stack.getItem().appendHoverText(stack, net.minecraft.world.item.Item.TooltipContext.of(minecraft.level), lines, net.minecraft.world.item.TooltipFlag.NORMAL);
        net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.player.ItemTooltipEvent(stack, minecraft.player, lines));
        renderComponentTooltip(font, lines, mouseX, mouseY);
    }

    public void renderComponentTooltip(Font font, List<Component> lines, int mouseX, int mouseY) {
        StringBuilder text = new StringBuilder();
        for (Component line : lines) text.append(text.length() == 0 ? "" : "\n").append(line.getString());
        record("tooltip", mouseX, mouseY, mouseX, mouseY, -1, text.toString());
    }
}
