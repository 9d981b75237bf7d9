package ru.talvonex.createarcane.client;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * Only static part-building code; it holds no state.
 */
public final class RiftTitanModel {

    // Adds cube parts to parts[3] and parts[2], each with its texture offset, box size and pose.
    private static void addCubes0(PartDefinition[] parts) {
        // Every box runs from minus half its size to plus half on each axis, so it is centred on
        // its pose offset. For example, -8.5 with width 17 gives -8.5..8.5. Resizing a box means
        // changing both numbers together.
        parts[3].addOrReplaceChild("cube_0",
                CubeListBuilder.create().texOffs(480, 54)
                .addBox(-8.5F, -2.75F, -10.5F, 17.0F, 5.5F, 21.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 3.75F, -2.0F, 0.0F, 0.0F, 0.0F));
        // cube_1, 2, 5 and 6 run along X and cube_3, 4, 7 and 8 run along Z. Together they form
        // two rectangular frames at y 1.25 and y 6.25. Their centres at z -12.25/8.25 and x ±8.25
        // sit just outside cube_0, which spans x -8.5..8.5 and z -12.5..8.5.
        parts[3].addOrReplaceChild("cube_1",
                CubeListBuilder.create().texOffs(42, 281)
                .addBox(-6.25F, -1.25F, -1.25F, 12.5F, 2.5F, 2.5F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 1.25F, -12.25F, 0.0F, 0.0F, 0.0F));
        parts[3].addOrReplaceChild("cube_2",
                CubeListBuilder.create().texOffs(74, 281)
                .addBox(-6.25F, -1.25F, -1.25F, 12.5F, 2.5F, 2.5F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 1.25F, 8.25F, 0.0F, 0.0F, 0.0F));
        parts[3].addOrReplaceChild("cube_3",
                CubeListBuilder.create().texOffs(745, 87)
                .addBox(-1.25F, -1.25F, -8.25F, 2.5F, 2.5F, 16.5F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-8.25F, 1.25F, -2.0F, 0.0F, 0.0F, 0.0F));
        parts[3].addOrReplaceChild("cube_4",
                CubeListBuilder.create().texOffs(785, 87)
                .addBox(-1.25F, -1.25F, -8.25F, 2.5F, 2.5F, 16.5F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(8.25F, 1.25F, -2.0F, 0.0F, 0.0F, 0.0F));
        parts[3].addOrReplaceChild("cube_5",
                CubeListBuilder.create().texOffs(106, 281)
                .addBox(-6.25F, -1.25F, -1.25F, 12.5F, 2.5F, 2.5F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 6.25F, -12.25F, 0.0F, 0.0F, 0.0F));
        parts[3].addOrReplaceChild("cube_6",
                CubeListBuilder.create().texOffs(138, 281)
                .addBox(-6.25F, -1.25F, -1.25F, 12.5F, 2.5F, 2.5F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 6.25F, 8.25F, 0.0F, 0.0F, 0.0F));
        parts[3].addOrReplaceChild("cube_7",
                CubeListBuilder.create().texOffs(825, 87)
                .addBox(-1.25F, -1.25F, -8.25F, 2.5F, 2.5F, 16.5F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-8.25F, 6.25F, -2.0F, 0.0F, 0.0F, 0.0F));
        parts[3].addOrReplaceChild("cube_8",
                CubeListBuilder.create().texOffs(865, 87)
                .addBox(-1.25F, -1.25F, -8.25F, 2.5F, 2.5F, 16.5F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(8.25F, 6.25F, -2.0F, 0.0F, 0.0F, 0.0F));
        // cube_9 to cube_12 are corner posts at x ±8 and z -12/8, centred at the same y of 3.75 as
        // cube_0.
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
        // cube_14 sits on top of cube_13: 13 tops out at -3 - 3 = -6, and 14's half height of 1.05
        // puts its centre at -7.05. Moving cube_13 means moving cube_14 by the same amount.
        parts[3].addOrReplaceChild("cube_13",
                CubeListBuilder.create().texOffs(567, 242)
                .addBox(-1.4F, -3.0F, -1.4F, 2.8F, 6.0F, 2.8F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-5.0F, -3.0F, -11.0F, 0.0F, 0.0F, 0.0F));
        parts[3].addOrReplaceChild("cube_14",
                CubeListBuilder.create().texOffs(307, 289)
                .addBox(-0.77F, -1.05F, -0.77F, 1.54F, 2.1F, 1.54F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-5.0F, -7.05F, -11.0F, 0.0F, 0.0F, 0.0F));
        // Each of these pairs (15/16, 17/18, 19/20, 23/24, 25/26, 27/28) shares one pivot and
        // rotation, so the two boxes tilt as a unit. The second box's Y range starts where the
        // first ends, for example -6.0..-4.5 above -4.5..0. Keep pose values identical within a
        // pair.
        parts[3].addOrReplaceChild("cube_15",
                CubeListBuilder.create().texOffs(810, 264)
                .addBox(-1.0F, -4.5F, -1.0F, 2.0F, 4.5F, 2.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-6.8F, 0.0F, -10.2F, 0.436332F, 0.0F, 0.0F));
        parts[3].addOrReplaceChild("cube_16",
                CubeListBuilder.create().texOffs(715, 289)
                .addBox(-0.55F, -6.0F, -0.55F, 1.1F, 1.5F, 1.1F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-6.8F, 0.0F, -10.2F, 0.436332F, 0.0F, 0.0F));
        parts[3].addOrReplaceChild("cube_17",
                CubeListBuilder.create().texOffs(657, 254)
                .addBox(-1.1F, -5.0F, -1.1F, 2.2F, 5.0F, 2.2F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-3.2F, 0.0F, -11.6F, -0.436332F, 0.0F, 0.0F));
        parts[3].addOrReplaceChild("cube_18",
                CubeListBuilder.create().texOffs(721, 289)
                .addBox(-0.605F, -6.65F, -0.605F, 1.21F, 1.65F, 1.21F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-3.2F, 0.0F, -11.6F, -0.436332F, 0.0F, 0.0F));
        parts[3].addOrReplaceChild("cube_19",
                CubeListBuilder.create().texOffs(170, 281)
                .addBox(-0.8F, -3.5F, -0.8F, 1.6F, 3.5F, 1.6F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-4.6F, 0.0F, -9.2F, -0.261799F, 0.0F, 0.0F));
        parts[3].addOrReplaceChild("cube_20",
                CubeListBuilder.create().texOffs(727, 289)
                .addBox(-0.44F, -4.7F, -0.44F, 0.88F, 1.2F, 0.88F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-4.6F, 0.0F, -9.2F, -0.261799F, 0.0F, 0.0F));
        // cube_22 stacks on cube_21 the same way cube_14 stacks on cube_13: -2.4 - 2.4 - 0.84 =
        // -5.64.
        parts[3].addOrReplaceChild("cube_21",
                CubeListBuilder.create().texOffs(667, 254)
                .addBox(-1.12F, -2.4F, -1.12F, 2.24F, 4.8F, 2.24F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(6.0F, -2.4F, 7.0F, 0.0F, 0.0F, 0.0F));
        // Within each stacked or paired group, the smaller box's size is a fixed multiple of its
        // base's size. For example, 1.232 is 0.55 × 2.24 and 1.68 is 0.35 × 4.8.
        parts[3].addOrReplaceChild("cube_22",
                CubeListBuilder.create().texOffs(732, 289)
                .addBox(-0.616F, -0.84F, -0.616F, 1.232F, 1.68F, 1.232F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(6.0F, -5.64F, 7.0F, 0.0F, 0.0F, 0.0F));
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
        // cube_29 to cube_44 form a ring in the Y-Z plane at x = 7. Even-indexed cubes from 29 are
        // eight segments at radius 5.2, and the following odd-indexed cubes are tips at radius
        // 6.55, placed every 45 degrees. Changing the radius means recomputing every diagonal
        // offset.
        parts[2].addOrReplaceChild("cube_29",
                CubeListBuilder.create().texOffs(400, 264)
                .addBox(-0.9F, -0.8F, -2.5F, 1.8F, 1.6F, 5.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(7.0F, -5.2F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[2].addOrReplaceChild("cube_30",
                CubeListBuilder.create().texOffs(176, 289)
                .addBox(-0.65F, -0.6F, -0.9F, 1.3F, 1.2F, 1.8F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(7.0F, -6.55F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[2].addOrReplaceChild("cube_31",
                CubeListBuilder.create().texOffs(415, 264)
                .addBox(-0.9F, -0.8F, -2.5F, 1.8F, 1.6F, 5.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(7.0F, -3.676955F, 3.676955F, -0.785398F, 0.0F, 0.0F));
        parts[2].addOrReplaceChild("cube_32",
                CubeListBuilder.create().texOffs(184, 289)
                .addBox(-0.65F, -0.6F, -0.9F, 1.3F, 1.2F, 1.8F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(7.0F, -4.631549F, 4.631549F, -0.785398F, 0.0F, 0.0F));
        // Segments at z = ±5.2 swap the Y and Z box sizes (5.0 along Y) instead of rotating by 90
        // degrees. This gives the same orientation with a zero rotation.
        parts[2].addOrReplaceChild("cube_33",
                CubeListBuilder.create().texOffs(430, 264)
                .addBox(-0.9F, -2.5F, -0.8F, 1.8F, 5.0F, 1.6F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(7.0F, 0.0F, 5.2F, 0.0F, 0.0F, 0.0F));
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
        parts[2].addOrReplaceChild("cube_37",
                CubeListBuilder.create().texOffs(453, 264)
                .addBox(-0.9F, -0.8F, -2.5F, 1.8F, 1.6F, 5.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(7.0F, 5.2F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[2].addOrReplaceChild("cube_38",
                CubeListBuilder.create().texOffs(207, 289)
                .addBox(-0.65F, -0.6F, -0.9F, 1.3F, 1.2F, 1.8F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(7.0F, 6.55F, 0.0F, 0.0F, 0.0F, 0.0F));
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
}
