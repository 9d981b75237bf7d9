/*
 * Draws the visible rift for the core part of a multi-block portal block entity, after first
 * handing every part to MegaAnimator. For a core at a nonzero stage it eases the rift's visual
 * progress into a radius, picks a colour from the unstable and End flags, and stacks five layers
 * at a fixed offset from the block: a haze disc, a near-black core disc, two rims and a rotating
 * rune seal. Every disc and rim edge goes through radiusAt with a seed taken from the block
 * position, so the wavy outline stays the same from frame to frame. The bounding box and distance
 * check are sized around that offset.
 */
package ru.talvonex.createarcane.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

import ru.talvonex.createarcane.block.entity.InterdimensionalRiftBlockEntity;

/**
 * Procedural renderer for the rift portal: a translucent haze disc, a dark core disc, two glowing rims with a
 * seed-based wavy edge, and a rotating rune seal around them.
 */
public final class InterdimensionalRiftRenderer implements BlockEntityRenderer<InterdimensionalRiftBlockEntity> {
    /**
     * Quads per full circle for every disc and rim; each one spans 360/80 = 4.5 degrees.
     */
    private static final int SEGMENTS = 80;

    public InterdimensionalRiftRenderer(BlockEntityRendererProvider.Context ignored) {
    }

    @Override
    public void render(InterdimensionalRiftBlockEntity rift, float partialTicks, PoseStack pose,
                       MultiBufferSource buffers, int light, int overlay) {
        MegaAnimator.render(rift, partialTicks, pose, buffers, light, overlay);
        // This return comes after the MegaAnimator call, so non-core parts and stage 0 still get
        // that pass.
        if (!rift.partType().isCore() || rift.stage() == 0) return;
        // Game ticks plus the partial tick, which keeps the animation smooth between ticks; with
        // no level the time starts from 0.
        double time = (rift.getLevel() == null ? 0.0 : rift.getLevel().getGameTime()) + partialTicks;
        double growth = smooth(rift.visualProgress());
        // The radius pulses by ±0.05 around 2.5 and is scaled by the eased growth: progress 0.5
        // gives smooth 0.5 and a radius of about 1.25, while progress 0.08 gives 0.0182 and about
        // 0.045, which the next line skips.
        double radius = (2.5 + Math.sin(time * 0.025) * 0.05) * growth;
        if (radius < 0.05) return;
        boolean beyond = rift.isEndRift();
        boolean unstable = rift.isUnstable();
        // Only the low 16 bits of the seed reach radiusAt; the XOR constant depends on the rift
        // kind, so the two kinds get different outlines at the same position.
        long seed = rift.getBlockPos().asLong() ^ (beyond ? 0x5DEECE66DL : 0xC0FFEE12L);
        // Unstable rifts cycle each channel with its own sine rate and phase (red swings between
        // 0.14 and 0.90); stable rifts use a fixed purple for End rifts and a fixed orange-red
        // otherwise.
        float red = unstable ? (float) (0.52 + Math.sin(time * 0.071) * 0.38) : beyond ? 0.45F : 1.0F;
        float green = unstable ? (float) (0.42 + Math.sin(time * 0.053 + 2.1) * 0.34) : beyond ? 0.18F : 0.20F;
        float blue = unstable ? (float) (0.58 + Math.sin(time * 0.063 + 4.2) * 0.36) : beyond ? 1.0F : 0.035F;
        pose.pushPose();
        // All layers are centred at block + (0.5, 3.5, 5.5), which is the centre of the box built
        // in getRenderBoundingBox.
        pose.translate(0.5, 3.5, 5.5);

        VertexConsumer membrane = buffers.getBuffer(ArcaneRenderTypes.glow());
        // The translucent haze sits slightly behind the core (z −0.035) and extends 0.17 past it,
        // so it shows as a halo.
        disc(pose, membrane, -0.035, radius, seed, 0.17, red, green, blue, 0.13F);
        VertexConsumer core = buffers.getBuffer(ArcaneRenderTypes.voidCore());
        // The dark core takes the same seed and no offset, so its edge matches the rims drawn over
        // it.
        disc(pose, core, 0.0, radius, seed, 0.0, 0.001F, 0.0004F, 0.003F, 0.998F);
        VertexConsumer emission = buffers.getBuffer(ArcaneRenderTypes.glow());
        rim(pose, emission, 0.018, radius, seed, 0.12, red, green, blue, 0.78F);
        // The second rim is narrower and 6% smaller, and its seed is XORed so its waves fall out
        // of step with the first rim.
        rim(pose, emission, 0.023, radius * 0.94, seed ^ 0x9E3779B97F4A7C15L, 0.035, beyond ? 0.18F : 1.0F, beyond ? 0.82F : 0.58F,
                beyond ? 1.0F : 0.04F, 0.48F);
        // The seal reaches 14% past the rift radius; it spins fastest when unstable, backwards for
        // End rifts and slowly forwards otherwise.
        RuneRenderUtil.ornateSeal(pose, buffers, 0, 0.0, 0, 0.03, radius * 1.14,
                time * (unstable ? 0.019 : beyond ? -0.006 : 0.008), red, green, blue, unstable ? 0.52F : 0.34F);

        // Balances the pushPose above so the caller's pose stack is restored.
        pose.popPose();
    }

    /**
     * Smoothstep: clamps to [0,1], then 3v²−2v³, which is flat at both ends; 0.25 maps to 0.15625.
     */
    private static double smooth(double value) {
        value = Math.max(0.0, Math.min(1.0, value));
        return value * value * (3.0 - 2 * value);
    }

    /** Draws a filled disc as a fan of quads from the center out to the wavy edge. */
    private static void disc(PoseStack pose, VertexConsumer vc, double z, double radius, long seed,
                             double roleOffset, float r, float g, float b, float a) {
        Matrix4f matrix = pose.last().pose();
        for (int i = 0; i < SEGMENTS; i++) {
            double u0 = Math.PI * 2.0 * i / SEGMENTS;
            double u1 = Math.PI * 2.0 * (i + 1) / SEGMENTS;
            double r0 = radiusAt(radius + roleOffset, u0, seed);
            double r1 = radiusAt(radius + roleOffset, u1, seed);
            // The centre is emitted twice, so each four-vertex group collapses into a triangular
            // wedge from the centre to two edge points.
            vertex(matrix, vc, 0, 0, z, r, g, b, a);
            vertex(matrix, vc, 0, 0, z, r, g, b, a);
            vertex(matrix, vc, Math.cos(u1) * r1, Math.sin(u1) * r1, z, r, g, b, a);
            vertex(matrix, vc, Math.cos(u0) * r0, Math.sin(u0) * r0, z, r, g, b, a);
        }
    }

    /** Draws a ring between an inner and an outer wavy boundary. */
    private static void rim(PoseStack pose, VertexConsumer vc, double z, double radius, long seed,
                            double width, float r, float g, float b, float a) {
        Matrix4f matrix = pose.last().pose();
        for (int i = 0; i < SEGMENTS; i++) {
            double u0 = Math.PI * 2.0 * i / SEGMENTS;
            double u1 = Math.PI * 2.0 * (i + 1) / SEGMENTS;
            double outer0 = radiusAt(radius + width, u0, seed);
            double outer1 = radiusAt(radius + width, u1, seed);
            // Clamped at zero so the inner edge cannot cross the centre when the width is larger
            // than a small early-growth radius.
            double inner0 = radiusAt(Math.max(0, radius - width), u0, seed);
            double inner1 = radiusAt(Math.max(0, radius - width), u1, seed);
            // The vertices go outer0, inner0, inner1, outer1, walking around the quad's perimeter
            // so it does not twist.
            vertex(matrix, vc, Math.cos(u0) * outer0, Math.sin(u0) * outer0, z, r, g, b, a);
            vertex(matrix, vc, Math.cos(u0) * inner0, Math.sin(u0) * inner0, z, r, g, b, a);
            vertex(matrix, vc, Math.cos(u1) * inner1, Math.sin(u1) * inner1, z, r, g, b, a);
            vertex(matrix, vc, Math.cos(u1) * outer1, Math.sin(u1) * outer1, z, r, g, b, a);
        }
    }

    /** A deterministic, smooth multi-harmonic edge radius derived from the seed. */
    private static double radiusAt(double baseRadius, double angle, long seed) {
        // The phase depends only on the low 16 bits of the seed.
        double phase = (seed & 0xFFFFL) * 0.0000958738D;
        // The harmonics are whole multiples of the angle, so the outline closes seamlessly at 2π;
        // the amplitudes add up to at most 0.084, so the edge stays within ±8.4% of baseRadius.
        return baseRadius * (1.0 + Math.sin(angle * 3.0 + phase) * 0.047
                + Math.sin(angle * 7.0 - phase * 1.7) * 0.026
                + Math.sin(angle * 13.0 + phase * 0.6) * 0.011);
    }

    private static void vertex(Matrix4f matrix, VertexConsumer vc, double x, double y, double z,
                               float r, float g, float b, float a) {
        vc.addVertex(matrix, (float) x, (float) y, (float) z).setColor(r, g, b, a);
    }


    /**
     * The geometry extends several blocks past its own block, so it must keep drawing when that
     * block is off screen.
     */
    @Override
    public boolean shouldRenderOffScreen(InterdimensionalRiftBlockEntity rift) {
        return true;
    }

    @Override
    public net.minecraft.world.phys.AABB getRenderBoundingBox(InterdimensionalRiftBlockEntity rift) {
        BlockPos p = rift.getBlockPos();
        // The box spans x −3..+4, y 0..7 and z +2..+9, i.e. ±3.5 around the offset centre, which
        // holds the seal at full radius (about 2.9 plus waves).
        return new net.minecraft.world.phys.AABB(p.getX() - 3, p.getY(), p.getZ() + 2, p.getX() + 4, p.getY() + 7, p.getZ() + 9);
    }

    /**
     * 192 blocks, slightly less than the 208-block cutoff in shouldRender.
     */
    public int getViewDistance() {
        return 192;
    }

    @Override
    public boolean shouldRender(InterdimensionalRiftBlockEntity rift, net.minecraft.world.phys.Vec3 camera) {
        // Distance is measured from the block centre, not from the offset rift centre.
        return camera.distanceTo(net.minecraft.world.phys.Vec3.atCenterOf(rift.getBlockPos())) < 208.0;
    }
}
