/*
 * Builds a posable block model and animates it from an ArcaneColossusEntity each frame.
 * createBodyLayer creates a fixed tree of twenty named joints under a single "root" node and
 * stores them in an index array. It then passes that array to seventeen addCubes helpers, which
 * hang the textured boxes on those joints, and bakes the mesh for a 1024 by 1024 texture. The
 * constructor later picks the root, both legs, the body and both arms out of the baked tree by
 * name, so the names in createBodyLayer and the constructor have to agree. Each frame, setupAnim
 * writes a walk swing and idle sway into those cached parts and then lets the entity's current
 * attack type overwrite some arm and body rotations. render draws the whole tree with whatever
 * rotations are stored, so it has to come after setupAnim.
 */
package ru.talvonex.createarcane.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

import ru.talvonex.createarcane.entity.ArcaneColossusEntity;

/**
 * Wraps the baked parts tree and caches the six parts that setupAnim rotates; every other part is
 * only drawn, and it moves with whichever cached part is its ancestor.
 */
public final class RiftTitanModel {
    /**
     * The child named "root", one level below the node passed to the constructor. All figure parts
     * hang from it, so render starts here, and setupAnim zeroes its yaw every frame.
     */
    private final ModelPart root;
    /**
     * Hip joint on the +x side. Its pitch carries the walk swing, and the shin and foot under it
     * turn with it because they are its descendants.
     */
    private final ModelPart legLeft;
    /**
     * Hip joint on the -x side. It is always given the opposite pitch to legLeft, so the two legs
     * alternate.
     */
    private final ModelPart legRight;
    /**
     * Shoulder on the +x side. It is reached through body and torso, so body sway and attack
     * twists move it before its own rotation applies.
     */
    private final ModelPart armLeft;
    /**
     * Shoulder on the -x side. Attack types 1 and 5 move only this arm.
     */
    private final ModelPart armRight;
    /**
     * Parent of the torso and, through it, of the head, eye, booms, arms and aura. Rotating it
     * turns the whole figure above the hips while the legs stay put.
     */
    private final ModelPart body;

    /**
     * Expects the top node of a model baked from createBodyLayer. Each getChild looks a part up by
     * the exact name given there, so renaming a part in one place without the other breaks
     * construction.
     */
    public RiftTitanModel(ModelPart root) {
        // Every later lookup goes through this child rather than through the node that was passed
        // in.
        this.root = root.getChild("root");
        // Legs and body are direct children of root, so they are found with one lookup each.
        this.legLeft = this.root.getChild("leg_l");
        this.legRight = this.root.getChild("leg_r");
        this.body = this.root.getChild("body");
        // The torso is only a step on the way to the arms. setupAnim never rotates it directly, so
        // it is not kept in a field.
        ModelPart torso = this.body.getChild("torso");
        // The arms are children of the torso, not of the body directly, so they inherit both the
        // body sway and the torso offset.
        this.armLeft = torso.getChild("arm_l");
        this.armRight = torso.getChild("arm_r");
    }

    /**
     * Sets rotations only and draws nothing. It first writes the walk and idle pose, then lets the
     * current attack animation replace some of those values. The yaw argument is accepted but
     * never read.
     */
    public void setupAnim(ArcaneColossusEntity entity, float yaw, float partialTick) {
        // Continuous clock for the cyclic motions. With tickCount 100 and partialTick 0.5 it reads
        // 100.5, so the cycles advance smoothly between game ticks.
        float tick = entity.tickCount + partialTick;
        // Movement since the previous tick, taken from the entity's stored previous x and z.
        // Vertical motion is left out, so falling or jumping in place does not start the walk.
        double dx = entity.getX() - entity.xo;
        double dz = entity.getZ() - entity.zo;
        // Horizontal distance per tick, scaled by 7 and capped at 1. Moving 0.1 blocks a tick
        // gives 0.7, and anything from about 0.143 up gives full strength. A standing entity gives
        // 0, which removes every swing term below.
        float speed = Math.min(1.0F, (float) Math.sqrt(dx * dx + dz * dz) * 7.0F);
        // Cosine walk cycle with a period of 2π/0.22, about 28.6 ticks, and a peak of 0.34 radians
        // at full speed. At speed 0.7 the peak is about 0.238.
        float swing = (float) Math.cos(tick * 0.22F) * 0.34F * speed;
        // The legs take opposite signs, so while one swings one way the other swings back by the
        // same amount.
        this.legLeft.xRot = swing;
        this.legRight.xRot = -swing;
        // Each arm moves against the leg on its own side at 72 percent of the swing, plus a fixed
        // -0.07 radian pitch that stays even at rest. At swing 0.34 the left arm reads -0.3148 and
        // the right arm 0.1748.
        this.armLeft.xRot = -swing * 0.72F - 0.07F;
        this.armRight.xRot = swing * 0.72F - 0.07F;
        // Arm yaw and roll go back to 0 every frame because only the attack branches below change
        // them. ModelPart keeps the last values written, so without this a finished attack would
        // leave the arms twisted.
        this.armLeft.yRot = 0.0F;
        this.armRight.yRot = 0.0F;
        this.armLeft.zRot = 0.0F;
        this.armRight.zRot = 0.0F;
        // Slow idle twist of the whole upper figure. Its period is about 180 ticks (2π/0.035), it
        // never exceeds 0.018 radians, and it runs whether or not the entity walks.
        this.body.yRot = (float) Math.sin(tick * 0.035F) * 0.018F;
        // Idle side lean on a different period, about 114 ticks (2π/0.055), up to 0.012 radians.
        // No attack branch touches it, so it continues through every attack.
        this.body.zRot = (float) Math.sin(tick * 0.055F) * 0.012F;
        // Nothing else in this method writes root's yaw. It is still zeroed, so no earlier value
        // on the part carries over into the pose.
        this.root.yRot = 0.0F;

        // Attack animation types: 1 melee, 2 shockwave, 3 barrage, 4 tethers, 5 cataclysm
        int animation = entity.getAttackAnimationType();
        // Remaining ticks of the current attack animation. Each branch below turns it into elapsed
        // time by subtracting it from that branch's own starting count (20, 28, 34, 36 or 30) and
        // adding partialTick. Elapsed time is therefore 0 when the remaining count equals that
        // start.
        int ticks = entity.getAttackAnimationTicks();
        // Only one branch runs. Any type outside 1 to 5, including 0, leaves the walk and idle
        // pose above untouched.
        if (animation == 1) {
            // Elapsed time for type 1: 0 when 20 ticks remain, 12 when 8 remain.
            float local = 20.0F - ticks + partialTick;
            // Splits type 1 into a 12-unit wind-up and a 4-unit strike. Only the right arm and the
            // body yaw change, so the left arm keeps its walk swing throughout.
            if (local < 12.0F) {
                // Wind-up progress, running from 0 to 1 over the first 12 units.
                float p = local / 12.0F;
                // Pitch goes from -0.15 to -2.0, arm yaw from 0 to -0.35 and body yaw from 0 to
                // 0.18. At local 6, p is 0.5 and the pitch is -1.075. These values replace the
                // walk pitch and the idle twist set above.
                this.armRight.xRot = -0.15F - p * 1.85F;
                this.armRight.yRot = -0.35F * p;
                this.body.yRot = 0.18F * p;
            } else {
                // Strike progress over the next 4 units. It is clamped at 1, so from local 16 on
                // the arm holds its end pose until the animation changes.
                float p = Math.min(1.0F, (local - 12.0F) / 4.0F);
                // Each strike value starts exactly where the wind-up ended (-2.0, -0.35, 0.18), so
                // there is no jump at local 12. The values end at 0.8, 0.2 and -0.14. At local 14,
                // p is 0.5 and the pitch is -0.6.
                this.armRight.xRot = -2.0F + p * 2.8F;
                this.armRight.yRot = -0.35F + p * 0.55F;
                this.body.yRot = 0.18F - p * 0.32F;
            }
        } else if (animation == 2) {
            // Type 2 counts from 28 and moves both arms together. Body yaw is left to the idle
            // twist.
            float local = 28.0F - ticks + partialTick;
            // Half a sine wave over 20 units: 0 at the start, 1 at local 10 and back to 0 at local
            // 20. After that the clamp holds it at sin(π), which is effectively zero. At local 5
            // the pulse is sin(π/4), about 0.707.
            float pulse = (float) Math.sin(Math.min(1.0F, local / 20.0F) * Math.PI);
            // Both arms get the same pitch, -1.25 at the peak. This replaces the walk swing for
            // the whole animation, even after the pulse has returned to zero.
            this.armLeft.xRot = -1.25F * pulse;
            this.armRight.xRot = -1.25F * pulse;
            // Opposite rolls of ±0.42 at the peak spread the arms apart sideways.
            this.armLeft.zRot = -0.42F * pulse;
            this.armRight.zRot = 0.42F * pulse;
        } else if (animation == 3) {
            // Type 3 counts from 34 with a 26-unit pulse, which peaks at local 13 and reaches 0 at
            // local 26.
            float local = 34.0F - ticks + partialTick;
            float pulse = (float) Math.sin(Math.min(1.0F, local / 26.0F) * Math.PI);
            // The deepest arm pitch of all types, -2.25 at the peak. At local 6.5 the pulse is
            // about 0.707 and the pitch about -1.59.
            this.armLeft.xRot = -2.25F * pulse;
            this.armRight.xRot = -2.25F * pulse;
            // Mirrored yaw: +0.55 on the left arm and -0.55 on the right at the peak. Roll stays
            // at the 0 set above.
            this.armLeft.yRot = 0.55F * pulse;
            this.armRight.yRot = -0.55F * pulse;
        } else if (animation == 4) {
            // Type 4 counts from 36 and uses the same 26-unit pulse shape as type 3, so it also
            // peaks at local 13.
            float local = 36.0F - ticks + partialTick;
            float pulse = (float) Math.sin(Math.min(1.0F, local / 26.0F) * Math.PI);
            // Pitch of -1.45 at the peak on both arms.
            this.armLeft.xRot = -1.45F * pulse;
            this.armRight.xRot = -1.45F * pulse;
            // The yaw signs are the reverse of type 3's: -0.50 on the left and +0.50 on the right
            // at the peak.
            this.armLeft.yRot = -0.50F * pulse;
            this.armRight.yRot = 0.50F * pulse;
            // Adds opposite rolls of ±0.25. This makes it the only type that sets pitch, yaw and
            // roll together.
            this.armLeft.zRot = 0.25F * pulse;
            this.armRight.zRot = -0.25F * pulse;
        } else if (animation == 5) {
            // Type 5 counts from 30 and, like type 1, moves only the right arm and the body yaw.
            float local = 30.0F - ticks + partialTick;
            // Charge rises linearly to 1 over the first 15 units and then stays at 1.
            float charge = Math.min(1.0F, local / 15.0F);
            // Release stays 0 until local 18, which leaves a 3-unit hold at full charge. It then
            // rises to 1 over 5 units, reaching it at local 23.
            float release = local > 18.0F ? Math.min(1.0F, (local - 18.0F) / 5.0F) : 0.0F;
            // Pitch runs from 0 to -1.90 while charging and back to -0.25 after release. At local
            // 10 it is about -1.267; at local 20.5, release is 0.5 and the pitch is -1.075.
            this.armRight.xRot = -1.90F * charge + 1.65F * release;
            // Arm yaw reaches -0.65 at full charge and returns to exactly 0 at full release,
            // because the two coefficients have the same size.
            this.armRight.yRot = -0.65F * charge + 0.65F * release;
            // Body twist likewise goes to 0.22 and back to 0. It replaces the idle twist for the
            // length of this animation.
            this.body.yRot = 0.22F * charge - 0.22F * release;
        }
    }

    /**
     * Draws root and all its descendants with the rotations currently stored on them, so setupAnim
     * has to run first each frame for the pose to be current. The light and overlay values pass
     * straight through to ModelPart.
     */
    public void render(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay) {
        // When the model was baked from createBodyLayer, root holds every part, so this single
        // call draws the complete figure.
        this.root.render(poseStack, consumer, packedLight, packedOverlay);
    }

    /**
     * Returns the mesh definition for the whole figure. The joint tree is built here, and every
     * visible box is left to the addCubes helpers.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        // Top node of the mesh. Its only child is "root", the node the constructor looks up first.
        PartDefinition r = mesh.getRoot();
        // Shared by all helpers: 0 root, 1 leg_l, 2 shin_l, 3 foot_l, 4 leg_r, 5 shin_r, 6 foot_r,
        // 7 body, 8 torso, 9 eye, 10 head, 11 crane_l, 12 arm_l, 13 forearm_l, 14 fist_l, 15
        // crane_r, 16 arm_r, 17 forearm_r, 18 fist_r, 19 aura. The helpers address parts only by
        // these indexes, so reordering the entries changes where their cubes attach.
        PartDefinition[] p = new PartDefinition[20];
        // All joints are created with empty cube lists and zero rotation. Offsets are relative to
        // the parent's pivot, and negative y points up, so everything placed above sits at
        // negative y from here.
        p[0] = r.addOrReplaceChild("root", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, 24.0F, 0.0F, 0F, 0F, 0F));
        // Hip joints sit 12 units either side of centre and 48 above root.
        p[1] = p[0].addOrReplaceChild("leg_l", CubeListBuilder.create(), PartPose.offsetAndRotation(12.0F, -48.0F, 0.0F, 0F, 0F, 0F));
        // Each leg segment hangs below the one before: the shin is 19 below the hip and the foot
        // 21 below the shin. Rotating leg_l therefore carries the shin and foot with it.
        p[2] = p[1].addOrReplaceChild("shin_l", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, 19.0F, 0.0F, 0F, 0F, 0F));
        // With the shin at 19 and the foot 21 further down, a leg chain measures 40 from the hip
        // pivot to the foot pivot.
        p[3] = p[2].addOrReplaceChild("foot_l", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, 21.0F, 0.0F, 0F, 0F, 0F));
        // The right leg chain repeats the left one at x -12.
        p[4] = p[0].addOrReplaceChild("leg_r", CubeListBuilder.create(), PartPose.offsetAndRotation(-12.0F, -48.0F, 0.0F, 0F, 0F, 0F));
        p[5] = p[4].addOrReplaceChild("shin_r", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, 19.0F, 0.0F, 0F, 0F, 0F));
        p[6] = p[5].addOrReplaceChild("foot_r", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, 21.0F, 0.0F, 0F, 0F, 0F));
        // Body pivot 46 above root, 2 units below the hips. Body sway therefore turns everything
        // above the legs but not the legs themselves.
        p[7] = p[0].addOrReplaceChild("body", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, -46.0F, 0.0F, 0F, 0F, 0F));
        // Torso 10 above the body pivot; every upper part created below is its child.
        p[8] = p[7].addOrReplaceChild("torso", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, -10.0F, 0.0F, 0F, 0F, 0F));
        // Eye pivot at (0, -16, -14) in torso space. This is in front of the torso's -z face at
        // -11.5 and at the same x and y as the centre of the chest ring added in addCubes15.
        p[9] = p[8].addOrReplaceChild("eye", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, -16.0F, -14.0F, 0F, 0F, 0F));
        // Head 32 above the torso pivot.
        p[10] = p[8].addOrReplaceChild("head", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, -32.0F, 0.0F, 0F, 0F, 0F));
        // crane_l and crane_r sit 14 units either side of centre, 32 up and 12 toward +z.
        p[11] = p[8].addOrReplaceChild("crane_l", CubeListBuilder.create(), PartPose.offsetAndRotation(14.0F, -32.0F, 12.0F, 0F, 0F, 0F));
        // Shoulders sit 38 units out and 24 up from the torso pivot; arm_r repeats this with x
        // negated.
        p[12] = p[8].addOrReplaceChild("arm_l", CubeListBuilder.create(), PartPose.offsetAndRotation(38.0F, -24.0F, 0.0F, 0F, 0F, 0F));
        // Forearm 20 below the shoulder and 1 unit outward; the fist hangs 27 below that, so arm
        // rotation carries both.
        p[13] = p[12].addOrReplaceChild("forearm_l", CubeListBuilder.create(), PartPose.offsetAndRotation(1.0F, 20.0F, 0.0F, 0F, 0F, 0F));
        // The fist is the last link of the arm chain shoulder, forearm, fist, so it inherits every
        // rotation above it.
        p[14] = p[13].addOrReplaceChild("fist_l", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, 27.0F, 0.0F, 0F, 0F, 0F));
        // Right boom, placed at the negated x of crane_l. Its cubes in addCubes10 and addCubes11
        // are laid out with crane_l's joint positions negated in x.
        p[15] = p[8].addOrReplaceChild("crane_r", CubeListBuilder.create(), PartPose.offsetAndRotation(-14.0F, -32.0F, 12.0F, 0F, 0F, 0F));
        p[16] = p[8].addOrReplaceChild("arm_r", CubeListBuilder.create(), PartPose.offsetAndRotation(-38.0F, -24.0F, 0.0F, 0F, 0F, 0F));
        p[17] = p[16].addOrReplaceChild("forearm_r", CubeListBuilder.create(), PartPose.offsetAndRotation(-1.0F, 20.0F, 0.0F, 0F, 0F, 0F));
        p[18] = p[17].addOrReplaceChild("fist_r", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, 27.0F, 0.0F, 0F, 0F, 0F));
        // Same offset numbers as torso has from body, but measured from the torso. Its cubes float
        // far from the figure, yet turn with the torso because this is a torso child.
        p[19] = p[8].addOrReplaceChild("aura", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, -10.0F, 0.0F, 0F, 0F, 0F));

        // Helpers only add children to entries of p, so they must run after the array is filled.
        // Their order does not matter as long as no two cubes on one parent share a name, since
        // addOrReplaceChild would let the later one replace the earlier. The names run on from
        // cube_0 to cube_761 across the helpers without repeats.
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

        // Texture size 1024 by 1024. Every texOffs value is a pixel position in an image of that
        // size, so a texture of another size would misplace every face.
        return LayerDefinition.create(mesh, 1024, 1024);
    }


    // Adds cube parts to parts[3] and parts[2], each with its texture offset, box size and pose.
    private static void addCubes0(PartDefinition[] parts) {
        // Foot sole: a 17 by 5.5 by 21 box centred 2 units toward -z. It spans y 1 to 6.5 below
        // the foot pivot and z -12.5 to 8.5, and the rails, posts and studs that follow are placed
        // from these extents.
        parts[3].addOrReplaceChild("cube_0",
                CubeListBuilder.create().texOffs(480, 54)
                .addBox(-8.5F, -2.75F, -10.5F, 17.0F, 5.5F, 21.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 3.75F, -2.0F, 0.0F, 0.0F, 0.0F));
        // Front rail: z -12.25 is the sole centre -2 minus 10.25, so the 2.5-deep rail straddles
        // the front face at -12.5. Its y of 1.25 puts it across the top face at y 1.
        parts[3].addOrReplaceChild("cube_1",
                CubeListBuilder.create().texOffs(42, 281)
                .addBox(-6.25F, -1.25F, -1.25F, 12.5F, 2.5F, 2.5F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 1.25F, -12.25F, 0.0F, 0.0F, 0.0F));
        // Back rail at z 8.25, straddling the back face at 8.5 in the same way.
        parts[3].addOrReplaceChild("cube_2",
                CubeListBuilder.create().texOffs(74, 281)
                .addBox(-6.25F, -1.25F, -1.25F, 12.5F, 2.5F, 2.5F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 1.25F, 8.25F, 0.0F, 0.0F, 0.0F));
        // Side rails at x ±8.25 straddle the sole's side faces at ±8.5. They run 16.5 deep around
        // the sole centre at z -2, fitting between the front and back rails.
        parts[3].addOrReplaceChild("cube_3",
                CubeListBuilder.create().texOffs(745, 87)
                .addBox(-1.25F, -1.25F, -8.25F, 2.5F, 2.5F, 16.5F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-8.25F, 1.25F, -2.0F, 0.0F, 0.0F, 0.0F));
        parts[3].addOrReplaceChild("cube_4",
                CubeListBuilder.create().texOffs(785, 87)
                .addBox(-1.25F, -1.25F, -8.25F, 2.5F, 2.5F, 16.5F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(8.25F, 1.25F, -2.0F, 0.0F, 0.0F, 0.0F));
        // Cubes 5 to 8 repeat the four rails at y 6.25, across the sole's bottom face at 6.5, so
        // both the top and bottom edges are framed.
        parts[3].addOrReplaceChild("cube_5",
                CubeListBuilder.create().texOffs(106, 281)
                .addBox(-6.25F, -1.25F, -1.25F, 12.5F, 2.5F, 2.5F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 6.25F, -12.25F, 0.0F, 0.0F, 0.0F));
        parts[3].addOrReplaceChild("cube_6",
                CubeListBuilder.create().texOffs(138, 281)
                .addBox(-6.25F, -1.25F, -1.25F, 12.5F, 2.5F, 2.5F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 6.25F, 8.25F, 0.0F, 0.0F, 0.0F));
        // The side rails of this lower set sit at x ±8.25 as above, only 5 units lower.
        parts[3].addOrReplaceChild("cube_7",
                CubeListBuilder.create().texOffs(825, 87)
                .addBox(-1.25F, -1.25F, -8.25F, 2.5F, 2.5F, 16.5F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-8.25F, 6.25F, -2.0F, 0.0F, 0.0F, 0.0F));
        parts[3].addOrReplaceChild("cube_8",
                CubeListBuilder.create().texOffs(865, 87)
                .addBox(-1.25F, -1.25F, -8.25F, 2.5F, 2.5F, 16.5F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(8.25F, 6.25F, -2.0F, 0.0F, 0.0F, 0.0F));
        // Corner posts 9 tall at x ±8 and z -12 or 8, centred on the sole's height at y 3.75. They
        // reach 1.75 past the sole both upward and downward.
        parts[3].addOrReplaceChild("cube_9",
                CubeListBuilder.create().texOffs(506, 170)
                .addBox(-2.25F, -4.5F, -2.25F, 4.5F, 9.0F, 4.5F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-8.0F, 3.75F, -12.0F, 0.0F, 0.0F, 0.0F));
        parts[3].addOrReplaceChild("cube_10",
                CubeListBuilder.create().texOffs(526, 170)
                .addBox(-2.25F, -4.5F, -2.25F, 4.5F, 9.0F, 4.5F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-8.0F, 3.75F, 8.0F, 0.0F, 0.0F, 0.0F));
        parts[3].addOrReplaceChild("cube_11",
                CubeListBuilder.create().texOffs(546, 170)
                .addBox(-2.25F, -4.5F, -2.25F, 4.5F, 9.0F, 4.5F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(8.0F, 3.75F, -12.0F, 0.0F, 0.0F, 0.0F));
        parts[3].addOrReplaceChild("cube_12",
                CubeListBuilder.create().texOffs(566, 170)
                .addBox(-2.25F, -4.5F, -2.25F, 4.5F, 9.0F, 4.5F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(8.0F, 3.75F, 8.0F, 0.0F, 0.0F, 0.0F));
        // Two-piece stud. cube_13 spans y -6 to 0, its base level with the top of the front rail
        // it overlaps. cube_14 is centred at -7.05 with half height 1.05, so its base meets
        // cube_13's top at -6. Its width of 1.54 is 55 percent of 2.8, a ratio that recurs for the
        // stud and spike tips below.
        parts[3].addOrReplaceChild("cube_13",
                CubeListBuilder.create().texOffs(567, 242)
                .addBox(-1.4F, -3.0F, -1.4F, 2.8F, 6.0F, 2.8F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-5.0F, -3.0F, -11.0F, 0.0F, 0.0F, 0.0F));
        parts[3].addOrReplaceChild("cube_14",
                CubeListBuilder.create().texOffs(307, 289)
                .addBox(-0.77F, -1.05F, -0.77F, 1.54F, 2.1F, 1.54F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-5.0F, -7.05F, -11.0F, 0.0F, 0.0F, 0.0F));
        // Tilted spike: cube_15 and cube_16 share one pivot and a 25-degree pitch (0.436332 rad).
        // cube_15 runs from y -4.5 to 0 and cube_16 from -6 to -4.5, so the tip stays on top of
        // the base at any tilt. The tip's height of 1.5 is a third of the base's 4.5.
        parts[3].addOrReplaceChild("cube_15",
                CubeListBuilder.create().texOffs(810, 264)
                .addBox(-1.0F, -4.5F, -1.0F, 2.0F, 4.5F, 2.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-6.8F, 0.0F, -10.2F, 0.436332F, 0.0F, 0.0F));
        parts[3].addOrReplaceChild("cube_16",
                CubeListBuilder.create().texOffs(715, 289)
                .addBox(-0.55F, -6.0F, -0.55F, 1.1F, 1.5F, 1.1F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-6.8F, 0.0F, -10.2F, 0.436332F, 0.0F, 0.0F));
        // Same two-piece pattern tilted 25 degrees the other way. The tip spans -6.65 to -5,
        // resting on the base's top at -5.
        parts[3].addOrReplaceChild("cube_17",
                CubeListBuilder.create().texOffs(657, 254)
                .addBox(-1.1F, -5.0F, -1.1F, 2.2F, 5.0F, 2.2F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-3.2F, 0.0F, -11.6F, -0.436332F, 0.0F, 0.0F));
        parts[3].addOrReplaceChild("cube_18",
                CubeListBuilder.create().texOffs(721, 289)
                .addBox(-0.605F, -6.65F, -0.605F, 1.21F, 1.65F, 1.21F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-3.2F, 0.0F, -11.6F, -0.436332F, 0.0F, 0.0F));
        // A smaller pair tilted 15 degrees (0.261799 rad). Its tip spans -4.7 to -3.5, on the
        // base's top at -3.5.
        parts[3].addOrReplaceChild("cube_19",
                CubeListBuilder.create().texOffs(170, 281)
                .addBox(-0.8F, -3.5F, -0.8F, 1.6F, 3.5F, 1.6F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-4.6F, 0.0F, -9.2F, -0.261799F, 0.0F, 0.0F));
        parts[3].addOrReplaceChild("cube_20",
                CubeListBuilder.create().texOffs(727, 289)
                .addBox(-0.44F, -4.7F, -0.44F, 0.88F, 1.2F, 0.88F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-4.6F, 0.0F, -9.2F, -0.261799F, 0.0F, 0.0F));
        // Upright stud at the back. The base is centred at -2.4 with half height 2.4, so it spans
        // -4.8 to 0; the tip is centred at -5.64 with half height 0.84, so it starts at -4.8.
        parts[3].addOrReplaceChild("cube_21",
                CubeListBuilder.create().texOffs(667, 254)
                .addBox(-1.12F, -2.4F, -1.12F, 2.24F, 4.8F, 2.24F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(6.0F, -2.4F, 7.0F, 0.0F, 0.0F, 0.0F));
        parts[3].addOrReplaceChild("cube_22",
                CubeListBuilder.create().texOffs(732, 289)
                .addBox(-0.616F, -0.84F, -0.616F, 1.232F, 1.68F, 1.232F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(6.0F, -5.64F, 7.0F, 0.0F, 0.0F, 0.0F));
        // Three spikes at the back, tilted -25, +25 and +15 degrees. Each tip box starts where its
        // base ends, at -3.6, -4.0 and -2.8.
        parts[3].addOrReplaceChild("cube_23",
                CubeListBuilder.create().texOffs(178, 281)
                .addBox(-0.8F, -3.6F, -0.8F, 1.6F, 3.6F, 1.6F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(4.2F, 0.0F, 7.8F, -0.436332F, 0.0F, 0.0F));
        parts[3].addOrReplaceChild("cube_24",
                CubeListBuilder.create().texOffs(738, 289)
                .addBox(-0.44F, -4.8F, -0.44F, 0.88F, 1.2F, 0.88F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(4.2F, 0.0F, 7.8F, -0.436332F, 0.0F, 0.0F));
        parts[3].addOrReplaceChild("cube_25",
                CubeListBuilder.create().texOffs(186, 281)
                .addBox(-0.88F, -4.0F, -0.88F, 1.76F, 4.0F, 1.76F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(7.8F, 0.0F, 6.4F, 0.436332F, 0.0F, 0.0F));
        parts[3].addOrReplaceChild("cube_26",
                CubeListBuilder.create().texOffs(743, 289)
                .addBox(-0.484F, -5.32F, -0.484F, 0.968F, 1.32F, 0.968F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(7.8F, 0.0F, 6.4F, 0.436332F, 0.0F, 0.0F));
        parts[3].addOrReplaceChild("cube_27",
                CubeListBuilder.create().texOffs(677, 281)
                .addBox(-0.64F, -2.8F, -0.64F, 1.28F, 2.8F, 1.28F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(6.4F, 0.0F, 8.8F, 0.261799F, 0.0F, 0.0F));
        parts[3].addOrReplaceChild("cube_28",
                CubeListBuilder.create().texOffs(19, 295)
                .addBox(-0.352F, -3.76F, -0.352F, 0.704F, 0.96F, 0.704F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(6.4F, 0.0F, 8.8F, 0.261799F, 0.0F, 0.0F));
        // From here the cubes go on shin_l. Eight bars at x 7 form a ring of radius 5.2 around the
        // knee in the y-z plane, one every 45 degrees. 3.676955 is 5.2 times sin 45°, and the
        // diagonal bars are pitched ±0.785398 rad (45°), so each lies tangent to the ring like the
        // straight ones.
        parts[2].addOrReplaceChild("cube_29",
                CubeListBuilder.create().texOffs(400, 264)
                .addBox(-0.9F, -0.8F, -2.5F, 1.8F, 1.6F, 5.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(7.0F, -5.2F, 0.0F, 0.0F, 0.0F, 0.0F));
        // Each bar has a small nub further out at radius 6.55, which is where 4.631549 (6.55 times
        // sin 45°) comes from. The nub's inner face at 5.95 just overlaps the bar's outer face at
        // 6.0.
        parts[2].addOrReplaceChild("cube_30",
                CubeListBuilder.create().texOffs(176, 289)
                .addBox(-0.65F, -0.6F, -0.9F, 1.3F, 1.2F, 1.8F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(7.0F, -6.55F, 0.0F, 0.0F, 0.0F, 0.0F));
        // Diagonal pair between top and back. The bar and its nub share the same pitch, so both
        // stay on the same radial line.
        parts[2].addOrReplaceChild("cube_31",
                CubeListBuilder.create().texOffs(415, 264)
                .addBox(-0.9F, -0.8F, -2.5F, 1.8F, 1.6F, 5.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(7.0F, -3.676955F, 3.676955F, -0.785398F, 0.0F, 0.0F));
        parts[2].addOrReplaceChild("cube_32",
                CubeListBuilder.create().texOffs(184, 289)
                .addBox(-0.65F, -0.6F, -0.9F, 1.3F, 1.2F, 1.8F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(7.0F, -4.631549F, 4.631549F, -0.785398F, 0.0F, 0.0F));
        // On the z axis the bar's long side switches from z to y (5 tall), which keeps it tangent
        // to the ring at that point.
        parts[2].addOrReplaceChild("cube_33",
                CubeListBuilder.create().texOffs(430, 264)
                .addBox(-0.9F, -2.5F, -0.8F, 1.8F, 5.0F, 1.6F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(7.0F, 0.0F, 5.2F, 0.0F, 0.0F, 0.0F));
        // The nub on this bar likewise turns its long side to y.
        parts[2].addOrReplaceChild("cube_34",
                CubeListBuilder.create().texOffs(192, 289)
                .addBox(-0.65F, -0.9F, -0.6F, 1.3F, 1.8F, 1.2F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(7.0F, 0.0F, 6.55F, 0.0F, 0.0F, 0.0F));
        parts[2].addOrReplaceChild("cube_35",
                CubeListBuilder.create().texOffs(438, 264)
                .addBox(-0.9F, -0.8F, -2.5F, 1.8F, 1.6F, 5.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(7.0F, 3.676955F, 3.676955F, 0.785398F, 0.0F, 0.0F));
        parts[2].addOrReplaceChild("cube_36",
                CubeListBuilder.create().texOffs(199, 289)
                .addBox(-0.65F, -0.6F, -0.9F, 1.3F, 1.2F, 1.8F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(7.0F, 4.631549F, 4.631549F, 0.785398F, 0.0F, 0.0F));
        // The bottom bar at y 5.2 and its nub at 6.55 mirror the top pair across the ring centre.
        parts[2].addOrReplaceChild("cube_37",
                CubeListBuilder.create().texOffs(453, 264)
                .addBox(-0.9F, -0.8F, -2.5F, 1.8F, 1.6F, 5.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(7.0F, 5.2F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[2].addOrReplaceChild("cube_38",
                CubeListBuilder.create().texOffs(207, 289)
                .addBox(-0.65F, -0.6F, -0.9F, 1.3F, 1.2F, 1.8F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(7.0F, 6.55F, 0.0F, 0.0F, 0.0F, 0.0F));
        // The last four bars and nubs mirror the first four across z = 0, with the pitch signs on
        // the diagonals reversed.
        parts[2].addOrReplaceChild("cube_39",
                CubeListBuilder.create().texOffs(468, 264)
                .addBox(-0.9F, -0.8F, -2.5F, 1.8F, 1.6F, 5.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(7.0F, 3.676955F, -3.676955F, -0.785398F, 0.0F, 0.0F));
        parts[2].addOrReplaceChild("cube_40",
                CubeListBuilder.create().texOffs(215, 289)
                .addBox(-0.65F, -0.6F, -0.9F, 1.3F, 1.2F, 1.8F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(7.0F, 4.631549F, -4.631549F, -0.785398F, 0.0F, 0.0F));
        parts[2].addOrReplaceChild("cube_41",
                CubeListBuilder.create().texOffs(483, 264)
                .addBox(-0.9F, -2.5F, -0.8F, 1.8F, 5.0F, 1.6F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(7.0F, 0.0F, -5.2F, 0.0F, 0.0F, 0.0F));
        parts[2].addOrReplaceChild("cube_42",
                CubeListBuilder.create().texOffs(223, 289)
                .addBox(-0.65F, -0.9F, -0.6F, 1.3F, 1.8F, 1.2F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(7.0F, 0.0F, -6.55F, 0.0F, 0.0F, 0.0F));
        parts[2].addOrReplaceChild("cube_43",
                CubeListBuilder.create().texOffs(491, 264)
                .addBox(-0.9F, -0.8F, -2.5F, 1.8F, 1.6F, 5.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(7.0F, -3.676955F, -3.676955F, 0.785398F, 0.0F, 0.0F));
        parts[2].addOrReplaceChild("cube_44",
                CubeListBuilder.create().texOffs(230, 289)
                .addBox(-0.65F, -0.6F, -0.9F, 1.3F, 1.2F, 1.8F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(7.0F, -4.631549F, -4.631549F, 0.785398F, 0.0F, 0.0F));
    }


    // Adds a group of cube children to the third entry of the part definition array.
    private static void addCubes1(PartDefinition[] parts) {
        // Hub at the ring centre on x 7: a tall box and a deep box, each with a copy pitched 45
        // degrees. The copies are 2.58 wide instead of 2.6, which keeps their side faces 0.01
        // inside the originals' so the overlapping faces do not coincide.
        parts[2].addOrReplaceChild("cube_45", CubeListBuilder.create().texOffs(506, 264).addBox(-1.3F, -2.2F, -1.0F, 2.6F, 4.4F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(7.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[2].addOrReplaceChild("cube_46", CubeListBuilder.create().texOffs(517, 264).addBox(-1.29F, -2.2F, -1.0F, 2.58F, 4.4F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(7.0F, 0.0F, 0.0F, -0.785398F, 0.0F, 0.0F));
        parts[2].addOrReplaceChild("cube_47", CubeListBuilder.create().texOffs(528, 264).addBox(-1.3F, -1.0F, -2.2F, 2.6F, 2.0F, 4.4F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(7.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[2].addOrReplaceChild("cube_48", CubeListBuilder.create().texOffs(544, 264).addBox(-1.29F, -1.0F, -2.2F, 2.58F, 2.0F, 4.4F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(7.0F, 0.0F, 0.0F, -0.785398F, 0.0F, 0.0F));
        // Cubes 49 to 68 repeat the ring, nubs and hub of cubes 29 to 48 at x -7, on the other
        // side of the knee. Sizes, heights and pitches are the same.
        parts[2].addOrReplaceChild("cube_49", CubeListBuilder.create().texOffs(559, 264).addBox(-0.9F, -0.8F, -2.5F, 1.8F, 1.6F, 5.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.0F, -5.2F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[2].addOrReplaceChild("cube_50", CubeListBuilder.create().texOffs(238, 289).addBox(-0.65F, -0.6F, -0.9F, 1.3F, 1.2F, 1.8F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.0F, -6.55F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[2].addOrReplaceChild("cube_51", CubeListBuilder.create().texOffs(574, 264).addBox(-0.9F, -0.8F, -2.5F, 1.8F, 1.6F, 5.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.0F, -3.676955F, 3.676955F, -0.785398F, 0.0F, 0.0F));
        parts[2].addOrReplaceChild("cube_52", CubeListBuilder.create().texOffs(246, 289).addBox(-0.65F, -0.6F, -0.9F, 1.3F, 1.2F, 1.8F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.0F, -4.631549F, 4.631549F, -0.785398F, 0.0F, 0.0F));
        parts[2].addOrReplaceChild("cube_53", CubeListBuilder.create().texOffs(589, 264).addBox(-0.9F, -2.5F, -0.8F, 1.8F, 5.0F, 1.6F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.0F, 0.0F, 5.2F, 0.0F, 0.0F, 0.0F));
        parts[2].addOrReplaceChild("cube_54", CubeListBuilder.create().texOffs(254, 289).addBox(-0.65F, -0.9F, -0.6F, 1.3F, 1.8F, 1.2F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.0F, 0.0F, 6.55F, 0.0F, 0.0F, 0.0F));
        parts[2].addOrReplaceChild("cube_55", CubeListBuilder.create().texOffs(597, 264).addBox(-0.9F, -0.8F, -2.5F, 1.8F, 1.6F, 5.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.0F, 3.676955F, 3.676955F, 0.785398F, 0.0F, 0.0F));
        parts[2].addOrReplaceChild("cube_56", CubeListBuilder.create().texOffs(261, 289).addBox(-0.65F, -0.6F, -0.9F, 1.3F, 1.2F, 1.8F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.0F, 4.631549F, 4.631549F, 0.785398F, 0.0F, 0.0F));
        parts[2].addOrReplaceChild("cube_57", CubeListBuilder.create().texOffs(612, 264).addBox(-0.9F, -0.8F, -2.5F, 1.8F, 1.6F, 5.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.0F, 5.2F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[2].addOrReplaceChild("cube_58", CubeListBuilder.create().texOffs(269, 289).addBox(-0.65F, -0.6F, -0.9F, 1.3F, 1.2F, 1.8F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.0F, 6.55F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[2].addOrReplaceChild("cube_59", CubeListBuilder.create().texOffs(627, 264).addBox(-0.9F, -0.8F, -2.5F, 1.8F, 1.6F, 5.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.0F, 3.676955F, -3.676955F, -0.785398F, 0.0F, 0.0F));
        parts[2].addOrReplaceChild("cube_60", CubeListBuilder.create().texOffs(277, 289).addBox(-0.65F, -0.6F, -0.9F, 1.3F, 1.2F, 1.8F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.0F, 4.631549F, -4.631549F, -0.785398F, 0.0F, 0.0F));
        parts[2].addOrReplaceChild("cube_61", CubeListBuilder.create().texOffs(642, 264).addBox(-0.9F, -2.5F, -0.8F, 1.8F, 5.0F, 1.6F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.0F, 0.0F, -5.2F, 0.0F, 0.0F, 0.0F));
        parts[2].addOrReplaceChild("cube_62", CubeListBuilder.create().texOffs(285, 289).addBox(-0.65F, -0.9F, -0.6F, 1.3F, 1.8F, 1.2F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.0F, 0.0F, -6.55F, 0.0F, 0.0F, 0.0F));
        parts[2].addOrReplaceChild("cube_63", CubeListBuilder.create().texOffs(650, 264).addBox(-0.9F, -0.8F, -2.5F, 1.8F, 1.6F, 5.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.0F, -3.676955F, -3.676955F, 0.785398F, 0.0F, 0.0F));
        parts[2].addOrReplaceChild("cube_64", CubeListBuilder.create().texOffs(292, 289).addBox(-0.65F, -0.6F, -0.9F, 1.3F, 1.2F, 1.8F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.0F, -4.631549F, -4.631549F, 0.785398F, 0.0F, 0.0F));
        parts[2].addOrReplaceChild("cube_65", CubeListBuilder.create().texOffs(665, 264).addBox(-1.3F, -2.2F, -1.0F, 2.6F, 4.4F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[2].addOrReplaceChild("cube_66", CubeListBuilder.create().texOffs(676, 264).addBox(-1.29F, -2.2F, -1.0F, 2.58F, 4.4F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.0F, 0.0F, 0.0F, -0.785398F, 0.0F, 0.0F));
        parts[2].addOrReplaceChild("cube_67", CubeListBuilder.create().texOffs(687, 264).addBox(-1.3F, -1.0F, -2.2F, 2.6F, 2.0F, 4.4F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[2].addOrReplaceChild("cube_68", CubeListBuilder.create().texOffs(703, 264).addBox(-1.29F, -1.0F, -2.2F, 2.58F, 2.0F, 4.4F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.0F, 0.0F, 0.0F, -0.785398F, 0.0F, 0.0F));
        // Knee block: 11 by 5 by 13, centred on the shin pivot. Its half-extents 5.5, 2.5 and 6.5
        // fix every position in the rest of this method, and the rings at x ±7 sit just outside
        // its side faces at ±5.5.
        parts[2].addOrReplaceChild("cube_69", CubeListBuilder.create().texOffs(546, 113).addBox(-5.5F, -2.5F, -6.5F, 11.0F, 5.0F, 13.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // Short posts on the four vertical edges, at x ±5.5 and z ±6.5.
        parts[2].addOrReplaceChild("cube_70", CubeListBuilder.create().texOffs(537, 281).addBox(-1.0F, -1.25F, -1.0F, 2.0F, 2.5F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-5.5F, 0.0F, -6.5F, 0.0F, 0.0F, 0.0F));
        parts[2].addOrReplaceChild("cube_71", CubeListBuilder.create().texOffs(547, 281).addBox(-1.0F, -1.25F, -1.0F, 2.0F, 2.5F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(5.5F, 0.0F, -6.5F, 0.0F, 0.0F, 0.0F));
        parts[2].addOrReplaceChild("cube_72", CubeListBuilder.create().texOffs(557, 281).addBox(-1.0F, -1.25F, -1.0F, 2.0F, 2.5F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-5.5F, 0.0F, 6.5F, 0.0F, 0.0F, 0.0F));
        parts[2].addOrReplaceChild("cube_73", CubeListBuilder.create().texOffs(567, 281).addBox(-1.0F, -1.25F, -1.0F, 2.0F, 2.5F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(5.5F, 0.0F, 6.5F, 0.0F, 0.0F, 0.0F));
        // Top frame at y -2.5: rails 8.5 long along x at z ±6.5, and 10.5 long along z at x ±5.5
        // (cube_76 and cube_77).
        parts[2].addOrReplaceChild("cube_74", CubeListBuilder.create().texOffs(577, 281).addBox(-4.25F, -1.0F, -1.0F, 8.5F, 2.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -2.5F, -6.5F, 0.0F, 0.0F, 0.0F));
        parts[2].addOrReplaceChild("cube_75", CubeListBuilder.create().texOffs(600, 281).addBox(-4.25F, -1.0F, -1.0F, 8.5F, 2.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -2.5F, 6.5F, 0.0F, 0.0F, 0.0F));
        parts[2].addOrReplaceChild("cube_76", CubeListBuilder.create().texOffs(268, 186).addBox(-1.0F, -1.0F, -5.25F, 2.0F, 2.0F, 10.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-5.5F, -2.5F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[2].addOrReplaceChild("cube_77", CubeListBuilder.create().texOffs(295, 186).addBox(-1.0F, -1.0F, -5.25F, 2.0F, 2.0F, 10.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(5.5F, -2.5F, 0.0F, 0.0F, 0.0F, 0.0F));
        // The bottom frame at y 2.5 repeats the top frame.
        parts[2].addOrReplaceChild("cube_78", CubeListBuilder.create().texOffs(623, 281).addBox(-4.25F, -1.0F, -1.0F, 8.5F, 2.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 2.5F, -6.5F, 0.0F, 0.0F, 0.0F));
        parts[2].addOrReplaceChild("cube_79", CubeListBuilder.create().texOffs(646, 281).addBox(-4.25F, -1.0F, -1.0F, 8.5F, 2.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 2.5F, 6.5F, 0.0F, 0.0F, 0.0F));
        parts[2].addOrReplaceChild("cube_80", CubeListBuilder.create().texOffs(322, 186).addBox(-1.0F, -1.0F, -5.25F, 2.0F, 2.0F, 10.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-5.5F, 2.5F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[2].addOrReplaceChild("cube_81", CubeListBuilder.create().texOffs(349, 186).addBox(-1.0F, -1.0F, -5.25F, 2.0F, 2.0F, 10.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(5.5F, 2.5F, 0.0F, 0.0F, 0.0F, 0.0F));
        // Corner blocks 3.5 on a side at all eight combinations of x ±5.5, y ±2.5 and z ±6.5,
        // covering the frame joints.
        parts[2].addOrReplaceChild("cube_82", CubeListBuilder.create().texOffs(508, 254).addBox(-1.75F, -1.75F, -1.75F, 3.5F, 3.5F, 3.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-5.5F, 2.5F, -6.5F, 0.0F, 0.0F, 0.0F));
        parts[2].addOrReplaceChild("cube_83", CubeListBuilder.create().texOffs(524, 254).addBox(-1.75F, -1.75F, -1.75F, 3.5F, 3.5F, 3.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-5.5F, 2.5F, 6.5F, 0.0F, 0.0F, 0.0F));
        parts[2].addOrReplaceChild("cube_84", CubeListBuilder.create().texOffs(540, 254).addBox(-1.75F, -1.75F, -1.75F, 3.5F, 3.5F, 3.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-5.5F, -2.5F, -6.5F, 0.0F, 0.0F, 0.0F));
        parts[2].addOrReplaceChild("cube_85", CubeListBuilder.create().texOffs(556, 254).addBox(-1.75F, -1.75F, -1.75F, 3.5F, 3.5F, 3.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-5.5F, -2.5F, 6.5F, 0.0F, 0.0F, 0.0F));
        parts[2].addOrReplaceChild("cube_86", CubeListBuilder.create().texOffs(572, 254).addBox(-1.75F, -1.75F, -1.75F, 3.5F, 3.5F, 3.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(5.5F, 2.5F, -6.5F, 0.0F, 0.0F, 0.0F));
        parts[2].addOrReplaceChild("cube_87", CubeListBuilder.create().texOffs(588, 254).addBox(-1.75F, -1.75F, -1.75F, 3.5F, 3.5F, 3.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(5.5F, 2.5F, 6.5F, 0.0F, 0.0F, 0.0F));
        parts[2].addOrReplaceChild("cube_88", CubeListBuilder.create().texOffs(604, 254).addBox(-1.75F, -1.75F, -1.75F, 3.5F, 3.5F, 3.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(5.5F, -2.5F, -6.5F, 0.0F, 0.0F, 0.0F));
        parts[2].addOrReplaceChild("cube_89", CubeListBuilder.create().texOffs(620, 254).addBox(-1.75F, -1.75F, -1.75F, 3.5F, 3.5F, 3.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(5.5F, -2.5F, 6.5F, 0.0F, 0.0F, 0.0F));

    }


    /**
     * Adds cubes 90 to 134 as children of parts 2, 1 and 6.
     */
    private static void addCubes2(PartDefinition[] parts) {
        // Shin armour: a 13 by 15 by 15 box centred 12 below the knee, spanning x -6.5 to 6.5, y
        // 4.5 to 19.5 and z -7.5 to 7.5. The foot pivot at 21 lies 1.5 below it.
        parts[2].addOrReplaceChild("cube_90", CubeListBuilder.create().texOffs(134, 54).addBox(-6.5f, -7.5f, -7.5f, 13.0f, 15.0f, 15.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(0.0f, 12.0f, 0.0f, 0.0f, 0.0f, 0.0f));
        // Zero-thickness panel at x 6.52, 0.02 outside the armour's +x face at 6.5 and the same 15
        // by 15 size as that face. The gap keeps the two surfaces from coinciding.
        parts[2].addOrReplaceChild("cube_91", CubeListBuilder.create().texOffs(192, 54).addBox(0.0f, -7.5f, -7.5f, 0.0f, 15.0f, 15.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(6.52f, 12.0f, 0.0f, 0.0f, 0.0f, 0.0f));
        // Same idea on the -z face: the panel at z -7.52 sits 0.02 in front of -7.5 and is 13 by
        // 15 like that face.
        parts[2].addOrReplaceChild("cube_92", CubeListBuilder.create().texOffs(586, 134).addBox(-6.5f, -7.5f, 0.0f, 13.0f, 15.0f, 0.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(0.0f, 12.0f, -7.52f, 0.0f, 0.0f, 0.0f));
        // Posts 9.5 tall at x ±6 and z ±7, just inside the armour's vertical edges at ±6.5 and
        // ±7.5, centred on its height at y 12.
        parts[2].addOrReplaceChild("cube_93", CubeListBuilder.create().texOffs(376, 186).addBox(-1.5f, -4.75f, -1.5f, 3.0f, 9.5f, 3.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-6.0f, 12.0f, -7.0f, 0.0f, 0.0f, 0.0f));
        parts[2].addOrReplaceChild("cube_94", CubeListBuilder.create().texOffs(390, 186).addBox(-1.5f, -4.75f, -1.5f, 3.0f, 9.5f, 3.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(6.0f, 12.0f, -7.0f, 0.0f, 0.0f, 0.0f));
        parts[2].addOrReplaceChild("cube_95", CubeListBuilder.create().texOffs(404, 186).addBox(-1.5f, -4.75f, -1.5f, 3.0f, 9.5f, 3.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-6.0f, 12.0f, 7.0f, 0.0f, 0.0f, 0.0f));
        parts[2].addOrReplaceChild("cube_96", CubeListBuilder.create().texOffs(418, 186).addBox(-1.5f, -4.75f, -1.5f, 3.0f, 9.5f, 3.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(6.0f, 12.0f, 7.0f, 0.0f, 0.0f, 0.0f));
        // Top frame at y 5: rails along x at z ±7 and along z at x ±6. They are 3 thick, so they
        // straddle the top face at 4.5.
        parts[2].addOrReplaceChild("cube_97", CubeListBuilder.create().texOffs(718, 264).addBox(-3.75f, -1.5f, -1.5f, 7.5f, 3.0f, 3.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(0.0f, 5.0f, -7.0f, 0.0f, 0.0f, 0.0f));
        parts[2].addOrReplaceChild("cube_98", CubeListBuilder.create().texOffs(741, 264).addBox(-3.75f, -1.5f, -1.5f, 7.5f, 3.0f, 3.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(0.0f, 5.0f, 7.0f, 0.0f, 0.0f, 0.0f));
        parts[2].addOrReplaceChild("cube_99", CubeListBuilder.create().texOffs(432, 186).addBox(-1.5f, -1.5f, -4.75f, 3.0f, 3.0f, 9.5f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-6.0f, 5.0f, 0.0f, 0.0f, 0.0f, 0.0f));
        parts[2].addOrReplaceChild("cube_100", CubeListBuilder.create().texOffs(459, 186).addBox(-1.5f, -1.5f, -4.75f, 3.0f, 3.0f, 9.5f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(6.0f, 5.0f, 0.0f, 0.0f, 0.0f, 0.0f));
        // The bottom frame at y 19 straddles the bottom face at 19.5 in the same way.
        parts[2].addOrReplaceChild("cube_101", CubeListBuilder.create().texOffs(764, 264).addBox(-3.75f, -1.5f, -1.5f, 7.5f, 3.0f, 3.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(0.0f, 19.0f, -7.0f, 0.0f, 0.0f, 0.0f));
        parts[2].addOrReplaceChild("cube_102", CubeListBuilder.create().texOffs(787, 264).addBox(-3.75f, -1.5f, -1.5f, 7.5f, 3.0f, 3.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(0.0f, 19.0f, 7.0f, 0.0f, 0.0f, 0.0f));
        parts[2].addOrReplaceChild("cube_103", CubeListBuilder.create().texOffs(486, 186).addBox(-1.5f, -1.5f, -4.75f, 3.0f, 3.0f, 9.5f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-6.0f, 19.0f, 0.0f, 0.0f, 0.0f, 0.0f));
        parts[2].addOrReplaceChild("cube_104", CubeListBuilder.create().texOffs(513, 186).addBox(-1.5f, -1.5f, -4.75f, 3.0f, 3.0f, 9.5f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(6.0f, 19.0f, 0.0f, 0.0f, 0.0f, 0.0f));
        // Corner blocks 5 on a side at x ±5.75, z ±6.75 and y 5.25 or 18.75, over the frame
        // corners.
        parts[2].addOrReplaceChild("cube_105", CubeListBuilder.create().texOffs(188, 229).addBox(-2.5f, -2.5f, -2.5f, 5.0f, 5.0f, 5.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-5.75f, 18.75f, -6.75f, 0.0f, 0.0f, 0.0f));
        parts[2].addOrReplaceChild("cube_106", CubeListBuilder.create().texOffs(210, 229).addBox(-2.5f, -2.5f, -2.5f, 5.0f, 5.0f, 5.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-5.75f, 18.75f, 6.75f, 0.0f, 0.0f, 0.0f));
        parts[2].addOrReplaceChild("cube_107", CubeListBuilder.create().texOffs(232, 229).addBox(-2.5f, -2.5f, -2.5f, 5.0f, 5.0f, 5.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-5.75f, 5.25f, -6.75f, 0.0f, 0.0f, 0.0f));
        parts[2].addOrReplaceChild("cube_108", CubeListBuilder.create().texOffs(254, 229).addBox(-2.5f, -2.5f, -2.5f, 5.0f, 5.0f, 5.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-5.75f, 5.25f, 6.75f, 0.0f, 0.0f, 0.0f));
        parts[2].addOrReplaceChild("cube_109", CubeListBuilder.create().texOffs(276, 229).addBox(-2.5f, -2.5f, -2.5f, 5.0f, 5.0f, 5.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(5.75f, 18.75f, -6.75f, 0.0f, 0.0f, 0.0f));
        parts[2].addOrReplaceChild("cube_110", CubeListBuilder.create().texOffs(298, 229).addBox(-2.5f, -2.5f, -2.5f, 5.0f, 5.0f, 5.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(5.75f, 18.75f, 6.75f, 0.0f, 0.0f, 0.0f));
        parts[2].addOrReplaceChild("cube_111", CubeListBuilder.create().texOffs(320, 229).addBox(-2.5f, -2.5f, -2.5f, 5.0f, 5.0f, 5.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(5.75f, 5.25f, -6.75f, 0.0f, 0.0f, 0.0f));
        parts[2].addOrReplaceChild("cube_112", CubeListBuilder.create().texOffs(342, 229).addBox(-2.5f, -2.5f, -2.5f, 5.0f, 5.0f, 5.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(5.75f, 5.25f, 6.75f, 0.0f, 0.0f, 0.0f));
        // Stud on the back of the shin at z 8.5, behind the back face at 7.5. The base spans y 0.4
        // to 7.0; the tip is centred at -0.755 with half height 1.155, so its base meets 0.4. The
        // width ratio of the tip is 0.55 again.
        parts[2].addOrReplaceChild("cube_113", CubeListBuilder.create().texOffs(137, 242).addBox(-1.54f, -3.3f, -1.54f, 3.08f, 6.6f, 3.08f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(5.0f, 3.7f, 8.5f, 0.0f, 0.0f, 0.0f));
        parts[2].addOrReplaceChild("cube_114", CubeListBuilder.create().texOffs(669, 281).addBox(-0.847f, -1.155f, -0.847f, 1.694f, 2.31f, 1.694f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(5.0f, -0.755f, 8.5f, 0.0f, 0.0f, 0.0f));
        // Three spikes share y 7, the stud's lower end, tilted -25, +25 and +15 degrees. Each tip
        // box starts where its base ends, at -4.95, -5.5 and -3.85.
        parts[2].addOrReplaceChild("cube_115", CubeListBuilder.create().texOffs(636, 254).addBox(-1.1f, -4.95f, -1.1f, 2.2f, 4.95f, 2.2f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(3.2f, 7.0f, 9.3f, -0.436332f, 0.0f, 0.0f));
        parts[2].addOrReplaceChild("cube_116", CubeListBuilder.create().texOffs(704, 289).addBox(-0.605f, -6.6f, -0.605f, 1.21f, 1.65f, 1.21f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(3.2f, 7.0f, 9.3f, -0.436332f, 0.0f, 0.0f));
        parts[2].addOrReplaceChild("cube_117", CubeListBuilder.create().texOffs(646, 254).addBox(-1.21f, -5.5f, -1.21f, 2.42f, 5.5f, 2.42f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(6.8f, 7.0f, 7.9f, 0.436332f, 0.0f, 0.0f));
        parts[2].addOrReplaceChild("cube_118", CubeListBuilder.create().texOffs(300, 289).addBox(-0.6655f, -7.315f, -0.6655f, 1.331f, 1.815f, 1.331f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(6.8f, 7.0f, 7.9f, 0.436332f, 0.0f, 0.0f));
        parts[2].addOrReplaceChild("cube_119", CubeListBuilder.create().texOffs(33, 281).addBox(-0.88f, -3.85f, -0.88f, 1.76f, 3.85f, 1.76f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(5.4f, 7.0f, 10.3f, 0.261799f, 0.0f, 0.0f));
        parts[2].addOrReplaceChild("cube_120", CubeListBuilder.create().texOffs(710, 289).addBox(-0.484f, -5.17f, -0.484f, 0.968f, 1.32f, 0.968f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(5.4f, 7.0f, 10.3f, 0.261799f, 0.0f, 0.0f));
        // From here the cubes go on leg_l. The thigh shaft runs 18 tall from the hip down (y 0 to
        // 18). cube_121 is 12.4 wide and 5 deep, cube_123 is the same turned 90 degrees, and
        // cube_122 and cube_124 are those two turned 45 degrees about y, giving an eight-armed
        // star in cross-section. The turned copies are 17.98 tall, 0.01 shorter at each end.
        parts[1].addOrReplaceChild("cube_121", CubeListBuilder.create().texOffs(247, 87).addBox(-6.2f, -9.0f, -2.5f, 12.4f, 18.0f, 5.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(0.0f, 9.0f, 0.0f, 0.0f, 0.0f, 0.0f));
        parts[1].addOrReplaceChild("cube_122", CubeListBuilder.create().texOffs(391, 87).addBox(-6.2f, -8.99f, -2.5f, 12.4f, 17.98f, 5.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(0.0f, 9.0f, 0.0f, 0.0f, 0.785398f, 0.0f));
        parts[1].addOrReplaceChild("cube_123", CubeListBuilder.create().texOffs(62, 54).addBox(-2.5f, -9.0f, -6.2f, 5.0f, 18.0f, 12.4f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(0.0f, 9.0f, 0.0f, 0.0f, 0.0f, 0.0f));
        parts[1].addOrReplaceChild("cube_124", CubeListBuilder.create().texOffs(98, 54).addBox(-2.5f, -8.99f, -6.2f, 5.0f, 17.98f, 12.4f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(0.0f, 9.0f, 0.0f, 0.0f, 0.785398f, 0.0f));
        // A band 1.6 thick at y 14.2, built the same way but 13.4 by 5.5. That is one unit wider
        // and half a unit deeper than the shaft, so the band stands out around it.
        parts[1].addOrReplaceChild("cube_125", CubeListBuilder.create().texOffs(352, 254).addBox(-6.7f, -0.8f, -2.75f, 13.4f, 1.6f, 5.5f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(0.0f, 14.2f, 0.0f, 0.0f, 0.0f, 0.0f));
        parts[1].addOrReplaceChild("cube_126", CubeListBuilder.create().texOffs(391, 254).addBox(-6.7f, -0.79f, -2.75f, 13.4f, 1.58f, 5.5f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(0.0f, 14.2f, 0.0f, 0.0f, 0.785398f, 0.0f));
        parts[1].addOrReplaceChild("cube_127", CubeListBuilder.create().texOffs(508, 134).addBox(-2.75f, -0.8f, -6.7f, 5.5f, 1.6f, 13.4f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(0.0f, 14.2f, 0.0f, 0.0f, 0.0f, 0.0f));
        parts[1].addOrReplaceChild("cube_128", CubeListBuilder.create().texOffs(342, 153).addBox(-2.75f, -0.79f, -6.7f, 5.5f, 1.58f, 13.4f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(0.0f, 14.2f, 0.0f, 0.0f, 0.785398f, 0.0f));
        // A second band at y 5.2 repeats the first.
        parts[1].addOrReplaceChild("cube_129", CubeListBuilder.create().texOffs(430, 254).addBox(-6.7f, -0.8f, -2.75f, 13.4f, 1.6f, 5.5f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(0.0f, 5.2f, 0.0f, 0.0f, 0.0f, 0.0f));
        parts[1].addOrReplaceChild("cube_130", CubeListBuilder.create().texOffs(469, 254).addBox(-6.7f, -0.79f, -2.75f, 13.4f, 1.58f, 5.5f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(0.0f, 5.2f, 0.0f, 0.0f, 0.785398f, 0.0f));
        parts[1].addOrReplaceChild("cube_131", CubeListBuilder.create().texOffs(547, 134).addBox(-2.75f, -0.8f, -6.7f, 5.5f, 1.6f, 13.4f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(0.0f, 5.2f, 0.0f, 0.0f, 0.0f, 0.0f));
        parts[1].addOrReplaceChild("cube_132", CubeListBuilder.create().texOffs(381, 153).addBox(-2.75f, -0.79f, -6.7f, 5.5f, 1.58f, 13.4f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(0.0f, 5.2f, 0.0f, 0.0f, 0.785398f, 0.0f));
        // From here foot_r: cube_133 and cube_134 have the same size and pose as the left foot's
        // cube_0 and cube_1.
        parts[6].addOrReplaceChild("cube_133", CubeListBuilder.create().texOffs(558, 54).addBox(-8.5f, -2.75f, -10.5f, 17.0f, 5.5f, 21.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(0.0f, 3.75f, -2.0f, 0.0f, 0.0f, 0.0f));
        parts[6].addOrReplaceChild("cube_134", CubeListBuilder.create().texOffs(204, 281).addBox(-6.25f, -1.25f, -1.25f, 12.5f, 2.5f, 2.5f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(0.0f, 1.25f, -12.25f, 0.0f, 0.0f, 0.0f));
    }


    /**
     * Adds a batch of cube children to the model's part definitions at indices 6 and 5.
     */
    private static void addCubes3(PartDefinition[] parts) {
        // foot_r's remaining rails and corner posts (cube_135 to cube_145) match cube_2 to cube_12
        // of the left foot in position. This works because those were symmetric about x = 0.
        parts[6].addOrReplaceChild("cube_135", CubeListBuilder.create().texOffs(236, 281).addBox(-6.25F, -1.25F, -1.25F, 12.5F, 2.5F, 2.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 1.25F, 8.25F, 0.0F, 0.0F, 0.0F));
        parts[6].addOrReplaceChild("cube_136", CubeListBuilder.create().texOffs(905, 87).addBox(-1.25F, -1.25F, -8.25F, 2.5F, 2.5F, 16.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-8.25F, 1.25F, -2.0F, 0.0F, 0.0F, 0.0F));
        parts[6].addOrReplaceChild("cube_137", CubeListBuilder.create().texOffs(945, 87).addBox(-1.25F, -1.25F, -8.25F, 2.5F, 2.5F, 16.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(8.25F, 1.25F, -2.0F, 0.0F, 0.0F, 0.0F));
        parts[6].addOrReplaceChild("cube_138", CubeListBuilder.create().texOffs(268, 281).addBox(-6.25F, -1.25F, -1.25F, 12.5F, 2.5F, 2.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 6.25F, -12.25F, 0.0F, 0.0F, 0.0F));
        parts[6].addOrReplaceChild("cube_139", CubeListBuilder.create().texOffs(300, 281).addBox(-6.25F, -1.25F, -1.25F, 12.5F, 2.5F, 2.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 6.25F, 8.25F, 0.0F, 0.0F, 0.0F));
        parts[6].addOrReplaceChild("cube_140", CubeListBuilder.create().texOffs(985, 87).addBox(-1.25F, -1.25F, -8.25F, 2.5F, 2.5F, 16.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-8.25F, 6.25F, -2.0F, 0.0F, 0.0F, 0.0F));
        parts[6].addOrReplaceChild("cube_141", CubeListBuilder.create().texOffs(0, 113).addBox(-1.25F, -1.25F, -8.25F, 2.5F, 2.5F, 16.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(8.25F, 6.25F, -2.0F, 0.0F, 0.0F, 0.0F));
        parts[6].addOrReplaceChild("cube_142", CubeListBuilder.create().texOffs(586, 170).addBox(-2.25F, -4.5F, -2.25F, 4.5F, 9.0F, 4.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-8.0F, 3.75F, -12.0F, 0.0F, 0.0F, 0.0F));
        parts[6].addOrReplaceChild("cube_143", CubeListBuilder.create().texOffs(606, 170).addBox(-2.25F, -4.5F, -2.25F, 4.5F, 9.0F, 4.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-8.0F, 3.75F, 8.0F, 0.0F, 0.0F, 0.0F));
        parts[6].addOrReplaceChild("cube_144", CubeListBuilder.create().texOffs(626, 170).addBox(-2.25F, -4.5F, -2.25F, 4.5F, 9.0F, 4.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(8.0F, 3.75F, -12.0F, 0.0F, 0.0F, 0.0F));
        parts[6].addOrReplaceChild("cube_145", CubeListBuilder.create().texOffs(646, 170).addBox(-2.25F, -4.5F, -2.25F, 4.5F, 9.0F, 4.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(8.0F, 3.75F, 8.0F, 0.0F, 0.0F, 0.0F));
        // foot_r's studs and spikes use the left foot's sizes, tilts and stacking, but at x
        // positions on the opposite side of centre; for example, the front stud is at x 5 against
        // the left foot's -5.
        parts[6].addOrReplaceChild("cube_146", CubeListBuilder.create().texOffs(580, 242).addBox(-1.4F, -3.0F, -1.4F, 2.8F, 6.0F, 2.8F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(5.0F, -3.0F, -11.0F, 0.0F, 0.0F, 0.0F));
        parts[6].addOrReplaceChild("cube_147", CubeListBuilder.create().texOffs(446, 289).addBox(-0.77F, -1.05F, -0.77F, 1.54F, 2.1F, 1.54F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(5.0F, -7.05F, -11.0F, 0.0F, 0.0F, 0.0F));
        // Spike pair tilted 25 degrees, with the tip from -6 to -4.5 on a base top at -4.5, as on
        // the left foot.
        parts[6].addOrReplaceChild("cube_148", CubeListBuilder.create().texOffs(213, 273).addBox(-1.0F, -4.5F, -1.0F, 2.0F, 4.5F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(3.2F, 0.0F, -10.2F, 0.436332F, 0.0F, 0.0F));
        parts[6].addOrReplaceChild("cube_149", CubeListBuilder.create().texOffs(759, 289).addBox(-0.55F, -6.0F, -0.55F, 1.1F, 1.5F, 1.1F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(3.2F, 0.0F, -10.2F, 0.436332F, 0.0F, 0.0F));
        parts[6].addOrReplaceChild("cube_150", CubeListBuilder.create().texOffs(982, 254).addBox(-1.1F, -5.0F, -1.1F, 2.2F, 5.0F, 2.2F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(6.8F, 0.0F, -11.6F, -0.436332F, 0.0F, 0.0F));
        parts[6].addOrReplaceChild("cube_151", CubeListBuilder.create().texOffs(765, 289).addBox(-0.605F, -6.65F, -0.605F, 1.21F, 1.65F, 1.21F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(6.8F, 0.0F, -11.6F, -0.436332F, 0.0F, 0.0F));
        parts[6].addOrReplaceChild("cube_152", CubeListBuilder.create().texOffs(332, 281).addBox(-0.8F, -3.5F, -0.8F, 1.6F, 3.5F, 1.6F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(5.4F, 0.0F, -9.2F, -0.261799F, 0.0F, 0.0F));
        parts[6].addOrReplaceChild("cube_153", CubeListBuilder.create().texOffs(771, 289).addBox(-0.44F, -4.7F, -0.44F, 0.88F, 1.2F, 0.88F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(5.4F, 0.0F, -9.2F, -0.261799F, 0.0F, 0.0F));
        // Back stud at x -6, opposite the left foot's at 6, stacked to the same heights: base from
        // -4.8 to 0 and tip from -6.48.
        parts[6].addOrReplaceChild("cube_154", CubeListBuilder.create().texOffs(992, 254).addBox(-1.12F, -2.4F, -1.12F, 2.24F, 4.8F, 2.24F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-6.0F, -2.4F, 7.0F, 0.0F, 0.0F, 0.0F));
        parts[6].addOrReplaceChild("cube_155", CubeListBuilder.create().texOffs(776, 289).addBox(-0.616F, -0.84F, -0.616F, 1.232F, 1.68F, 1.232F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-6.0F, -5.64F, 7.0F, 0.0F, 0.0F, 0.0F));
        parts[6].addOrReplaceChild("cube_156", CubeListBuilder.create().texOffs(340, 281).addBox(-0.8F, -3.6F, -0.8F, 1.6F, 3.6F, 1.6F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.8F, 0.0F, 7.8F, -0.436332F, 0.0F, 0.0F));
        parts[6].addOrReplaceChild("cube_157", CubeListBuilder.create().texOffs(782, 289).addBox(-0.44F, -4.8F, -0.44F, 0.88F, 1.2F, 0.88F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.8F, 0.0F, 7.8F, -0.436332F, 0.0F, 0.0F));
        parts[6].addOrReplaceChild("cube_158", CubeListBuilder.create().texOffs(348, 281).addBox(-0.88F, -4.0F, -0.88F, 1.76F, 4.0F, 1.76F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-4.2F, 0.0F, 6.4F, 0.436332F, 0.0F, 0.0F));
        parts[6].addOrReplaceChild("cube_159", CubeListBuilder.create().texOffs(787, 289).addBox(-0.484F, -5.32F, -0.484F, 0.968F, 1.32F, 0.968F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-4.2F, 0.0F, 6.4F, 0.436332F, 0.0F, 0.0F));
        parts[6].addOrReplaceChild("cube_160", CubeListBuilder.create().texOffs(824, 281).addBox(-0.64F, -2.8F, -0.64F, 1.28F, 2.8F, 1.28F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-5.6F, 0.0F, 8.8F, 0.261799F, 0.0F, 0.0F));
        parts[6].addOrReplaceChild("cube_161", CubeListBuilder.create().texOffs(23, 295).addBox(-0.352F, -3.76F, -0.352F, 0.704F, 0.96F, 0.704F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-5.6F, 0.0F, 8.8F, 0.261799F, 0.0F, 0.0F));
        // From here shin_r. Its ring and nubs at x -7 repeat cubes 49 to 64 of shin_l, and the
        // ring at x 7 follows in addCubes4.
        parts[5].addOrReplaceChild("cube_162", CubeListBuilder.create().texOffs(820, 264).addBox(-0.9F, -0.8F, -2.5F, 1.8F, 1.6F, 5.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.0F, -5.2F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[5].addOrReplaceChild("cube_163", CubeListBuilder.create().texOffs(315, 289).addBox(-0.65F, -0.6F, -0.9F, 1.3F, 1.2F, 1.8F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.0F, -6.55F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[5].addOrReplaceChild("cube_164", CubeListBuilder.create().texOffs(835, 264).addBox(-0.9F, -0.8F, -2.5F, 1.8F, 1.6F, 5.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.0F, -3.676955F, 3.676955F, -0.785398F, 0.0F, 0.0F));
        parts[5].addOrReplaceChild("cube_165", CubeListBuilder.create().texOffs(323, 289).addBox(-0.65F, -0.6F, -0.9F, 1.3F, 1.2F, 1.8F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.0F, -4.631549F, 4.631549F, -0.785398F, 0.0F, 0.0F));
        parts[5].addOrReplaceChild("cube_166", CubeListBuilder.create().texOffs(850, 264).addBox(-0.9F, -2.5F, -0.8F, 1.8F, 5.0F, 1.6F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.0F, 0.0F, 5.2F, 0.0F, 0.0F, 0.0F));
        parts[5].addOrReplaceChild("cube_167", CubeListBuilder.create().texOffs(331, 289).addBox(-0.65F, -0.9F, -0.6F, 1.3F, 1.8F, 1.2F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.0F, 0.0F, 6.55F, 0.0F, 0.0F, 0.0F));
        parts[5].addOrReplaceChild("cube_168", CubeListBuilder.create().texOffs(858, 264).addBox(-0.9F, -0.8F, -2.5F, 1.8F, 1.6F, 5.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.0F, 3.676955F, 3.676955F, 0.785398F, 0.0F, 0.0F));
        parts[5].addOrReplaceChild("cube_169", CubeListBuilder.create().texOffs(338, 289).addBox(-0.65F, -0.6F, -0.9F, 1.3F, 1.2F, 1.8F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.0F, 4.631549F, 4.631549F, 0.785398F, 0.0F, 0.0F));
        parts[5].addOrReplaceChild("cube_170", CubeListBuilder.create().texOffs(873, 264).addBox(-0.9F, -0.8F, -2.5F, 1.8F, 1.6F, 5.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.0F, 5.2F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[5].addOrReplaceChild("cube_171", CubeListBuilder.create().texOffs(346, 289).addBox(-0.65F, -0.6F, -0.9F, 1.3F, 1.2F, 1.8F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.0F, 6.55F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[5].addOrReplaceChild("cube_172", CubeListBuilder.create().texOffs(888, 264).addBox(-0.9F, -0.8F, -2.5F, 1.8F, 1.6F, 5.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.0F, 3.676955F, -3.676955F, -0.785398F, 0.0F, 0.0F));
        parts[5].addOrReplaceChild("cube_173", CubeListBuilder.create().texOffs(354, 289).addBox(-0.65F, -0.6F, -0.9F, 1.3F, 1.2F, 1.8F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.0F, 4.631549F, -4.631549F, -0.785398F, 0.0F, 0.0F));
        parts[5].addOrReplaceChild("cube_174", CubeListBuilder.create().texOffs(903, 264).addBox(-0.9F, -2.5F, -0.8F, 1.8F, 5.0F, 1.6F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.0F, 0.0F, -5.2F, 0.0F, 0.0F, 0.0F));
        parts[5].addOrReplaceChild("cube_175", CubeListBuilder.create().texOffs(362, 289).addBox(-0.65F, -0.9F, -0.6F, 1.3F, 1.8F, 1.2F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.0F, 0.0F, -6.55F, 0.0F, 0.0F, 0.0F));
        parts[5].addOrReplaceChild("cube_176", CubeListBuilder.create().texOffs(911, 264).addBox(-0.9F, -0.8F, -2.5F, 1.8F, 1.6F, 5.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.0F, -3.676955F, -3.676955F, 0.785398F, 0.0F, 0.0F));
        parts[5].addOrReplaceChild("cube_177", CubeListBuilder.create().texOffs(369, 289).addBox(-0.65F, -0.6F, -0.9F, 1.3F, 1.2F, 1.8F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.0F, -4.631549F, -4.631549F, 0.785398F, 0.0F, 0.0F));
        // Hub at the centre of the x -7 ring, with the same sizes as cube_65 to cube_68. Its last
        // two pieces follow in addCubes4.
        parts[5].addOrReplaceChild("cube_178", CubeListBuilder.create().texOffs(926, 264).addBox(-1.3F, -2.2F, -1.0F, 2.6F, 4.4F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[5].addOrReplaceChild("cube_179", CubeListBuilder.create().texOffs(937, 264).addBox(-1.29F, -2.2F, -1.0F, 2.58F, 4.4F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.0F, 0.0F, 0.0F, -0.785398F, 0.0F, 0.0F));
    }


    // Attaches a long series of box cubes, each with its texture offset and pose, as child
    // parts of the sixth entry in the given array of part definitions.
    private static void addCubes4(PartDefinition[] parts) {
        // cube_180
        parts[5].addOrReplaceChild("cube_180",
                CubeListBuilder.create().texOffs(948, 264).addBox(-1.3f, -1.0f, -2.2f, 2.6f, 2.0f, 4.4f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(-7.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f));
        // cube_181
        parts[5].addOrReplaceChild("cube_181",
                CubeListBuilder.create().texOffs(964, 264).addBox(-1.29f, -1.0f, -2.2f, 2.58f, 2.0f, 4.4f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(-7.0f, 0.0f, 0.0f, -0.785398f, 0.0f, 0.0f));
        // cube_182
        parts[5].addOrReplaceChild("cube_182",
                CubeListBuilder.create().texOffs(979, 264).addBox(-0.9f, -0.8f, -2.5f, 1.8f, 1.6f, 5.0f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(7.0f, -5.2f, 0.0f, 0.0f, 0.0f, 0.0f));
        // cube_183
        parts[5].addOrReplaceChild("cube_183",
                CubeListBuilder.create().texOffs(377, 289).addBox(-0.65f, -0.6f, -0.9f, 1.3f, 1.2f, 1.8f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(7.0f, -6.55f, 0.0f, 0.0f, 0.0f, 0.0f));
        // cube_184
        parts[5].addOrReplaceChild("cube_184",
                CubeListBuilder.create().texOffs(994, 264).addBox(-0.9f, -0.8f, -2.5f, 1.8f, 1.6f, 5.0f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(7.0f, -3.676955f, 3.676955f, -0.785398f, 0.0f, 0.0f));
        // cube_185
        parts[5].addOrReplaceChild("cube_185",
                CubeListBuilder.create().texOffs(385, 289).addBox(-0.65f, -0.6f, -0.9f, 1.3f, 1.2f, 1.8f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(7.0f, -4.631549f, 4.631549f, -0.785398f, 0.0f, 0.0f));
        // cube_186
        parts[5].addOrReplaceChild("cube_186",
                CubeListBuilder.create().texOffs(1009, 264).addBox(-0.9f, -2.5f, -0.8f, 1.8f, 5.0f, 1.6f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(7.0f, 0.0f, 5.2f, 0.0f, 0.0f, 0.0f));
        // cube_187
        parts[5].addOrReplaceChild("cube_187",
                CubeListBuilder.create().texOffs(393, 289).addBox(-0.65f, -0.9f, -0.6f, 1.3f, 1.8f, 1.2f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(7.0f, 0.0f, 6.55f, 0.0f, 0.0f, 0.0f));
        // cube_188
        parts[5].addOrReplaceChild("cube_188",
                CubeListBuilder.create().texOffs(0, 273).addBox(-0.9f, -0.8f, -2.5f, 1.8f, 1.6f, 5.0f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(7.0f, 3.676955f, 3.676955f, 0.785398f, 0.0f, 0.0f));
        // cube_189
        parts[5].addOrReplaceChild("cube_189",
                CubeListBuilder.create().texOffs(400, 289).addBox(-0.65f, -0.6f, -0.9f, 1.3f, 1.2f, 1.8f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(7.0f, 4.631549f, 4.631549f, 0.785398f, 0.0f, 0.0f));
        // cube_190
        parts[5].addOrReplaceChild("cube_190",
                CubeListBuilder.create().texOffs(15, 273).addBox(-0.9f, -0.8f, -2.5f, 1.8f, 1.6f, 5.0f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(7.0f, 5.2f, 0.0f, 0.0f, 0.0f, 0.0f));
        // cube_191
        parts[5].addOrReplaceChild("cube_191",
                CubeListBuilder.create().texOffs(408, 289).addBox(-0.65f, -0.6f, -0.9f, 1.3f, 1.2f, 1.8f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(7.0f, 6.55f, 0.0f, 0.0f, 0.0f, 0.0f));
        // cube_192
        parts[5].addOrReplaceChild("cube_192",
                CubeListBuilder.create().texOffs(30, 273).addBox(-0.9f, -0.8f, -2.5f, 1.8f, 1.6f, 5.0f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(7.0f, 3.676955f, -3.676955f, -0.785398f, 0.0f, 0.0f));
        // cube_193
        parts[5].addOrReplaceChild("cube_193",
                CubeListBuilder.create().texOffs(416, 289).addBox(-0.65f, -0.6f, -0.9f, 1.3f, 1.2f, 1.8f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(7.0f, 4.631549f, -4.631549f, -0.785398f, 0.0f, 0.0f));
        // cube_194
        parts[5].addOrReplaceChild("cube_194",
                CubeListBuilder.create().texOffs(45, 273).addBox(-0.9f, -2.5f, -0.8f, 1.8f, 5.0f, 1.6f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(7.0f, 0.0f, -5.2f, 0.0f, 0.0f, 0.0f));
        // cube_195
        parts[5].addOrReplaceChild("cube_195",
                CubeListBuilder.create().texOffs(424, 289).addBox(-0.65f, -0.9f, -0.6f, 1.3f, 1.8f, 1.2f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(7.0f, 0.0f, -6.55f, 0.0f, 0.0f, 0.0f));
        // cube_196
        parts[5].addOrReplaceChild("cube_196",
                CubeListBuilder.create().texOffs(53, 273).addBox(-0.9f, -0.8f, -2.5f, 1.8f, 1.6f, 5.0f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(7.0f, -3.676955f, -3.676955f, 0.785398f, 0.0f, 0.0f));
        // cube_197
        parts[5].addOrReplaceChild("cube_197",
                CubeListBuilder.create().texOffs(431, 289).addBox(-0.65f, -0.6f, -0.9f, 1.3f, 1.2f, 1.8f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(7.0f, -4.631549f, -4.631549f, 0.785398f, 0.0f, 0.0f));
        // cube_198
        parts[5].addOrReplaceChild("cube_198",
                CubeListBuilder.create().texOffs(68, 273).addBox(-1.3f, -2.2f, -1.0f, 2.6f, 4.4f, 2.0f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(7.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f));
        // cube_199
        parts[5].addOrReplaceChild("cube_199",
                CubeListBuilder.create().texOffs(79, 273).addBox(-1.29f, -2.2f, -1.0f, 2.58f, 4.4f, 2.0f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(7.0f, 0.0f, 0.0f, -0.785398f, 0.0f, 0.0f));
        // cube_200
        parts[5].addOrReplaceChild("cube_200",
                CubeListBuilder.create().texOffs(90, 273).addBox(-1.3f, -1.0f, -2.2f, 2.6f, 2.0f, 4.4f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(7.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f));
        // cube_201
        parts[5].addOrReplaceChild("cube_201",
                CubeListBuilder.create().texOffs(106, 273).addBox(-1.29f, -1.0f, -2.2f, 2.58f, 2.0f, 4.4f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(7.0f, 0.0f, 0.0f, -0.785398f, 0.0f, 0.0f));
        // cube_202
        parts[5].addOrReplaceChild("cube_202",
                CubeListBuilder.create().texOffs(596, 113).addBox(-5.5f, -2.5f, -6.5f, 11.0f, 5.0f, 13.0f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f));
        // cube_203
        parts[5].addOrReplaceChild("cube_203",
                CubeListBuilder.create().texOffs(684, 281).addBox(-1.0f, -1.25f, -1.0f, 2.0f, 2.5f, 2.0f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(-5.5f, 0.0f, -6.5f, 0.0f, 0.0f, 0.0f));
        // cube_204
        parts[5].addOrReplaceChild("cube_204",
                CubeListBuilder.create().texOffs(694, 281).addBox(-1.0f, -1.25f, -1.0f, 2.0f, 2.5f, 2.0f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(5.5f, 0.0f, -6.5f, 0.0f, 0.0f, 0.0f));
        // cube_205
        parts[5].addOrReplaceChild("cube_205",
                CubeListBuilder.create().texOffs(704, 281).addBox(-1.0f, -1.25f, -1.0f, 2.0f, 2.5f, 2.0f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(-5.5f, 0.0f, 6.5f, 0.0f, 0.0f, 0.0f));
        // cube_206
        parts[5].addOrReplaceChild("cube_206",
                CubeListBuilder.create().texOffs(714, 281).addBox(-1.0f, -1.25f, -1.0f, 2.0f, 2.5f, 2.0f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(5.5f, 0.0f, 6.5f, 0.0f, 0.0f, 0.0f));
        // cube_207
        parts[5].addOrReplaceChild("cube_207",
                CubeListBuilder.create().texOffs(724, 281).addBox(-4.25f, -1.0f, -1.0f, 8.5f, 2.0f, 2.0f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(0.0f, -2.5f, -6.5f, 0.0f, 0.0f, 0.0f));
        // cube_208
        parts[5].addOrReplaceChild("cube_208",
                CubeListBuilder.create().texOffs(747, 281).addBox(-4.25f, -1.0f, -1.0f, 8.5f, 2.0f, 2.0f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(0.0f, -2.5f, 6.5f, 0.0f, 0.0f, 0.0f));
        // cube_209
        parts[5].addOrReplaceChild("cube_209",
                CubeListBuilder.create().texOffs(540, 186).addBox(-1.0f, -1.0f, -5.25f, 2.0f, 2.0f, 10.5f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(-5.5f, -2.5f, 0.0f, 0.0f, 0.0f, 0.0f));
        // cube_210
        parts[5].addOrReplaceChild("cube_210",
                CubeListBuilder.create().texOffs(567, 186).addBox(-1.0f, -1.0f, -5.25f, 2.0f, 2.0f, 10.5f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(5.5f, -2.5f, 0.0f, 0.0f, 0.0f, 0.0f));
        // cube_211
        parts[5].addOrReplaceChild("cube_211",
                CubeListBuilder.create().texOffs(770, 281).addBox(-4.25f, -1.0f, -1.0f, 8.5f, 2.0f, 2.0f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(0.0f, 2.5f, -6.5f, 0.0f, 0.0f, 0.0f));
        // cube_212
        parts[5].addOrReplaceChild("cube_212",
                CubeListBuilder.create().texOffs(793, 281).addBox(-4.25f, -1.0f, -1.0f, 8.5f, 2.0f, 2.0f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(0.0f, 2.5f, 6.5f, 0.0f, 0.0f, 0.0f));
        // cube_213
        parts[5].addOrReplaceChild("cube_213",
                CubeListBuilder.create().texOffs(594, 186).addBox(-1.0f, -1.0f, -5.25f, 2.0f, 2.0f, 10.5f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(-5.5f, 2.5f, 0.0f, 0.0f, 0.0f, 0.0f));
        // cube_214
        parts[5].addOrReplaceChild("cube_214",
                CubeListBuilder.create().texOffs(621, 186).addBox(-1.0f, -1.0f, -5.25f, 2.0f, 2.0f, 10.5f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(5.5f, 2.5f, 0.0f, 0.0f, 0.0f, 0.0f));
        // cube_215
        parts[5].addOrReplaceChild("cube_215",
                CubeListBuilder.create().texOffs(833, 254).addBox(-1.75f, -1.75f, -1.75f, 3.5f, 3.5f, 3.5f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(-5.5f, 2.5f, -6.5f, 0.0f, 0.0f, 0.0f));
        // cube_216
        parts[5].addOrReplaceChild("cube_216",
                CubeListBuilder.create().texOffs(849, 254).addBox(-1.75f, -1.75f, -1.75f, 3.5f, 3.5f, 3.5f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(-5.5f, 2.5f, 6.5f, 0.0f, 0.0f, 0.0f));
        // cube_217
        parts[5].addOrReplaceChild("cube_217",
                CubeListBuilder.create().texOffs(865, 254).addBox(-1.75f, -1.75f, -1.75f, 3.5f, 3.5f, 3.5f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(-5.5f, -2.5f, -6.5f, 0.0f, 0.0f, 0.0f));
        // cube_218
        parts[5].addOrReplaceChild("cube_218",
                CubeListBuilder.create().texOffs(881, 254).addBox(-1.75f, -1.75f, -1.75f, 3.5f, 3.5f, 3.5f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(-5.5f, -2.5f, 6.5f, 0.0f, 0.0f, 0.0f));
        // cube_219
        parts[5].addOrReplaceChild("cube_219",
                CubeListBuilder.create().texOffs(897, 254).addBox(-1.75f, -1.75f, -1.75f, 3.5f, 3.5f, 3.5f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(5.5f, 2.5f, -6.5f, 0.0f, 0.0f, 0.0f));
        // cube_220
        parts[5].addOrReplaceChild("cube_220",
                CubeListBuilder.create().texOffs(913, 254).addBox(-1.75f, -1.75f, -1.75f, 3.5f, 3.5f, 3.5f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(5.5f, 2.5f, 6.5f, 0.0f, 0.0f, 0.0f));
        // cube_221
        parts[5].addOrReplaceChild("cube_221",
                CubeListBuilder.create().texOffs(929, 254).addBox(-1.75f, -1.75f, -1.75f, 3.5f, 3.5f, 3.5f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(5.5f, -2.5f, -6.5f, 0.0f, 0.0f, 0.0f));
        // cube_222
        parts[5].addOrReplaceChild("cube_222",
                CubeListBuilder.create().texOffs(945, 254).addBox(-1.75f, -1.75f, -1.75f, 3.5f, 3.5f, 3.5f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(5.5f, -2.5f, 6.5f, 0.0f, 0.0f, 0.0f));
        // cube_223
        parts[5].addOrReplaceChild("cube_223",
                CubeListBuilder.create().texOffs(296, 54).addBox(-6.5f, -7.5f, -7.5f, 13.0f, 15.0f, 15.0f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(0.0f, 12.0f, 0.0f, 0.0f, 0.0f, 0.0f));
        // cube_224
        parts[5].addOrReplaceChild("cube_224",
                CubeListBuilder.create().texOffs(354, 54).addBox(0.0f, -7.5f, -7.5f, 0.0f, 15.0f, 15.0f, new CubeDeformation(0.0f)),
                PartPose.offsetAndRotation(-6.52f, 12.0f, 0.0f, 0.0f, 0.0f, 0.0f));
    }

    /**
     * Attaches a batch of cube parts to the part definitions at indices 5, 4 and 9.
     */
    private static void addCubes5(PartDefinition[] parts) {
        // Continues shin_r. This panel on the -z face and the posts, rails and corner blocks after
        // it match cube_92 to cube_112 of shin_l. The side panel cube_224 from addCubes4 sits at x
        // -6.52 instead of +6.52.
        parts[5].addOrReplaceChild("cube_225", CubeListBuilder.create()
                .texOffs(692, 134).addBox(-6.5F, -7.5F, 0.0F, 13.0F, 15.0F, 0.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 12.0F, -7.52F, 0.0F, 0.0F, 0.0F));

        // Posts at x ±6 and z ±7, 9.5 tall around y 12.
        parts[5].addOrReplaceChild("cube_226", CubeListBuilder.create()
                .texOffs(648, 186).addBox(-1.5F, -4.75F, -1.5F, 3.0F, 9.5F, 3.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-6.0F, 12.0F, -7.0F, 0.0F, 0.0F, 0.0F));

        parts[5].addOrReplaceChild("cube_227", CubeListBuilder.create()
                .texOffs(662, 186).addBox(-1.5F, -4.75F, -1.5F, 3.0F, 9.5F, 3.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(6.0F, 12.0F, -7.0F, 0.0F, 0.0F, 0.0F));

        parts[5].addOrReplaceChild("cube_228", CubeListBuilder.create()
                .texOffs(676, 186).addBox(-1.5F, -4.75F, -1.5F, 3.0F, 9.5F, 3.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-6.0F, 12.0F, 7.0F, 0.0F, 0.0F, 0.0F));

        parts[5].addOrReplaceChild("cube_229", CubeListBuilder.create()
                .texOffs(690, 186).addBox(-1.5F, -4.75F, -1.5F, 3.0F, 9.5F, 3.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(6.0F, 12.0F, 7.0F, 0.0F, 0.0F, 0.0F));

        // Top rails at y 5 and bottom rails at y 19 straddle the armour's top and bottom faces, as
        // on shin_l.
        parts[5].addOrReplaceChild("cube_230", CubeListBuilder.create()
                .texOffs(121, 273).addBox(-3.75F, -1.5F, -1.5F, 7.5F, 3.0F, 3.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 5.0F, -7.0F, 0.0F, 0.0F, 0.0F));

        parts[5].addOrReplaceChild("cube_231", CubeListBuilder.create()
                .texOffs(144, 273).addBox(-3.75F, -1.5F, -1.5F, 7.5F, 3.0F, 3.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 5.0F, 7.0F, 0.0F, 0.0F, 0.0F));

        // Side rails along z at x ±6 complete the top frame.
        parts[5].addOrReplaceChild("cube_232", CubeListBuilder.create()
                .texOffs(704, 186).addBox(-1.5F, -1.5F, -4.75F, 3.0F, 3.0F, 9.5F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-6.0F, 5.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        parts[5].addOrReplaceChild("cube_233", CubeListBuilder.create()
                .texOffs(731, 186).addBox(-1.5F, -1.5F, -4.75F, 3.0F, 3.0F, 9.5F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(6.0F, 5.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        parts[5].addOrReplaceChild("cube_234", CubeListBuilder.create()
                .texOffs(167, 273).addBox(-3.75F, -1.5F, -1.5F, 7.5F, 3.0F, 3.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 19.0F, -7.0F, 0.0F, 0.0F, 0.0F));

        parts[5].addOrReplaceChild("cube_235", CubeListBuilder.create()
                .texOffs(190, 273).addBox(-3.75F, -1.5F, -1.5F, 7.5F, 3.0F, 3.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 19.0F, 7.0F, 0.0F, 0.0F, 0.0F));

        parts[5].addOrReplaceChild("cube_236", CubeListBuilder.create()
                .texOffs(758, 186).addBox(-1.5F, -1.5F, -4.75F, 3.0F, 3.0F, 9.5F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-6.0F, 19.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        parts[5].addOrReplaceChild("cube_237", CubeListBuilder.create()
                .texOffs(785, 186).addBox(-1.5F, -1.5F, -4.75F, 3.0F, 3.0F, 9.5F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(6.0F, 19.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // Corner blocks at x ±5.75, y 18.75 or 5.25 and z ±6.75.
        parts[5].addOrReplaceChild("cube_238", CubeListBuilder.create()
                .texOffs(364, 229).addBox(-2.5F, -2.5F, -2.5F, 5.0F, 5.0F, 5.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-5.75F, 18.75F, -6.75F, 0.0F, 0.0F, 0.0F));

        parts[5].addOrReplaceChild("cube_239", CubeListBuilder.create()
                .texOffs(386, 229).addBox(-2.5F, -2.5F, -2.5F, 5.0F, 5.0F, 5.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-5.75F, 18.75F, 6.75F, 0.0F, 0.0F, 0.0F));

        parts[5].addOrReplaceChild("cube_240", CubeListBuilder.create()
                .texOffs(408, 229).addBox(-2.5F, -2.5F, -2.5F, 5.0F, 5.0F, 5.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-5.75F, 5.25F, -6.75F, 0.0F, 0.0F, 0.0F));

        parts[5].addOrReplaceChild("cube_241", CubeListBuilder.create()
                .texOffs(430, 229).addBox(-2.5F, -2.5F, -2.5F, 5.0F, 5.0F, 5.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-5.75F, 5.25F, 6.75F, 0.0F, 0.0F, 0.0F));

        parts[5].addOrReplaceChild("cube_242", CubeListBuilder.create()
                .texOffs(452, 229).addBox(-2.5F, -2.5F, -2.5F, 5.0F, 5.0F, 5.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(5.75F, 18.75F, -6.75F, 0.0F, 0.0F, 0.0F));

        parts[5].addOrReplaceChild("cube_243", CubeListBuilder.create()
                .texOffs(474, 229).addBox(-2.5F, -2.5F, -2.5F, 5.0F, 5.0F, 5.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(5.75F, 18.75F, 6.75F, 0.0F, 0.0F, 0.0F));

        parts[5].addOrReplaceChild("cube_244", CubeListBuilder.create()
                .texOffs(496, 229).addBox(-2.5F, -2.5F, -2.5F, 5.0F, 5.0F, 5.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(5.75F, 5.25F, -6.75F, 0.0F, 0.0F, 0.0F));

        parts[5].addOrReplaceChild("cube_245", CubeListBuilder.create()
                .texOffs(518, 229).addBox(-2.5F, -2.5F, -2.5F, 5.0F, 5.0F, 5.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(5.75F, 5.25F, 6.75F, 0.0F, 0.0F, 0.0F));

        // shin_r's back stud and spikes use shin_l's sizes and heights on the -x side: the stud is
        // at x -5 and the spikes at -6.8, -3.2 and -4.6.
        parts[5].addOrReplaceChild("cube_246", CubeListBuilder.create()
                .texOffs(151, 242).addBox(-1.54F, -3.3F, -1.54F, 3.08F, 6.6F, 3.08F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-5.0F, 3.7F, 8.5F, 0.0F, 0.0F, 0.0F));

        // The tip is centred at -0.755, so it meets the base's top at 0.4.
        parts[5].addOrReplaceChild("cube_247", CubeListBuilder.create()
                .texOffs(816, 281).addBox(-0.847F, -1.155F, -0.847F, 1.694F, 2.31F, 1.694F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-5.0F, -0.755F, 8.5F, 0.0F, 0.0F, 0.0F));

        // Spikes pivot at y 7, the stud's lower end, with tips starting where their bases end, as
        // on shin_l.
        parts[5].addOrReplaceChild("cube_248", CubeListBuilder.create()
                .texOffs(961, 254).addBox(-1.1F, -4.95F, -1.1F, 2.2F, 4.95F, 2.2F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-6.8F, 7.0F, 9.3F, -0.436332F, 0.0F, 0.0F));

        parts[5].addOrReplaceChild("cube_249", CubeListBuilder.create()
                .texOffs(748, 289).addBox(-0.605F, -6.6F, -0.605F, 1.21F, 1.65F, 1.21F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-6.8F, 7.0F, 9.3F, -0.436332F, 0.0F, 0.0F));

        parts[5].addOrReplaceChild("cube_250", CubeListBuilder.create()
                .texOffs(971, 254).addBox(-1.21F, -5.5F, -1.21F, 2.42F, 5.5F, 2.42F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-3.2F, 7.0F, 7.9F, 0.436332F, 0.0F, 0.0F));

        parts[5].addOrReplaceChild("cube_251", CubeListBuilder.create()
                .texOffs(439, 289).addBox(-0.6655F, -7.315F, -0.6655F, 1.331F, 1.815F, 1.331F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-3.2F, 7.0F, 7.9F, 0.436332F, 0.0F, 0.0F));

        parts[5].addOrReplaceChild("cube_252", CubeListBuilder.create()
                .texOffs(195, 281).addBox(-0.88F, -3.85F, -0.88F, 1.76F, 3.85F, 1.76F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-4.6F, 7.0F, 10.3F, 0.261799F, 0.0F, 0.0F));

        parts[5].addOrReplaceChild("cube_253", CubeListBuilder.create()
                .texOffs(754, 289).addBox(-0.484F, -5.17F, -0.484F, 0.968F, 1.32F, 0.968F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-4.6F, 7.0F, 10.3F, 0.261799F, 0.0F, 0.0F));

        // From here leg_r: the thigh shaft and its two bands are built exactly as leg_l's cube_121
        // to cube_132.
        parts[4].addOrReplaceChild("cube_254", CubeListBuilder.create()
                .texOffs(283, 87).addBox(-6.2F, -9.0F, -2.5F, 12.4F, 18.0F, 5.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 9.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // A 45-degree copy, 0.01 shorter at each end, as on the left thigh.
        parts[4].addOrReplaceChild("cube_255", CubeListBuilder.create()
                .texOffs(427, 87).addBox(-6.2F, -8.99F, -2.5F, 12.4F, 17.98F, 5.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 9.0F, 0.0F, 0.0F, 0.785398F, 0.0F));

        parts[4].addOrReplaceChild("cube_256", CubeListBuilder.create()
                .texOffs(224, 54).addBox(-2.5F, -9.0F, -6.2F, 5.0F, 18.0F, 12.4F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 9.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        parts[4].addOrReplaceChild("cube_257", CubeListBuilder.create()
                .texOffs(260, 54).addBox(-2.5F, -8.99F, -6.2F, 5.0F, 17.98F, 12.4F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 9.0F, 0.0F, 0.0F, 0.785398F, 0.0F));

        // Band at y 14.2, one unit wider than the shaft.
        parts[4].addOrReplaceChild("cube_258", CubeListBuilder.create()
                .texOffs(677, 254).addBox(-6.7F, -0.8F, -2.75F, 13.4F, 1.6F, 5.5F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 14.2F, 0.0F, 0.0F, 0.0F, 0.0F));

        parts[4].addOrReplaceChild("cube_259", CubeListBuilder.create()
                .texOffs(716, 254).addBox(-6.7F, -0.79F, -2.75F, 13.4F, 1.58F, 5.5F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 14.2F, 0.0F, 0.0F, 0.785398F, 0.0F));

        parts[4].addOrReplaceChild("cube_260", CubeListBuilder.create()
                .texOffs(614, 134).addBox(-2.75F, -0.8F, -6.7F, 5.5F, 1.6F, 13.4F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 14.2F, 0.0F, 0.0F, 0.0F, 0.0F));

        parts[4].addOrReplaceChild("cube_261", CubeListBuilder.create()
                .texOffs(420, 153).addBox(-2.75F, -0.79F, -6.7F, 5.5F, 1.58F, 13.4F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 14.2F, 0.0F, 0.0F, 0.785398F, 0.0F));

        // Band at y 5.2.
        parts[4].addOrReplaceChild("cube_262", CubeListBuilder.create()
                .texOffs(755, 254).addBox(-6.7F, -0.8F, -2.75F, 13.4F, 1.6F, 5.5F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 5.2F, 0.0F, 0.0F, 0.0F, 0.0F));

        parts[4].addOrReplaceChild("cube_263", CubeListBuilder.create()
                .texOffs(794, 254).addBox(-6.7F, -0.79F, -2.75F, 13.4F, 1.58F, 5.5F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 5.2F, 0.0F, 0.0F, 0.785398F, 0.0F));

        parts[4].addOrReplaceChild("cube_264", CubeListBuilder.create()
                .texOffs(653, 134).addBox(-2.75F, -0.8F, -6.7F, 5.5F, 1.6F, 13.4F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 5.2F, 0.0F, 0.0F, 0.0F, 0.0F));

        parts[4].addOrReplaceChild("cube_265", CubeListBuilder.create()
                .texOffs(459, 153).addBox(-2.75F, -0.79F, -6.7F, 5.5F, 1.58F, 13.4F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 5.2F, 0.0F, 0.0F, 0.785398F, 0.0F));

        // From here the eye: two crossing plates, 24 by 10 and 10 by 24, set 0.6 toward +z from
        // the eye pivot. Each has a copy rolled 45 degrees about z, giving an eight-pointed star.
        // The rolled copies are 0.78 thick instead of 0.8, which keeps their faces off the
        // unrolled ones.
        parts[9].addOrReplaceChild("cube_266", CubeListBuilder.create()
                .texOffs(540, 229).addBox(-12.0F, -5.0F, -0.4F, 24.0F, 10.0F, 0.8F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.6F, 0.0F, 0.0F, 0.0F));

        // Rolled copy of the wide plate, set -45 degrees about z.
        parts[9].addOrReplaceChild("cube_267", CubeListBuilder.create()
                .texOffs(591, 229).addBox(-12.0F, -5.0F, -0.39F, 24.0F, 10.0F, 0.78F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.6F, 0.0F, 0.0F, -0.785398F));

        // Vertical plate crossing cube_266; together the two unrolled plates form a plus.
        parts[9].addOrReplaceChild("cube_268", CubeListBuilder.create()
                .texOffs(832, 54).addBox(-5.0F, -12.0F, -0.4F, 10.0F, 24.0F, 0.8F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.6F, 0.0F, 0.0F, 0.0F));

        parts[9].addOrReplaceChild("cube_269", CubeListBuilder.create()
                .texOffs(855, 54).addBox(-5.0F, -12.0F, -0.39F, 10.0F, 24.0F, 0.78F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.6F, 0.0F, 0.0F, -0.785398F));
    }


    /**
     * Attaches cube children, each with its own pose, to the part definitions at indices 9 and 10.
     */
    private static void addCubes6(PartDefinition[] parts) {
        // Local aliases for p[9] and p[10].
        PartDefinition eye = parts[9];
        PartDefinition head = parts[10];
        // Smaller inner star, 10.4 by 4.5, built like the outer one. It spans z -0.2 to 0.2, so it
        // lies directly on the -z side of the outer plates, which start at 0.2.
        eye.addOrReplaceChild("cube_270", CubeListBuilder.create().texOffs(831, 281).addBox(-5.2F, -2.25F, -0.2F, 10.4000f, 4.5000f, 0.4000f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        eye.addOrReplaceChild("cube_271", CubeListBuilder.create().texOffs(854, 281).addBox(-5.2F, -2.25F, -0.19F, 10.4000f, 4.5000f, 0.3800f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, -0.785398F));
        eye.addOrReplaceChild("cube_272", CubeListBuilder.create().texOffs(642, 229).addBox(-2.25F, -5.2F, -0.2F, 4.5000f, 10.4000f, 0.4000f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        eye.addOrReplaceChild("cube_273", CubeListBuilder.create().texOffs(653, 229).addBox(-2.25F, -5.2F, -0.19F, 4.5000f, 10.4000f, 0.3800f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, -0.785398F));
        // Eight bars on a circle of radius 7 around the eye centre; 4.949747 is 7 times sin 45°.
        // Each diagonal bar is rolled ±45 degrees, so every bar lies tangent to the circle and
        // together they form an octagon-like frame. At z -0.3 they reach 0.8 toward -z, past the
        // inner star.
        eye.addOrReplaceChild("cube_274", CubeListBuilder.create().texOffs(1002, 254).addBox(-0.5F, -3.125F, -0.5F, 1.0000f, 6.2500f, 1.0000f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(7.0F, 0.0F, -0.3F, 0.0F, 0.0F, 0.0F));
        eye.addOrReplaceChild("cube_275", CubeListBuilder.create().texOffs(1008, 254).addBox(-0.5F, -3.125F, -0.5F, 1.0000f, 6.2500f, 1.0000f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(4.949747F, -4.949747F, -0.3F, 0.0F, 0.0F, -0.785398F));
        // The top bar is horizontal because the tangent at the top of the circle is horizontal.
        eye.addOrReplaceChild("cube_276", CubeListBuilder.create().texOffs(872, 289).addBox(-3.125F, -0.5F, -0.5F, 6.2500f, 1.0000f, 1.0000f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -7.0F, -0.3F, 0.0F, 0.0F, 0.0F));
        eye.addOrReplaceChild("cube_277", CubeListBuilder.create().texOffs(1014, 254).addBox(-0.5F, -3.125F, -0.5F, 1.0000f, 6.2500f, 1.0000f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-4.949747F, -4.949747F, -0.3F, 0.0F, 0.0F, 0.785398F));
        eye.addOrReplaceChild("cube_278", CubeListBuilder.create().texOffs(0, 264).addBox(-0.5F, -3.125F, -0.5F, 1.0000f, 6.2500f, 1.0000f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.0F, 0.0F, -0.3F, 0.0F, 0.0F, 0.0F));
        eye.addOrReplaceChild("cube_279", CubeListBuilder.create().texOffs(6, 264).addBox(-0.5F, -3.125F, -0.5F, 1.0000f, 6.2500f, 1.0000f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-4.949747F, 4.949747F, -0.3F, 0.0F, 0.0F, -0.785398F));
        eye.addOrReplaceChild("cube_280", CubeListBuilder.create().texOffs(888, 289).addBox(-3.125F, -0.5F, -0.5F, 6.2500f, 1.0000f, 1.0000f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 7.0F, -0.3F, 0.0F, 0.0F, 0.0F));
        eye.addOrReplaceChild("cube_281", CubeListBuilder.create().texOffs(12, 264).addBox(-0.5F, -3.125F, -0.5F, 1.0000f, 6.2500f, 1.0000f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(4.949747F, 4.949747F, -0.3F, 0.0F, 0.0F, 0.785398F));
        // Head block 13 by 20 by 14 centred at (0, -14.5, -0.5), spanning y -24.5 to -4.5 and z
        // -7.5 to 6.5. The frame below is placed from these extents.
        head.addOrReplaceChild("cube_282", CubeListBuilder.create().texOffs(894, 0).addBox(-6.5F, -10.0F, -7.0F, 13.0000f, 20.0000f, 14.0000f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -14.5F, -0.5F, 0.0F, 0.0F, 0.0F));
        // Corner posts 15.5 tall at x ±6.25 and z -7.25 or 6.25, just inside the block's vertical
        // edges.
        head.addOrReplaceChild("cube_283", CubeListBuilder.create().texOffs(802, 113).addBox(-1.25F, -7.75F, -1.25F, 2.5000f, 15.5000f, 2.5000f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-6.25F, -14.5F, -7.25F, 0.0F, 0.0F, 0.0F));
        head.addOrReplaceChild("cube_284", CubeListBuilder.create().texOffs(814, 113).addBox(-1.25F, -7.75F, -1.25F, 2.5000f, 15.5000f, 2.5000f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(6.25F, -14.5F, -7.25F, 0.0F, 0.0F, 0.0F));
        head.addOrReplaceChild("cube_285", CubeListBuilder.create().texOffs(826, 113).addBox(-1.25F, -7.75F, -1.25F, 2.5000f, 15.5000f, 2.5000f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-6.25F, -14.5F, 6.25F, 0.0F, 0.0F, 0.0F));
        head.addOrReplaceChild("cube_286", CubeListBuilder.create().texOffs(838, 113).addBox(-1.25F, -7.75F, -1.25F, 2.5000f, 15.5000f, 2.5000f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(6.25F, -14.5F, 6.25F, 0.0F, 0.0F, 0.0F));
        // Rails at y -24.25 and -4.75, 2.5 thick, straddle the top face at -24.5 and the bottom
        // face at -4.5. cube_289 and cube_290 run along z on the sides.
        head.addOrReplaceChild("cube_287", CubeListBuilder.create().texOffs(421, 281).addBox(-4.25F, -1.25F, -1.25F, 8.5000f, 2.5000f, 2.5000f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -24.25F, -7.25F, 0.0F, 0.0F, 0.0F));
        head.addOrReplaceChild("cube_288", CubeListBuilder.create().texOffs(445, 281).addBox(-4.25F, -1.25F, -1.25F, 8.5000f, 2.5000f, 2.5000f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -24.25F, 6.25F, 0.0F, 0.0F, 0.0F));
        head.addOrReplaceChild("cube_289", CubeListBuilder.create().texOffs(812, 186).addBox(-1.25F, -1.25F, -4.75F, 2.5000f, 2.5000f, 9.5000f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-6.25F, -24.25F, -0.5F, 0.0F, 0.0F, 0.0F));
        head.addOrReplaceChild("cube_290", CubeListBuilder.create().texOffs(838, 186).addBox(-1.25F, -1.25F, -4.75F, 2.5000f, 2.5000f, 9.5000f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(6.25F, -24.25F, -0.5F, 0.0F, 0.0F, 0.0F));
        head.addOrReplaceChild("cube_291", CubeListBuilder.create().texOffs(469, 281).addBox(-4.25F, -1.25F, -1.25F, 8.5000f, 2.5000f, 2.5000f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -4.75F, -7.25F, 0.0F, 0.0F, 0.0F));
        head.addOrReplaceChild("cube_292", CubeListBuilder.create().texOffs(493, 281).addBox(-4.25F, -1.25F, -1.25F, 8.5000f, 2.5000f, 2.5000f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -4.75F, 6.25F, 0.0F, 0.0F, 0.0F));
        head.addOrReplaceChild("cube_293", CubeListBuilder.create().texOffs(864, 186).addBox(-1.25F, -1.25F, -4.75F, 2.5000f, 2.5000f, 9.5000f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-6.25F, -4.75F, -0.5F, 0.0F, 0.0F, 0.0F));
        head.addOrReplaceChild("cube_294", CubeListBuilder.create().texOffs(890, 186).addBox(-1.25F, -1.25F, -4.75F, 2.5000f, 2.5000f, 9.5000f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(6.25F, -4.75F, -0.5F, 0.0F, 0.0F, 0.0F));
        // Corner blocks 4.5 on a side at x ±6, y -5 or -24 and z -7 or 6.
        head.addOrReplaceChild("cube_295", CubeListBuilder.create().texOffs(381, 242).addBox(-2.25F, -2.25F, -2.25F, 4.5000f, 4.5000f, 4.5000f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-6.0F, -5.0F, -7.0F, 0.0F, 0.0F, 0.0F));
        head.addOrReplaceChild("cube_296", CubeListBuilder.create().texOffs(401, 242).addBox(-2.25F, -2.25F, -2.25F, 4.5000f, 4.5000f, 4.5000f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-6.0F, -5.0F, 6.0F, 0.0F, 0.0F, 0.0F));
        head.addOrReplaceChild("cube_297", CubeListBuilder.create().texOffs(421, 242).addBox(-2.25F, -2.25F, -2.25F, 4.5000f, 4.5000f, 4.5000f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-6.0F, -24.0F, -7.0F, 0.0F, 0.0F, 0.0F));
        head.addOrReplaceChild("cube_298", CubeListBuilder.create().texOffs(441, 242).addBox(-2.25F, -2.25F, -2.25F, 4.5000f, 4.5000f, 4.5000f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-6.0F, -24.0F, 6.0F, 0.0F, 0.0F, 0.0F));
        head.addOrReplaceChild("cube_299", CubeListBuilder.create().texOffs(461, 242).addBox(-2.25F, -2.25F, -2.25F, 4.5000f, 4.5000f, 4.5000f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(6.0F, -5.0F, -7.0F, 0.0F, 0.0F, 0.0F));
        head.addOrReplaceChild("cube_300", CubeListBuilder.create().texOffs(481, 242).addBox(-2.25F, -2.25F, -2.25F, 4.5000f, 4.5000f, 4.5000f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(6.0F, -5.0F, 6.0F, 0.0F, 0.0F, 0.0F));
        head.addOrReplaceChild("cube_301", CubeListBuilder.create().texOffs(501, 242).addBox(-2.25F, -2.25F, -2.25F, 4.5000f, 4.5000f, 4.5000f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(6.0F, -24.0F, -7.0F, 0.0F, 0.0F, 0.0F));
        head.addOrReplaceChild("cube_302", CubeListBuilder.create().texOffs(521, 242).addBox(-2.25F, -2.25F, -2.25F, 4.5000f, 4.5000f, 4.5000f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(6.0F, -24.0F, 6.0F, 0.0F, 0.0F, 0.0F));
        // Face plate 12 by 17 by 2.2 centred at z -8.3. It spans z -9.4 to -7.2, so it overlaps
        // the block's front face at -7.5.
        head.addOrReplaceChild("cube_303", CubeListBuilder.create().texOffs(40, 113).addBox(-6.0F, -8.5F, -1.1F, 12.0000f, 17.0000f, 2.2000f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -14.5F, -8.3F, 0.0F, 0.0F, 0.0F));
        // Two flat strips, one vertical (2.4 by 14) and one horizontal (10 by 2.2), at z -9.45 and
        // -9.46, just in front of the plate's face at -9.4. The 0.01 step between them keeps the
        // crossing strips from sharing a plane.
        head.addOrReplaceChild("cube_304", CubeListBuilder.create().texOffs(622, 153).addBox(-1.2F, -7.0F, 0.0F, 2.4000f, 14.0000f, 0.0000f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -14.5F, -9.45F, 0.0F, 0.0F, 0.0F));
        head.addOrReplaceChild("cube_305", CubeListBuilder.create().texOffs(928, 289).addBox(-5.0F, -1.1F, 0.0F, 10.0000f, 2.2000f, 0.0000f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -15.1F, -9.46F, 0.0F, 0.0F, 0.0F));
        // Cap 17.6 by 2.5 by 17.6, spanning y -28.5 to -26 and wider than the 13 by 14 block.
        head.addOrReplaceChild("cube_306", CubeListBuilder.create().texOffs(463, 87).addBox(-8.8F, -1.25F, -8.8F, 17.6000f, 2.5000f, 17.6000f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -27.25F, -0.5F, 0.0F, 0.0F, 0.0F));
        // The mast spans y -43.5 to -28.5, standing on the cap's top at -28.5.
        head.addOrReplaceChild("cube_307", CubeListBuilder.create().texOffs(535, 87).addBox(-2.6F, -7.5F, -2.6F, 5.2000f, 15.0000f, 5.2000f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -36.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // The centre -45.45 is the mast top -43.5 minus this tip's half height 1.95, so the tip
        // sits exactly on the mast.
        head.addOrReplaceChild("cube_308", CubeListBuilder.create().texOffs(451, 273).addBox(-1.43F, -1.95F, -1.43F, 2.8600f, 3.9000f, 2.8600f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -45.45F, 0.0F, 0.0F, 0.0F, 0.0F));
        // Horns rise from y -28.5, the cap's top. The base and tip of each horn share a pivot and
        // roll, with the tip from -12.4 to -10 on the base's top at -10. The front pair is rolled
        // ±16 degrees (0.279253 rad), with opposite signs on the two sides.
        head.addOrReplaceChild("cube_309", CubeListBuilder.create().texOffs(890, 170).addBox(-1.6F, -10.0F, -1.6F, 3.2000f, 10.0000f, 3.2000f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-5.6F, -28.5F, -4.5F, 0.0F, 0.0F, -0.279253F));
        head.addOrReplaceChild("cube_310", CubeListBuilder.create().texOffs(86, 289).addBox(-0.88F, -12.4F, -0.88F, 1.7600f, 2.4000f, 1.7600f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-5.6F, -28.5F, -4.5F, 0.0F, 0.0F, -0.279253F));
        head.addOrReplaceChild("cube_311", CubeListBuilder.create().texOffs(904, 170).addBox(-1.6F, -10.0F, -1.6F, 3.2000f, 10.0000f, 3.2000f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(5.6F, -28.5F, -4.5F, 0.0F, 0.0F, 0.279253F));
        head.addOrReplaceChild("cube_312", CubeListBuilder.create().texOffs(95, 289).addBox(-0.88F, -12.4F, -0.88F, 1.7600f, 2.4000f, 1.7600f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(5.6F, -28.5F, -4.5F, 0.0F, 0.0F, 0.279253F));
        // The back pair is shorter (7.5) and rolled ±24 degrees (0.418879 rad); its tip spans -9.9
        // to -7.5.
        head.addOrReplaceChild("cube_313", CubeListBuilder.create().texOffs(664, 229).addBox(-1.6F, -7.5F, -1.6F, 3.2000f, 7.5000f, 3.2000f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-5.6F, -28.5F, 4.5F, 0.0F, 0.0F, -0.418879F));
        head.addOrReplaceChild("cube_314", CubeListBuilder.create().texOffs(104, 289).addBox(-0.88F, -9.9F, -0.88F, 1.7600f, 2.4000f, 1.7600f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-5.6F, -28.5F, 4.5F, 0.0F, 0.0F, -0.418879F));
    }


    // Adds a group of cube children to part definitions 10 and 11.
    private static void addCubes7(PartDefinition[] parts) {
        // Finishes the back horn pair on the +x side with the positive roll.
        parts[10].addOrReplaceChild("cube_315",
                CubeListBuilder.create().texOffs(678, 229)
                .addBox(-1.6F, -7.5F, -1.6F, 3.2F, 7.5F, 3.2F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(5.6F, -28.5F, 4.5F, 0.0F, 0.0F, 0.418879F));
        parts[10].addOrReplaceChild("cube_316",
                CubeListBuilder.create().texOffs(113, 289)
                .addBox(-0.88F, -9.9F, -0.88F, 1.76F, 2.4F, 1.76F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(5.6F, -28.5F, 4.5F, 0.0F, 0.0F, 0.418879F));
        // Centre-line horns: one at z -6.5 pitched +18 degrees (0.314159 rad) and one at z 6
        // pitched -20 degrees (0.349066 rad). Their tips start at -8.5 and -7.0, the tops of their
        // bases.
        parts[10].addOrReplaceChild("cube_317",
                CubeListBuilder.create().texOffs(258, 215)
                .addBox(-1.6F, -8.5F, -1.6F, 3.2F, 8.5F, 3.2F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, -28.5F, -6.5F, 0.314159F, 0.0F, 0.0F));
        parts[10].addOrReplaceChild("cube_318",
                CubeListBuilder.create().texOffs(122, 289)
                .addBox(-0.88F, -10.9F, -0.88F, 1.76F, 2.4F, 1.76F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, -28.5F, -6.5F, 0.314159F, 0.0F, 0.0F));
        parts[10].addOrReplaceChild("cube_319",
                CubeListBuilder.create().texOffs(692, 229)
                .addBox(-1.6F, -7.0F, -1.6F, 3.2F, 7.0F, 3.2F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, -28.5F, 6.0F, -0.349066F, 0.0F, 0.0F));
        parts[10].addOrReplaceChild("cube_320",
                CubeListBuilder.create().texOffs(131, 289)
                .addBox(-0.88F, -9.4F, -0.88F, 1.76F, 2.4F, 1.76F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, -28.5F, 6.0F, -0.349066F, 0.0F, 0.0F));
        // From here crane_l. The first boom segment runs from the pivot to the joint at (10, -28).
        // Its length 29.732138 is sqrt(10² + 28²), and its roll -1.227839 rad is the angle of that
        // line, so the box, which starts at x 0 and runs along +x, ends on the joint. Moving
        // either joint means recomputing both numbers.
        parts[11].addOrReplaceChild("cube_321",
                CubeListBuilder.create().texOffs(802, 153)
                .addBox(0.0F, -3.5F, -3.5F, 29.732138F, 7.0F, 7.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, -1.227839F));
        // A flatter, slightly deeper plate (3.2 by 7.3) along the same line as cube_321.
        parts[11].addOrReplaceChild("cube_322",
                CubeListBuilder.create().texOffs(721, 229)
                .addBox(0.0F, -1.6F, -3.65F, 29.732138F, 3.2F, 7.3F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, -1.227839F));
        // Joint cluster at (10, -28): a flat box and an upright box, both 9.2 deep. Each has a
        // copy rolled 45 degrees that is 0.02 shallower.
        parts[11].addOrReplaceChild("cube_323",
                CubeListBuilder.create().texOffs(265, 201)
                .addBox(-4.4F, -1.75F, -4.6F, 8.8F, 3.5F, 9.2F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(10.0F, -28.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[11].addOrReplaceChild("cube_324",
                CubeListBuilder.create().texOffs(303, 201)
                .addBox(-4.4F, -1.75F, -4.59F, 8.8F, 3.5F, 9.18F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(10.0F, -28.0F, 0.0F, 0.0F, 0.0F, -0.785398F));
        parts[11].addOrReplaceChild("cube_325",
                CubeListBuilder.create().texOffs(850, 113)
                .addBox(-1.75F, -4.4F, -4.6F, 3.5F, 8.8F, 9.2F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(10.0F, -28.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[11].addOrReplaceChild("cube_326",
                CubeListBuilder.create().texOffs(0, 134)
                .addBox(-1.75F, -4.4F, -4.59F, 3.5F, 8.8F, 9.18F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(10.0F, -28.0F, 0.0F, 0.0F, 0.0F, -0.785398F));
        // Small cross on the cluster's -z side: four thin plates at z -4.75, 0.3 thick. They span
        // -4.9 to -4.6, so their back touches the cluster's front face at -4.6.
        parts[11].addOrReplaceChild("cube_327",
                CubeListBuilder.create().texOffs(27, 295)
                .addBox(-1.8F, -0.75F, -0.15F, 3.6F, 1.5F, 0.3F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(10.0F, -28.0F, -4.75F, 0.0F, 0.0F, 0.0F));
        parts[11].addOrReplaceChild("cube_328",
                CubeListBuilder.create().texOffs(36, 295)
                .addBox(-1.8F, -0.75F, -0.14F, 3.6F, 1.5F, 0.28F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(10.0F, -28.0F, -4.75F, 0.0F, 0.0F, -0.785398F));
        parts[11].addOrReplaceChild("cube_329",
                CubeListBuilder.create().texOffs(550, 289)
                .addBox(-0.75F, -1.8F, -0.15F, 1.5F, 3.6F, 0.3F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(10.0F, -28.0F, -4.75F, 0.0F, 0.0F, 0.0F));
        parts[11].addOrReplaceChild("cube_330",
                CubeListBuilder.create().texOffs(555, 289)
                .addBox(-0.75F, -1.8F, -0.14F, 1.5F, 3.6F, 0.28F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(10.0F, -28.0F, -4.75F, 0.0F, 0.0F, -0.785398F));
        // Second segment from (10, -28) to (28, -42): 22.803509 is sqrt(18² + 14²), and -0.660956
        // rad is the angle of that rise.
        parts[11].addOrReplaceChild("cube_331",
                CubeListBuilder.create().texOffs(877, 153)
                .addBox(0.0F, -3.5F, -3.5F, 22.803509F, 7.0F, 7.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(10.0F, -28.0F, 0.0F, 0.0F, 0.0F, -0.660956F));
        parts[11].addOrReplaceChild("cube_332",
                CubeListBuilder.create().texOffs(797, 229)
                .addBox(0.0F, -1.6F, -3.65F, 22.803509F, 3.2F, 7.3F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(10.0F, -28.0F, 0.0F, 0.0F, 0.0F, -0.660956F));
        // Joint cluster at (28, -42), built like the one at (10, -28).
        parts[11].addOrReplaceChild("cube_333",
                CubeListBuilder.create().texOffs(340, 201)
                .addBox(-4.4F, -1.75F, -4.6F, 8.8F, 3.5F, 9.2F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(28.0F, -42.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[11].addOrReplaceChild("cube_334",
                CubeListBuilder.create().texOffs(378, 201)
                .addBox(-4.4F, -1.75F, -4.59F, 8.8F, 3.5F, 9.18F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(28.0F, -42.0F, 0.0F, 0.0F, 0.0F, -0.785398F));
        parts[11].addOrReplaceChild("cube_335",
                CubeListBuilder.create().texOffs(877, 113)
                .addBox(-1.75F, -4.4F, -4.6F, 3.5F, 8.8F, 9.2F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(28.0F, -42.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[11].addOrReplaceChild("cube_336",
                CubeListBuilder.create().texOffs(27, 134)
                .addBox(-1.75F, -4.4F, -4.59F, 3.5F, 8.8F, 9.18F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(28.0F, -42.0F, 0.0F, 0.0F, 0.0F, -0.785398F));
        parts[11].addOrReplaceChild("cube_337",
                CubeListBuilder.create().texOffs(45, 295)
                .addBox(-1.8F, -0.75F, -0.15F, 3.6F, 1.5F, 0.3F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(28.0F, -42.0F, -4.75F, 0.0F, 0.0F, 0.0F));
        parts[11].addOrReplaceChild("cube_338",
                CubeListBuilder.create().texOffs(54, 295)
                .addBox(-1.8F, -0.75F, -0.14F, 3.6F, 1.5F, 0.28F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(28.0F, -42.0F, -4.75F, 0.0F, 0.0F, -0.785398F));
        parts[11].addOrReplaceChild("cube_339",
                CubeListBuilder.create().texOffs(560, 289)
                .addBox(-0.75F, -1.8F, -0.15F, 1.5F, 3.6F, 0.3F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(28.0F, -42.0F, -4.75F, 0.0F, 0.0F, 0.0F));
        parts[11].addOrReplaceChild("cube_340",
                CubeListBuilder.create().texOffs(565, 289)
                .addBox(-0.75F, -1.8F, -0.14F, 1.5F, 3.6F, 0.28F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(28.0F, -42.0F, -4.75F, 0.0F, 0.0F, -0.785398F));
        // Third segment from (28, -42) to (44, -33): 18.35756 is sqrt(16² + 9²). Its roll is
        // positive, 0.512429 rad, because this step goes toward +y, which is downward.
        parts[11].addOrReplaceChild("cube_341",
                CubeListBuilder.create().texOffs(938, 153)
                .addBox(0.0F, -3.5F, -3.5F, 18.35756F, 7.0F, 7.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(28.0F, -42.0F, 0.0F, 0.0F, 0.0F, 0.512429F));
        parts[11].addOrReplaceChild("cube_342",
                CubeListBuilder.create().texOffs(859, 229)
                .addBox(0.0F, -1.6F, -3.65F, 18.35756F, 3.2F, 7.3F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(28.0F, -42.0F, 0.0F, 0.0F, 0.0F, 0.512429F));
        // Joint cluster at the boom end, (44, -33).
        parts[11].addOrReplaceChild("cube_343",
                CubeListBuilder.create().texOffs(415, 201)
                .addBox(-4.4F, -1.75F, -4.6F, 8.8F, 3.5F, 9.2F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(44.0F, -33.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[11].addOrReplaceChild("cube_344",
                CubeListBuilder.create().texOffs(453, 201)
                .addBox(-4.4F, -1.75F, -4.59F, 8.8F, 3.5F, 9.18F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(44.0F, -33.0F, 0.0F, 0.0F, 0.0F, -0.785398F));
        parts[11].addOrReplaceChild("cube_345",
                CubeListBuilder.create().texOffs(904, 113)
                .addBox(-1.75F, -4.4F, -4.6F, 3.5F, 8.8F, 9.2F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(44.0F, -33.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[11].addOrReplaceChild("cube_346",
                CubeListBuilder.create().texOffs(54, 134)
                .addBox(-1.75F, -4.4F, -4.59F, 3.5F, 8.8F, 9.18F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(44.0F, -33.0F, 0.0F, 0.0F, 0.0F, -0.785398F));
        parts[11].addOrReplaceChild("cube_347",
                CubeListBuilder.create().texOffs(63, 295)
                .addBox(-1.8F, -0.75F, -0.15F, 3.6F, 1.5F, 0.3F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(44.0F, -33.0F, -4.75F, 0.0F, 0.0F, 0.0F));
        parts[11].addOrReplaceChild("cube_348",
                CubeListBuilder.create().texOffs(72, 295)
                .addBox(-1.8F, -0.75F, -0.14F, 3.6F, 1.5F, 0.28F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(44.0F, -33.0F, -4.75F, 0.0F, 0.0F, -0.785398F));
        parts[11].addOrReplaceChild("cube_349",
                CubeListBuilder.create().texOffs(570, 289)
                .addBox(-0.75F, -1.8F, -0.15F, 1.5F, 3.6F, 0.3F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(44.0F, -33.0F, -4.75F, 0.0F, 0.0F, 0.0F));
        parts[11].addOrReplaceChild("cube_350",
                CubeListBuilder.create().texOffs(575, 289)
                .addBox(-0.75F, -1.8F, -0.14F, 1.5F, 3.6F, 0.28F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(44.0F, -33.0F, -4.75F, 0.0F, 0.0F, -0.785398F));
        // Base hub on the crane pivot where the first segment starts: a 10 by 4 by 10 box and a 4
        // by 10 by 10 box, each with a 45-degree rolled copy 9.98 deep.
        parts[11].addOrReplaceChild("cube_351",
                CubeListBuilder.create().texOffs(0, 170)
                .addBox(-5.0F, -2.0F, -5.0F, 10.0F, 4.0F, 10.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[11].addOrReplaceChild("cube_352",
                CubeListBuilder.create().texOffs(40, 186)
                .addBox(-5.0F, -2.0F, -4.99F, 10.0F, 4.0F, 9.98F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, -0.785398F));
        parts[11].addOrReplaceChild("cube_353",
                CubeListBuilder.create().texOffs(621, 87)
                .addBox(-2.0F, -5.0F, -5.0F, 4.0F, 10.0F, 10.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[11].addOrReplaceChild("cube_354",
                CubeListBuilder.create().texOffs(257, 113)
                .addBox(-2.0F, -5.0F, -4.99F, 4.0F, 10.0F, 9.98F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, -0.785398F));
        // Hanging parts under the boom end, stacked with no gaps: a block spanning y -33 to -29, a
        // 14-tall column from -29 to -15 and a 4-tall piece from -15 to -11.
        parts[11].addOrReplaceChild("cube_355",
                CubeListBuilder.create().texOffs(490, 201)
                .addBox(-4.0F, -2.0F, -4.0F, 8.0F, 4.0F, 8.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(44.0F, -31.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[11].addOrReplaceChild("cube_356",
                CubeListBuilder.create().texOffs(286, 113)
                .addBox(-2.6F, -7.0F, -2.6F, 5.2F, 14.0F, 5.2F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(44.0F, -22.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[11].addOrReplaceChild("cube_357",
                CubeListBuilder.create().texOffs(197, 264)
                .addBox(-1.5F, -2.0F, -1.5F, 3.0F, 4.0F, 3.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(44.0F, -13.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // A chain 4.5 units beyond the boom end at x 48.5, stepping 2.3 down from y -27.95. The
        // link shapes alternate between 0.9 wide by 1 deep and 1.8 wide by 0.6 deep, and the last
        // two links follow in addCubes8.
        parts[11].addOrReplaceChild("cube_358",
                CubeListBuilder.create().texOffs(580, 289)
                .addBox(-0.45F, -1.05F, -0.5F, 0.9F, 2.1F, 1.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(48.5F, -27.95F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[11].addOrReplaceChild("cube_359",
                CubeListBuilder.create().texOffs(984, 289)
                .addBox(-0.9F, -1.05F, -0.3F, 1.8F, 2.1F, 0.6F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(48.5F, -25.65F, 0.0F, 0.0F, 0.0F, 0.0F));
    }


    // Adds cube boxes to part definitions 11, 14 and 13, each with its texture offset and pose.
    private static void addCubes8(PartDefinition[] parts) {
        // Last two links of crane_l's chain, at -23.35 and -21.05, keeping the 2.3 step.
        parts[11].addOrReplaceChild("cube_360", CubeListBuilder.create().texOffs(585, 289).addBox(-0.45F, -1.05F, -0.5F, 0.9F, 2.1F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(48.5F, -23.35F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[11].addOrReplaceChild("cube_361", CubeListBuilder.create().texOffs(990, 289).addBox(-0.9F, -1.05F, -0.3F, 1.8F, 2.1F, 0.6F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(48.5F, -21.05F, 0.0F, 0.0F, 0.0F, 0.0F));
        // From here fist_l: a 19-unit cube centred at (0, 10, -1), spanning y 0.5 to 19.5 below
        // the wrist and z -10.5 to 8.5.
        parts[14].addOrReplaceChild("cube_362", CubeListBuilder.create().texOffs(738, 0).addBox(-9.5F, -9.5F, -9.5F, 19.0F, 19.0F, 19.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 10.0F, -1.0F, 0.0F, 0.0F, 0.0F));
        // Posts 12.5 tall at x ±9 and z -10 or 8, inside the cube's vertical edges.
        parts[14].addOrReplaceChild("cube_363", CubeListBuilder.create().texOffs(946, 134).addBox(-1.5F, -6.25F, -1.5F, 3.0F, 12.5F, 3.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-9.0F, 10.0F, -10.0F, 0.0F, 0.0F, 0.0F));
        parts[14].addOrReplaceChild("cube_364", CubeListBuilder.create().texOffs(960, 134).addBox(-1.5F, -6.25F, -1.5F, 3.0F, 12.5F, 3.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(9.0F, 10.0F, -10.0F, 0.0F, 0.0F, 0.0F));
        parts[14].addOrReplaceChild("cube_365", CubeListBuilder.create().texOffs(974, 134).addBox(-1.5F, -6.25F, -1.5F, 3.0F, 12.5F, 3.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-9.0F, 10.0F, 8.0F, 0.0F, 0.0F, 0.0F));
        parts[14].addOrReplaceChild("cube_366", CubeListBuilder.create().texOffs(988, 134).addBox(-1.5F, -6.25F, -1.5F, 3.0F, 12.5F, 3.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(9.0F, 10.0F, 8.0F, 0.0F, 0.0F, 0.0F));
        // Top frame at y 1, straddling the top face at 0.5: rails along x at z -10 and 8, and
        // along z at x ±9.
        parts[14].addOrReplaceChild("cube_367", CubeListBuilder.create().texOffs(618, 273).addBox(-6.25F, -1.5F, -1.5F, 12.5F, 3.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 1.0F, -10.0F, 0.0F, 0.0F, 0.0F));
        parts[14].addOrReplaceChild("cube_368", CubeListBuilder.create().texOffs(651, 273).addBox(-6.25F, -1.5F, -1.5F, 12.5F, 3.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 1.0F, 8.0F, 0.0F, 0.0F, 0.0F));
        parts[14].addOrReplaceChild("cube_369", CubeListBuilder.create().texOffs(0, 153).addBox(-1.5F, -1.5F, -6.25F, 3.0F, 3.0F, 12.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-9.0F, 1.0F, -1.0F, 0.0F, 0.0F, 0.0F));
        parts[14].addOrReplaceChild("cube_370", CubeListBuilder.create().texOffs(33, 153).addBox(-1.5F, -1.5F, -6.25F, 3.0F, 3.0F, 12.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(9.0F, 1.0F, -1.0F, 0.0F, 0.0F, 0.0F));
        // The bottom frame at y 19 straddles the bottom face at 19.5.
        parts[14].addOrReplaceChild("cube_371", CubeListBuilder.create().texOffs(684, 273).addBox(-6.25F, -1.5F, -1.5F, 12.5F, 3.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 19.0F, -10.0F, 0.0F, 0.0F, 0.0F));
        parts[14].addOrReplaceChild("cube_372", CubeListBuilder.create().texOffs(717, 273).addBox(-6.25F, -1.5F, -1.5F, 12.5F, 3.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 19.0F, 8.0F, 0.0F, 0.0F, 0.0F));
        parts[14].addOrReplaceChild("cube_373", CubeListBuilder.create().texOffs(66, 153).addBox(-1.5F, -1.5F, -6.25F, 3.0F, 3.0F, 12.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-9.0F, 19.0F, -1.0F, 0.0F, 0.0F, 0.0F));
        parts[14].addOrReplaceChild("cube_374", CubeListBuilder.create().texOffs(99, 153).addBox(-1.5F, -1.5F, -6.25F, 3.0F, 3.0F, 12.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(9.0F, 19.0F, -1.0F, 0.0F, 0.0F, 0.0F));
        // Corner blocks 5.5 on a side at x ±8.5, y 18.5 or 1.5 and z -9.5 or 7.5.
        parts[14].addOrReplaceChild("cube_375", CubeListBuilder.create().texOffs(480, 215).addBox(-2.75F, -2.75F, -2.75F, 5.5F, 5.5F, 5.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-8.5F, 18.5F, -9.5F, 0.0F, 0.0F, 0.0F));
        parts[14].addOrReplaceChild("cube_376", CubeListBuilder.create().texOffs(504, 215).addBox(-2.75F, -2.75F, -2.75F, 5.5F, 5.5F, 5.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-8.5F, 18.5F, 7.5F, 0.0F, 0.0F, 0.0F));
        parts[14].addOrReplaceChild("cube_377", CubeListBuilder.create().texOffs(528, 215).addBox(-2.75F, -2.75F, -2.75F, 5.5F, 5.5F, 5.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-8.5F, 1.5F, -9.5F, 0.0F, 0.0F, 0.0F));
        parts[14].addOrReplaceChild("cube_378", CubeListBuilder.create().texOffs(552, 215).addBox(-2.75F, -2.75F, -2.75F, 5.5F, 5.5F, 5.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-8.5F, 1.5F, 7.5F, 0.0F, 0.0F, 0.0F));
        parts[14].addOrReplaceChild("cube_379", CubeListBuilder.create().texOffs(576, 215).addBox(-2.75F, -2.75F, -2.75F, 5.5F, 5.5F, 5.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(8.5F, 18.5F, -9.5F, 0.0F, 0.0F, 0.0F));
        parts[14].addOrReplaceChild("cube_380", CubeListBuilder.create().texOffs(600, 215).addBox(-2.75F, -2.75F, -2.75F, 5.5F, 5.5F, 5.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(8.5F, 18.5F, 7.5F, 0.0F, 0.0F, 0.0F));
        parts[14].addOrReplaceChild("cube_381", CubeListBuilder.create().texOffs(624, 215).addBox(-2.75F, -2.75F, -2.75F, 5.5F, 5.5F, 5.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(8.5F, 1.5F, -9.5F, 0.0F, 0.0F, 0.0F));
        parts[14].addOrReplaceChild("cube_382", CubeListBuilder.create().texOffs(648, 215).addBox(-2.75F, -2.75F, -2.75F, 5.5F, 5.5F, 5.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(8.5F, 1.5F, 7.5F, 0.0F, 0.0F, 0.0F));
        // Four fingers at x -8.1, -2.8, 2.5 and 7.8, about 5.3 apart, in front of the -z face.
        // Each has an upper segment spanning y 4 to 13 and a narrower lower one from 13 to 20.5,
        // so the two pieces meet at 13.
        parts[14].addOrReplaceChild("cube_383", CubeListBuilder.create().texOffs(984, 170).addBox(-2.4F, -4.5F, -2.25F, 4.8F, 9.0F, 4.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-8.1F, 8.5F, -14.25F, 0.0F, 0.0F, 0.0F));
        // Lower segment of the first finger, 0.5 further back in z than the upper one.
        parts[14].addOrReplaceChild("cube_384", CubeListBuilder.create().texOffs(672, 215).addBox(-2.1F, -3.75F, -1.75F, 4.2F, 7.5F, 3.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-8.1F, 16.75F, -13.75F, 0.0F, 0.0F, 0.0F));
        parts[14].addOrReplaceChild("cube_385", CubeListBuilder.create().texOffs(1004, 170).addBox(-2.4F, -4.5F, -2.25F, 4.8F, 9.0F, 4.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-2.8F, 8.5F, -14.25F, 0.0F, 0.0F, 0.0F));
        parts[14].addOrReplaceChild("cube_386", CubeListBuilder.create().texOffs(689, 215).addBox(-2.1F, -3.75F, -1.75F, 4.2F, 7.5F, 3.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-2.8F, 16.75F, -13.75F, 0.0F, 0.0F, 0.0F));
        parts[14].addOrReplaceChild("cube_387", CubeListBuilder.create().texOffs(0, 186).addBox(-2.4F, -4.5F, -2.25F, 4.8F, 9.0F, 4.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(2.5F, 8.5F, -14.25F, 0.0F, 0.0F, 0.0F));
        parts[14].addOrReplaceChild("cube_388", CubeListBuilder.create().texOffs(706, 215).addBox(-2.1F, -3.75F, -1.75F, 4.2F, 7.5F, 3.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(2.5F, 16.75F, -13.75F, 0.0F, 0.0F, 0.0F));
        parts[14].addOrReplaceChild("cube_389", CubeListBuilder.create().texOffs(20, 186).addBox(-2.4F, -4.5F, -2.25F, 4.8F, 9.0F, 4.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(7.8F, 8.5F, -14.25F, 0.0F, 0.0F, 0.0F));
        parts[14].addOrReplaceChild("cube_390", CubeListBuilder.create().texOffs(723, 215).addBox(-2.1F, -3.75F, -1.75F, 4.2F, 7.5F, 3.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(7.8F, 16.75F, -13.75F, 0.0F, 0.0F, 0.0F));
        // Thumb on the -x side at x -12.25. It spans x -13.5 to -11, outside the side face at
        // -9.5.
        parts[14].addOrReplaceChild("cube_391", CubeListBuilder.create().texOffs(234, 113).addBox(-1.25F, -5.5F, -4.0F, 2.5F, 11.0F, 8.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-12.25F, 11.5F, -10.0F, 0.0F, 0.0F, 0.0F));
        // From here forearm_l. The elbow joint on the forearm pivot is a 14 by 10 by 4 box and a
        // 14 by 4 by 10 box, each with a copy pitched 45 degrees about x that is 0.02 narrower.
        parts[13].addOrReplaceChild("cube_392", CubeListBuilder.create().texOffs(628, 153).addBox(-7.0F, -5.0F, -2.0F, 14.0F, 10.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[13].addOrReplaceChild("cube_393", CubeListBuilder.create().texOffs(666, 153).addBox(-6.99F, -5.0F, -2.0F, 13.98F, 10.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, -0.785398F, 0.0F, 0.0F));
        parts[13].addOrReplaceChild("cube_394", CubeListBuilder.create().texOffs(703, 153).addBox(-7.0F, -2.0F, -5.0F, 14.0F, 4.0F, 10.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[13].addOrReplaceChild("cube_395", CubeListBuilder.create().texOffs(753, 153).addBox(-6.99F, -2.0F, -5.0F, 13.98F, 4.0F, 10.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, -0.785398F, 0.0F, 0.0F));
        // Forearm armour 17 by 23 by 19, centred 14 below the elbow, spanning x -8.5 to 8.5, y 2.5
        // to 25.5 and z -9.5 to 9.5.
        parts[13].addOrReplaceChild("cube_396", CubeListBuilder.create().texOffs(242, 0).addBox(-8.5F, -11.5F, -9.5F, 17.0F, 23.0F, 19.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 14.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // Flat panels 0.02 outside the -z face (z -9.52) and the +x face (x 8.52).
        parts[13].addOrReplaceChild("cube_397", CubeListBuilder.create().texOffs(319, 87).addBox(-8.5F, -11.5F, 0.0F, 17.0F, 23.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 14.0F, -9.52F, 0.0F, 0.0F, 0.0F));
        parts[13].addOrReplaceChild("cube_398", CubeListBuilder.create().texOffs(316, 0).addBox(0.0F, -11.5F, -9.5F, 0.0F, 23.0F, 19.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(8.52F, 14.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // Posts 16.5 tall at x ±7.75 and z ±8.75.
        parts[13].addOrReplaceChild("cube_399", CubeListBuilder.create().texOffs(557, 87).addBox(-1.75F, -8.25F, -1.75F, 3.5F, 16.5F, 3.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.75F, 14.0F, -8.75F, 0.0F, 0.0F, 0.0F));
        parts[13].addOrReplaceChild("cube_400", CubeListBuilder.create().texOffs(573, 87).addBox(-1.75F, -8.25F, -1.75F, 3.5F, 16.5F, 3.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(7.75F, 14.0F, -8.75F, 0.0F, 0.0F, 0.0F));
        parts[13].addOrReplaceChild("cube_401", CubeListBuilder.create().texOffs(589, 87).addBox(-1.75F, -8.25F, -1.75F, 3.5F, 16.5F, 3.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.75F, 14.0F, 8.75F, 0.0F, 0.0F, 0.0F));
        parts[13].addOrReplaceChild("cube_402", CubeListBuilder.create().texOffs(605, 87).addBox(-1.75F, -8.25F, -1.75F, 3.5F, 16.5F, 3.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(7.75F, 14.0F, 8.75F, 0.0F, 0.0F, 0.0F));
        // The top frame at y 3.25 straddles the top face at 2.5.
        parts[13].addOrReplaceChild("cube_403", CubeListBuilder.create().texOffs(66, 264).addBox(-5.25F, -1.75F, -1.75F, 10.5F, 3.5F, 3.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 3.25F, -8.75F, 0.0F, 0.0F, 0.0F));
        parts[13].addOrReplaceChild("cube_404", CubeListBuilder.create().texOffs(96, 264).addBox(-5.25F, -1.75F, -1.75F, 10.5F, 3.5F, 3.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 3.25F, 8.75F, 0.0F, 0.0F, 0.0F));
    }

    /**
     * Finishes forearm_l's frame and adds its stud, spikes and a hanging chain, then starts
     * arm_l's shoulder joint and upper-arm armour.
     */
    private static void addCubes9(PartDefinition[] parts) {
        // Side rails of the top frame at x ±7.75, running 12.5 along z.
        parts[13].addOrReplaceChild("cube_405", CubeListBuilder.create().texOffs(236, 134).addBox(-1.75F, -1.75F, -6.25F, 3.5F, 3.5F, 12.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.75F, 3.25F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[13].addOrReplaceChild("cube_406", CubeListBuilder.create().texOffs(270, 134).addBox(-1.75F, -1.75F, -6.25F, 3.5F, 3.5F, 12.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(7.75F, 3.25F, 0.0F, 0.0F, 0.0F, 0.0F));
        // The bottom frame at y 24.75 straddles the bottom face at 25.5.
        parts[13].addOrReplaceChild("cube_407", CubeListBuilder.create().texOffs(126, 264).addBox(-5.25F, -1.75F, -1.75F, 10.5F, 3.5F, 3.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 24.75F, -8.75F, 0.0F, 0.0F, 0.0F));
        parts[13].addOrReplaceChild("cube_408", CubeListBuilder.create().texOffs(156, 264).addBox(-5.25F, -1.75F, -1.75F, 10.5F, 3.5F, 3.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 24.75F, 8.75F, 0.0F, 0.0F, 0.0F));
        parts[13].addOrReplaceChild("cube_409", CubeListBuilder.create().texOffs(304, 134).addBox(-1.75F, -1.75F, -6.25F, 3.5F, 3.5F, 12.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.75F, 24.75F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[13].addOrReplaceChild("cube_410", CubeListBuilder.create().texOffs(338, 134).addBox(-1.75F, -1.75F, -6.25F, 3.5F, 3.5F, 12.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(7.75F, 24.75F, 0.0F, 0.0F, 0.0F, 0.0F));
        // Corner blocks 5.5 on a side at x ±7.5, y 24.5 or 3.5 and z ±8.5.
        parts[13].addOrReplaceChild("cube_411", CubeListBuilder.create().texOffs(288, 215).addBox(-2.75F, -2.75F, -2.75F, 5.5F, 5.5F, 5.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.5F, 24.5F, -8.5F, 0.0F, 0.0F, 0.0F));
        parts[13].addOrReplaceChild("cube_412", CubeListBuilder.create().texOffs(312, 215).addBox(-2.75F, -2.75F, -2.75F, 5.5F, 5.5F, 5.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.5F, 24.5F, 8.5F, 0.0F, 0.0F, 0.0F));
        parts[13].addOrReplaceChild("cube_413", CubeListBuilder.create().texOffs(336, 215).addBox(-2.75F, -2.75F, -2.75F, 5.5F, 5.5F, 5.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.5F, 3.5F, -8.5F, 0.0F, 0.0F, 0.0F));
        parts[13].addOrReplaceChild("cube_414", CubeListBuilder.create().texOffs(360, 215).addBox(-2.75F, -2.75F, -2.75F, 5.5F, 5.5F, 5.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.5F, 3.5F, 8.5F, 0.0F, 0.0F, 0.0F));
        parts[13].addOrReplaceChild("cube_415", CubeListBuilder.create().texOffs(384, 215).addBox(-2.75F, -2.75F, -2.75F, 5.5F, 5.5F, 5.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(7.5F, 24.5F, -8.5F, 0.0F, 0.0F, 0.0F));
        parts[13].addOrReplaceChild("cube_416", CubeListBuilder.create().texOffs(408, 215).addBox(-2.75F, -2.75F, -2.75F, 5.5F, 5.5F, 5.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(7.5F, 24.5F, 8.5F, 0.0F, 0.0F, 0.0F));
        parts[13].addOrReplaceChild("cube_417", CubeListBuilder.create().texOffs(432, 215).addBox(-2.75F, -2.75F, -2.75F, 5.5F, 5.5F, 5.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(7.5F, 3.5F, -8.5F, 0.0F, 0.0F, 0.0F));
        parts[13].addOrReplaceChild("cube_418", CubeListBuilder.create().texOffs(456, 215).addBox(-2.75F, -2.75F, -2.75F, 5.5F, 5.5F, 5.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(7.5F, 3.5F, 8.5F, 0.0F, 0.0F, 0.0F));
        // Stud on the back at z 8. The base spans y -5.7 to 1.5; the tip is centred at -6.96 with
        // half height 1.26, so it starts at -5.7.
        parts[13].addOrReplaceChild("cube_419", CubeListBuilder.create().texOffs(706, 229).addBox(-1.68F, -3.6F, -1.68F, 3.36F, 7.2F, 3.36F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(4.0F, -2.1F, 8.0F, 0.0F, 0.0F, 0.0F));
        parts[13].addOrReplaceChild("cube_420", CubeListBuilder.create().texOffs(149, 289).addBox(-0.924F, -1.26F, -0.924F, 1.848F, 2.52F, 1.848F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(4.0F, -6.96F, 8.0F, 0.0F, 0.0F, 0.0F));
        // Spikes share y 1.5, the stud's lower end, with rolls of +25, -25 and -15 degrees. Their
        // tips start at -5.4, -6.0 and -4.2, the tops of their bases.
        parts[13].addOrReplaceChild("cube_421", CubeListBuilder.create().texOffs(186, 264).addBox(-1.2F, -5.4F, -1.2F, 2.4F, 5.4F, 2.4F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(2.2F, 1.5F, 8.8F, 0.0F, 0.0F, 0.436332F));
        parts[13].addOrReplaceChild("cube_422", CubeListBuilder.create().texOffs(512, 289).addBox(-0.66F, -7.2F, -0.66F, 1.32F, 1.8F, 1.32F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(2.2F, 1.5F, 8.8F, 0.0F, 0.0F, 0.436332F));
        parts[13].addOrReplaceChild("cube_423", CubeListBuilder.create().texOffs(196, 254).addBox(-1.32F, -6.0F, -1.32F, 2.64F, 6.0F, 2.64F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(5.8F, 1.5F, 7.4F, 0.0F, 0.0F, -0.436332F));
        parts[13].addOrReplaceChild("cube_424", CubeListBuilder.create().texOffs(519, 289).addBox(-0.726F, -7.98F, -0.726F, 1.452F, 1.98F, 1.452F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(5.8F, 1.5F, 7.4F, 0.0F, 0.0F, -0.436332F));
        parts[13].addOrReplaceChild("cube_425", CubeListBuilder.create().texOffs(609, 273).addBox(-0.96F, -4.2F, -0.96F, 1.92F, 4.2F, 1.92F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(4.4F, 1.5F, 9.8F, 0.0F, 0.0F, -0.261799F));
        parts[13].addOrReplaceChild("cube_426", CubeListBuilder.create().texOffs(950, 289).addBox(-0.528F, -5.64F, -0.528F, 1.056F, 1.44F, 1.056F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(4.4F, 1.5F, 9.8F, 0.0F, 0.0F, -0.261799F));
        // Chain of eight links at x 10.6, just outside the fist's +x face at 9.5. It steps 2.4
        // from y 28.1 to 44.9, below the forearm armour's bottom at 25.5, and the link shapes
        // alternate as on the crane chain.
        parts[13].addOrReplaceChild("cube_427", CubeListBuilder.create().texOffs(526, 289).addBox(-0.5F, -1.1F, -0.5F, 1.0F, 2.2F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(10.6F, 28.1F, -0.5F, 0.0F, 0.0F, 0.0F));
        parts[13].addOrReplaceChild("cube_428", CubeListBuilder.create().texOffs(956, 289).addBox(-1.0F, -1.1F, -0.3F, 2.0F, 2.2F, 0.6F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(10.6F, 30.5F, -0.5F, 0.0F, 0.0F, 0.0F));
        parts[13].addOrReplaceChild("cube_429", CubeListBuilder.create().texOffs(532, 289).addBox(-0.5F, -1.1F, -0.5F, 1.0F, 2.2F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(10.6F, 32.9F, -0.5F, 0.0F, 0.0F, 0.0F));
        parts[13].addOrReplaceChild("cube_430", CubeListBuilder.create().texOffs(963, 289).addBox(-1.0F, -1.1F, -0.3F, 2.0F, 2.2F, 0.6F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(10.6F, 35.3F, -0.5F, 0.0F, 0.0F, 0.0F));
        parts[13].addOrReplaceChild("cube_431", CubeListBuilder.create().texOffs(538, 289).addBox(-0.5F, -1.1F, -0.5F, 1.0F, 2.2F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(10.6F, 37.7F, -0.5F, 0.0F, 0.0F, 0.0F));
        parts[13].addOrReplaceChild("cube_432", CubeListBuilder.create().texOffs(970, 289).addBox(-1.0F, -1.1F, -0.3F, 2.0F, 2.2F, 0.6F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(10.6F, 40.1F, -0.5F, 0.0F, 0.0F, 0.0F));
        parts[13].addOrReplaceChild("cube_433", CubeListBuilder.create().texOffs(544, 289).addBox(-0.5F, -1.1F, -0.5F, 1.0F, 2.2F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(10.6F, 42.5F, -0.5F, 0.0F, 0.0F, 0.0F));
        parts[13].addOrReplaceChild("cube_434", CubeListBuilder.create().texOffs(977, 289).addBox(-1.0F, -1.1F, -0.3F, 2.0F, 2.2F, 0.6F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(10.6F, 44.9F, -0.5F, 0.0F, 0.0F, 0.0F));
        // From here arm_l. The shoulder joint at (-7.5, -2) uses pitched copies as at the elbow,
        // but larger: 11 by 17 by 7 and 11 by 7 by 17.
        parts[12].addOrReplaceChild("cube_435", CubeListBuilder.create().texOffs(878, 54).addBox(-5.5F, -8.5F, -3.5F, 11.0F, 17.0F, 7.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.5F, -2.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[12].addOrReplaceChild("cube_436", CubeListBuilder.create().texOffs(916, 54).addBox(-5.49F, -8.5F, -3.5F, 10.98F, 17.0F, 7.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.5F, -2.0F, 0.0F, -0.785398F, 0.0F, 0.0F));
        parts[12].addOrReplaceChild("cube_437", CubeListBuilder.create().texOffs(953, 54).addBox(-5.5F, -3.5F, -8.5F, 11.0F, 7.0F, 17.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.5F, -2.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[12].addOrReplaceChild("cube_438", CubeListBuilder.create().texOffs(0, 87).addBox(-5.49F, -3.5F, -8.5F, 10.98F, 7.0F, 17.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.5F, -2.0F, 0.0F, -0.785398F, 0.0F, 0.0F));
        // Upper-arm armour 19 by 16 by 23 centred at (1, -7.5), spanning x -8.5 to 10.5, y -15.5
        // to 0.5 and z -11.5 to 11.5.
        parts[12].addOrReplaceChild("cube_439", CubeListBuilder.create().texOffs(470, 0).addBox(-9.5F, -8.0F, -11.5F, 19.0F, 16.0F, 23.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(1.0F, -7.5F, 0.0F, 0.0F, 0.0F, 0.0F));
        // Panel 0.02 outside the +x face at 10.5; arm_r's matching panel is on its -x face.
        parts[12].addOrReplaceChild("cube_440", CubeListBuilder.create().texOffs(556, 0).addBox(0.0F, -8.0F, -11.5F, 0.0F, 16.0F, 23.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(10.52F, -7.5F, 0.0F, 0.0F, 0.0F, 0.0F));
        // Posts at x -7.5 and 9.5 (the centre 1 minus or plus 8.5) and z ±10.5.
        parts[12].addOrReplaceChild("cube_441", CubeListBuilder.create().texOffs(916, 186).addBox(-2.0F, -4.25F, -2.0F, 4.0F, 8.5F, 4.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.5F, -7.5F, -10.5F, 0.0F, 0.0F, 0.0F));
        parts[12].addOrReplaceChild("cube_442", CubeListBuilder.create().texOffs(934, 186).addBox(-2.0F, -4.25F, -2.0F, 4.0F, 8.5F, 4.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(9.5F, -7.5F, -10.5F, 0.0F, 0.0F, 0.0F));
        parts[12].addOrReplaceChild("cube_443", CubeListBuilder.create().texOffs(952, 186).addBox(-2.0F, -4.25F, -2.0F, 4.0F, 8.5F, 4.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.5F, -7.5F, 10.5F, 0.0F, 0.0F, 0.0F));
        parts[12].addOrReplaceChild("cube_444", CubeListBuilder.create().texOffs(970, 186).addBox(-2.0F, -4.25F, -2.0F, 4.0F, 8.5F, 4.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(9.5F, -7.5F, 10.5F, 0.0F, 0.0F, 0.0F));
        // The top frame at y -14.5 straddles the top face at -15.5.
        parts[12].addOrReplaceChild("cube_445", CubeListBuilder.create().texOffs(64, 254).addBox(-5.75F, -2.0F, -2.0F, 11.5F, 4.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(1.0F, -14.5F, -10.5F, 0.0F, 0.0F, 0.0F));
        parts[12].addOrReplaceChild("cube_446", CubeListBuilder.create().texOffs(97, 254).addBox(-5.75F, -2.0F, -2.0F, 11.5F, 4.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(1.0F, -14.5F, 10.5F, 0.0F, 0.0F, 0.0F));
        // Side rails of the top frame run 15.5 along z at x -7.5 and 9.5.
        parts[12].addOrReplaceChild("cube_447", CubeListBuilder.create().texOffs(70, 113).addBox(-2.0F, -2.0F, -7.75F, 4.0F, 4.0F, 15.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.5F, -14.5F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[12].addOrReplaceChild("cube_448", CubeListBuilder.create().texOffs(111, 113).addBox(-2.0F, -2.0F, -7.75F, 4.0F, 4.0F, 15.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(9.5F, -14.5F, 0.0F, 0.0F, 0.0F, 0.0F));
        // The bottom frame at y -0.5 straddles the bottom face at 0.5; it continues in addCubes10.
        parts[12].addOrReplaceChild("cube_449", CubeListBuilder.create().texOffs(130, 254).addBox(-5.75F, -2.0F, -2.0F, 11.5F, 4.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(1.0F, -0.5F, -10.5F, 0.0F, 0.0F, 0.0F));
    }


    /**
     * Adds a batch of cube parts to the model's part definitions.
     */
    private static void addCubes10(PartDefinition[] parts) {
        // cubes attached to parts[12]
        parts[12].addOrReplaceChild("cube_450", CubeListBuilder.create().texOffs(163, 254).addBox(-5.75F, -2.0F, -2.0F, 11.5F, 4.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(1.0F, -0.5F, 10.5F, 0.0F, 0.0F, 0.0F));
        // Side rails of the bottom frame at x -7.5 and 9.5.
        parts[12].addOrReplaceChild("cube_451", CubeListBuilder.create().texOffs(152, 113).addBox(-2.0F, -2.0F, -7.75F, 4.0F, 4.0F, 15.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.5F, -0.5F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[12].addOrReplaceChild("cube_452", CubeListBuilder.create().texOffs(193, 113).addBox(-2.0F, -2.0F, -7.75F, 4.0F, 4.0F, 15.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(9.5F, -0.5F, 0.0F, 0.0F, 0.0F, 0.0F));
        // Corner blocks 6 on a side at x -7.25 or 9.25, y -0.75 or -14.25 and z ±10.25.
        parts[12].addOrReplaceChild("cube_453", CubeListBuilder.create().texOffs(988, 186).addBox(-3.0F, -3.0F, -3.0F, 6.0F, 6.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.25F, -0.75F, -10.25F, 0.0F, 0.0F, 0.0F));
        parts[12].addOrReplaceChild("cube_454", CubeListBuilder.create().texOffs(0, 201).addBox(-3.0F, -3.0F, -3.0F, 6.0F, 6.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.25F, -0.75F, 10.25F, 0.0F, 0.0F, 0.0F));
        parts[12].addOrReplaceChild("cube_455", CubeListBuilder.create().texOffs(26, 201).addBox(-3.0F, -3.0F, -3.0F, 6.0F, 6.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.25F, -14.25F, -10.25F, 0.0F, 0.0F, 0.0F));
        parts[12].addOrReplaceChild("cube_456", CubeListBuilder.create().texOffs(52, 201).addBox(-3.0F, -3.0F, -3.0F, 6.0F, 6.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.25F, -14.25F, 10.25F, 0.0F, 0.0F, 0.0F));
        parts[12].addOrReplaceChild("cube_457", CubeListBuilder.create().texOffs(78, 201).addBox(-3.0F, -3.0F, -3.0F, 6.0F, 6.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(9.25F, -0.75F, -10.25F, 0.0F, 0.0F, 0.0F));
        parts[12].addOrReplaceChild("cube_458", CubeListBuilder.create().texOffs(104, 201).addBox(-3.0F, -3.0F, -3.0F, 6.0F, 6.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(9.25F, -0.75F, 10.25F, 0.0F, 0.0F, 0.0F));
        parts[12].addOrReplaceChild("cube_459", CubeListBuilder.create().texOffs(130, 201).addBox(-3.0F, -3.0F, -3.0F, 6.0F, 6.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(9.25F, -14.25F, -10.25F, 0.0F, 0.0F, 0.0F));
        parts[12].addOrReplaceChild("cube_460", CubeListBuilder.create().texOffs(156, 201).addBox(-3.0F, -3.0F, -3.0F, 6.0F, 6.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(9.25F, -14.25F, 10.25F, 0.0F, 0.0F, 0.0F));
        // Stud above the shoulder. The base is centred at -22.4 with half height 5.4, so it spans
        // -27.8 to -17; the tip's centre -29.69 is -27.8 minus its half height 1.89.
        parts[12].addOrReplaceChild("cube_461", CubeListBuilder.create().texOffs(924, 134).addBox(-2.52F, -5.4F, -2.52F, 5.04F, 10.8F, 5.04F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(2.0F, -22.4F, 1.0F, 0.0F, 0.0F, 0.0F));
        parts[12].addOrReplaceChild("cube_462", CubeListBuilder.create().texOffs(464, 273).addBox(-1.386F, -1.89F, -1.386F, 2.772F, 3.78F, 2.772F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(2.0F, -29.69F, 1.0F, 0.0F, 0.0F, 0.0F));
        // Spikes share y -17, the stud's lower end, rolled +25, -25 and -15 degrees. Their tips
        // start at -8.1, -9.0 and -6.3 from the pivot, the tops of their bases.
        parts[12].addOrReplaceChild("cube_463", CubeListBuilder.create().texOffs(272, 215).addBox(-1.8F, -8.1F, -1.8F, 3.6F, 8.1F, 3.6F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.2F, -17.0F, 1.8F, 0.0F, 0.0F, 0.436332F));
        parts[12].addOrReplaceChild("cube_464", CubeListBuilder.create().texOffs(140, 289).addBox(-0.99F, -10.8F, -0.99F, 1.98F, 2.7F, 1.98F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.2F, -17.0F, 1.8F, 0.0F, 0.0F, 0.436332F));
        parts[12].addOrReplaceChild("cube_465", CubeListBuilder.create().texOffs(182, 201).addBox(-1.98F, -9.0F, -1.98F, 3.96F, 9.0F, 3.96F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(3.8F, -17.0F, 0.4F, 0.0F, 0.0F, -0.436332F));
        parts[12].addOrReplaceChild("cube_466", CubeListBuilder.create().texOffs(517, 281).addBox(-1.089F, -11.97F, -1.089F, 2.178F, 2.97F, 2.178F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(3.8F, -17.0F, 0.4F, 0.0F, 0.0F, -0.436332F));
        parts[12].addOrReplaceChild("cube_467", CubeListBuilder.create().texOffs(541, 242).addBox(-1.44F, -6.3F, -1.44F, 2.88F, 6.3F, 2.88F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(2.4F, -17.0F, 2.8F, 0.0F, 0.0F, -0.261799F));
        parts[12].addOrReplaceChild("cube_468", CubeListBuilder.create().texOffs(504, 289).addBox(-0.792F, -8.46F, -0.792F, 1.584F, 2.16F, 1.584F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(2.4F, -17.0F, 2.8F, 0.0F, 0.0F, -0.261799F));
        // Upper-arm shaft built like the thigh: an eight-armed star of four boxes centred at (1,
        // 11.5). It spans y 1 to 22, reaching past the forearm pivot at 20.
        parts[12].addOrReplaceChild("cube_469", CubeListBuilder.create().texOffs(636, 54).addBox(-5.2F, -10.5F, -2.25F, 10.4F, 21.0F, 4.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(1.0F, 11.5F, 0.0F, 0.0F, 0.0F, 0.0F));
        // 45-degree copy, 0.01 shorter at each end.
        parts[12].addOrReplaceChild("cube_470", CubeListBuilder.create().texOffs(667, 54).addBox(-5.2F, -10.49F, -2.25F, 10.4F, 20.98F, 4.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(1.0F, 11.5F, 0.0F, 0.0F, 0.785398F, 0.0F));
        parts[12].addOrReplaceChild("cube_471", CubeListBuilder.create().texOffs(950, 0).addBox(-2.25F, -10.5F, -5.2F, 4.5F, 21.0F, 10.4F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(1.0F, 11.5F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[12].addOrReplaceChild("cube_472", CubeListBuilder.create().texOffs(981, 0).addBox(-2.25F, -10.49F, -5.2F, 4.5F, 20.98F, 10.4F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(1.0F, 11.5F, 0.0F, 0.0F, 0.785398F, 0.0F));
        // Bands at y 17.2 and 9.2, 11.4 by 4.5: one unit wider than the shaft's 10.4 and the same
        // 4.5 deep.
        parts[12].addOrReplaceChild("cube_473", CubeListBuilder.create().texOffs(477, 273).addBox(-5.7F, -0.8F, -2.25F, 11.4F, 1.6F, 4.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(1.0F, 17.2F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[12].addOrReplaceChild("cube_474", CubeListBuilder.create().texOffs(510, 273).addBox(-5.7F, -0.79F, -2.25F, 11.4F, 1.58F, 4.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(1.0F, 17.2F, 0.0F, 0.0F, 0.785398F, 0.0F));
        parts[12].addOrReplaceChild("cube_475", CubeListBuilder.create().texOffs(918, 170).addBox(-2.25F, -0.8F, -5.7F, 4.5F, 1.6F, 11.4F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(1.0F, 17.2F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[12].addOrReplaceChild("cube_476", CubeListBuilder.create().texOffs(199, 201).addBox(-2.25F, -0.79F, -5.7F, 4.5F, 1.58F, 11.4F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(1.0F, 17.2F, 0.0F, 0.0F, 0.785398F, 0.0F));
        parts[12].addOrReplaceChild("cube_477", CubeListBuilder.create().texOffs(543, 273).addBox(-5.7F, -0.8F, -2.25F, 11.4F, 1.6F, 4.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(1.0F, 9.2F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[12].addOrReplaceChild("cube_478", CubeListBuilder.create().texOffs(576, 273).addBox(-5.7F, -0.79F, -2.25F, 11.4F, 1.58F, 4.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(1.0F, 9.2F, 0.0F, 0.0F, 0.785398F, 0.0F));
        parts[12].addOrReplaceChild("cube_479", CubeListBuilder.create().texOffs(951, 170).addBox(-2.25F, -0.8F, -5.7F, 4.5F, 1.6F, 11.4F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(1.0F, 9.2F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[12].addOrReplaceChild("cube_480", CubeListBuilder.create().texOffs(232, 201).addBox(-2.25F, -0.79F, -5.7F, 4.5F, 1.58F, 11.4F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(1.0F, 9.2F, 0.0F, 0.0F, 0.785398F, 0.0F));
        // cubes attached to parts[15]
        parts[15].addOrReplaceChild("cube_481", CubeListBuilder.create().texOffs(216, 170).addBox(0.0F, -3.5F, -3.5F, 29.732138F, 7.0F, 7.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-10.0F, -28.0F, 0.0F, 0.0F, 0.0F, 1.227839F));
        // From here crane_r, whose segments are anchored at their outer joints. cube_481 and
        // cube_482 start at (-10, -28) and, rolled +1.227839 rad, run the 29.732138 units back to
        // the crane pivot. This is the same line as cube_321, mirrored in x.
        parts[15].addOrReplaceChild("cube_482", CubeListBuilder.create().texOffs(927, 229).addBox(0.0F, -1.6F, -3.65F, 29.732138F, 3.2F, 7.3F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-10.0F, -28.0F, 0.0F, 0.0F, 0.0F, 1.227839F));
        // Joint cluster at (-10, -28), built like crane_l's at (10, -28).
        parts[15].addOrReplaceChild("cube_483", CubeListBuilder.create().texOffs(887, 201).addBox(-4.4F, -1.75F, -4.6F, 8.8F, 3.5F, 9.2F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-10.0F, -28.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[15].addOrReplaceChild("cube_484", CubeListBuilder.create().texOffs(925, 201).addBox(-4.4F, -1.75F, -4.59F, 8.8F, 3.5F, 9.18F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-10.0F, -28.0F, 0.0F, 0.0F, 0.0F, -0.785398F));
        parts[15].addOrReplaceChild("cube_485", CubeListBuilder.create().texOffs(931, 113).addBox(-1.75F, -4.4F, -4.6F, 3.5F, 8.8F, 9.2F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-10.0F, -28.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[15].addOrReplaceChild("cube_486", CubeListBuilder.create().texOffs(81, 134).addBox(-1.75F, -4.4F, -4.59F, 3.5F, 8.8F, 9.18F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-10.0F, -28.0F, 0.0F, 0.0F, 0.0F, -0.785398F));
        // Cross plates on the cluster's -z side at z -4.75.
        parts[15].addOrReplaceChild("cube_487", CubeListBuilder.create().texOffs(81, 295).addBox(-1.8F, -0.75F, -0.15F, 3.6F, 1.5F, 0.3F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-10.0F, -28.0F, -4.75F, 0.0F, 0.0F, 0.0F));
        parts[15].addOrReplaceChild("cube_488", CubeListBuilder.create().texOffs(90, 295).addBox(-1.8F, -0.75F, -0.14F, 3.6F, 1.5F, 0.28F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-10.0F, -28.0F, -4.75F, 0.0F, 0.0F, -0.785398F));
        parts[15].addOrReplaceChild("cube_489", CubeListBuilder.create().texOffs(636, 289).addBox(-0.75F, -1.8F, -0.15F, 1.5F, 3.6F, 0.3F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-10.0F, -28.0F, -4.75F, 0.0F, 0.0F, 0.0F));
        parts[15].addOrReplaceChild("cube_490", CubeListBuilder.create().texOffs(641, 289).addBox(-0.75F, -1.8F, -0.14F, 1.5F, 3.6F, 0.28F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-10.0F, -28.0F, -4.75F, 0.0F, 0.0F, -0.785398F));
        // Second segment anchored at (-28, -42) and rolled +0.660956 rad, so its 22.803509 length
        // ends at (-10, -28).
        parts[15].addOrReplaceChild("cube_491", CubeListBuilder.create().texOffs(291, 170).addBox(0.0F, -3.5F, -3.5F, 22.803509F, 7.0F, 7.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-28.0F, -42.0F, 0.0F, 0.0F, 0.0F, 0.660956F));
        parts[15].addOrReplaceChild("cube_492", CubeListBuilder.create().texOffs(0, 242).addBox(0.0F, -1.6F, -3.65F, 22.803509F, 3.2F, 7.3F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-28.0F, -42.0F, 0.0F, 0.0F, 0.0F, 0.660956F));
        // Joint cluster at (-28, -42); its other half follows in addCubes11.
        parts[15].addOrReplaceChild("cube_493", CubeListBuilder.create().texOffs(962, 201).addBox(-4.4F, -1.75F, -4.6F, 8.8F, 3.5F, 9.2F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-28.0F, -42.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[15].addOrReplaceChild("cube_494", CubeListBuilder.create().texOffs(0, 215).addBox(-4.4F, -1.75F, -4.59F, 8.8F, 3.5F, 9.18F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-28.0F, -42.0F, 0.0F, 0.0F, 0.0F, -0.785398F));
    }

    /**
     * Completes crane_r with the second joint, third segment, end joint, base hub, hanging column
     * and chain, then builds most of fist_r's frame. Every joint, hub, column and chain position
     * here is crane_l's with x negated.
     */
    private static void addCubes11(PartDefinition[] parts) {
                // Remaining boxes of the joint at (-28, -42).
                parts[15].addOrReplaceChild("cube_495", CubeListBuilder.create().texOffs(958, 113).addBox(-1.75F, -4.4F, -4.6F, 3.5F, 8.8F, 9.2F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-28.0F, -42.0F, 0.0F, 0.0F, 0.0F, 0.0F));

                parts[15].addOrReplaceChild("cube_496", CubeListBuilder.create().texOffs(108, 134).addBox(-1.75F, -4.4F, -4.59F, 3.5F, 8.8F, 9.18F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-28.0F, -42.0F, 0.0F, 0.0F, 0.0F, -0.785398F));

                // Cross plates on that joint's -z side.
                parts[15].addOrReplaceChild("cube_497", CubeListBuilder.create().texOffs(99, 295).addBox(-1.8F, -0.75F, -0.15F, 3.6F, 1.5F, 0.3F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-28.0F, -42.0F, -4.75F, 0.0F, 0.0F, 0.0F));

                parts[15].addOrReplaceChild("cube_498", CubeListBuilder.create().texOffs(108, 295).addBox(-1.8F, -0.75F, -0.14F, 3.6F, 1.5F, 0.28F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-28.0F, -42.0F, -4.75F, 0.0F, 0.0F, -0.785398F));

                parts[15].addOrReplaceChild("cube_499", CubeListBuilder.create().texOffs(646, 289).addBox(-0.75F, -1.8F, -0.15F, 1.5F, 3.6F, 0.3F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-28.0F, -42.0F, -4.75F, 0.0F, 0.0F, 0.0F));

                parts[15].addOrReplaceChild("cube_500", CubeListBuilder.create().texOffs(651, 289).addBox(-0.75F, -1.8F, -0.14F, 1.5F, 3.6F, 0.28F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-28.0F, -42.0F, -4.75F, 0.0F, 0.0F, -0.785398F));

                // Third segment anchored at the boom end (-44, -33). Rolled -0.512429 rad, its
                // 18.35756 length, sqrt(16² + 9²), runs up to (-28, -42).
                parts[15].addOrReplaceChild("cube_501", CubeListBuilder.create().texOffs(352, 170).addBox(0.0F, -3.5F, -3.5F, 18.35756F, 7.0F, 7.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-44.0F, -33.0F, 0.0F, 0.0F, 0.0F, -0.512429F));

                parts[15].addOrReplaceChild("cube_502", CubeListBuilder.create().texOffs(62, 242).addBox(0.0F, -1.6F, -3.65F, 18.35756F, 3.2F, 7.3F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-44.0F, -33.0F, 0.0F, 0.0F, 0.0F, -0.512429F));

                // End joint cluster at (-44, -33).
                parts[15].addOrReplaceChild("cube_503", CubeListBuilder.create().texOffs(37, 215).addBox(-4.4F, -1.75F, -4.6F, 8.8F, 3.5F, 9.2F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-44.0F, -33.0F, 0.0F, 0.0F, 0.0F, 0.0F));

                parts[15].addOrReplaceChild("cube_504", CubeListBuilder.create().texOffs(75, 215).addBox(-4.4F, -1.75F, -4.59F, 8.8F, 3.5F, 9.18F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-44.0F, -33.0F, 0.0F, 0.0F, 0.0F, -0.785398F));

                parts[15].addOrReplaceChild("cube_505", CubeListBuilder.create().texOffs(985, 113).addBox(-1.75F, -4.4F, -4.6F, 3.5F, 8.8F, 9.2F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-44.0F, -33.0F, 0.0F, 0.0F, 0.0F, 0.0F));

                parts[15].addOrReplaceChild("cube_506", CubeListBuilder.create().texOffs(135, 134).addBox(-1.75F, -4.4F, -4.59F, 3.5F, 8.8F, 9.18F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-44.0F, -33.0F, 0.0F, 0.0F, 0.0F, -0.785398F));

                parts[15].addOrReplaceChild("cube_507", CubeListBuilder.create().texOffs(117, 295).addBox(-1.8F, -0.75F, -0.15F, 3.6F, 1.5F, 0.3F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-44.0F, -33.0F, -4.75F, 0.0F, 0.0F, 0.0F));

                parts[15].addOrReplaceChild("cube_508", CubeListBuilder.create().texOffs(126, 295).addBox(-1.8F, -0.75F, -0.14F, 3.6F, 1.5F, 0.28F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-44.0F, -33.0F, -4.75F, 0.0F, 0.0F, -0.785398F));

                parts[15].addOrReplaceChild("cube_509", CubeListBuilder.create().texOffs(656, 289).addBox(-0.75F, -1.8F, -0.15F, 1.5F, 3.6F, 0.3F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-44.0F, -33.0F, -4.75F, 0.0F, 0.0F, 0.0F));

                parts[15].addOrReplaceChild("cube_510", CubeListBuilder.create().texOffs(661, 289).addBox(-0.75F, -1.8F, -0.14F, 1.5F, 3.6F, 0.28F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-44.0F, -33.0F, -4.75F, 0.0F, 0.0F, -0.785398F));

                // Base hub on the crane pivot, as cube_351 to cube_354.
                parts[15].addOrReplaceChild("cube_511", CubeListBuilder.create().texOffs(404, 170).addBox(-5.0F, -2.0F, -5.0F, 10.0F, 4.0F, 10.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));

                parts[15].addOrReplaceChild("cube_512", CubeListBuilder.create().texOffs(227, 186).addBox(-5.0F, -2.0F, -4.99F, 10.0F, 4.0F, 9.98F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, -0.785398F));

                parts[15].addOrReplaceChild("cube_513", CubeListBuilder.create().texOffs(715, 87).addBox(-2.0F, -5.0F, -5.0F, 4.0F, 10.0F, 10.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));

                parts[15].addOrReplaceChild("cube_514", CubeListBuilder.create().texOffs(495, 113).addBox(-2.0F, -5.0F, -4.99F, 4.0F, 10.0F, 9.98F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, -0.785398F));

                // Hanging block, column and piece at x -44, stacked from y -33 to -11 as on
                // crane_l.
                parts[15].addOrReplaceChild("cube_515", CubeListBuilder.create().texOffs(112, 215).addBox(-4.0F, -2.0F, -4.0F, 8.0F, 4.0F, 8.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-44.0F, -31.0F, 0.0F, 0.0F, 0.0F, 0.0F));

                // 14-tall column from -29 to -15.
                parts[15].addOrReplaceChild("cube_516", CubeListBuilder.create().texOffs(524, 113).addBox(-2.6F, -7.0F, -2.6F, 5.2F, 14.0F, 5.2F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-44.0F, -22.0F, 0.0F, 0.0F, 0.0F, 0.0F));

                parts[15].addOrReplaceChild("cube_517", CubeListBuilder.create().texOffs(342, 264).addBox(-1.5F, -2.0F, -1.5F, 3.0F, 4.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-44.0F, -13.0F, 0.0F, 0.0F, 0.0F, 0.0F));

                // Chain at x -48.5 with the same 2.3 steps, from y -27.95 to -21.05.
                parts[15].addOrReplaceChild("cube_518", CubeListBuilder.create().texOffs(666, 289).addBox(-0.45F, -1.05F, -0.5F, 0.9F, 2.1F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-48.5F, -27.95F, 0.0F, 0.0F, 0.0F, 0.0F));

                parts[15].addOrReplaceChild("cube_519", CubeListBuilder.create().texOffs(7, 295).addBox(-0.9F, -1.05F, -0.3F, 1.8F, 2.1F, 0.6F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-48.5F, -25.65F, 0.0F, 0.0F, 0.0F, 0.0F));

                parts[15].addOrReplaceChild("cube_520", CubeListBuilder.create().texOffs(671, 289).addBox(-0.45F, -1.05F, -0.5F, 0.9F, 2.1F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-48.5F, -23.35F, 0.0F, 0.0F, 0.0F, 0.0F));

                parts[15].addOrReplaceChild("cube_521", CubeListBuilder.create().texOffs(13, 295).addBox(-0.9F, -1.05F, -0.3F, 1.8F, 2.1F, 0.6F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-48.5F, -21.05F, 0.0F, 0.0F, 0.0F, 0.0F));

                // From here fist_r. The 19-unit cube, posts, rails and corner blocks use the same
                // sizes and positions as fist_l's cube_362 to cube_382, which are symmetric about
                // x = 0.
                parts[18].addOrReplaceChild("cube_522", CubeListBuilder.create().texOffs(816, 0).addBox(-9.5F, -9.5F, -9.5F, 19.0F, 19.0F, 19.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 10.0F, -1.0F, 0.0F, 0.0F, 0.0F));

                // Posts at x ±9 and z -10 or 8.
                parts[18].addOrReplaceChild("cube_523", CubeListBuilder.create().texOffs(154, 153).addBox(-1.5F, -6.25F, -1.5F, 3.0F, 12.5F, 3.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-9.0F, 10.0F, -10.0F, 0.0F, 0.0F, 0.0F));

                parts[18].addOrReplaceChild("cube_524", CubeListBuilder.create().texOffs(168, 153).addBox(-1.5F, -6.25F, -1.5F, 3.0F, 12.5F, 3.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(9.0F, 10.0F, -10.0F, 0.0F, 0.0F, 0.0F));

                parts[18].addOrReplaceChild("cube_525", CubeListBuilder.create().texOffs(182, 153).addBox(-1.5F, -6.25F, -1.5F, 3.0F, 12.5F, 3.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-9.0F, 10.0F, 8.0F, 0.0F, 0.0F, 0.0F));

                parts[18].addOrReplaceChild("cube_526", CubeListBuilder.create().texOffs(196, 153).addBox(-1.5F, -6.25F, -1.5F, 3.0F, 12.5F, 3.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(9.0F, 10.0F, 8.0F, 0.0F, 0.0F, 0.0F));

                // Top frame rails at y 1.
                parts[18].addOrReplaceChild("cube_527", CubeListBuilder.create().texOffs(904, 273).addBox(-6.25F, -1.5F, -1.5F, 12.5F, 3.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 1.0F, -10.0F, 0.0F, 0.0F, 0.0F));

                parts[18].addOrReplaceChild("cube_528", CubeListBuilder.create().texOffs(937, 273).addBox(-6.25F, -1.5F, -1.5F, 12.5F, 3.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 1.0F, 8.0F, 0.0F, 0.0F, 0.0F));

                // Side rails along z at x ±9.
                parts[18].addOrReplaceChild("cube_529", CubeListBuilder.create().texOffs(210, 153).addBox(-1.5F, -1.5F, -6.25F, 3.0F, 3.0F, 12.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-9.0F, 1.0F, -1.0F, 0.0F, 0.0F, 0.0F));

                parts[18].addOrReplaceChild("cube_530", CubeListBuilder.create().texOffs(243, 153).addBox(-1.5F, -1.5F, -6.25F, 3.0F, 3.0F, 12.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(9.0F, 1.0F, -1.0F, 0.0F, 0.0F, 0.0F));

                parts[18].addOrReplaceChild("cube_531", CubeListBuilder.create().texOffs(970, 273).addBox(-6.25F, -1.5F, -1.5F, 12.5F, 3.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 19.0F, -10.0F, 0.0F, 0.0F, 0.0F));

                parts[18].addOrReplaceChild("cube_532", CubeListBuilder.create().texOffs(0, 281).addBox(-6.25F, -1.5F, -1.5F, 12.5F, 3.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 19.0F, 8.0F, 0.0F, 0.0F, 0.0F));

                parts[18].addOrReplaceChild("cube_533", CubeListBuilder.create().texOffs(276, 153).addBox(-1.5F, -1.5F, -6.25F, 3.0F, 3.0F, 12.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-9.0F, 19.0F, -1.0F, 0.0F, 0.0F, 0.0F));

                parts[18].addOrReplaceChild("cube_534", CubeListBuilder.create().texOffs(309, 153).addBox(-1.5F, -1.5F, -6.25F, 3.0F, 3.0F, 12.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(9.0F, 19.0F, -1.0F, 0.0F, 0.0F, 0.0F));

                // Corner blocks, finished in addCubes12.
                parts[18].addOrReplaceChild("cube_535", CubeListBuilder.create().texOffs(948, 215).addBox(-2.75F, -2.75F, -2.75F, 5.5F, 5.5F, 5.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-8.5F, 18.5F, -9.5F, 0.0F, 0.0F, 0.0F));

                parts[18].addOrReplaceChild("cube_536", CubeListBuilder.create().texOffs(972, 215).addBox(-2.75F, -2.75F, -2.75F, 5.5F, 5.5F, 5.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-8.5F, 18.5F, 7.5F, 0.0F, 0.0F, 0.0F));

                parts[18].addOrReplaceChild("cube_537", CubeListBuilder.create().texOffs(996, 215).addBox(-2.75F, -2.75F, -2.75F, 5.5F, 5.5F, 5.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-8.5F, 1.5F, -9.5F, 0.0F, 0.0F, 0.0F));

                parts[18].addOrReplaceChild("cube_538", CubeListBuilder.create().texOffs(0, 229).addBox(-2.75F, -2.75F, -2.75F, 5.5F, 5.5F, 5.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-8.5F, 1.5F, 7.5F, 0.0F, 0.0F, 0.0F));

                parts[18].addOrReplaceChild("cube_539", CubeListBuilder.create().texOffs(24, 229).addBox(-2.75F, -2.75F, -2.75F, 5.5F, 5.5F, 5.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(8.5F, 18.5F, -9.5F, 0.0F, 0.0F, 0.0F));
    }


    // Adds a batch of cube children to the model parts passed in, one set of boxes per part.
    private static void addCubes12(PartDefinition[] parts) {
        // Remaining corner blocks of fist_r.
        parts[18].addOrReplaceChild("cube_540",
                CubeListBuilder.create().texOffs(48, 229).addBox(-2.75F, -2.75F, -2.75F, 5.5F, 5.5F, 5.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(8.5F, 18.5F, 7.5F, 0.0F, 0.0F, 0.0F));

        parts[18].addOrReplaceChild("cube_541",
                CubeListBuilder.create().texOffs(72, 229).addBox(-2.75F, -2.75F, -2.75F, 5.5F, 5.5F, 5.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(8.5F, 1.5F, -9.5F, 0.0F, 0.0F, 0.0F));

        parts[18].addOrReplaceChild("cube_542",
                CubeListBuilder.create().texOffs(96, 229).addBox(-2.75F, -2.75F, -2.75F, 5.5F, 5.5F, 5.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(8.5F, 1.5F, 7.5F, 0.0F, 0.0F, 0.0F));

        // fist_r's fingers sit at x 8.1, 2.8, -2.5 and -7.8, fist_l's positions with the signs
        // flipped. Each has the same two segments meeting at y 13.
        parts[18].addOrReplaceChild("cube_543",
                CubeListBuilder.create().texOffs(147, 186).addBox(-2.4F, -4.5F, -2.25F, 4.8F, 9.0F, 4.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(8.1F, 8.5F, -14.25F, 0.0F, 0.0F, 0.0F));

        // Lower segment, spanning y 13 to 20.5.
        parts[18].addOrReplaceChild("cube_544",
                CubeListBuilder.create().texOffs(120, 229).addBox(-2.1F, -3.75F, -1.75F, 4.2F, 7.5F, 3.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(8.1F, 16.75F, -13.75F, 0.0F, 0.0F, 0.0F));

        parts[18].addOrReplaceChild("cube_545",
                CubeListBuilder.create().texOffs(167, 186).addBox(-2.4F, -4.5F, -2.25F, 4.8F, 9.0F, 4.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(2.8F, 8.5F, -14.25F, 0.0F, 0.0F, 0.0F));

        parts[18].addOrReplaceChild("cube_546",
                CubeListBuilder.create().texOffs(137, 229).addBox(-2.1F, -3.75F, -1.75F, 4.2F, 7.5F, 3.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(2.8F, 16.75F, -13.75F, 0.0F, 0.0F, 0.0F));

        parts[18].addOrReplaceChild("cube_547",
                CubeListBuilder.create().texOffs(187, 186).addBox(-2.4F, -4.5F, -2.25F, 4.8F, 9.0F, 4.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-2.5F, 8.5F, -14.25F, 0.0F, 0.0F, 0.0F));

        parts[18].addOrReplaceChild("cube_548",
                CubeListBuilder.create().texOffs(154, 229).addBox(-2.1F, -3.75F, -1.75F, 4.2F, 7.5F, 3.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-2.5F, 16.75F, -13.75F, 0.0F, 0.0F, 0.0F));

        parts[18].addOrReplaceChild("cube_549",
                CubeListBuilder.create().texOffs(207, 186).addBox(-2.4F, -4.5F, -2.25F, 4.8F, 9.0F, 4.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-7.8F, 8.5F, -14.25F, 0.0F, 0.0F, 0.0F));

        parts[18].addOrReplaceChild("cube_550",
                CubeListBuilder.create().texOffs(171, 229).addBox(-2.1F, -3.75F, -1.75F, 4.2F, 7.5F, 3.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-7.8F, 16.75F, -13.75F, 0.0F, 0.0F, 0.0F));

        // Thumb at x 12.25, outside fist_r's +x face, on the opposite side from fist_l's thumb.
        parts[18].addOrReplaceChild("cube_551",
                CubeListBuilder.create().texOffs(472, 113).addBox(-1.25F, -5.5F, -4.0F, 2.5F, 11.0F, 8.0F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(12.25F, 11.5F, -10.0F, 0.0F, 0.0F, 0.0F));

        // From here forearm_r. The elbow joint matches forearm_l's cube_392 to cube_395 in size
        // and pose.
        parts[17].addOrReplaceChild("cube_552",
                CubeListBuilder.create().texOffs(42, 170).addBox(-7.0F, -5.0F, -2.0F, 14.0F, 10.0F, 4.0F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        parts[17].addOrReplaceChild("cube_553",
                CubeListBuilder.create().texOffs(80, 170).addBox(-6.99F, -5.0F, -2.0F, 13.98F, 10.0F, 4.0F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, -0.785398F, 0.0F, 0.0F));

        parts[17].addOrReplaceChild("cube_554",
                CubeListBuilder.create().texOffs(117, 170).addBox(-7.0F, -2.0F, -5.0F, 14.0F, 4.0F, 10.0F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        parts[17].addOrReplaceChild("cube_555",
                CubeListBuilder.create().texOffs(167, 170).addBox(-6.99F, -2.0F, -5.0F, 13.98F, 4.0F, 10.0F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, -0.785398F, 0.0F, 0.0F));

        // Armour box identical to forearm_l's cube_396, spanning y 2.5 to 25.5.
        parts[17].addOrReplaceChild("cube_556",
                CubeListBuilder.create().texOffs(356, 0).addBox(-8.5F, -11.5F, -9.5F, 17.0F, 23.0F, 19.0F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 14.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // Panel 0.02 in front of the -z face, as on forearm_l.
        parts[17].addOrReplaceChild("cube_557",
                CubeListBuilder.create().texOffs(355, 87).addBox(-8.5F, -11.5F, 0.0F, 17.0F, 23.0F, 0.0F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 14.0F, -9.52F, 0.0F, 0.0F, 0.0F));

        // Side panel at x -8.52, outside the -x face, where forearm_l's is at +8.52.
        parts[17].addOrReplaceChild("cube_558",
                CubeListBuilder.create().texOffs(430, 0).addBox(0.0F, -11.5F, -9.5F, 0.0F, 23.0F, 19.0F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-8.52F, 14.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // Posts at x ±7.75 and z ±8.75.
        parts[17].addOrReplaceChild("cube_559",
                CubeListBuilder.create().texOffs(651, 87).addBox(-1.75F, -8.25F, -1.75F, 3.5F, 16.5F, 3.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-7.75F, 14.0F, -8.75F, 0.0F, 0.0F, 0.0F));

        parts[17].addOrReplaceChild("cube_560",
                CubeListBuilder.create().texOffs(667, 87).addBox(-1.75F, -8.25F, -1.75F, 3.5F, 16.5F, 3.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(7.75F, 14.0F, -8.75F, 0.0F, 0.0F, 0.0F));

        parts[17].addOrReplaceChild("cube_561",
                CubeListBuilder.create().texOffs(683, 87).addBox(-1.75F, -8.25F, -1.75F, 3.5F, 16.5F, 3.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-7.75F, 14.0F, 8.75F, 0.0F, 0.0F, 0.0F));

        parts[17].addOrReplaceChild("cube_562",
                CubeListBuilder.create().texOffs(699, 87).addBox(-1.75F, -8.25F, -1.75F, 3.5F, 16.5F, 3.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(7.75F, 14.0F, 8.75F, 0.0F, 0.0F, 0.0F));

        // Top frame at y 3.25 here; the bottom frame at y 24.75 follows.
        parts[17].addOrReplaceChild("cube_563",
                CubeListBuilder.create().texOffs(211, 264).addBox(-5.25F, -1.75F, -1.75F, 10.5F, 3.5F, 3.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 3.25F, -8.75F, 0.0F, 0.0F, 0.0F));

        parts[17].addOrReplaceChild("cube_564",
                CubeListBuilder.create().texOffs(241, 264).addBox(-5.25F, -1.75F, -1.75F, 10.5F, 3.5F, 3.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 3.25F, 8.75F, 0.0F, 0.0F, 0.0F));

        // Side rails of the top frame at x ±7.75.
        parts[17].addOrReplaceChild("cube_565",
                CubeListBuilder.create().texOffs(372, 134).addBox(-1.75F, -1.75F, -6.25F, 3.5F, 3.5F, 12.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-7.75F, 3.25F, 0.0F, 0.0F, 0.0F, 0.0F));

        parts[17].addOrReplaceChild("cube_566",
                CubeListBuilder.create().texOffs(406, 134).addBox(-1.75F, -1.75F, -6.25F, 3.5F, 3.5F, 12.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(7.75F, 3.25F, 0.0F, 0.0F, 0.0F, 0.0F));

        // Bottom frame rails at y 24.75.
        parts[17].addOrReplaceChild("cube_567",
                CubeListBuilder.create().texOffs(271, 264).addBox(-5.25F, -1.75F, -1.75F, 10.5F, 3.5F, 3.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 24.75F, -8.75F, 0.0F, 0.0F, 0.0F));

        parts[17].addOrReplaceChild("cube_568",
                CubeListBuilder.create().texOffs(301, 264).addBox(-5.25F, -1.75F, -1.75F, 10.5F, 3.5F, 3.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 24.75F, 8.75F, 0.0F, 0.0F, 0.0F));

        parts[17].addOrReplaceChild("cube_569",
                CubeListBuilder.create().texOffs(440, 134).addBox(-1.75F, -1.75F, -6.25F, 3.5F, 3.5F, 12.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-7.75F, 24.75F, 0.0F, 0.0F, 0.0F, 0.0F));

        parts[17].addOrReplaceChild("cube_570",
                CubeListBuilder.create().texOffs(474, 134).addBox(-1.75F, -1.75F, -6.25F, 3.5F, 3.5F, 12.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(7.75F, 24.75F, 0.0F, 0.0F, 0.0F, 0.0F));

        // Corner blocks at x ±7.5, y 24.5 or 3.5 and z ±8.5.
        parts[17].addOrReplaceChild("cube_571",
                CubeListBuilder.create().texOffs(756, 215).addBox(-2.75F, -2.75F, -2.75F, 5.5F, 5.5F, 5.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-7.5F, 24.5F, -8.5F, 0.0F, 0.0F, 0.0F));

        parts[17].addOrReplaceChild("cube_572",
                CubeListBuilder.create().texOffs(780, 215).addBox(-2.75F, -2.75F, -2.75F, 5.5F, 5.5F, 5.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-7.5F, 24.5F, 8.5F, 0.0F, 0.0F, 0.0F));

        parts[17].addOrReplaceChild("cube_573",
                CubeListBuilder.create().texOffs(804, 215).addBox(-2.75F, -2.75F, -2.75F, 5.5F, 5.5F, 5.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-7.5F, 3.5F, -8.5F, 0.0F, 0.0F, 0.0F));

        parts[17].addOrReplaceChild("cube_574",
                CubeListBuilder.create().texOffs(828, 215).addBox(-2.75F, -2.75F, -2.75F, 5.5F, 5.5F, 5.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-7.5F, 3.5F, 8.5F, 0.0F, 0.0F, 0.0F));

        parts[17].addOrReplaceChild("cube_575",
                CubeListBuilder.create().texOffs(852, 215).addBox(-2.75F, -2.75F, -2.75F, 5.5F, 5.5F, 5.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(7.5F, 24.5F, -8.5F, 0.0F, 0.0F, 0.0F));

        parts[17].addOrReplaceChild("cube_576",
                CubeListBuilder.create().texOffs(876, 215).addBox(-2.75F, -2.75F, -2.75F, 5.5F, 5.5F, 5.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(7.5F, 24.5F, 8.5F, 0.0F, 0.0F, 0.0F));

        parts[17].addOrReplaceChild("cube_577",
                CubeListBuilder.create().texOffs(900, 215).addBox(-2.75F, -2.75F, -2.75F, 5.5F, 5.5F, 5.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(7.5F, 3.5F, -8.5F, 0.0F, 0.0F, 0.0F));

        parts[17].addOrReplaceChild("cube_578",
                CubeListBuilder.create().texOffs(924, 215).addBox(-2.75F, -2.75F, -2.75F, 5.5F, 5.5F, 5.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(7.5F, 3.5F, 8.5F, 0.0F, 0.0F, 0.0F));

        // Back stud at x -4 rather than 4, stacked as on forearm_l: the base spans -5.7 to 1.5 and
        // the tip -8.22 to -5.7.
        parts[17].addOrReplaceChild("cube_579",
                CubeListBuilder.create().texOffs(912, 229).addBox(-1.68F, -3.6F, -1.68F, 3.36F, 7.2F, 3.36F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-4.0F, -2.1F, 8.0F, 0.0F, 0.0F, 0.0F));

        // Tip centred at -6.96, so its base meets the stud's top at -5.7.
        parts[17].addOrReplaceChild("cube_580",
                CubeListBuilder.create().texOffs(167, 289).addBox(-0.924F, -1.26F, -0.924F, 1.848F, 2.52F,
                        1.848F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-4.0F, -6.96F, 8.0F, 0.0F, 0.0F, 0.0F));

        // Spikes at y 1.5 with roll signs reversed from forearm_l's matching spikes. Their tips
        // start at -5.4 and -6.0, the tops of their bases.
        parts[17].addOrReplaceChild("cube_581",
                CubeListBuilder.create().texOffs(331, 264).addBox(-1.2F, -5.4F, -1.2F, 2.4F, 5.4F, 2.4F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-5.8F, 1.5F, 8.8F, 0.0F, 0.0F, -0.436332F));

        parts[17].addOrReplaceChild("cube_582",
                CubeListBuilder.create().texOffs(598, 289).addBox(-0.66F, -7.2F, -0.66F, 1.32F, 1.8F, 1.32F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-5.8F, 1.5F, 8.8F, 0.0F, 0.0F, -0.436332F));

        // Second spike; the tip's -7.98 start plus its 1.98 height lands on the base top at -6.0.
        parts[17].addOrReplaceChild("cube_583",
                CubeListBuilder.create().texOffs(340, 254).addBox(-1.32F, -6.0F, -1.32F, 2.64F, 6.0F, 2.64F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-2.2F, 1.5F, 7.4F, 0.0F, 0.0F, 0.436332F));

        parts[17].addOrReplaceChild("cube_584",
                CubeListBuilder.create().texOffs(605, 289).addBox(-0.726F, -7.98F, -0.726F, 1.452F, 1.98F,
                        1.452F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-2.2F, 1.5F, 7.4F, 0.0F, 0.0F, 0.436332F));
    }


    // Attaches cubes 585 to 629 to the parts at indices 17 and 16.
    private static void addCubes13(PartDefinition[] parts) {
        // Last spike pair, rolled +15 degrees; the tip spans -5.64 to -4.2, on the base's top at
        // -4.2.
        parts[17].addOrReplaceChild("cube_585", CubeListBuilder.create().texOffs(895, 273).addBox(-0.96f, -4.2f, -0.96f, 1.92f, 4.2f, 1.92f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-3.6f, 1.5f, 9.8f, 0.0f, 0.0f, 0.261799f));
        parts[17].addOrReplaceChild("cube_586", CubeListBuilder.create().texOffs(996, 289).addBox(-0.528f, -5.64f, -0.528f, 1.056f, 1.44f, 1.056f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-3.6f, 1.5f, 9.8f, 0.0f, 0.0f, 0.261799f));
        // Chain of eight links at x -10.6, outside fist_r's -x face, with forearm_l's y steps of
        // 2.4.
        parts[17].addOrReplaceChild("cube_587", CubeListBuilder.create().texOffs(612, 289).addBox(-0.5f, -1.1f, -0.5f, 1.0f, 2.2f, 1.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-10.6f, 28.1f, -0.5f, 0.0f, 0.0f, 0.0f));
        parts[17].addOrReplaceChild("cube_588", CubeListBuilder.create().texOffs(1002, 289).addBox(-1.0f, -1.1f, -0.3f, 2.0f, 2.2f, 0.6f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-10.6f, 30.5f, -0.5f, 0.0f, 0.0f, 0.0f));
        parts[17].addOrReplaceChild("cube_589", CubeListBuilder.create().texOffs(618, 289).addBox(-0.5f, -1.1f, -0.5f, 1.0f, 2.2f, 1.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-10.6f, 32.9f, -0.5f, 0.0f, 0.0f, 0.0f));
        parts[17].addOrReplaceChild("cube_590", CubeListBuilder.create().texOffs(1009, 289).addBox(-1.0f, -1.1f, -0.3f, 2.0f, 2.2f, 0.6f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-10.6f, 35.3f, -0.5f, 0.0f, 0.0f, 0.0f));
        parts[17].addOrReplaceChild("cube_591", CubeListBuilder.create().texOffs(624, 289).addBox(-0.5f, -1.1f, -0.5f, 1.0f, 2.2f, 1.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-10.6f, 37.7f, -0.5f, 0.0f, 0.0f, 0.0f));
        parts[17].addOrReplaceChild("cube_592", CubeListBuilder.create().texOffs(1016, 289).addBox(-1.0f, -1.1f, -0.3f, 2.0f, 2.2f, 0.6f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-10.6f, 40.1f, -0.5f, 0.0f, 0.0f, 0.0f));
        parts[17].addOrReplaceChild("cube_593", CubeListBuilder.create().texOffs(630, 289).addBox(-0.5f, -1.1f, -0.5f, 1.0f, 2.2f, 1.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-10.6f, 42.5f, -0.5f, 0.0f, 0.0f, 0.0f));
        parts[17].addOrReplaceChild("cube_594", CubeListBuilder.create().texOffs(0, 295).addBox(-1.0f, -1.1f, -0.3f, 2.0f, 2.2f, 0.6f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-10.6f, 44.9f, -0.5f, 0.0f, 0.0f, 0.0f));
        // From here arm_r. The shoulder joint sits at x 7.5, where arm_l's is at -7.5, with the
        // same 45-degree pitched copies.
        parts[16].addOrReplaceChild("cube_595", CubeListBuilder.create().texOffs(57, 87).addBox(-5.5f, -8.5f, -3.5f, 11.0f, 17.0f, 7.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(7.5f, -2.0f, 0.0f, 0.0f, 0.0f, 0.0f));
        parts[16].addOrReplaceChild("cube_596", CubeListBuilder.create().texOffs(95, 87).addBox(-5.49f, -8.5f, -3.5f, 10.98f, 17.0f, 7.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(7.5f, -2.0f, 0.0f, -0.785398f, 0.0f, 0.0f));
        parts[16].addOrReplaceChild("cube_597", CubeListBuilder.create().texOffs(132, 87).addBox(-5.5f, -3.5f, -8.5f, 11.0f, 7.0f, 17.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(7.5f, -2.0f, 0.0f, 0.0f, 0.0f, 0.0f));
        parts[16].addOrReplaceChild("cube_598", CubeListBuilder.create().texOffs(190, 87).addBox(-5.49f, -3.5f, -8.5f, 10.98f, 7.0f, 17.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(7.5f, -2.0f, 0.0f, -0.785398f, 0.0f, 0.0f));
        // Armour centred at x -1, spanning -10.5 to 8.5, the reverse of arm_l's -8.5 to 10.5.
        parts[16].addOrReplaceChild("cube_599", CubeListBuilder.create().texOffs(604, 0).addBox(-9.5f, -8.0f, -11.5f, 19.0f, 16.0f, 23.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-1.0f, -7.5f, 0.0f, 0.0f, 0.0f, 0.0f));
        // Panel at x -10.52, 0.02 outside the -x face.
        parts[16].addOrReplaceChild("cube_600", CubeListBuilder.create().texOffs(690, 0).addBox(0.0f, -8.0f, -11.5f, 0.0f, 16.0f, 23.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-10.52f, -7.5f, 0.0f, 0.0f, 0.0f, 0.0f));
        // Posts at x -9.5 and 7.5 (the centre -1 minus or plus 8.5).
        parts[16].addOrReplaceChild("cube_601", CubeListBuilder.create().texOffs(524, 201).addBox(-2.0f, -4.25f, -2.0f, 4.0f, 8.5f, 4.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-9.5f, -7.5f, -10.5f, 0.0f, 0.0f, 0.0f));
        parts[16].addOrReplaceChild("cube_602", CubeListBuilder.create().texOffs(542, 201).addBox(-2.0f, -4.25f, -2.0f, 4.0f, 8.5f, 4.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(7.5f, -7.5f, -10.5f, 0.0f, 0.0f, 0.0f));
        parts[16].addOrReplaceChild("cube_603", CubeListBuilder.create().texOffs(560, 201).addBox(-2.0f, -4.25f, -2.0f, 4.0f, 8.5f, 4.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-9.5f, -7.5f, 10.5f, 0.0f, 0.0f, 0.0f));
        parts[16].addOrReplaceChild("cube_604", CubeListBuilder.create().texOffs(578, 201).addBox(-2.0f, -4.25f, -2.0f, 4.0f, 8.5f, 4.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(7.5f, -7.5f, 10.5f, 0.0f, 0.0f, 0.0f));
        // Frame rails at y -14.5 and -0.5, as on arm_l.
        parts[16].addOrReplaceChild("cube_605", CubeListBuilder.create().texOffs(208, 254).addBox(-5.75f, -2.0f, -2.0f, 11.5f, 4.0f, 4.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-1.0f, -14.5f, -10.5f, 0.0f, 0.0f, 0.0f));
        parts[16].addOrReplaceChild("cube_606", CubeListBuilder.create().texOffs(241, 254).addBox(-5.75f, -2.0f, -2.0f, 11.5f, 4.0f, 4.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-1.0f, -14.5f, 10.5f, 0.0f, 0.0f, 0.0f));
        parts[16].addOrReplaceChild("cube_607", CubeListBuilder.create().texOffs(308, 113).addBox(-2.0f, -2.0f, -7.75f, 4.0f, 4.0f, 15.5f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-9.5f, -14.5f, 0.0f, 0.0f, 0.0f, 0.0f));
        parts[16].addOrReplaceChild("cube_608", CubeListBuilder.create().texOffs(349, 113).addBox(-2.0f, -2.0f, -7.75f, 4.0f, 4.0f, 15.5f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(7.5f, -14.5f, 0.0f, 0.0f, 0.0f, 0.0f));
        // Bottom frame rails at y -0.5, straddling the bottom face at 0.5.
        parts[16].addOrReplaceChild("cube_609", CubeListBuilder.create().texOffs(274, 254).addBox(-5.75f, -2.0f, -2.0f, 11.5f, 4.0f, 4.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-1.0f, -0.5f, -10.5f, 0.0f, 0.0f, 0.0f));
        parts[16].addOrReplaceChild("cube_610", CubeListBuilder.create().texOffs(307, 254).addBox(-5.75f, -2.0f, -2.0f, 11.5f, 4.0f, 4.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-1.0f, -0.5f, 10.5f, 0.0f, 0.0f, 0.0f));
        parts[16].addOrReplaceChild("cube_611", CubeListBuilder.create().texOffs(390, 113).addBox(-2.0f, -2.0f, -7.75f, 4.0f, 4.0f, 15.5f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-9.5f, -0.5f, 0.0f, 0.0f, 0.0f, 0.0f));
        parts[16].addOrReplaceChild("cube_612", CubeListBuilder.create().texOffs(431, 113).addBox(-2.0f, -2.0f, -7.75f, 4.0f, 4.0f, 15.5f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(7.5f, -0.5f, 0.0f, 0.0f, 0.0f, 0.0f));
        // Corner blocks at x -9.25 or 7.25.
        parts[16].addOrReplaceChild("cube_613", CubeListBuilder.create().texOffs(596, 201).addBox(-3.0f, -3.0f, -3.0f, 6.0f, 6.0f, 6.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-9.25f, -0.75f, -10.25f, 0.0f, 0.0f, 0.0f));
        parts[16].addOrReplaceChild("cube_614", CubeListBuilder.create().texOffs(622, 201).addBox(-3.0f, -3.0f, -3.0f, 6.0f, 6.0f, 6.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-9.25f, -0.75f, 10.25f, 0.0f, 0.0f, 0.0f));
        parts[16].addOrReplaceChild("cube_615", CubeListBuilder.create().texOffs(648, 201).addBox(-3.0f, -3.0f, -3.0f, 6.0f, 6.0f, 6.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-9.25f, -14.25f, -10.25f, 0.0f, 0.0f, 0.0f));
        parts[16].addOrReplaceChild("cube_616", CubeListBuilder.create().texOffs(674, 201).addBox(-3.0f, -3.0f, -3.0f, 6.0f, 6.0f, 6.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-9.25f, -14.25f, 10.25f, 0.0f, 0.0f, 0.0f));
        parts[16].addOrReplaceChild("cube_617", CubeListBuilder.create().texOffs(700, 201).addBox(-3.0f, -3.0f, -3.0f, 6.0f, 6.0f, 6.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(7.25f, -0.75f, -10.25f, 0.0f, 0.0f, 0.0f));
        parts[16].addOrReplaceChild("cube_618", CubeListBuilder.create().texOffs(726, 201).addBox(-3.0f, -3.0f, -3.0f, 6.0f, 6.0f, 6.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(7.25f, -0.75f, 10.25f, 0.0f, 0.0f, 0.0f));
        parts[16].addOrReplaceChild("cube_619", CubeListBuilder.create().texOffs(752, 201).addBox(-3.0f, -3.0f, -3.0f, 6.0f, 6.0f, 6.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(7.25f, -14.25f, -10.25f, 0.0f, 0.0f, 0.0f));
        parts[16].addOrReplaceChild("cube_620", CubeListBuilder.create().texOffs(778, 201).addBox(-3.0f, -3.0f, -3.0f, 6.0f, 6.0f, 6.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(7.25f, -14.25f, 10.25f, 0.0f, 0.0f, 0.0f));
        // Shoulder stud at x -2, stacked to the same heights as arm_l's: base from -27.8 to -17
        // and tip centred at -29.69.
        parts[16].addOrReplaceChild("cube_621", CubeListBuilder.create().texOffs(132, 153).addBox(-2.52f, -5.4f, -2.52f, 5.04f, 10.8f, 5.04f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-2.0f, -22.4f, 1.0f, 0.0f, 0.0f, 0.0f));
        parts[16].addOrReplaceChild("cube_622", CubeListBuilder.create().texOffs(750, 273).addBox(-1.386f, -1.89f, -1.386f, 2.772f, 3.78f, 2.772f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-2.0f, -29.69f, 1.0f, 0.0f, 0.0f, 0.0f));
        // Spikes at y -17 with rolls opposite to arm_l's matching spikes.
        parts[16].addOrReplaceChild("cube_623", CubeListBuilder.create().texOffs(740, 215).addBox(-1.8f, -8.1f, -1.8f, 3.6f, 8.1f, 3.6f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-3.8f, -17.0f, 1.8f, 0.0f, 0.0f, -0.436332f));
        parts[16].addOrReplaceChild("cube_624", CubeListBuilder.create().texOffs(158, 289).addBox(-0.99f, -10.8f, -0.99f, 1.98f, 2.7f, 1.98f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-3.8f, -17.0f, 1.8f, 0.0f, 0.0f, -0.436332f));
        // Tip starts at -9.0, the base's top, as on arm_l.
        parts[16].addOrReplaceChild("cube_625", CubeListBuilder.create().texOffs(804, 201).addBox(-1.98f, -9.0f, -1.98f, 3.96f, 9.0f, 3.96f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-0.2f, -17.0f, 0.4f, 0.0f, 0.0f, 0.436332f));
        parts[16].addOrReplaceChild("cube_626", CubeListBuilder.create().texOffs(527, 281).addBox(-1.089f, -11.97f, -1.089f, 2.178f, 2.97f, 2.178f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-0.2f, -17.0f, 0.4f, 0.0f, 0.0f, 0.436332f));
        // Smallest spike, rolled +15 degrees, with its tip from -8.46 to -6.3.
        parts[16].addOrReplaceChild("cube_627", CubeListBuilder.create().texOffs(554, 242).addBox(-1.44f, -6.3f, -1.44f, 2.88f, 6.3f, 2.88f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-1.6f, -17.0f, 2.8f, 0.0f, 0.0f, 0.261799f));
        parts[16].addOrReplaceChild("cube_628", CubeListBuilder.create().texOffs(590, 289).addBox(-0.792f, -8.46f, -0.792f, 1.584f, 2.16f, 1.584f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-1.6f, -17.0f, 2.8f, 0.0f, 0.0f, 0.261799f));
        // Start of arm_r's shaft, centred at (-1, 11.5); the rest follows in addCubes14.
        parts[16].addOrReplaceChild("cube_629", CubeListBuilder.create().texOffs(698, 54).addBox(-5.2f, -10.5f, -2.25f, 10.4f, 21.0f, 4.5f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-1.0f, 11.5f, 0.0f, 0.0f, 0.0f, 0.0f));
    }


    // Attaches a batch of box cubes to several existing parts of the model.
    private static void addCubes14(PartDefinition[] parts) {
        // The 45-degree copy and second pair of the shaft star, then bands at y 17.2 and 9.2, as
        // on arm_l.
        parts[16].addOrReplaceChild("cube_630", CubeListBuilder.create().texOffs(729, 54).addBox(-5.2F, -10.49F, -2.25F, 10.4F, 20.98F, 4.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-1.0F, 11.5F, 0.0F, 0.0F, 0.785398F, 0.0F));
        parts[16].addOrReplaceChild("cube_631", CubeListBuilder.create().texOffs(0, 54).addBox(-2.25F, -10.5F, -5.2F, 4.5F, 21.0F, 10.4F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-1.0F, 11.5F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[16].addOrReplaceChild("cube_632", CubeListBuilder.create().texOffs(31, 54).addBox(-2.25F, -10.49F, -5.2F, 4.5F, 20.98F, 10.4F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-1.0F, 11.5F, 0.0F, 0.0F, 0.785398F, 0.0F));
        // Band at y 17.2.
        parts[16].addOrReplaceChild("cube_633", CubeListBuilder.create().texOffs(763, 273).addBox(-5.7F, -0.8F, -2.25F, 11.4F, 1.6F, 4.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-1.0F, 17.2F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[16].addOrReplaceChild("cube_634", CubeListBuilder.create().texOffs(796, 273).addBox(-5.7F, -0.79F, -2.25F, 11.4F, 1.58F, 4.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-1.0F, 17.2F, 0.0F, 0.0F, 0.785398F, 0.0F));
        parts[16].addOrReplaceChild("cube_635", CubeListBuilder.create().texOffs(81, 186).addBox(-2.25F, -0.8F, -5.7F, 4.5F, 1.6F, 11.4F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-1.0F, 17.2F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[16].addOrReplaceChild("cube_636", CubeListBuilder.create().texOffs(821, 201).addBox(-2.25F, -0.79F, -5.7F, 4.5F, 1.58F, 11.4F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-1.0F, 17.2F, 0.0F, 0.0F, 0.785398F, 0.0F));
        parts[16].addOrReplaceChild("cube_637", CubeListBuilder.create().texOffs(829, 273).addBox(-5.7F, -0.8F, -2.25F, 11.4F, 1.6F, 4.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-1.0F, 9.2F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[16].addOrReplaceChild("cube_638", CubeListBuilder.create().texOffs(862, 273).addBox(-5.7F, -0.79F, -2.25F, 11.4F, 1.58F, 4.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-1.0F, 9.2F, 0.0F, 0.0F, 0.785398F, 0.0F));
        parts[16].addOrReplaceChild("cube_639", CubeListBuilder.create().texOffs(114, 186).addBox(-2.25F, -0.8F, -5.7F, 4.5F, 1.6F, 11.4F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-1.0F, 9.2F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[16].addOrReplaceChild("cube_640", CubeListBuilder.create().texOffs(854, 201).addBox(-2.25F, -0.79F, -5.7F, 4.5F, 1.58F, 11.4F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-1.0F, 9.2F, 0.0F, 0.0F, 0.785398F, 0.0F));
        // From here the aura: free-standing cubes and spike pairs at fixed offsets from the aura
        // pivot, up to 59 units sideways and 72 upward. setupAnim never rotates aura, so they move
        // only as the torso and body move.
        parts[19].addOrReplaceChild("cube_641", CubeListBuilder.create().texOffs(446, 170).addBox(-3.5F, -3.5F, -3.5F, 7.0F, 7.0F, 7.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-56.0F, 16.0F, -14.0F, 0.0F, 0.0F, 0.0F));
        parts[19].addOrReplaceChild("cube_642", CubeListBuilder.create().texOffs(146, 215).addBox(-3.0F, -3.0F, -3.0F, 6.0F, 6.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(57.0F, 22.0F, -12.0F, 0.0F, 0.0F, 0.0F));
        // Aura cube high on the -x side, 46 up and 16 toward +z.
        parts[19].addOrReplaceChild("cube_643", CubeListBuilder.create().texOffs(172, 215).addBox(-3.0F, -3.0F, -3.0F, 6.0F, 6.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-40.0F, -46.0F, 16.0F, 0.0F, 0.0F, 0.0F));
        parts[19].addOrReplaceChild("cube_644", CubeListBuilder.create().texOffs(476, 170).addBox(-3.5F, -3.5F, -3.5F, 7.0F, 7.0F, 7.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(42.0F, -52.0F, 14.0F, 0.0F, 0.0F, 0.0F));
        // Highest aura cube, 72 above the aura pivot on the centre line.
        parts[19].addOrReplaceChild("cube_645", CubeListBuilder.create().texOffs(115, 242).addBox(-2.5F, -2.5F, -2.5F, 5.0F, 5.0F, 5.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -72.0F, 20.0F, 0.0F, 0.0F, 0.0F));
        // Spike pairs: a base from y -5 to 0 and a tip from -6.8 to -5 share a pivot and a roll of
        // -20, +25, -10 or +15 degrees (-0.349066, 0.436332, -0.174533 and 0.261799 rad).
        parts[19].addOrReplaceChild("cube_646", CubeListBuilder.create().texOffs(356, 264).addBox(-1.2F, -5.0F, -1.2F, 2.4F, 5.0F, 2.4F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-58.0F, -6.0F, -6.0F, 0.0F, 0.0F, -0.349066F));
        parts[19].addOrReplaceChild("cube_647", CubeListBuilder.create().texOffs(676, 289).addBox(-0.66F, -6.8F, -0.66F, 1.32F, 1.8F, 1.32F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-58.0F, -6.0F, -6.0F, 0.0F, 0.0F, -0.349066F));
        parts[19].addOrReplaceChild("cube_648", CubeListBuilder.create().texOffs(367, 264).addBox(-1.2F, -5.0F, -1.2F, 2.4F, 5.0F, 2.4F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(59.0F, -10.0F, -4.0F, 0.0F, 0.0F, 0.436332F));
        parts[19].addOrReplaceChild("cube_649", CubeListBuilder.create().texOffs(683, 289).addBox(-0.66F, -6.8F, -0.66F, 1.32F, 1.8F, 1.32F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(59.0F, -10.0F, -4.0F, 0.0F, 0.0F, 0.436332F));
        // The third pair sits 60 above the pivot with the smallest roll, -10 degrees.
        parts[19].addOrReplaceChild("cube_650", CubeListBuilder.create().texOffs(378, 264).addBox(-1.2F, -5.0F, -1.2F, 2.4F, 5.0F, 2.4F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-26.0F, -60.0F, -10.0F, 0.0F, 0.0F, -0.174533F));
        parts[19].addOrReplaceChild("cube_651", CubeListBuilder.create().texOffs(690, 289).addBox(-0.66F, -6.8F, -0.66F, 1.32F, 1.8F, 1.32F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-26.0F, -60.0F, -10.0F, 0.0F, 0.0F, -0.174533F));
        parts[19].addOrReplaceChild("cube_652", CubeListBuilder.create().texOffs(389, 264).addBox(-1.2F, -5.0F, -1.2F, 2.4F, 5.0F, 2.4F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(30.0F, 22.0F, -20.0F, 0.0F, 0.0F, 0.261799F));
        parts[19].addOrReplaceChild("cube_653", CubeListBuilder.create().texOffs(697, 289).addBox(-0.66F, -6.8F, -0.66F, 1.32F, 1.8F, 1.32F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(30.0F, 22.0F, -20.0F, 0.0F, 0.0F, 0.261799F));
        // From here the torso: a main block 49 by 29 by 23 centred 18 above the torso pivot,
        // spanning x -24.5 to 24.5, y -32.5 to -3.5 and z -11.5 to 11.5.
        parts[8].addOrReplaceChild("cube_654", CubeListBuilder.create().texOffs(0, 0).addBox(-24.5F, -14.5F, -11.5F, 49.0F, 29.0F, 23.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -18.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // Side panels at x ±24.52, 0.02 outside both side faces; the torso has no front panel.
        parts[8].addOrReplaceChild("cube_655", CubeListBuilder.create().texOffs(146, 0).addBox(0.0F, -14.5F, -11.5F, 0.0F, 29.0F, 23.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(24.52F, -18.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[8].addOrReplaceChild("cube_656", CubeListBuilder.create().texOffs(194, 0).addBox(0.0F, -14.5F, -11.5F, 0.0F, 29.0F, 23.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-24.52F, -18.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // Posts 20.5 tall at x ±23.5 and z ±10.5.
        parts[8].addOrReplaceChild("cube_657", CubeListBuilder.create().texOffs(760, 54).addBox(-2.0F, -10.25F, -2.0F, 4.0F, 20.5F, 4.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-23.5F, -18.0F, -10.5F, 0.0F, 0.0F, 0.0F));
        parts[8].addOrReplaceChild("cube_658", CubeListBuilder.create().texOffs(778, 54).addBox(-2.0F, -10.25F, -2.0F, 4.0F, 20.5F, 4.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(23.5F, -18.0F, -10.5F, 0.0F, 0.0F, 0.0F));
        parts[8].addOrReplaceChild("cube_659", CubeListBuilder.create().texOffs(796, 54).addBox(-2.0F, -10.25F, -2.0F, 4.0F, 20.5F, 4.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-23.5F, -18.0F, 10.5F, 0.0F, 0.0F, 0.0F));
        parts[8].addOrReplaceChild("cube_660", CubeListBuilder.create().texOffs(814, 54).addBox(-2.0F, -10.25F, -2.0F, 4.0F, 20.5F, 4.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(23.5F, -18.0F, 10.5F, 0.0F, 0.0F, 0.0F));
        // Long rails 40.5 wide along the front and back at y -31.5, straddling the top face at
        // -32.5; short rails at x ±23.5 run along z.
        parts[8].addOrReplaceChild("cube_661", CubeListBuilder.create().texOffs(593, 242).addBox(-20.25F, -2.0F, -2.0F, 40.5F, 4.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -31.5F, -10.5F, 0.0F, 0.0F, 0.0F));
        parts[8].addOrReplaceChild("cube_662", CubeListBuilder.create().texOffs(684, 242).addBox(-20.25F, -2.0F, -2.0F, 40.5F, 4.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -31.5F, 10.5F, 0.0F, 0.0F, 0.0F));
        // Short side rail, 14.5 long, fitting between the front and back rails.
        parts[8].addOrReplaceChild("cube_663", CubeListBuilder.create().texOffs(646, 113).addBox(-2.0F, -2.0F, -7.25F, 4.0F, 4.0F, 14.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-23.5F, -31.5F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[8].addOrReplaceChild("cube_664", CubeListBuilder.create().texOffs(685, 113).addBox(-2.0F, -2.0F, -7.25F, 4.0F, 4.0F, 14.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(23.5F, -31.5F, 0.0F, 0.0F, 0.0F, 0.0F));
        // The same rails at y -4.5 straddle the bottom face at -3.5.
        parts[8].addOrReplaceChild("cube_665", CubeListBuilder.create().texOffs(775, 242).addBox(-20.25F, -2.0F, -2.0F, 40.5F, 4.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -4.5F, -10.5F, 0.0F, 0.0F, 0.0F));
        parts[8].addOrReplaceChild("cube_666", CubeListBuilder.create().texOffs(866, 242).addBox(-20.25F, -2.0F, -2.0F, 40.5F, 4.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -4.5F, 10.5F, 0.0F, 0.0F, 0.0F));
        parts[8].addOrReplaceChild("cube_667", CubeListBuilder.create().texOffs(724, 113).addBox(-2.0F, -2.0F, -7.25F, 4.0F, 4.0F, 14.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-23.5F, -4.5F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[8].addOrReplaceChild("cube_668", CubeListBuilder.create().texOffs(763, 113).addBox(-2.0F, -2.0F, -7.25F, 4.0F, 4.0F, 14.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(23.5F, -4.5F, 0.0F, 0.0F, 0.0F, 0.0F));
        // Corner blocks 6.5 on a side at x ±23, y -5 or -31 and z ±10.
        parts[8].addOrReplaceChild("cube_669", CubeListBuilder.create().texOffs(666, 170).addBox(-3.25F, -3.25F, -3.25F, 6.5F, 6.5F, 6.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-23.0F, -5.0F, -10.0F, 0.0F, 0.0F, 0.0F));
        parts[8].addOrReplaceChild("cube_670", CubeListBuilder.create().texOffs(694, 170).addBox(-3.25F, -3.25F, -3.25F, 6.5F, 6.5F, 6.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-23.0F, -5.0F, 10.0F, 0.0F, 0.0F, 0.0F));
        parts[8].addOrReplaceChild("cube_671", CubeListBuilder.create().texOffs(722, 170).addBox(-3.25F, -3.25F, -3.25F, 6.5F, 6.5F, 6.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-23.0F, -31.0F, -10.0F, 0.0F, 0.0F, 0.0F));
        parts[8].addOrReplaceChild("cube_672", CubeListBuilder.create().texOffs(750, 170).addBox(-3.25F, -3.25F, -3.25F, 6.5F, 6.5F, 6.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-23.0F, -31.0F, 10.0F, 0.0F, 0.0F, 0.0F));
        parts[8].addOrReplaceChild("cube_673", CubeListBuilder.create().texOffs(778, 170).addBox(-3.25F, -3.25F, -3.25F, 6.5F, 6.5F, 6.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(23.0F, -5.0F, -10.0F, 0.0F, 0.0F, 0.0F));
        parts[8].addOrReplaceChild("cube_674", CubeListBuilder.create().texOffs(806, 170).addBox(-3.25F, -3.25F, -3.25F, 6.5F, 6.5F, 6.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(23.0F, -5.0F, 10.0F, 0.0F, 0.0F, 0.0F));
    }


    /**
     * Adds a group of cube boxes to the part definition at index 8, each with its texture offset and pose.
     */
    private static void addCubes15(PartDefinition[] parts) {
        // The remaining two torso corner blocks, at x 23 and y -31.
        parts[8].addOrReplaceChild("cube_675", CubeListBuilder.create().texOffs(834, 170).addBox(-3.25F, -3.25F, -3.25F, 6.5F, 6.5F, 6.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(23.0F, -31.0F, -10.0F, 0.0F, 0.0F, 0.0F));
        parts[8].addOrReplaceChild("cube_676", CubeListBuilder.create().texOffs(862, 170).addBox(-3.25F, -3.25F, -3.25F, 6.5F, 6.5F, 6.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(23.0F, -31.0F, 10.0F, 0.0F, 0.0F, 0.0F));
        // Chest ring in front of the torso at z -14.4; its faces span -15.8 to -13, clear of the
        // front face at -11.5. It is centred at (0, -16), the eye's x and y. Eight 12.25-long bars
        // sit at radius 13.3, one every 45 degrees; 9.40452 is 13.3 times sin 45°, so cube_679 is
        // at y -16 - 9.40452 = -25.40452.
        parts[8].addOrReplaceChild("cube_677", CubeListBuilder.create().texOffs(852, 134).addBox(-1.3F, -6.125F, -1.4F, 2.6F, 12.25F, 2.8F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(13.3F, -16.0F, -14.4F, 0.0F, 0.0F, 0.0F));
        // Each bar's nub sits at radius 15.15, which gives 10.712668 (15.15 times sin 45°) for the
        // diagonal nubs.
        parts[8].addOrReplaceChild("cube_678", CubeListBuilder.create().texOffs(877, 281).addBox(-0.6F, -0.9F, -1.15F, 1.2F, 1.8F, 2.3F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(15.15F, -16.0F, -14.4F, 0.0F, 0.0F, 0.0F));
        parts[8].addOrReplaceChild("cube_679", CubeListBuilder.create().texOffs(864, 134).addBox(-1.3F, -6.125F, -1.4F, 2.6F, 12.25F, 2.8F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(9.40452F, -25.40452F, -14.4F, 0.0F, 0.0F, -0.785398F));
        parts[8].addOrReplaceChild("cube_680", CubeListBuilder.create().texOffs(886, 281).addBox(-0.6F, -0.9F, -1.15F, 1.2F, 1.8F, 2.3F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(10.712668F, -26.712667F, -14.4F, 0.0F, 0.0F, -0.785398F));
        // Top bar at y -29.3, the ring centre -16 minus 13.3; the bottom bar at -2.7 is -16 plus
        // 13.3.
        parts[8].addOrReplaceChild("cube_681", CubeListBuilder.create().texOffs(357, 281).addBox(-6.125F, -1.3F, -1.4F, 12.25F, 2.6F, 2.8F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -29.3F, -14.4F, 0.0F, 0.0F, 0.0F));
        parts[8].addOrReplaceChild("cube_682", CubeListBuilder.create().texOffs(454, 289).addBox(-0.9F, -0.6F, -1.15F, 1.8F, 1.2F, 2.3F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -31.15F, -14.4F, 0.0F, 0.0F, 0.0F));
        // Diagonal bar on the -x side, rolled +45 degrees so it stays tangent to the ring.
        parts[8].addOrReplaceChild("cube_683", CubeListBuilder.create().texOffs(876, 134).addBox(-1.3F, -6.125F, -1.4F, 2.6F, 12.25F, 2.8F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-9.40452F, -25.40452F, -14.4F, 0.0F, 0.0F, 0.785398F));
        parts[8].addOrReplaceChild("cube_684", CubeListBuilder.create().texOffs(895, 281).addBox(-0.6F, -0.9F, -1.15F, 1.2F, 1.8F, 2.3F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-10.712668F, -26.712667F, -14.4F, 0.0F, 0.0F, 0.785398F));
        parts[8].addOrReplaceChild("cube_685", CubeListBuilder.create().texOffs(888, 134).addBox(-1.3F, -6.125F, -1.4F, 2.6F, 12.25F, 2.8F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-13.3F, -16.0F, -14.4F, 0.0F, 0.0F, 0.0F));
        parts[8].addOrReplaceChild("cube_686", CubeListBuilder.create().texOffs(904, 281).addBox(-0.6F, -0.9F, -1.15F, 1.2F, 1.8F, 2.3F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-15.15F, -16.0F, -14.4F, 0.0F, 0.0F, 0.0F));
        parts[8].addOrReplaceChild("cube_687", CubeListBuilder.create().texOffs(900, 134).addBox(-1.3F, -6.125F, -1.4F, 2.6F, 12.25F, 2.8F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-9.40452F, -6.59548F, -14.4F, 0.0F, 0.0F, -0.785398F));
        parts[8].addOrReplaceChild("cube_688", CubeListBuilder.create().texOffs(913, 281).addBox(-0.6F, -0.9F, -1.15F, 1.2F, 1.8F, 2.3F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-10.712668F, -5.287332F, -14.4F, 0.0F, 0.0F, -0.785398F));
        // Bottom bar, horizontal like the top one.
        parts[8].addOrReplaceChild("cube_689", CubeListBuilder.create().texOffs(389, 281).addBox(-6.125F, -1.3F, -1.4F, 12.25F, 2.6F, 2.8F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -2.7F, -14.4F, 0.0F, 0.0F, 0.0F));
        parts[8].addOrReplaceChild("cube_690", CubeListBuilder.create().texOffs(464, 289).addBox(-0.9F, -0.6F, -1.15F, 1.8F, 1.2F, 2.3F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -0.85F, -14.4F, 0.0F, 0.0F, 0.0F));
        parts[8].addOrReplaceChild("cube_691", CubeListBuilder.create().texOffs(912, 134).addBox(-1.3F, -6.125F, -1.4F, 2.6F, 12.25F, 2.8F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(9.40452F, -6.59548F, -14.4F, 0.0F, 0.0F, 0.785398F));
        parts[8].addOrReplaceChild("cube_692", CubeListBuilder.create().texOffs(922, 281).addBox(-0.6F, -0.9F, -1.15F, 1.2F, 1.8F, 2.3F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(10.712668F, -5.287332F, -14.4F, 0.0F, 0.0F, 0.785398F));
        // Eight spikes halfway between the bars, at radius 16.4. cube_693 is offset (15.151624,
        // -6.276009) from the ring centre, which is 16.4 at 22.5 degrees, and its roll of 1.178097
        // rad (67.5 degrees) turns its upward box to point straight out along that radius.
        parts[8].addOrReplaceChild("cube_693", CubeListBuilder.create().texOffs(957, 242).addBox(-1.7F, -5.0F, -1.62F, 3.4F, 5.0F, 3.24F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(15.151624F, -22.276009F, -14.8F, 0.0F, 0.0F, 1.178097F));
        parts[8].addOrReplaceChild("cube_694", CubeListBuilder.create().texOffs(18, 264).addBox(-1.2F, -5.0F, -1.32F, 2.4F, 5.0F, 2.64F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(6.276008F, -31.151625F, -14.8F, 0.0F, 0.0F, 0.392699F));
        parts[8].addOrReplaceChild("cube_695", CubeListBuilder.create().texOffs(972, 242).addBox(-1.7F, -5.0F, -1.62F, 3.4F, 5.0F, 3.24F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-6.276008F, -31.151625F, -14.8F, 0.0F, 0.0F, -0.392699F));
        parts[8].addOrReplaceChild("cube_696", CubeListBuilder.create().texOffs(30, 264).addBox(-1.2F, -5.0F, -1.32F, 2.4F, 5.0F, 2.64F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-15.151624F, -22.276009F, -14.8F, 0.0F, 0.0F, -1.178097F));
        // The lower four start their box at y 0 instead of -5, so the box extends toward +y.
        // Combined with their rolls, this also points each one away from the ring centre.
        parts[8].addOrReplaceChild("cube_697", CubeListBuilder.create().texOffs(987, 242).addBox(-1.7F, 0.0F, -1.62F, 3.4F, 5.0F, 3.24F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-15.151624F, -9.723992F, -14.8F, 0.0F, 0.0F, 1.178097F));
        parts[8].addOrReplaceChild("cube_698", CubeListBuilder.create().texOffs(42, 264).addBox(-1.2F, 0.0F, -1.32F, 2.4F, 5.0F, 2.64F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-6.276008F, -0.848376F, -14.8F, 0.0F, 0.0F, 0.392699F));
        parts[8].addOrReplaceChild("cube_699", CubeListBuilder.create().texOffs(1002, 242).addBox(-1.7F, 0.0F, -1.62F, 3.4F, 5.0F, 3.24F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(6.276008F, -0.848376F, -14.8F, 0.0F, 0.0F, -0.392699F));
        parts[8].addOrReplaceChild("cube_700", CubeListBuilder.create().texOffs(54, 264).addBox(-1.2F, 0.0F, -1.32F, 2.4F, 5.0F, 2.64F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(15.151624F, -9.723992F, -14.8F, 0.0F, 0.0F, -1.178097F));
        // Two slanted columns of five small links at z -12.3, in front of the torso's front face.
        // Each link steps 0.5 outward and 2.3 down, from x ±19 at y -2.95 to ±21 at 6.25, with the
        // two link shapes alternating.
        parts[8].addOrReplaceChild("cube_701", CubeListBuilder.create().texOffs(474, 289).addBox(-0.4F, -1.05F, -0.5F, 0.8F, 2.1F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-19.0F, -2.95F, -12.3F, 0.0F, 0.0F, 0.0F));
        parts[8].addOrReplaceChild("cube_702", CubeListBuilder.create().texOffs(904, 289).addBox(-0.8F, -1.05F, -0.3F, 1.6F, 2.1F, 0.6F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-19.5F, -0.65F, -12.3F, 0.0F, 0.0F, 0.0F));
        parts[8].addOrReplaceChild("cube_703", CubeListBuilder.create().texOffs(479, 289).addBox(-0.4F, -1.05F, -0.5F, 0.8F, 2.1F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-20.0F, 1.65F, -12.3F, 0.0F, 0.0F, 0.0F));
        parts[8].addOrReplaceChild("cube_704", CubeListBuilder.create().texOffs(910, 289).addBox(-0.8F, -1.05F, -0.3F, 1.6F, 2.1F, 0.6F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-20.5F, 3.95F, -12.3F, 0.0F, 0.0F, 0.0F));
        parts[8].addOrReplaceChild("cube_705", CubeListBuilder.create().texOffs(484, 289).addBox(-0.4F, -1.05F, -0.5F, 0.8F, 2.1F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-21.0F, 6.25F, -12.3F, 0.0F, 0.0F, 0.0F));
        // The +x column starts here, mirroring the -x one in x.
        parts[8].addOrReplaceChild("cube_706", CubeListBuilder.create().texOffs(489, 289).addBox(-0.4F, -1.05F, -0.5F, 0.8F, 2.1F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(19.0F, -2.95F, -12.3F, 0.0F, 0.0F, 0.0F));
        parts[8].addOrReplaceChild("cube_707", CubeListBuilder.create().texOffs(916, 289).addBox(-0.8F, -1.05F, -0.3F, 1.6F, 2.1F, 0.6F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(19.5F, -0.65F, -12.3F, 0.0F, 0.0F, 0.0F));
        parts[8].addOrReplaceChild("cube_708", CubeListBuilder.create().texOffs(494, 289).addBox(-0.4F, -1.05F, -0.5F, 0.8F, 2.1F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(20.0F, 1.65F, -12.3F, 0.0F, 0.0F, 0.0F));
        parts[8].addOrReplaceChild("cube_709", CubeListBuilder.create().texOffs(922, 289).addBox(-0.8F, -1.05F, -0.3F, 1.6F, 2.1F, 0.6F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(20.5F, 3.95F, -12.3F, 0.0F, 0.0F, 0.0F));
        parts[8].addOrReplaceChild("cube_710", CubeListBuilder.create().texOffs(499, 289).addBox(-0.4F, -1.05F, -0.5F, 0.8F, 2.1F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(21.0F, 6.25F, -12.3F, 0.0F, 0.0F, 0.0F));
        // Top plate 21 by 1 by 15, spanning y -34.5 to -33.5, two units above the torso block's
        // top at -32.5.
        parts[8].addOrReplaceChild("cube_711", CubeListBuilder.create().texOffs(162, 134).addBox(-10.5F, -0.5F, -7.5F, 21.0F, 1.0F, 15.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -34.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // Rails along the plate's top edges at y -34.5, z ±7.5; the last four in this method
        // repeat them on the bottom edges at -33.5.
        parts[8].addOrReplaceChild("cube_712", CubeListBuilder.create().texOffs(931, 281).addBox(-9.25F, -1.0F, -1.0F, 18.5F, 2.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -34.5F, -7.5F, 0.0F, 0.0F, 0.0F));
        parts[8].addOrReplaceChild("cube_713", CubeListBuilder.create().texOffs(974, 281).addBox(-9.25F, -1.0F, -1.0F, 18.5F, 2.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -34.5F, 7.5F, 0.0F, 0.0F, 0.0F));
        // Side rails along z at x ±10.5, the plate's half-width.
        parts[8].addOrReplaceChild("cube_714", CubeListBuilder.create().texOffs(498, 153).addBox(-1.0F, -1.0F, -6.25F, 2.0F, 2.0F, 12.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-10.5F, -34.5F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[8].addOrReplaceChild("cube_715", CubeListBuilder.create().texOffs(529, 153).addBox(-1.0F, -1.0F, -6.25F, 2.0F, 2.0F, 12.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(10.5F, -34.5F, 0.0F, 0.0F, 0.0F, 0.0F));
        // Bottom-edge rail at y -33.5.
        parts[8].addOrReplaceChild("cube_716", CubeListBuilder.create().texOffs(0, 289).addBox(-9.25F, -1.0F, -1.0F, 18.5F, 2.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -33.5F, -7.5F, 0.0F, 0.0F, 0.0F));
        parts[8].addOrReplaceChild("cube_717", CubeListBuilder.create().texOffs(43, 289).addBox(-9.25F, -1.0F, -1.0F, 18.5F, 2.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -33.5F, 7.5F, 0.0F, 0.0F, 0.0F));
        parts[8].addOrReplaceChild("cube_718", CubeListBuilder.create().texOffs(560, 153).addBox(-1.0F, -1.0F, -6.25F, 2.0F, 2.0F, 12.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-10.5F, -33.5F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[8].addOrReplaceChild("cube_719", CubeListBuilder.create().texOffs(591, 153).addBox(-1.0F, -1.0F, -6.25F, 2.0F, 2.0F, 12.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(10.5F, -33.5F, 0.0F, 0.0F, 0.0F, 0.0F));
    }


    /**
     * Caps the torso's top plate with corner blocks, then builds the body part's pelvis box with
     * its frame and four short hanging columns of links.
     */
    private static void addCubes16(PartDefinition[] parts) {
        // Corner blocks at (±10.5, -34, ±7.5), the corners of the top plate from addCubes15.
        parts[8].addOrReplaceChild("cube_720", CubeListBuilder.create()
                .texOffs(0, 254)
                .addBox(-1.75F, -2.25F, -1.75F, 3.5F, 4.5F, 3.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-10.5F, -34.0F, -7.5F, 0.0F, 0.0F, 0.0F));

        parts[8].addOrReplaceChild("cube_721", CubeListBuilder.create()
                .texOffs(16, 254)
                .addBox(-1.75F, -2.25F, -1.75F, 3.5F, 4.5F, 3.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-10.5F, -34.0F, 7.5F, 0.0F, 0.0F, 0.0F));

        parts[8].addOrReplaceChild("cube_722", CubeListBuilder.create()
                .texOffs(32, 254)
                .addBox(-1.75F, -2.25F, -1.75F, 3.5F, 4.5F, 3.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(10.5F, -34.0F, -7.5F, 0.0F, 0.0F, 0.0F));

        parts[8].addOrReplaceChild("cube_723", CubeListBuilder.create()
                .texOffs(48, 254)
                .addBox(-1.75F, -2.25F, -1.75F, 3.5F, 4.5F, 3.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(10.5F, -34.0F, 7.5F, 0.0F, 0.0F, 0.0F));

        // From here the body part: a 29 by 11 by 17 pelvis box centred 7 above the body pivot,
        // spanning x -14.5 to 14.5, y -12.5 to -1.5 and z -8.5 to 8.5.
        parts[7].addOrReplaceChild("cube_724", CubeListBuilder.create()
                .texOffs(386, 54)
                .addBox(-14.5F, -5.5F, -8.5F, 29.0F, 11.0F, 17.0F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, -7.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // Flat panel 0.02 in front of the -z face.
        parts[7].addOrReplaceChild("cube_725", CubeListBuilder.create()
                .texOffs(198, 215)
                .addBox(-14.5F, -5.5F, 0.0F, 29.0F, 11.0F, 0.0F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, -7.0F, -8.52F, 0.0F, 0.0F, 0.0F));

        // Posts 6.5 tall at x ±14 and z ±8.
        parts[7].addOrReplaceChild("cube_726", CubeListBuilder.create()
                .texOffs(165, 242)
                .addBox(-1.5F, -3.25F, -1.5F, 3.0F, 6.5F, 3.0F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-14.0F, -7.0F, -8.0F, 0.0F, 0.0F, 0.0F));

        parts[7].addOrReplaceChild("cube_727", CubeListBuilder.create()
                .texOffs(179, 242)
                .addBox(-1.5F, -3.25F, -1.5F, 3.0F, 6.5F, 3.0F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(14.0F, -7.0F, -8.0F, 0.0F, 0.0F, 0.0F));

        parts[7].addOrReplaceChild("cube_728", CubeListBuilder.create()
                .texOffs(193, 242)
                .addBox(-1.5F, -3.25F, -1.5F, 3.0F, 6.5F, 3.0F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-14.0F, -7.0F, 8.0F, 0.0F, 0.0F, 0.0F));

        parts[7].addOrReplaceChild("cube_729", CubeListBuilder.create()
                .texOffs(207, 242)
                .addBox(-1.5F, -3.25F, -1.5F, 3.0F, 6.5F, 3.0F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(14.0F, -7.0F, 8.0F, 0.0F, 0.0F, 0.0F));

        // Top rails 24.5 long at y -12, straddling the top face at -12.5, with side rails at x
        // ±14. The bottom set at y -2 straddles the bottom face at -1.5.
        parts[7].addOrReplaceChild("cube_730", CubeListBuilder.create()
                .texOffs(223, 273)
                .addBox(-12.25F, -1.5F, -1.5F, 24.5F, 3.0F, 3.0F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, -12.0F, -8.0F, 0.0F, 0.0F, 0.0F));

        parts[7].addOrReplaceChild("cube_731", CubeListBuilder.create()
                .texOffs(280, 273)
                .addBox(-12.25F, -1.5F, -1.5F, 24.5F, 3.0F, 3.0F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, -12.0F, 8.0F, 0.0F, 0.0F, 0.0F));

        // Side rail along z at x -14, 12.5 long.
        parts[7].addOrReplaceChild("cube_732", CubeListBuilder.create()
                .texOffs(720, 134)
                .addBox(-1.5F, -1.5F, -6.25F, 3.0F, 3.0F, 12.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-14.0F, -12.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        parts[7].addOrReplaceChild("cube_733", CubeListBuilder.create()
                .texOffs(753, 134)
                .addBox(-1.5F, -1.5F, -6.25F, 3.0F, 3.0F, 12.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(14.0F, -12.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // Bottom rail at y -2.
        parts[7].addOrReplaceChild("cube_734", CubeListBuilder.create()
                .texOffs(337, 273)
                .addBox(-12.25F, -1.5F, -1.5F, 24.5F, 3.0F, 3.0F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, -2.0F, -8.0F, 0.0F, 0.0F, 0.0F));

        parts[7].addOrReplaceChild("cube_735", CubeListBuilder.create()
                .texOffs(394, 273)
                .addBox(-12.25F, -1.5F, -1.5F, 24.5F, 3.0F, 3.0F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, -2.0F, 8.0F, 0.0F, 0.0F, 0.0F));

        parts[7].addOrReplaceChild("cube_736", CubeListBuilder.create()
                .texOffs(786, 134)
                .addBox(-1.5F, -1.5F, -6.25F, 3.0F, 3.0F, 12.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-14.0F, -2.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        parts[7].addOrReplaceChild("cube_737", CubeListBuilder.create()
                .texOffs(819, 134)
                .addBox(-1.5F, -1.5F, -6.25F, 3.0F, 3.0F, 12.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(14.0F, -2.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // Corner blocks 4.5 on a side at x ±14, y -2 or -12 and z ±8.
        parts[7].addOrReplaceChild("cube_738", CubeListBuilder.create()
                .texOffs(221, 242)
                .addBox(-2.25F, -2.25F, -2.25F, 4.5F, 4.5F, 4.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-14.0F, -2.0F, -8.0F, 0.0F, 0.0F, 0.0F));

        parts[7].addOrReplaceChild("cube_739", CubeListBuilder.create()
                .texOffs(241, 242)
                .addBox(-2.25F, -2.25F, -2.25F, 4.5F, 4.5F, 4.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-14.0F, -2.0F, 8.0F, 0.0F, 0.0F, 0.0F));

        parts[7].addOrReplaceChild("cube_740", CubeListBuilder.create()
                .texOffs(261, 242)
                .addBox(-2.25F, -2.25F, -2.25F, 4.5F, 4.5F, 4.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-14.0F, -12.0F, -8.0F, 0.0F, 0.0F, 0.0F));

        parts[7].addOrReplaceChild("cube_741", CubeListBuilder.create()
                .texOffs(281, 242)
                .addBox(-2.25F, -2.25F, -2.25F, 4.5F, 4.5F, 4.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-14.0F, -12.0F, 8.0F, 0.0F, 0.0F, 0.0F));

        parts[7].addOrReplaceChild("cube_742", CubeListBuilder.create()
                .texOffs(301, 242)
                .addBox(-2.25F, -2.25F, -2.25F, 4.5F, 4.5F, 4.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(14.0F, -2.0F, -8.0F, 0.0F, 0.0F, 0.0F));

        parts[7].addOrReplaceChild("cube_743", CubeListBuilder.create()
                .texOffs(321, 242)
                .addBox(-2.25F, -2.25F, -2.25F, 4.5F, 4.5F, 4.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(14.0F, -2.0F, 8.0F, 0.0F, 0.0F, 0.0F));

        parts[7].addOrReplaceChild("cube_744", CubeListBuilder.create()
                .texOffs(341, 242)
                .addBox(-2.25F, -2.25F, -2.25F, 4.5F, 4.5F, 4.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(14.0F, -12.0F, -8.0F, 0.0F, 0.0F, 0.0F));

        parts[7].addOrReplaceChild("cube_745", CubeListBuilder.create()
                .texOffs(361, 242)
                .addBox(-2.25F, -2.25F, -2.25F, 4.5F, 4.5F, 4.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(14.0F, -12.0F, 8.0F, 0.0F, 0.0F, 0.0F));

        // Four columns of four links each at x -10, -3.5, 3.5 and 10 and z -9.75, in front of the
        // pelvis front face at -8.5. They hang from y 2 to 10.6, below its bottom at -1.5, in
        // steps of 2.2, and the two link shapes alternate.
        parts[7].addOrReplaceChild("cube_746", CubeListBuilder.create()
                .texOffs(792, 289)
                .addBox(-0.35F, -1.0F, -0.45F, 0.7F, 2.0F, 0.9F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-10.0F, 3.0F, -9.75F, 0.0F, 0.0F, 0.0F));

        parts[7].addOrReplaceChild("cube_747", CubeListBuilder.create()
                .texOffs(797, 289)
                .addBox(-0.7F, -1.0F, -0.25F, 1.4F, 2.0F, 0.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-10.0F, 5.2F, -9.75F, 0.0F, 0.0F, 0.0F));

        parts[7].addOrReplaceChild("cube_748", CubeListBuilder.create()
                .texOffs(802, 289)
                .addBox(-0.35F, -1.0F, -0.45F, 0.7F, 2.0F, 0.9F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-10.0F, 7.4F, -9.75F, 0.0F, 0.0F, 0.0F));

        parts[7].addOrReplaceChild("cube_749", CubeListBuilder.create()
                .texOffs(807, 289)
                .addBox(-0.7F, -1.0F, -0.25F, 1.4F, 2.0F, 0.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-10.0F, 9.6F, -9.75F, 0.0F, 0.0F, 0.0F));

        // Second column at x -3.5, same heights.
        parts[7].addOrReplaceChild("cube_750", CubeListBuilder.create()
                .texOffs(812, 289)
                .addBox(-0.35F, -1.0F, -0.45F, 0.7F, 2.0F, 0.9F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-3.5F, 3.0F, -9.75F, 0.0F, 0.0F, 0.0F));

        parts[7].addOrReplaceChild("cube_751", CubeListBuilder.create()
                .texOffs(817, 289)
                .addBox(-0.7F, -1.0F, -0.25F, 1.4F, 2.0F, 0.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-3.5F, 5.2F, -9.75F, 0.0F, 0.0F, 0.0F));

        parts[7].addOrReplaceChild("cube_752", CubeListBuilder.create()
                .texOffs(822, 289)
                .addBox(-0.35F, -1.0F, -0.45F, 0.7F, 2.0F, 0.9F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-3.5F, 7.4F, -9.75F, 0.0F, 0.0F, 0.0F));

        parts[7].addOrReplaceChild("cube_753", CubeListBuilder.create()
                .texOffs(827, 289)
                .addBox(-0.7F, -1.0F, -0.25F, 1.4F, 2.0F, 0.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-3.5F, 9.6F, -9.75F, 0.0F, 0.0F, 0.0F));

        parts[7].addOrReplaceChild("cube_754", CubeListBuilder.create()
                .texOffs(832, 289)
                .addBox(-0.35F, -1.0F, -0.45F, 0.7F, 2.0F, 0.9F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(3.5F, 3.0F, -9.75F, 0.0F, 0.0F, 0.0F));

        parts[7].addOrReplaceChild("cube_755", CubeListBuilder.create()
                .texOffs(837, 289)
                .addBox(-0.7F, -1.0F, -0.25F, 1.4F, 2.0F, 0.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(3.5F, 5.2F, -9.75F, 0.0F, 0.0F, 0.0F));

        parts[7].addOrReplaceChild("cube_756", CubeListBuilder.create()
                .texOffs(842, 289)
                .addBox(-0.35F, -1.0F, -0.45F, 0.7F, 2.0F, 0.9F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(3.5F, 7.4F, -9.75F, 0.0F, 0.0F, 0.0F));

        parts[7].addOrReplaceChild("cube_757", CubeListBuilder.create()
                .texOffs(847, 289)
                .addBox(-0.7F, -1.0F, -0.25F, 1.4F, 2.0F, 0.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(3.5F, 9.6F, -9.75F, 0.0F, 0.0F, 0.0F));

        // Last column at x 10.
        parts[7].addOrReplaceChild("cube_758", CubeListBuilder.create()
                .texOffs(852, 289)
                .addBox(-0.35F, -1.0F, -0.45F, 0.7F, 2.0F, 0.9F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(10.0F, 3.0F, -9.75F, 0.0F, 0.0F, 0.0F));

        parts[7].addOrReplaceChild("cube_759", CubeListBuilder.create()
                .texOffs(857, 289)
                .addBox(-0.7F, -1.0F, -0.25F, 1.4F, 2.0F, 0.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(10.0F, 5.2F, -9.75F, 0.0F, 0.0F, 0.0F));

        parts[7].addOrReplaceChild("cube_760", CubeListBuilder.create()
                .texOffs(862, 289)
                .addBox(-0.35F, -1.0F, -0.45F, 0.7F, 2.0F, 0.9F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(10.0F, 7.4F, -9.75F, 0.0F, 0.0F, 0.0F));

        parts[7].addOrReplaceChild("cube_761", CubeListBuilder.create()
                .texOffs(867, 289)
                .addBox(-0.7F, -1.0F, -0.25F, 1.4F, 2.0F, 0.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(10.0F, 9.6F, -9.75F, 0.0F, 0.0F, 0.0F));

    }
}
