package ru.talvonex.createarcane.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.phys.Vec3;

import ru.talvonex.createarcane.block.ArcaneMachineType;
import ru.talvonex.createarcane.block.entity.ArcaneMachineBlockEntity;

/**
 * Machine animation and effects always run; the curse projection is drawn only while the machine
 * is active, is a curse block and has its projection flag set.
 */
public final class ArcaneMachineRenderer implements BlockEntityRenderer<ArcaneMachineBlockEntity> {
    public ArcaneMachineRenderer(BlockEntityRendererProvider.Context ignored) {}

    @Override
    public void render(ArcaneMachineBlockEntity machine, float partialTick, PoseStack poseStack,
                       MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        MachineAnimator.render(machine, partialTick, poseStack, bufferSource, packedLight, packedOverlay); MachineEffects.render(machine, partialTick, poseStack, bufferSource, packedLight, packedOverlay);
        if (machine.active() && machine.getMachineType() == ArcaneMachineType.CURSE_BLOCK && machine.curseProjection) CurseProjectionRenderer.render(machine, partialTick, poseStack, bufferSource);
    }

    /**
     * Effects may reach beyond the block, so it is still drawn when the block is off screen, up to
     * 256 blocks away.
     */
    @Override public boolean shouldRenderOffScreen(ArcaneMachineBlockEntity machine) { return true; }
    public int getViewDistance() { return 256; }
    @Override public boolean shouldRender(ArcaneMachineBlockEntity machine, Vec3 cameraPosition) { return cameraPosition.distanceTo(Vec3.atCenterOf(machine.getBlockPos())) < 256.0D; }
}
