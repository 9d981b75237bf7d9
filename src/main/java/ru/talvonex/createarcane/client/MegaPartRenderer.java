package ru.talvonex.createarcane.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.core.BlockPos;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Lightweight host BER; the actual geometry is rendered by MegaAnimator.
 */
public final class MegaPartRenderer<T extends BlockEntity> implements BlockEntityRenderer<T> {
    public MegaPartRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(T be, float partialTick, PoseStack pose, MultiBufferSource buffer, int light, int overlay) {
        MegaAnimator.render(be, partialTick, pose, buffer, light, overlay);
    }

    @Override
    public boolean shouldRenderOffScreen(T be) {
        // The mega model is large; frustum-culling the BER makes it pop out
        // whenever the (small) block origin leaves the view, even though the
        // animator extends far beyond it.
        return true;
    }

    @Override
    public AABB getRenderBoundingBox(T be) {
        BlockPos pos = be.getBlockPos();
        // The box spans 3 blocks sideways and 4 vertically around the block, more than its own
        // cell.
        return new AABB(pos).inflate(3, 4, 3);
    }

    @Override
    public int getViewDistance() {
        // The renderer stays active up to 128 blocks, so the far effects can still be seen.
        return 128;
    }

    @Override
    public boolean shouldRender(T be, Vec3 cameraPos) {
        // This distance check matches the 128-block view distance above.
        return cameraPos.distanceTo(Vec3.atCenterOf(be.getBlockPos())) < 128.0;
    }
}
