/*
 * Draws an arcane machine block entity by running several renderers in a fixed order. First come
 * the part animation and the effects. Next is the curse projection, only when an active curse
 * block has it enabled, and then the effect update. Last, for active machines in a level, come
 * cinematic effects in a pose centred at the bottom of the block and turned to the machine's
 * facing. That pose is pushed and popped, so later rendering is not affected.
 */
package ru.talvonex.createarcane.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.phys.Vec3;

import ru.talvonex.createarcane.block.ArcaneMachineType;
import ru.talvonex.createarcane.block.entity.ArcaneMachineBlockEntity;

public final class ArcaneMachineRenderer implements BlockEntityRenderer<ArcaneMachineBlockEntity> {
    public ArcaneMachineRenderer(BlockEntityRendererProvider.Context ignored) {}

    @Override
    public void render(ArcaneMachineBlockEntity machine, float partialTick, PoseStack poseStack,
                       MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        MachineAnimator.render(machine, partialTick, poseStack, bufferSource, packedLight, packedOverlay); MachineEffects.render(machine, partialTick, poseStack, bufferSource, packedLight, packedOverlay);
        // All three conditions must hold; an inactive curse block or one with curseProjection off
        // draws no projection.
        if (machine.active() && machine.getMachineType() == ArcaneMachineType.CURSE_BLOCK && machine.curseProjection) CurseProjectionRenderer.render(machine, partialTick, poseStack, bufferSource);
        PhotonArcaneEffects.updateMachine(machine);
        // Cinematic effects take MachineEffects' time base and type colour, in block space turned to
        // the facing as MachineAnimator does, with the origin at the bottom centre.
        if (machine.active() && machine.getLevel() != null) { int c = machine.getMachineType().color(); poseStack.pushPose(); poseStack.translate(0.5D, 0.0D, 0.5D); poseStack.mulPose(Axis.YP.rotationDegrees(180.0F - machine.getFacing().toYRot())); CinematicMachineVfx.render(machine, poseStack, bufferSource, machine.getLevel().getGameTime() + partialTick, ((c >> 16) & 0xFF) / 255F, ((c >> 8) & 0xFF) / 255F, (c & 0xFF) / 255F); poseStack.popPose(); }
    }

    /**
     * Kept drawing off-screen so effects extending past the block stay visible.
     */
    @Override public boolean shouldRenderOffScreen(ArcaneMachineBlockEntity machine) { return true; }
    public int getViewDistance() { return 256; }
    /**
     * Matches getViewDistance: drawing stops 256 blocks from the block centre.
     */
    @Override public boolean shouldRender(ArcaneMachineBlockEntity machine, Vec3 cameraPosition) { return cameraPosition.distanceTo(Vec3.atCenterOf(machine.getBlockPos())) < 256.0D; }
}
