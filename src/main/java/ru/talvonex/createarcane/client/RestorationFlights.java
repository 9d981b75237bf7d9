/*
 * Animates blocks flying from a ring above a core down to their target positions on the client.
 * accept turns each payload entry into a Flight stamped with the current game time. render, at the
 * after-particles stage, interpolates every flight, draws its block state and drops those that
 * have finished. The shared list is capped at 900 flights.
 */
package ru.talvonex.createarcane.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.model.data.ModelData;

import ru.talvonex.createarcane.network.RestorationFlightPayload;

@EventBusSubscriber(modid = "create_arcane_engineering", value = Dist.CLIENT)
public final class RestorationFlights {
    /**
     * Payload entries beyond this cap are dropped, not queued.
     */
    private static final int MAX_FLIGHTS = 900;
    /**
     * Height of the spawn ring above the core's center; flights start 0.6 below it.
     */
    private static final double RIFT_HEIGHT = 20.0;
    private static final List<Flight> FLIGHTS = new ArrayList<>();
    private static final Random RANDOM = new Random();

    private RestorationFlights() {
    }

    /**
     * born and duration are in game ticks; the spins are starting rotations in degrees that fade
     * to zero on arrival.
     */
    private record Flight(BlockState state, Vec3 from, Vec3 to, double born, int duration, float spinX, float spinZ) {
    }

    public static void accept(RestorationFlightPayload payload) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;
        double now = mc.level.getGameTime();
        Vec3 rift = Vec3.atCenterOf(BlockPos.of(payload.core())).add(0, RIFT_HEIGHT - 0.6, 0);
        // targets, states and durations are parallel arrays indexed by i, so states and durations
        // must be at least as long as targets.
        for (int i = 0; i < payload.targets().length && FLIGHTS.size() < MAX_FLIGHTS; i++) {
            BlockState state = Block.stateById(payload.states()[i]);
            if (state.isAir()) continue;
            double angle = RANDOM.nextDouble() * Math.PI * 2;
            // The square root of a uniform value spreads start points evenly over the area of a
            // disk of radius 4.5, not bunched at the center.
            double radius = Math.sqrt(RANDOM.nextDouble()) * 4.5;
            Vec3 from = rift.add(Math.cos(angle) * radius, -RANDOM.nextDouble() * 0.5, Math.sin(angle) * radius);
            Vec3 to = Vec3.atLowerCornerOf(BlockPos.of(payload.targets()[i]));
            // Duration is floored at 4 ticks, and each spin falls in [-270, 270) degrees.
            FLIGHTS.add(new Flight(state, from, to, now, Math.max(4, payload.durations()[i]),
                (RANDOM.nextFloat() - 0.5f) * 540, (RANDOM.nextFloat() - 0.5f) * 540));
        }
    }

    @SubscribeEvent
    public static void render(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;
        Minecraft mc = Minecraft.getInstance();
        // Pending flights are discarded when no level is loaded.
        if (mc.level == null) { FLIGHTS.clear(); return; }
        if (FLIGHTS.isEmpty()) return;

        // Adding the partial tick makes the motion smooth between game ticks.
        double now = mc.level.getGameTime() + event.getPartialTick().getGameTimeDeltaPartialTick(false);
        Vec3 cam = event.getCamera().getPosition();
        PoseStack pose = event.getPoseStack();
        var buffers = mc.renderBuffers().bufferSource();

        Iterator<Flight> it = FLIGHTS.iterator();
        while (it.hasNext()) {
            Flight f = it.next();
            double t = (now - f.born) / f.duration;
            // Flights are dropped once complete, or when born more than one full duration after
            // now; a slightly early flight is clamped to t = 0 instead.
            if (t >= 1.0 || t < -1.0) { it.remove(); continue; }
            t = Math.max(0.0, t);
            // Smoothstep easing: t = 0.25 gives 0.15625, and t = 0.5 gives 0.5.
            double e = t * t * (3 - 2 * t);
            // A sine bump adds an arc that peaks 1.5 blocks up at t = 0.5.
            Vec3 pos = f.from.lerp(f.to, e).add(0, Math.sin(Math.PI * t) * 1.5, 0);
            // settle falls from 1 to 0, so rotation unwinds while scale grows from 0.7 to 1.
            float settle = (float) (1.0 - e);
            pose.pushPose();
            // Positions are made relative to the camera, then rotation and scale are applied about
            // the block's center.
            pose.translate(pos.x - cam.x, pos.y - cam.y, pos.z - cam.z);
            pose.translate(0.5, 0.5, 0.5);
            pose.mulPose(Axis.XP.rotationDegrees(f.spinX * settle));
            pose.mulPose(Axis.ZP.rotationDegrees(f.spinZ * settle));
            float scale = 0.70f + 0.30f * (float) e;
            pose.scale(scale, scale, scale);
            pose.translate(-0.5, -0.5, -0.5);
            // Light is sampled at the block's current center.
            int light = LevelRenderer.getLightColor(mc.level, BlockPos.containing(pos.add(0.5, 0.5, 0.5)));
            mc.getBlockRenderer().renderSingleBlock(f.state, pose, buffers, light, OverlayTexture.NO_OVERLAY,
                ModelData.EMPTY, null);
            pose.popPose();
        }
        // Flushes the shared buffers so the drawn blocks are submitted at this stage.
        buffers.endBatch();
    }
}
