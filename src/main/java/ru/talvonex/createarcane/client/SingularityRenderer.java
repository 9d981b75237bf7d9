/*
 * Renders the singularity core block entity: each render call hands all drawing to MegaAnimator,
 * then passes the core to SingularityClient.track. The other overrides keep it drawn when
 * off-screen, inside a large box, and up to 256 blocks away.
 */
package ru.talvonex.createarcane.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import ru.talvonex.createarcane.block.entity.SingularityCoreBlockEntity;

public final class SingularityRenderer implements BlockEntityRenderer<SingularityCoreBlockEntity> {
    public SingularityRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(SingularityCoreBlockEntity core, float partialTick, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        MegaAnimator.render(core, partialTick, pose, buffers, light, overlay);
        SingularityClient.track(core);
    }

    @Override
    public boolean shouldRenderOffScreen(SingularityCoreBlockEntity core) {
        return true;
    }

    @Override
    public AABB getRenderBoundingBox(SingularityCoreBlockEntity core) {
        BlockPos pos = core.getBlockPos();
        // The box is the block inflated 48 on every side, with its top then raised 7.5 more; for a
        // block at y 64 it spans y 16 to 120.5.
        return new AABB(pos).inflate(48.0D)
                .expandTowards(0.0D, 7.5D, 0.0D);
    }

    public int getViewDistance() {
        return 256;
    }

    @Override
    public boolean shouldRender(SingularityCoreBlockEntity core, Vec3 camera) {
        return camera.distanceTo(core.singularityCenter()) < 256.0D;
    }
}
