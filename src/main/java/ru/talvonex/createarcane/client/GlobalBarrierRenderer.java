/*
 * On each frame's after-particles stage, the client-side barrier set is walked and every live
 * barrier in the current level is drawn. The pose is translated to each barrier's block corner
 * relative to the camera, and the shared buffers are flushed once at the end.
 */
package ru.talvonex.createarcane.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import ru.talvonex.createarcane.block.entity.ArcaneBarrierBlockEntity;

/**
 * Renders every active arcane barrier of the current level within 270 blocks of the camera,
 * after the particle stage, through {@link ArcaneBarrierRenderer#renderGlobal}.
 */
@EventBusSubscriber(modid = "create_arcane_engineering", value = Dist.CLIENT)
public final class GlobalBarrierRenderer {
    private GlobalBarrierRenderer() {}

    @SubscribeEvent
    public static void renderBarriers(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) {
            return;
        }
        Vec3 cam = event.getCamera().getPosition();
        PoseStack pose = event.getPoseStack();
        MultiBufferSource.BufferSource buffers = mc.renderBuffers().bufferSource();
        float pt = event.getPartialTick().getGameTimeDeltaPartialTick(false);
        boolean any = false;
        for (ArcaneBarrierBlockEntity barrier : ArcaneBarrierBlockEntity.clientInstances()) {
            // Barriers that are removed, belong to another level or have no radius are skipped.
            if (barrier.isRemoved() || barrier.getLevel() != mc.level || barrier.getRadius() <= 0) {
                continue;
            }
            // The anchor is the block's lower corner, and both the 270-block check and the
            // translation use it.
            Vec3 at = Vec3.atLowerCornerOf(barrier.getBlockPos());
            if (at.distanceTo(cam) > 270.0) {
                continue;
            }
            pose.pushPose();
            pose.translate(at.x - cam.x, at.y - cam.y, at.z - cam.z);
            // After the translation, renderGlobal draws in block-local coordinates with
            // full-bright light.
            ArcaneBarrierRenderer.renderGlobal(barrier, pt, pose, buffers, LightTexture.FULL_BRIGHT, 0);
            pose.popPose();
            any = true;
        }
        if (any) {
            // The buffers are flushed only when at least one barrier was drawn.
            buffers.endBatch();
        }
    }
}
