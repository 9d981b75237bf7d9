/*
 * Keeps a client-side list of items flying from one point to another and draws them each frame
 * during the after-particles render stage. add stamps each flight with
 * ManaReactorRenderer.clock(). render then turns elapsed clock time into progress along an eased,
 * raised arc and draws a glow, a four-point trail and a spinning item at that point. Flights whose
 * progress reaches 1 are removed while the list is being drawn.
 */
package ru.talvonex.createarcane.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

@EventBusSubscriber(modid = "create_arcane_engineering", value = Dist.CLIENT)
public final class ItemFlightRenderer {
    private record Flight(ItemStack stack, Vec3 from, Vec3 to, double start, int ticks) {
    }

    /**
     * Shared static state: add appends to this list, and render reads it and removes entries.
     */
    private static final List<Flight> FLIGHTS = new ArrayList<>();

    private ItemFlightRenderer() {
    }

    public static void add(ItemStack stack, Vec3 from, Vec3 to, int ticks) {
        // At 256 pending flights, new ones are dropped.
        if (FLIGHTS.size() < 256) {
            // At least 1 tick, so the progress division in render never divides by zero.
            FLIGHTS.add(new Flight(stack, from, to, ManaReactorRenderer.clock(), Math.max(1, ticks)));
        }
    }

    @SubscribeEvent
    public static void render(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES || FLIGHTS.isEmpty()) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) {
            // With no level loaded, pending flights are thrown away instead of being drawn later.
            FLIGHTS.clear();
            return;
        }
        double now = ManaReactorRenderer.clock();
        Vec3 camera = event.getCamera().getPosition();
        PoseStack pose = event.getPoseStack();
        MultiBufferSource.BufferSource buffers = mc.renderBuffers().bufferSource();
        var it = FLIGHTS.iterator();
        while (it.hasNext()) {
            Flight f = it.next();
            // Progress in clock units: 10 units into a 20-tick flight gives 0.5.
            double t = (now - f.start()) / f.ticks();
            if (t >= 1.0) {
                it.remove();
                continue;
            }
            double eased = t * t * (3.0 - 2.0 * t);
            // Arc height peaks at mid-flight: 0.6 + 0.18 × distance, capped at 3, so a 10-block
            // flight rises 2.4 and a 14-block one stops at 3.
            double arc = Math.sin(Math.PI * t) * Math.min(3.0, 0.6 + f.from().distanceTo(f.to()) * 0.18);
            Vec3 at = f.from().lerp(f.to(), eased).add(0.0, arc, 0.0);
            pose.pushPose();
            // The pose is made relative to the camera, so all later offsets are relative to the
            // item's current point.
            pose.translate(at.x - camera.x, at.y - camera.y, at.z - camera.z);
            CinematicArcaneVfx.glow(pose, buffers, Vec3.ZERO, 0.32, 0.62f, 0.30f, 0.95f, 0.45f);
            // Four trail points, each 0.035 of progress further behind, shrinking from 0.135 to
            // 0.06 in size and fading from 0.24 to 0.06 alpha.
            for (int i = 1; i <= 4; i++) {
                // Clamped at 0, so early in a flight the trail points pile up at the start point.
                double back = Math.max(0.0, t - i * 0.035);
                double backEased = back * back * (3.0 - 2.0 * back);
                Vec3 trail = f.from().lerp(f.to(), backEased)
                        .add(0.0, Math.sin(Math.PI * back)
                                * Math.min(3.0, 0.6 + f.from().distanceTo(f.to()) * 0.18), 0.0);
                CinematicArcaneVfx.glow(pose, buffers, trail.subtract(at), 0.16 - i * 0.025,
                        0.62f, 0.30f, 0.95f, 0.30f - i * 0.06f);
            }
            // Spins 12 degrees per clock unit, wrapped to 0–360.
            pose.mulPose(Axis.YP.rotationDegrees((float) ((now * 12.0) % 360.0)));
            pose.scale(0.6f, 0.6f, 0.6f);
            mc.getItemRenderer().renderStatic(f.stack(), ItemDisplayContext.GROUND,
                    net.minecraft.client.renderer.LightTexture.FULL_BRIGHT,
                    net.minecraft.client.renderer.texture.OverlayTexture.NO_OVERLAY,
                    pose, buffers, mc.level, 0);
            pose.popPose();
        }
        // Flushes the buffered geometry once, after every flight has been drawn.
        buffers.endBatch();
    }
}
