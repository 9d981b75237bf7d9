/*
 * Draws the colossus entity with a baked model scaled to 1.8×. Over its first 60 ticks it rises
 * from 15.5 blocks below its position. The model is animated before the pose is changed. It faces
 * the way it is moving, or its interpolated body rotation when nearly still, and is never culled
 * by the frustum.
 */
package ru.talvonex.createarcane.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import ru.talvonex.createarcane.entity.ArcaneColossusEntity;

public final class ArcaneColossusRenderer extends EntityRenderer<ArcaneColossusEntity> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("create_arcane_engineering", "textures/entity/rift_titan.png");
    /**
     * The model is baked once per renderer and reused for every colossus, so setupAnim must run
     * before each render.
     */
    private final RiftTitanModel model = new RiftTitanModel(RiftTitanModel.createBodyLayer().bakeRoot());

    public ArcaneColossusRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.shadowRadius = 5.5F;
        this.shadowStrength = .95F;
    }

    @Override
    public void render(ArcaneColossusEntity entity, float yaw, float partialTicks, PoseStack pose, MultiBufferSource buffers, int light) {
        // Smoothstep easing over 60 ticks: at age 30, t = 0.5 and eased = 0.5, so the titan sits
        // 7.75 blocks down. From age 60 on, eased stays 1.
        float age = entity.tickCount + partialTicks, t = Math.min(1F, age / 60F), eased = t*t*(3F-2F*t);
        model.setupAnim(entity, yaw, partialTicks);
        pose.pushPose();
        // Titan rises from below ground over its first 60 ticks.
        pose.translate(0, -15.5D * (1D - eased), 0);
        pose.mulPose(Axis.YP.rotationDegrees(180F - bodyYaw(entity, partialTicks)));
        // The negative X and Y scale flips the model into world orientation, as for standard
        // entity models. The next translate is applied in these scaled, flipped units.
        pose.scale(-1.8F, -1.8F, 1.8F);
        pose.translate(0F, -1.501F, 0F);
        VertexConsumer buffer = buffers.getBuffer(RenderType.entityCutoutNoCull(TEXTURE));
        model.render(pose, buffer, light, OverlayTexture.NO_OVERLAY);
        pose.popPose();
        // The base renderer runs after popPose, so it sees the pose without the rise, turn or
        // scale.
        super.render(entity, yaw, partialTicks, pose, buffers, light);
    }

    /**
     * Above 0.02 blocks of horizontal movement per tick, the yaw follows the movement direction.
     * Moving along +Z (dx 0, dz > 0) gives atan2 = 90°, minus 90 gives 0°.
     */
    private static float bodyYaw(ArcaneColossusEntity entity, float partialTicks) {
        double dx = entity.getX() - entity.xo, dz = entity.getZ() - entity.zo;
        if (dx * dx + dz * dz > .0004D) return (float) (Math.atan2(dz, dx) * 180D / Math.PI) - 90F;
        return Mth.rotLerp(partialTicks, entity.yBodyRotO, entity.yBodyRot);
    }

    /**
     * Always true, so the titan is drawn even when its box is outside the view frustum.
     */
    @Override public boolean shouldRender(ArcaneColossusEntity entity, Frustum frustum, double camX, double camY, double camZ) { return true; }
    @Override public ResourceLocation getTextureLocation(ArcaneColossusEntity entity) { return TEXTURE; }
}
