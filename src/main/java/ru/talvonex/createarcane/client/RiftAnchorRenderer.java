/*
 * Draws a floating elliptical rift two and a half blocks above a rift anchor block, turned each
 * frame so its face points at the camera. `render` first refreshes the Photon effect, then stops
 * unless the anchor has a linked position and positive mana. Otherwise it layers three shapes: a
 * faint glow disc behind, an opaque dark core, and a bright rim in front. The shared `radiusAt`
 * contour makes the three outlines follow one outline. A seed hashed from the block position fixes
 * the size, height ratio, pulse phase and contour, so each anchor looks different but stays stable
 * between frames.
 */
package ru.talvonex.createarcane.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

import ru.talvonex.createarcane.block.entity.RiftAnchorBlockEntity;

public final class RiftAnchorRenderer implements BlockEntityRenderer<RiftAnchorBlockEntity> {
    /**
     * Each shape is split into 56 angular segments of 2π/56 ≈ 0.112 rad (about 6.4°) each.
     */
    private static final int SEGMENTS = 56;

    public RiftAnchorRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(
            RiftAnchorBlockEntity blockEntity,
            float partialTick,
            PoseStack poseStack,
            MultiBufferSource bufferSource,
            int packedLight,
            int packedOverlay
    ) {
        // The Photon effect is updated first, so it also stops while nothing is drawn.
        PhotonArcaneEffects.updateRift(blockEntity);
        // The check runs after `updateRift`, so an anchor that loses its link or runs out of mana
        // still has its Photon effect updated.
        if (blockEntity.getLinkedPos() == null || blockEntity.getMana() <= 0) {
            return;
        }

        // Without a level, time stays at 0, so the pulse freezes instead of failing.
        long gameTime = blockEntity.getLevel() == null ? 0L : blockEntity.getLevel().getGameTime();
        double age = (gameTime + partialTick) * 0.012D;
        long seed = positionSeed(blockEntity);
        // Ten seed bits pick a radius from 0.92 (bits all zero) to 1.78 (all ones), and eight
        // other bits pick a vertical squash from 0.84 to 1.08. Using separate bit ranges lets the
        // two vary independently.
        double baseRadius = 0.92D + ((seed >>> 11) & 1023L) / 1023.0D * 0.86D;
        double yScale = 0.84D + ((seed >>> 23) & 255L) / 255.0D * 0.24D;
        // Gentle breathing pulse of the portal size.
        double pulse = 1.0D + Math.sin(age * 0.34D + seed * 0.00031D) * 0.012D;
        // Portal centre above the block; the ellipse is turned to face the camera.
        double centreX = 0.5D;
        double centreY = 2.65D;
        double centreZ = 0.5D;
        Vec3 camera = Minecraft.getInstance().gameRenderer.getMainCamera().getPosition();
        Vec3 portalWorld = Vec3.atLowerCornerOf(blockEntity.getBlockPos()).add(centreX, centreY, centreZ);
        // Rotating about Y by atan2(dx, dz) turns local +Z toward the camera's horizontal
        // direction, so the shapes, built in the local XY plane, face the viewer. Vertical camera
        // offset is ignored.
        double yaw = Math.atan2(camera.x - portalWorld.x, camera.z - portalWorld.z);

        poseStack.pushPose();
        poseStack.translate(centreX, centreY, centreZ);
        poseStack.mulPose(Axis.YP.rotation((float) yaw));

        // Drawing order matters: glow at z −0.018, core at 0, rim at +0.012. These small depth
        // offsets keep the layers from fighting in the depth buffer.
        VertexConsumer glow = bufferSource.getBuffer(ArcaneRenderTypes.glow());
        // Soft, low-opacity outer aurora behind the core.
        disc(poseStack, glow, 0.0D, 0.0D, -0.018D, baseRadius * pulse, yScale, seed, 0.10D, 0.300F, 0.035F, 0.680F, 0.100F);

        VertexConsumer core = bufferSource.getBuffer(ArcaneRenderTypes.voidCore());
        disc(poseStack, core, 0.0D, 0.0D, 0.0D, baseRadius * pulse, yScale, seed, 0.0D, 0.0015F, 0.0005F, 0.0030F, 0.9950F);

        // The glow buffer is requested again instead of reusing the earlier consumer, because the
        // source may have finished that one when the core type was requested.
        glow = bufferSource.getBuffer(ArcaneRenderTypes.glow());
        rim(poseStack, glow, 0.0D, 0.0D, 0.012D, baseRadius * pulse, yScale, seed, 0.032D, 0.470F, 0.090F, 0.920F, 0.480F);

        poseStack.popPose();
    }

    /**
     * Fills the contour as a fan. Each segment emits one quad whose first two vertices are both
     * the centre, so the quad collapses into a triangle. `noise` widens the contour; with 0.10 the
     * aurora reaches 0.10 past the core edge before harmonic scaling.
     */
    private static void disc(
            PoseStack poseStack,
            VertexConsumer consumer,
            double x,
            double y,
            double z,
            double radius,
            double yScale,
            long seed,
            double noise,
            float red,
            float green,
            float blue,
            float alpha
    ) {
        Matrix4f matrix = poseStack.last().pose();
        for (int i = 0; i < SEGMENTS; i++) {
            double angle0 = Math.PI * 2.0D * i / SEGMENTS;
            double angle1 = Math.PI * 2.0D * (i + 1) / SEGMENTS;
            double radius0 = radiusAt(radius + noise, angle0, seed);
            double radius1 = radiusAt(radius + noise, angle1, seed);

            vertex(matrix, consumer, x, y, z, red, green, blue, alpha);
            vertex(matrix, consumer, x, y, z, red, green, blue, alpha);
            vertex(
                    matrix,
                    consumer,
                    x + Math.cos(angle1) * radius1,
                    y + Math.sin(angle1) * radius1 * yScale,
                    z,
                    red, green, blue, alpha
            );
            vertex(
                    matrix,
                    consumer,
                    x + Math.cos(angle0) * radius0,
                    y + Math.sin(angle0) * radius0 * yScale,
                    z,
                    red, green, blue, alpha
            );
        }
    }

    /**
     * Builds a band from radius − width to radius + width along the same contour. Each segment
     * emits one quad ordered outer0, inner0, inner1, outer1. Width 0.032 gives a band about 0.064
     * thick before harmonic scaling.
     */
    private static void rim(
            PoseStack poseStack,
            VertexConsumer consumer,
            double x,
            double y,
            double z,
            double radius,
            double yScale,
            long seed,
            double width,
            float red,
            float green,
            float blue,
            float alpha
    ) {
        Matrix4f matrix = poseStack.last().pose();
        for (int i = 0; i < SEGMENTS; i++) {
            double angle0 = Math.PI * 2.0D * i / SEGMENTS;
            double angle1 = Math.PI * 2.0D * (i + 1) / SEGMENTS;
            double outer0 = radiusAt(radius + width, angle0, seed);
            double outer1 = radiusAt(radius + width, angle1, seed);
            double inner0 = radiusAt(radius - width, angle0, seed);
            double inner1 = radiusAt(radius - width, angle1, seed);

            vertex(
                    matrix,
                    consumer,
                    x + Math.cos(angle0) * outer0,
                    y + Math.sin(angle0) * outer0 * yScale,
                    z,
                    red, green, blue, alpha
            );
            vertex(
                    matrix,
                    consumer,
                    x + Math.cos(angle0) * inner0,
                    y + Math.sin(angle0) * inner0 * yScale,
                    z,
                    red, green, blue, alpha
            );
            vertex(
                    matrix,
                    consumer,
                    x + Math.cos(angle1) * inner1,
                    y + Math.sin(angle1) * inner1 * yScale,
                    z,
                    red, green, blue, alpha
            );
            vertex(
                    matrix,
                    consumer,
                    x + Math.cos(angle1) * outer1,
                    y + Math.sin(angle1) * outer1 * yScale,
                    z,
                    red, green, blue, alpha
            );
        }
    }

    /**
     * The seed's low 16 bits give a phase from 0 up to about 6.28. Three sine harmonics (3, 7 and
     * 11 lobes) together move the radius by at most ±8.1% of the base. The same seed and angle
     * always give the same multiplier, so the disc, core and rim outlines stay aligned.
     */
    private static double radiusAt(double baseRadius, double angle, long seed) {
        double phase = (seed & 65535L) * 9.58738e-05D;
        // Controlled harmonics create a unique small-scale contour per world position.
        return baseRadius * (1.0D
                + Math.sin(angle * 3.0D + phase) * 0.045D
                + Math.sin(angle * 7.0D - phase * 1.7D) * 0.024D
                + Math.sin(angle * 11.0D + phase * 0.63D) * 0.012D
        );
    }

    private static void vertex(
            Matrix4f matrix,
            VertexConsumer consumer,
            double x,
            double y,
            double z,
            float red,
            float green,
            float blue,
            float alpha
    ) {
        consumer.addVertex(matrix, (float) x, (float) y, (float) z).setColor(red, green, blue, alpha);
    }

    /**
     * Packs the block position into a long, then mixes it with xor-shift, multiply and xor-shift.
     * Nearby blocks therefore get very different high and low bits for the later bit extraction.
     */
    private static long positionSeed(BlockEntity blockEntity) {
        long seed = blockEntity.getBlockPos().asLong();
        seed ^= seed >>> 33;
        seed *= 0xff51afd7ed558ccdL;
        return seed ^ (seed >>> 33);
    }

    @Override
    public boolean shouldRenderOffScreen(RiftAnchorBlockEntity blockEntity) {
        return true;
    }

    public int getViewDistance() {
        return 160;
    }

    @Override
    public boolean shouldRender(RiftAnchorBlockEntity blockEntity, Vec3 cameraPosition) {
        // Culls by straight-line distance from the block centre to the camera.
        return cameraPosition.distanceTo(Vec3.atCenterOf(blockEntity.getBlockPos())) < 168.0D;
    }
}
