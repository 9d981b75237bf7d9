/*
 * warn, fed with data from the server, stores one timestamped entry per reactor position. The
 * render handler reads those entries on each after-particles stage and drops them once they are
 * older than SHOW_FOR. For the rest it picks a detonation, near or far effect from the
 * ManaReactorVfx class based on charge and real distance. All three effects draw into shared
 * buffers that are flushed once.
 */
package ru.talvonex.createarcane.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

/**
 * Draws mana reactor overload warnings received from the server, each for 80 ticks after it
 * arrived. Reactors farther than 220 blocks are drawn 220 blocks away in their direction.
 */
@EventBusSubscriber(modid = "create_arcane_engineering", value = Dist.CLIENT)
public final class GlobalManaReactorRenderer {
    private GlobalManaReactorRenderer() {}

    /**
     * The display lifetime is measured in game ticks against the level's game time.
     */
    private static final long SHOW_FOR = 80;

    private record Warning(int overloadTicks, long receivedAt) {}

    /**
     * Entries are keyed by reactor position, so a newer warning replaces the older one and
     * restarts its 80 ticks.
     */
    private static final Map<BlockPos, Warning> WARNINGS = new HashMap<>();

    /** Records an overload warning for the reactor at {@code pos}. */
    public static void warn(BlockPos pos, int overloadTicks) {
        ClientLevel level = Minecraft.getInstance().level;
        if (level != null) {
            // An immutable copy is stored so a mutable position passed in cannot change the map
            // key later.
            WARNINGS.put(pos.immutable(), new Warning(overloadTicks, level.getGameTime()));
        }
    }

    @SubscribeEvent
    public static void render(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) {
            // Warnings are cleared when there is no level, so none carry over into the next world.
            WARNINGS.clear();
            return;
        }
        long time = mc.level.getGameTime();
        Vec3 cam = event.getCamera().getPosition();
        PoseStack pose = event.getPoseStack();
        MultiBufferSource.BufferSource buffers = mc.renderBuffers().bufferSource();
        boolean any = false;

        Iterator<Map.Entry<BlockPos, Warning>> it = WARNINGS.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<BlockPos, Warning> entry = it.next();
            long age = time - entry.getValue().receivedAt;
            if (age > SHOW_FOR) {
                // Entries are removed here through the iterator; this is the only place they
                // expire.
                it.remove();
                continue;
            }
            BlockPos pos = entry.getKey();
            // The anchor is the horizontal centre of the block at its bottom face.
            Vec3 anchor = new Vec3(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
            Vec3 d = anchor.subtract(cam);
            double dist = d.length();
            // At 2400 overload ticks or more, the detonation effect replaces the charge effects.
            boolean detonating = entry.getValue().overloadTicks >= 2400;
            // Beyond 220 blocks, pull the anchor onto a 220-block sphere around the camera
            // and keep the reactor's height within 48 blocks of the camera.
            if (dist > 220.0) {
                anchor = cam.add(d.normalize().scale(220.0));
                // Example: a reactor 300 blocks away and 100 blocks above the camera is drawn on
                // the 220-block sphere, then capped at 48 blocks above the camera.
                anchor = new Vec3(anchor.x, cam.y + Math.max(-48.0, Math.min(48.0, d.y)), anchor.z);
            }
            // Example: 1200 overload ticks give a charge of 0.5; the value is capped at 1.
            float charge = Math.min(1.0F, entry.getValue().overloadTicks / 2400.0F);
            pose.pushPose();
            pose.translate(anchor.x - cam.x, anchor.y - cam.y, anchor.z - cam.z);
            if (detonating) {
                // Full overload: the detonation effect, timed from the warning's arrival.
                ManaReactorVfx.renderDetonation(pose, buffers, age);
            } else if (dist < 96.0) {
                ManaReactorVfx.renderLocal(pose, buffers, ManaReactorRenderer.clock(), charge);
            } else {
                ManaReactorVfx.renderDistantCharge(pose, buffers, ManaReactorRenderer.clock(), charge);
            }
            pose.popPose();
            any = true;
        }
        if (any) {
            // The buffers are flushed only when at least one warning was drawn.
            buffers.endBatch();
        }
    }
}
