/*
 * Renders the climate dome block entity and registers it with its menu screen on the client mod
 * bus. Every frame a breathing core glow is drawn, dimmer when unpowered. When powered, the
 * renderer also draws a faceted translucent sphere of the dome's radius and a ring of 48 glows at
 * its base. The bounding box, off-screen flag and view distance keep the large dome visible beyond
 * the block's own bounds.
 */
package ru.talvonex.createarcane.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

import org.joml.Matrix4f;

import ru.talvonex.createarcane.climate.ClimateContent;
import ru.talvonex.createarcane.climate.ClimateDomeBlockEntity;

public final class ClimateDomeRenderer implements BlockEntityRenderer<ClimateDomeBlockEntity> {
    /**
     * One shared purple tint used for the core, the ring and every shell vertex.
     */
    private static final float R = 0.62f;
    private static final float G = 0.42f;
    private static final float B = 0.95f;

    public ClimateDomeRenderer(BlockEntityRendererProvider.Context context) {}

    @EventBusSubscriber(modid = "create_arcane_engineering", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static final class Registration {
        private Registration() {}

        @SubscribeEvent
        public static void renderers(EntityRenderersEvent.RegisterRenderers event) {
            event.registerBlockEntityRenderer(
                    ClimateContent.CLIMATE_DOME_BE.get(), ClimateDomeRenderer::new);
        }

        @SubscribeEvent
        public static void screens(RegisterMenuScreensEvent event) {
            event.register(ClimateContent.CLIMATE_DOME_MENU.get(),
                    (menu, inventory, title) -> new ClimateDomeScreen(menu, inventory, title));
        }
    }

    @Override
    public void render(ClimateDomeBlockEntity dome, float partial, PoseStack pose,
                       MultiBufferSource buffers, int light, int overlay) {
        // Time comes from ManaReactorRenderer's shared clock, so the dome animates on the same
        // timeline as that renderer.
        double t = ManaReactorRenderer.clock();
        // Ядро видно всегда, даже без питания.
        Vec3 core = new Vec3(0.5, 1.1, 0.5);
        // breathe swings between 0 and 1, pulsing the core size from 0.50 to 0.60 and the shell
        // alpha from 0.05 to 0.07.
        float breathe = (float) (0.5 + 0.5 * Math.sin(t * 0.05));
        CinematicArcaneVfx.glow(pose, buffers, core, 0.50 + 0.10 * breathe, R, G, B,
                dome.powered() ? 0.35f : 0.12f);
        if (!dome.powered()) return;

        double radius = dome.radius();
        pose.pushPose();
        // Centre of the block, so the shell and ring are centred on it; the ring at y -0.45 sits
        // 0.05 above the block's floor.
        pose.translate(0.5, 0.5, 0.5);
        // Купол — тонкая фасетчатая оболочка.
        shell(pose, buffers, radius, t, 0.05f + 0.02f * breathe);
        // Кольцо свечения у основания купола.
        int ring = 48;
        for (int i = 0; i < ring; i++) {
            // 48 glows evenly spaced at 7.5° apart, drifting slowly around the circle.
            double a = 2 * Math.PI * i / ring + t * 0.002;
            CinematicArcaneVfx.glow(pose, buffers,
                    new Vec3(Math.cos(a) * radius, -0.45, Math.sin(a) * radius),
                    0.45, R, G, B, 0.12f);
        }
        pose.popPose();
    }

    /** Купол как тонкий полупрозрачный объём: фасетчатая сфера с полосами широты/долготы. */
    private static void shell(PoseStack pose, MultiBufferSource buffers,
                              double radius, double t, float alpha) {
        // The shell is 12 latitude bands from pole to pole times 28 longitude segments, written as
        // 336 four-vertex quads with corners in the order set below.
        VertexConsumer vc = buffers.getBuffer(SpellRenderTypes.of(SpellRenderTypes.BARRIER));
        Matrix4f m = pose.last().pose();
        int rings = 12, segments = 28;
        double spin = t * 0.0008;
        for (int i = 0; i < rings; i++) {
            double lat0 = -Math.PI / 2 + Math.PI * i / rings;
            double lat1 = -Math.PI / 2 + Math.PI * (i + 1) / rings;
            for (int j = 0; j < segments; j++) {
                double lon0 = 2 * Math.PI * j / segments + spin;
                double lon1 = 2 * Math.PI * (j + 1) / segments + spin;
                // Alpha follows the cosine of the band's mid-latitude: full at the equator, and
                // about 0.61 of alpha for the bands next to the poles (mid-latitude ±82.5°).
                float a = alpha * (float) (0.55 + 0.45 * Math.cos((lat0 + lat1) / 2));
                vertex(vc, m, radius, lat0, lon0, 0, 0, a);
                vertex(vc, m, radius, lat0, lon1, 1, 0, a);
                vertex(vc, m, radius, lat1, lon1, 1, 1, a);
                vertex(vc, m, radius, lat1, lon0, 0, 1, a);
            }
        }
    }

    private static void vertex(VertexConsumer vc, Matrix4f m, double r,
                               double lat, double lon, float u, float v, float alpha) {
        // Spherical to Cartesian around the translated origin, with y pointing to the pole.
        double cl = Math.cos(lat);
        float x = (float) (Math.cos(lon) * cl * r);
        float y = (float) (Math.sin(lat) * r);
        float z = (float) (Math.sin(lon) * cl * r);
        vc.addVertex(m, x, y, z).setUv(u, v)
                .setColor(R, G, B, alpha);
    }

    @Override
    public AABB getRenderBoundingBox(ClimateDomeBlockEntity dome) {
        // Grows the box by radius + 1 so culling keeps the whole shell and ring in view.
        return new AABB(dome.getBlockPos()).inflate(dome.radius() + 1);
    }

    @Override
    public boolean shouldRenderOffScreen(ClimateDomeBlockEntity dome) { return true; }

    @Override
    public int getViewDistance() {
        return 160;
    }
}
