/*
 * Draws a world shift block entity. The mega-block animation is drawn for any part, and only a
 * destination anchor with positive preview sizes also gets a pulsing box outline and a floor grid.
 * The box starts just above the anchor. All lines are ribbons written through RuneRenderUtil into
 * the single glow buffer.
 */
package ru.talvonex.createarcane.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.phys.Vec3;

import ru.talvonex.createarcane.block.WorldShiftPartType;
import ru.talvonex.createarcane.block.entity.WorldShiftBlockEntity;

/**
 * Preview of the destination area: glowing box outline plus a floor grid.
 */
public final class WorldShiftPreviewRenderer implements BlockEntityRenderer<WorldShiftBlockEntity> {
    public WorldShiftPreviewRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(
            WorldShiftBlockEntity anchor,
            float partialTick,
            PoseStack pose,
            MultiBufferSource buffers,
            int light,
            int overlay
    ) {
        // Мега-блоки рисуются для любой части; рамка — только у destination-якоря.
        MegaAnimator.render(anchor, partialTick, pose, buffers, light, overlay);
        // Non-anchor parts return only after MegaAnimator has drawn them.
        if (anchor.partType() != WorldShiftPartType.DESTINATION_ANCHOR) return;

        int sizeX = anchor.previewSizeX();
        int sizeY = anchor.previewSizeY();
        int sizeZ = anchor.previewSizeZ();
        // Any zero or negative size skips the preview entirely.
        if (sizeX <= 0 || sizeY <= 0 || sizeZ <= 0) return;

        // Without a level the pulse freezes at time 0. Otherwise pulse swings between 0.56 and
        // 0.88, driving colour, alpha and width together.
        long time = anchor.getLevel() == null ? 0 : anchor.getLevel().getGameTime();
        double t = time + partialTick;
        float pulse = (float) (0.72 + Math.sin(t * 0.085) * 0.16);
        float r = 0.34f;
        float g = 0.72f + pulse * 0.16f;
        float b = 1f;
        float a = 0.48f + pulse * 0.18f;
        float thickness = 0.055f + pulse * 0.018f;

        // 1.015 lifts the box floor just above the anchor's top face.
        double y1 = 1.015;
        double y2 = y1 + sizeY;

        VertexConsumer lines = buffers.getBuffer(ArcaneRenderTypes.glow());
        // Рёбра коробки: нижнее и верхнее кольцо, вертикальные стойки.
        line(pose, lines, 1, 0, y1, 0, 0, 0, sizeX, 0, thickness, r, g, b, a);
        // Each outline call passes an axis code, a base point and two 2D endpoints; ribbon
        // interprets them. Rings use axes 1 and 2, and uprights use axis 0.
        line(pose, lines, 1, 0, y1, sizeZ, 0, 0, sizeX, 0, thickness, r, g, b, a);
        line(pose, lines, 1, 0, y2, 0, 0, 0, sizeX, 0, thickness, r, g, b, a);
        line(pose, lines, 1, 0, y2, sizeZ, 0, 0, sizeX, 0, thickness, r, g, b, a);
        line(pose, lines, 2, 0, y1, 0, 0, 0, sizeZ, 0, thickness, r, g, b, a);
        line(pose, lines, 2, sizeX, y1, 0, 0, 0, sizeZ, 0, thickness, r, g, b, a);
        line(pose, lines, 2, 0, y2, 0, 0, 0, sizeZ, 0, thickness, r, g, b, a);
        line(pose, lines, 2, sizeX, y2, 0, 0, 0, sizeZ, 0, thickness, r, g, b, a);
        line(pose, lines, 0, 0, y1, 0, 0, 0, 0, sizeY, thickness, r, g, b, a);
        line(pose, lines, 0, sizeX, y1, 0, 0, 0, 0, sizeY, thickness, r, g, b, a);
        line(pose, lines, 0, 0, y1, sizeZ, 0, 0, 0, sizeY, thickness, r, g, b, a);
        line(pose, lines, 0, sizeX, y1, sizeZ, 0, 0, 0, sizeY, thickness, r, g, b, a);

        // Сетка на полу: шаг зависит от размера области.
        int step = Math.max(2, Math.min(8, Math.max(sizeX, sizeZ) / 6));
        // Step is max(sizeX, sizeZ) / 6 clamped to 2..8: 30 gives 5, 6 gives 2, and 100 gives 8.
        // Loops start at step and stop below the size, so no grid line lies on the outline.
        for (int x = step; x < sizeX; x += step) {
            line(pose, lines, 1, 0, y1, 0, x, 0, x, sizeZ, thickness * 0.42f, r, g, b, a * 0.42f);
        }
        for (int z = step; z < sizeZ; z += step) {
            line(pose, lines, 1, 0, y1, 0, 0, z, sizeX, z, thickness * 0.42f, r, g, b, a * 0.42f);
        }
    }

    /**
     * Forwards unchanged to RuneRenderUtil.ribbon.
     */
    private static void line(
            PoseStack pose,
            VertexConsumer lines,
            int axis,
            double cx,
            double cy,
            double cz,
            double ax,
            double ay,
            double bx,
            double by,
            double thickness,
            float r,
            float g,
            float b,
            float a
    ) {
        RuneRenderUtil.ribbon(pose, lines, axis, cx, cy, cz, ax, ay, bx, by, thickness, r, g, b, a);
    }

    @Override
    public boolean shouldRenderOffScreen(WorldShiftBlockEntity anchor) {
        return true;
    }

    public int getViewDistance() {
        return 256;
    }

    /** Дальность отрисовки — 256 блоков с запасом 16. */
    @Override
    public boolean shouldRender(WorldShiftBlockEntity anchor, net.minecraft.world.phys.Vec3 camera) {
        // Distance is measured from the camera to the anchor block's centre, so the cutoff is 272
        // blocks.
        return camera.distanceTo(net.minecraft.world.phys.Vec3.atCenterOf(anchor.getBlockPos())) < 256 + 16;
    }
}
