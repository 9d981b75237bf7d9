// Stand-in for Minecraft's ElytraModel: two wings that spread while the wearer glides.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.world.entity.LivingEntity;

public class ElytraModel<T extends LivingEntity> extends EntityModel<T> {
    private static final float REST = 0.2617994F;
    private final ModelPart leftWing, rightWing;

    public ElytraModel(ModelPart root) {
        leftWing = root.getChild("left_wing");
        rightWing = root.getChild("right_wing");
    }

    public static LayerDefinition createLayer() {
        MeshDefinition mesh = new MeshDefinition();
        CubeDeformation grow = new CubeDeformation(1.0F);
        mesh.getRoot().addOrReplaceChild("left_wing", CubeListBuilder.create().texOffs(22, 0).addBox(-10, 0, 0, 10, 20, 2, grow),
                PartPose.offsetAndRotation(5, 0, 0, REST, 0, -REST));
        mesh.getRoot().addOrReplaceChild("right_wing", CubeListBuilder.create().texOffs(22, 0).mirror().addBox(0, 0, 0, 10, 20, 2, grow),
                PartPose.offsetAndRotation(-5, 0, 0, REST, 0, REST));
        return LayerDefinition.create(mesh, 64, 32);
    }

    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // Gliding spreads the wings out flat; otherwise they hang folded.
        float xRot = entity.isFallFlying() ? 0.34906584F : REST;
        float zRot = entity.isFallFlying() ? -(float) Math.PI / 2 : -REST;
        // The angles switch at once here; Minecraft's blends them by how steeply the wearer falls
        // and has a crouching pose.
        leftWing.xRot = rightWing.xRot = xRot;
        leftWing.zRot = zRot;
        rightWing.zRot = -zRot;
    }

    @Override
    public void renderToBuffer(PoseStack pose, VertexConsumer consumer, int light, int overlay, int color) {
        leftWing.render(pose, consumer, light, overlay, color);
        rightWing.render(pose, consumer, light, overlay, color);
    }
}
