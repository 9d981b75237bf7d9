package ru.talvonex.createarcane.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

import ru.talvonex.createarcane.entity.ArcaneColossusEntity;

public final class RiftTitanModel {
    private final ModelPart root;
    private final ModelPart legLeft;
    private final ModelPart legRight;
    private final ModelPart armLeft;
    private final ModelPart armRight;
    private final ModelPart body;

    public RiftTitanModel(ModelPart root) {
        // The baked tree is looked up by name, so these names must match the ones given in
        // createBodyLayer. If they differ, getChild fails when the model is built.
        this.root = root.getChild("root");
        this.legLeft = this.root.getChild("leg_l");
        this.legRight = this.root.getChild("leg_r");
        this.body = this.root.getChild("body");
        // The arms are children of the torso, so they follow any body rotation.
        ModelPart torso = this.body.getChild("torso");
        this.armLeft = torso.getChild("arm_l");
        this.armRight = torso.getChild("arm_r");
    }

    public void setupAnim(ArcaneColossusEntity entity, float limbSwing, float ageInTicks) {
        float tick = entity.tickCount + ageInTicks;
        double dx = entity.getX() - entity.xo;
        double dz = entity.getZ() - entity.zo;
        // Horizontal distance per tick is scaled by 7 and clamped to 1. A movement of 0.1 blocks
        // per tick already gives 0.7 of the full gait, and standing still gives no leg swing at
        // all.
        float speed = Math.min(1.0F, (float) Math.sqrt(dx * dx + dz * dz) * 7.0F);
        // The legs and arms swing in opposite phase. The arms use 72% of the leg amplitude, plus a
        // constant -0.07 pitch offset.
        float swing = (float) Math.cos(tick * 0.22F) * 0.34F * speed;
        this.legLeft.xRot = swing;
        this.legRight.xRot = -swing;
        this.armLeft.xRot = -swing * 0.72F - 0.07F;
        this.armRight.xRot = swing * 0.72F - 0.07F;
        // All rotations are reset every frame. Without this, a pose written by an attack branch
        // would stay on the part after the attack ends, because ModelPart keeps its last values.
        this.armLeft.yRot = 0.0F;
        this.armRight.yRot = 0.0F;
        this.armLeft.zRot = 0.0F;
        this.armRight.zRot = 0.0F;
        // This adds a slow, small idle sway that is present even when the entity is standing
        // still.
        this.body.yRot = (float) Math.sin(tick * 0.035F) * 0.018F;
        this.body.zRot = (float) Math.sin(tick * 0.055F) * 0.012F;
        this.root.yRot = 0.0F;

        // Attack animation types: 1 melee, 2 shockwave, 3 barrage, 4 tethers, 5 cataclysm
        int animation = entity.getAttackAnimationType();
        int ticks = entity.getAttackAnimationTicks();
        if (animation == 1) {
            // The elapsed time counts up from the 20 tick start value plus the partial tick. The
            // wind-up runs over 12 ticks, then the strike swings down over 4 ticks. At the end the
            // arm pitch is -2.0 + 2.8 = 0.8, past the rest pose, and it holds there until the
            // animation type changes.
            float local = 20.0F - ticks + ageInTicks;
            if (local < 12.0F) {
                float p = local / 12.0F;
                this.armRight.xRot = -0.15F - p * 1.85F;
                this.armRight.yRot = -0.35F * p;
                this.body.yRot = 0.18F * p;
            } else {
                float p = Math.min(1.0F, (local - 12.0F) / 4.0F);
                this.armRight.xRot = -2.0F + p * 2.8F;
                this.armRight.yRot = -0.35F + p * 0.55F;
                this.body.yRot = 0.18F - p * 0.32F;
            }
        } else if (animation == 2) {
            float local = 28.0F - ticks + ageInTicks;
            // The pulse is sin over 0..pi and clamps at pi, so the arms rise and come back down
            // within 20 ticks. After that they stay at rest, because sin(pi) is 0. At the half-way
            // point, local 10, both arms reach pitch -1.25.
            float pulse = (float) Math.sin(Math.min(1.0F, local / 20.0F) * Math.PI);
            this.armLeft.xRot = -1.25F * pulse;
            this.armRight.xRot = -1.25F * pulse;
            this.armLeft.zRot = -0.42F * pulse;
            this.armRight.zRot = 0.42F * pulse;
        } else if (animation == 3) {
            float local = 34.0F - ticks + ageInTicks;
            // This follows the same rise-and-return pulse, spread over 26 of the 34 ticks.
            float pulse = (float) Math.sin(Math.min(1.0F, local / 26.0F) * Math.PI);
            this.armLeft.xRot = -2.25F * pulse;
            this.armRight.xRot = -2.25F * pulse;
            this.armLeft.yRot = 0.55F * pulse;
            this.armRight.yRot = -0.55F * pulse;
        } else if (animation == 4) {
            float local = 36.0F - ticks + ageInTicks;
            // This follows the same pulse over 26 of the 36 ticks. The left and right values are
            // mirrored, so the arms move symmetrically.
            float pulse = (float) Math.sin(Math.min(1.0F, local / 26.0F) * Math.PI);
            this.armLeft.xRot = -1.45F * pulse;
            this.armRight.xRot = -1.45F * pulse;
            this.armLeft.yRot = -0.50F * pulse;
            this.armRight.yRot = 0.50F * pulse;
            this.armLeft.zRot = 0.25F * pulse;
            this.armRight.zRot = -0.25F * pulse;
        } else if (animation == 5) {
            float local = 30.0F - ticks + ageInTicks;
            // Charge ramps over the first 15 ticks and the release starts at 18, so the arm holds
            // fully raised for 3 ticks. By 23 the release reaches 1 and cancels the charge, so arm
            // yaw and body yaw return to 0 while the arm pitch settles at -0.25.
            float charge = Math.min(1.0F, local / 15.0F);
            float release = local > 18.0F ? Math.min(1.0F, (local - 18.0F) / 5.0F) : 0.0F;
            this.armRight.xRot = -1.90F * charge + 1.65F * release;
            this.armRight.yRot = -0.65F * charge + 0.65F * release;
            this.body.yRot = 0.22F * charge - 0.22F * release;
        }
    }

    public void render(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay) {
        this.root.render(poseStack, consumer, packedLight, packedOverlay);
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition r = mesh.getRoot();
        // The array slots are the part handles passed to every addCubes step. The array size and
        // the indices must stay in step with those methods.
        PartDefinition[] p = new PartDefinition[20];
        p[0] = r.addOrReplaceChild("root", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, 24.0F, 0.0F, 0F, 0F, 0F));
        p[1] = p[0].addOrReplaceChild("leg_l", CubeListBuilder.create(), PartPose.offsetAndRotation(12.0F, -48.0F, 0.0F, 0F, 0F, 0F));
        p[2] = p[1].addOrReplaceChild("shin_l", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, 19.0F, 0.0F, 0F, 0F, 0F));
        p[3] = p[2].addOrReplaceChild("foot_l", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, 21.0F, 0.0F, 0F, 0F, 0F));
        p[4] = p[0].addOrReplaceChild("leg_r", CubeListBuilder.create(), PartPose.offsetAndRotation(-12.0F, -48.0F, 0.0F, 0F, 0F, 0F));
        p[5] = p[4].addOrReplaceChild("shin_r", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, 19.0F, 0.0F, 0F, 0F, 0F));
        p[6] = p[5].addOrReplaceChild("foot_r", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, 21.0F, 0.0F, 0F, 0F, 0F));
        p[7] = p[0].addOrReplaceChild("body", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, -46.0F, 0.0F, 0F, 0F, 0F));
        p[8] = p[7].addOrReplaceChild("torso", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, -10.0F, 0.0F, 0F, 0F, 0F));
        p[9] = p[8].addOrReplaceChild("eye", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, -16.0F, -14.0F, 0F, 0F, 0F));
        p[10] = p[8].addOrReplaceChild("head", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, -32.0F, 0.0F, 0F, 0F, 0F));
        p[11] = p[8].addOrReplaceChild("crane_l", CubeListBuilder.create(), PartPose.offsetAndRotation(14.0F, -32.0F, 12.0F, 0F, 0F, 0F));
        p[12] = p[8].addOrReplaceChild("arm_l", CubeListBuilder.create(), PartPose.offsetAndRotation(38.0F, -24.0F, 0.0F, 0F, 0F, 0F));
        p[13] = p[12].addOrReplaceChild("forearm_l", CubeListBuilder.create(), PartPose.offsetAndRotation(1.0F, 20.0F, 0.0F, 0F, 0F, 0F));
        p[14] = p[13].addOrReplaceChild("fist_l", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, 27.0F, 0.0F, 0F, 0F, 0F));
        p[15] = p[8].addOrReplaceChild("crane_r", CubeListBuilder.create(), PartPose.offsetAndRotation(-14.0F, -32.0F, 12.0F, 0F, 0F, 0F));
        p[16] = p[8].addOrReplaceChild("arm_r", CubeListBuilder.create(), PartPose.offsetAndRotation(-38.0F, -24.0F, 0.0F, 0F, 0F, 0F));
        p[17] = p[16].addOrReplaceChild("forearm_r", CubeListBuilder.create(), PartPose.offsetAndRotation(-1.0F, 20.0F, 0.0F, 0F, 0F, 0F));
        p[18] = p[17].addOrReplaceChild("fist_r", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, 27.0F, 0.0F, 0F, 0F, 0F));
        p[19] = p[8].addOrReplaceChild("aura", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, -10.0F, 0.0F, 0F, 0F, 0F));

        addCubes0(p);
        addCubes1(p);
        addCubes2(p);
        addCubes3(p);
        addCubes4(p);
        addCubes5(p);
        addCubes6(p);
        addCubes7(p);
        addCubes8(p);
        addCubes9(p);
        addCubes10(p);
        addCubes11(p);
        addCubes12(p);
        addCubes13(p);
        addCubes14(p);
        addCubes15(p);
        addCubes16(p);

        // The 1024x1024 texture size must match the UV layout used by the cube definitions.
        return LayerDefinition.create(mesh, 1024, 1024);
    }
}
