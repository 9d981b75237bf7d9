/*
 * Draws the animated glow effects that sit on top of an arcane machine, choosing one pattern per
 * machine type. render derives a single rotation angle from the clock value and the machine's
 * direction, then hands it, the glow consumer and the tint to one helper. Each helper builds its
 * pattern from RuneRenderUtil seals, bands, arcs, stars and beams at fixed offsets in block space,
 * scaling the shared angle for its own speeds. Helpers that draw an ornate seal first fetch the
 * glow consumer again before drawing beams or bands.
 */
package ru.talvonex.createarcane.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.phys.Vec3;

import ru.talvonex.createarcane.block.ArcaneMachineType;
import ru.talvonex.createarcane.block.entity.ArcaneMachineBlockEntity;

final class CinematicMachineVfx {
    private CinematicMachineVfx() {}

    /**
     * rot grows by 0.025 per unit of t and is multiplied by getArcaneDirection, so the direction
     * value scales the speed and sign of every spin below; at t = 400 and direction 1, rot = 10.
     */
    static void render(ArcaneMachineBlockEntity machine, PoseStack poseStack, MultiBufferSource buffers,
                       double t, float r, float g, float b) {
        ArcaneMachineType type = machine.getMachineType();
        // Fetched once and passed down; helpers that call ornateSeal first replace it with a fresh
        // fetch.
        VertexConsumer glow = buffers.getBuffer(ArcaneRenderTypes.glow());
        double rot = t * 0.025D * machine.getArcaneDirection();
        switch (type) {
            case RUNE_PRESS -> press(poseStack, buffers, glow, rot, r, g, b);
            case RUNE_MIXER -> mixer(poseStack, buffers, glow, rot, r, g, b);
            case RUNE_CUTTER -> cutter(poseStack, buffers, glow, rot, r, g, b);
            case TRANSMUTATION_ALTAR -> altar(poseStack, buffers, glow, rot, r, g, b);
            case ENCHANTING_MECHANISM -> enchanting(poseStack, buffers, glow, rot, r, g, b);
            case ETHER_TRANSPORTER, ITEM_TELEPORTER, MAGIC_MANIPULATOR -> transport(poseStack, buffers, glow, rot, r, g, b);
            case ENTITY_DETECTOR, RUNE_RADAR -> detector(poseStack, buffers, glow, rot, r, g, b);
            case CHAIN_LIGHTNING_TOWER, RUNE_DRILL -> weapon(poseStack, buffers, glow, rot, r, g, b);
            case MANA_DISTRIBUTOR, TELEPORT_ACCELERATOR, BARRIER_AMPLIFIER -> amplifier(poseStack, buffers, glow, rot, r, g, b);
            case CURSE_BLOCK -> curse(poseStack, buffers, glow, rot);
            // Machine types not listed get no cinematic effect.
            default -> {}
        }
    }

    private static void press(PoseStack p, MultiBufferSource b, VertexConsumer c, double t, float r, float g, float bl) {
        RuneRenderUtil.ornateSeal(p, b, 1, 0, 0.72D, 0, 0.62D, t, r, g, bl, 0.88F);
        // ornateSeal receives the whole buffer source and may request other render types from it,
        // so the glow consumer is fetched again instead of reusing the one passed in.
        c = b.getBuffer(ArcaneRenderTypes.glow());
        // The bar height oscillates between 0.2 (sin = -1) and 0.76 (sin = 1), at twice the
        // rotation rate.
        double bar = 0.2D + (Math.sin(t * 2.0D) + 1.0D) * 0.28D;
        RuneRenderUtil.polygon(p, c, 1, 0, bar, 0, 0.54D, 8, -t, 0.055D, r, g, bl, 0.95F);
        // Six beams at 60° steps run from radius 0.48 at the bar's current height down to radius
        // 0.22 at y 0.08, so they stretch and shrink as the bar moves.
        for (int i = 0; i < 6; i++) {
            double a = i * Math.PI / 3.0D;
            RuneRenderUtil.beam(p, c, new Vec3(Math.cos(a) * 0.48D, bar, Math.sin(a) * 0.48D), new Vec3(Math.cos(a) * 0.22D, 0.08D, Math.sin(a) * 0.22D), 0.022D, r, g, bl, 0.7F);
        }
    }

    private static void mixer(PoseStack p, MultiBufferSource b, VertexConsumer c, double t, float r, float g, float bl) {
        RuneRenderUtil.ornateSeal(p, b, 1, 0, 0.18D, 0, 0.68D, -t, r, g, bl, 0.86F);
        c = b.getBuffer(ArcaneRenderTypes.glow());
        // Three helical strands, each offset by 120° and built from 19 points, which gives 18 beam
        // segments per strand.
        for (int strand = 0; strand < 3; strand++) {
            Vec3 prev = null;
            for (int i = 0; i <= 18; i++) {
                double u = i / 18.0D;
                // Over u from 0 to 1 the angle covers 3π, one and a half turns, while t * 2 spins
                // the whole helix.
                double a = u * Math.PI * 3.0D + strand * Math.PI * 2.0D / 3.0D + t * 2.0D;
                // The radius narrows from 0.55 at the bottom to 0.55 * 0.45 ≈ 0.25 at the top,
                // while the height rises from 0.18 to 1.08.
                double rad = 0.55D * (1.0D - u * 0.55D);
                Vec3 next = new Vec3(Math.cos(a) * rad, 0.18D + u * 0.9D, Math.sin(a) * rad);
                if (prev != null) RuneRenderUtil.beam(p, c, prev, next, 0.027D, r, g, bl, 0.72F);
                prev = next;
            }
        }
    }

    private static void cutter(PoseStack p, MultiBufferSource b, VertexConsumer c, double t, float r, float g, float bl) {
        RuneRenderUtil.ornateSeal(p, b, 0, 0, 0.35D, -0.54D, 0.64D, t * 1.8D, r, g, bl, 0.9F);
        c = b.getBuffer(ArcaneRenderTypes.glow());
        // Four spokes of length 0.7, 90° apart, radiate from (0, 0.35, -0.5) in the plane z = -0.5
        // and turn at three times the rotation rate.
        for (int i = 0; i < 4; i++) {
            double a = t * 3.0D + i * Math.PI / 2.0D;
            RuneRenderUtil.beam(p, c, new Vec3(0, 0.35D, -0.5D), new Vec3(Math.cos(a) * 0.7D, 0.35D + Math.sin(a) * 0.7D, -0.5D), 0.035D, r, g, bl, 0.9F);
        }
    }

    private static void altar(PoseStack p, MultiBufferSource b, VertexConsumer c, double t, float r, float g, float bl) {
        RuneRenderUtil.ornateSeal(p, b, 1, 0, 0.55D, 0, 1.05D, t * 0.45D, r, g, bl, 0.92F);
        // The upper, smaller seal counter-rotates at twice the lower seal's speed and uses a fixed
        // colour instead of the machine tint.
        RuneRenderUtil.ornateSeal(p, b, 1, 0, 1.28D, 0, 0.56D, -t * 0.9D, 1.0F, 0.78F, 1.0F, 0.82F);
        c = b.getBuffer(ArcaneRenderTypes.glow());
        for (int i = 0; i < 6; i++) {
            // Each beam's top end is 0.5 rad ahead of its base, twisting the six beams from the
            // outer ring (radius 0.88, y 0.52) up to the inner ring (radius 0.35, y 1.28).
            double a = t + i * Math.PI / 3.0D;
            Vec3 from = new Vec3(Math.cos(a) * 0.88D, 0.52D, Math.sin(a) * 0.88D);
            Vec3 to = new Vec3(Math.cos(a + 0.5D) * 0.35D, 1.28D, Math.sin(a + 0.5D) * 0.35D);
            RuneRenderUtil.beam(p, c, from, to, 0.024D, r, g, bl, 0.58F);
        }
    }

    private static void enchanting(PoseStack p, MultiBufferSource b, VertexConsumer c, double t, float r, float g, float bl) {
        for (int i = 0; i < 3; i++) {
            // Even-indexed bands turn with rot and the odd one turns against it.
            RuneRenderUtil.band(p, c, i, 0, 0.75D, 0, 0.62D, 0.018D, 64, t * (i % 2 == 0 ? 1 : -1), r, g, bl, 0.68F);
        }
        // The seal is drawn last, so no later draw needs the glow consumer fetched again.
        RuneRenderUtil.ornateSeal(p, b, 1, 0, 0.2D, 0, 0.72D, -t * 0.4D, r, g, bl, 0.75F);
    }

    private static void transport(PoseStack p, MultiBufferSource b, VertexConsumer c, double t, float r, float g, float bl) {
        RuneRenderUtil.ornateSeal(p, b, 0, 0, 0.15D, -0.54D, 0.58D, t, r, g, bl, 0.9F);
        c = b.getBuffer(ArcaneRenderTypes.glow());
        for (int i = 0; i < 4; i++) {
            // Four origins 90° apart on a circle of radius 0.35 around y 0.15 at z -0.52; each
            // beam runs to z 0.9 with its x pushed out by 1.8.
            double a = t * 2.0D + i * Math.PI / 2.0D;
            Vec3 origin = new Vec3(Math.cos(a) * 0.35D, 0.15D + Math.sin(a) * 0.35D, -0.52D);
            RuneRenderUtil.beam(p, c, origin, new Vec3(origin.x * 1.8D, origin.y, 0.9D), 0.023D, r, g, bl, 0.58F);
        }
    }

    private static void detector(PoseStack p, MultiBufferSource b, VertexConsumer c, double t, float r, float g, float bl) {
        RuneRenderUtil.band(p, c, 1, 0, 0.7D, 0, 0.82D, 0.025D, 80, t * 1.8D, r, g, bl, 0.78F);
        for (int i = 0; i < 3; i++) {
            // Three arcs at radii 1.05, 1.27 and 1.49, each lagging the previous one by 0.7 in
            // phase, give a trailing sweep.
            RuneRenderUtil.arc(p, c, 1, 0, 0.7D, 0, 1.05D + i * 0.22D, 0.024D, 28, t * 2.0D - i * 0.7D, 1.75D, r, g, bl, 0.48F);
        }
        // The sweep beam of length 1.45 at height 0.72 turns at the same 2× rate as the arcs'
        // leading edge.
        RuneRenderUtil.beam(p, c, new Vec3(0, 0.72D, 0), new Vec3(Math.cos(t * 2.0D) * 1.45D, 0.72D, Math.sin(t * 2.0D) * 1.45D), 0.026D, r, g, bl, 0.86F);
    }

    private static void weapon(PoseStack p, MultiBufferSource b, VertexConsumer c, double t, float r, float g, float bl) {
        for (int i = 0; i < 3; i++) {
            // Band i spins at (i + 1) times rot: 1×, 2× and 3×.
            RuneRenderUtil.band(p, c, i, 0, 0.55D, -0.55D, 0.28D, 0.028D, 40, t * (i + 1), r, g, bl, 0.82F);
        }
        // The core beam runs along -z from -0.55 to -0.9 in a fixed colour that ignores the tint.
        RuneRenderUtil.beam(p, c, new Vec3(0, 0.55D, -0.55D), new Vec3(0, 0.55D, -0.9D), 0.075D, 1.0F, 0.92F, 1.0F, 0.88F);
    }

    private static void amplifier(PoseStack p, MultiBufferSource b, VertexConsumer c, double t, float r, float g, float bl) {
        RuneRenderUtil.ornateSeal(p, b, 1, 0, 0.52D, 0, 0.75D, t * 0.5D, r, g, bl, 0.9F);
        c = b.getBuffer(ArcaneRenderTypes.glow());
        for (int i = 0; i < 3; i++) {
            // Radii 0.48, 0.60 and 0.72 spin against the seal at 0.65×, 1.3× and 1.95× rot.
            RuneRenderUtil.band(p, c, i, 0, 0.52D, 0, 0.48D + i * 0.12D, 0.018D, 56, -t * (i + 1) * 0.65D, r, g, bl, 0.62F);
        }
    }

    private static void curse(PoseStack p, MultiBufferSource b, VertexConsumer c, double t) {
        // The curse pattern uses fixed colours only, which is why it takes no tint.
        RuneRenderUtil.ornateSeal(p, b, 1, 0, 0.55D, 0, 0.82D, -t, 0.58F, 0.02F, 0.13F, 0.92F);
        c = b.getBuffer(ArcaneRenderTypes.glow());
        RuneRenderUtil.star(p, c, 1, 0, 0.58D, 0, 0.18D, 0.72D, 7, t, 0.035D, 0.82F, 0.03F, 0.20F, 0.95F);
        for (int i = 0; i < 5; i++) {
            // Five beams at 72° steps on a radius-0.68 ring at y 0.58 converge on (0, 1.18, 0),
            // turning opposite to the star.
            double a = i * Math.PI * 2.0D / 5.0D - t;
            RuneRenderUtil.beam(p, c, new Vec3(Math.cos(a) * 0.68D, 0.58D, Math.sin(a) * 0.68D), new Vec3(0, 1.18D, 0), 0.026D, 0.48F, 0.01F, 0.10F, 0.72F);
        }
    }
}
