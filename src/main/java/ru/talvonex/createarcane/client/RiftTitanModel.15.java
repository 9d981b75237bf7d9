package ru.talvonex.createarcane.client;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.PartDefinition;

public final class RiftTitanModel {

    // Attaches cubes 585 to 629 to the parts at indices 17 and 16.
    private static void addCubes13(PartDefinition[] parts) {
        // This shares cube_585's pivot and rotation, so it tilts with it. Its box runs from -5.64
        // to -4.2 on local Y, which is exactly where cube_585 ends (-4.2 to 0). Change one pose
        // and you must change the other, or the joint opens.
        parts[17].addOrReplaceChild("cube_585", CubeListBuilder.create().texOffs(895, 273).addBox(-0.96f, -4.2f, -0.96f, 1.92f, 4.2f, 1.92f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-3.6f, 1.5f, 9.8f, 0.0f, 0.0f, 0.261799f));
        parts[17].addOrReplaceChild("cube_586", CubeListBuilder.create().texOffs(996, 289).addBox(-0.528f, -5.64f, -0.528f, 1.056f, 1.44f, 1.056f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-3.6f, 1.5f, 9.8f, 0.0f, 0.0f, 0.261799f));
        // Cubes 587 to 594 form one column at x = -10.6 and z = -0.5. The centres step 2.4 in Y
        // (28.1, 30.5 … 44.9), and each box is 2.2 tall, so each pair is separated by a 0.2 gap.
        // The sizes alternate between 1x1 and 2x0.6. Keep the step when you add or remove one of
        // them.
        parts[17].addOrReplaceChild("cube_587", CubeListBuilder.create().texOffs(612, 289).addBox(-0.5f, -1.1f, -0.5f, 1.0f, 2.2f, 1.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-10.6f, 28.1f, -0.5f, 0.0f, 0.0f, 0.0f));
        parts[17].addOrReplaceChild("cube_588", CubeListBuilder.create().texOffs(1002, 289).addBox(-1.0f, -1.1f, -0.3f, 2.0f, 2.2f, 0.6f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-10.6f, 30.5f, -0.5f, 0.0f, 0.0f, 0.0f));
        parts[17].addOrReplaceChild("cube_589", CubeListBuilder.create().texOffs(618, 289).addBox(-0.5f, -1.1f, -0.5f, 1.0f, 2.2f, 1.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-10.6f, 32.9f, -0.5f, 0.0f, 0.0f, 0.0f));
        parts[17].addOrReplaceChild("cube_590", CubeListBuilder.create().texOffs(1009, 289).addBox(-1.0f, -1.1f, -0.3f, 2.0f, 2.2f, 0.6f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-10.6f, 35.3f, -0.5f, 0.0f, 0.0f, 0.0f));
        parts[17].addOrReplaceChild("cube_591", CubeListBuilder.create().texOffs(624, 289).addBox(-0.5f, -1.1f, -0.5f, 1.0f, 2.2f, 1.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-10.6f, 37.7f, -0.5f, 0.0f, 0.0f, 0.0f));
        parts[17].addOrReplaceChild("cube_592", CubeListBuilder.create().texOffs(1016, 289).addBox(-1.0f, -1.1f, -0.3f, 2.0f, 2.2f, 0.6f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-10.6f, 40.1f, -0.5f, 0.0f, 0.0f, 0.0f));
        parts[17].addOrReplaceChild("cube_593", CubeListBuilder.create().texOffs(630, 289).addBox(-0.5f, -1.1f, -0.5f, 1.0f, 2.2f, 1.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-10.6f, 42.5f, -0.5f, 0.0f, 0.0f, 0.0f));
        parts[17].addOrReplaceChild("cube_594", CubeListBuilder.create().texOffs(0, 295).addBox(-1.0f, -1.1f, -0.3f, 2.0f, 2.2f, 0.6f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-10.6f, 44.9f, -0.5f, 0.0f, 0.0f, 0.0f));
        parts[16].addOrReplaceChild("cube_595", CubeListBuilder.create().texOffs(57, 87).addBox(-5.5f, -8.5f, -3.5f, 11.0f, 17.0f, 7.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(7.5f, -2.0f, 0.0f, 0.0f, 0.0f, 0.0f));
        // This is cube_595 turned -0.785398 rad (45°) about X around the same pivot. It is 0.02
        // narrower in X (10.98 against 11), so its end faces sit 0.01 inside cube_595's on each
        // side instead of coinciding with them.
        parts[16].addOrReplaceChild("cube_596", CubeListBuilder.create().texOffs(95, 87).addBox(-5.49f, -8.5f, -3.5f, 10.98f, 17.0f, 7.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(7.5f, -2.0f, 0.0f, -0.785398f, 0.0f, 0.0f));
        parts[16].addOrReplaceChild("cube_597", CubeListBuilder.create().texOffs(132, 87).addBox(-5.5f, -3.5f, -8.5f, 11.0f, 7.0f, 17.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(7.5f, -2.0f, 0.0f, 0.0f, 0.0f, 0.0f));
        // This is the same 45° twin pattern as cube_596, applied to the Z-long box cube_597.
        parts[16].addOrReplaceChild("cube_598", CubeListBuilder.create().texOffs(190, 87).addBox(-5.49f, -3.5f, -8.5f, 10.98f, 7.0f, 17.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(7.5f, -2.0f, 0.0f, -0.785398f, 0.0f, 0.0f));
        parts[16].addOrReplaceChild("cube_599", CubeListBuilder.create().texOffs(604, 0).addBox(-9.5f, -8.0f, -11.5f, 19.0f, 16.0f, 23.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-1.0f, -7.5f, 0.0f, 0.0f, 0.0f, 0.0f));
        // The box has zero X size, so it is a flat plane. cube_599 spans x = -1 - 9.5 = -10.5 to
        // 8.5, and this plane sits at -10.52, 0.02 outside that left face. The plane's Y and Z
        // extents match cube_599.
        parts[16].addOrReplaceChild("cube_600", CubeListBuilder.create().texOffs(690, 0).addBox(0.0f, -8.0f, -11.5f, 0.0f, 16.0f, 23.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-10.52f, -7.5f, 0.0f, 0.0f, 0.0f, 0.0f));
        // Cubes 601 to 604 are upright posts at x ∈ {-9.5, 7.5} and z ∈ {-10.5, 10.5}. Both X
        // values sit 8.5 from cube_599's centre x = -1.
        parts[16].addOrReplaceChild("cube_601", CubeListBuilder.create().texOffs(524, 201).addBox(-2.0f, -4.25f, -2.0f, 4.0f, 8.5f, 4.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-9.5f, -7.5f, -10.5f, 0.0f, 0.0f, 0.0f));
        parts[16].addOrReplaceChild("cube_602", CubeListBuilder.create().texOffs(542, 201).addBox(-2.0f, -4.25f, -2.0f, 4.0f, 8.5f, 4.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(7.5f, -7.5f, -10.5f, 0.0f, 0.0f, 0.0f));
        parts[16].addOrReplaceChild("cube_603", CubeListBuilder.create().texOffs(560, 201).addBox(-2.0f, -4.25f, -2.0f, 4.0f, 8.5f, 4.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-9.5f, -7.5f, 10.5f, 0.0f, 0.0f, 0.0f));
        parts[16].addOrReplaceChild("cube_604", CubeListBuilder.create().texOffs(578, 201).addBox(-2.0f, -4.25f, -2.0f, 4.0f, 8.5f, 4.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(7.5f, -7.5f, 10.5f, 0.0f, 0.0f, 0.0f));
        // Cubes 605 to 612 are bars along the top (y = -14.5) and bottom (y = -0.5) edges. The
        // X-long bars are 11.5 wide, which covers the 17 between the posts plus overlap. The
        // Z-long bars are 15.5, covering the 21 between z = ±10.5 minus the post half-widths.
        parts[16].addOrReplaceChild("cube_605", CubeListBuilder.create().texOffs(208, 254).addBox(-5.75f, -2.0f, -2.0f, 11.5f, 4.0f, 4.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-1.0f, -14.5f, -10.5f, 0.0f, 0.0f, 0.0f));
        parts[16].addOrReplaceChild("cube_606", CubeListBuilder.create().texOffs(241, 254).addBox(-5.75f, -2.0f, -2.0f, 11.5f, 4.0f, 4.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-1.0f, -14.5f, 10.5f, 0.0f, 0.0f, 0.0f));
        parts[16].addOrReplaceChild("cube_607", CubeListBuilder.create().texOffs(308, 113).addBox(-2.0f, -2.0f, -7.75f, 4.0f, 4.0f, 15.5f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-9.5f, -14.5f, 0.0f, 0.0f, 0.0f, 0.0f));
        parts[16].addOrReplaceChild("cube_608", CubeListBuilder.create().texOffs(349, 113).addBox(-2.0f, -2.0f, -7.75f, 4.0f, 4.0f, 15.5f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(7.5f, -14.5f, 0.0f, 0.0f, 0.0f, 0.0f));
        parts[16].addOrReplaceChild("cube_609", CubeListBuilder.create().texOffs(274, 254).addBox(-5.75f, -2.0f, -2.0f, 11.5f, 4.0f, 4.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-1.0f, -0.5f, -10.5f, 0.0f, 0.0f, 0.0f));
        parts[16].addOrReplaceChild("cube_610", CubeListBuilder.create().texOffs(307, 254).addBox(-5.75f, -2.0f, -2.0f, 11.5f, 4.0f, 4.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-1.0f, -0.5f, 10.5f, 0.0f, 0.0f, 0.0f));
        parts[16].addOrReplaceChild("cube_611", CubeListBuilder.create().texOffs(390, 113).addBox(-2.0f, -2.0f, -7.75f, 4.0f, 4.0f, 15.5f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-9.5f, -0.5f, 0.0f, 0.0f, 0.0f, 0.0f));
        parts[16].addOrReplaceChild("cube_612", CubeListBuilder.create().texOffs(431, 113).addBox(-2.0f, -2.0f, -7.75f, 4.0f, 4.0f, 15.5f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(7.5f, -0.5f, 0.0f, 0.0f, 0.0f, 0.0f));
        // Cubes 613 to 620 are 6-unit blocks, one at each of the eight corners. The corners use
        // ±0.25 offsets relative to the posts and bars (-9.25/7.25, -0.75/-14.25, ±10.25).
        parts[16].addOrReplaceChild("cube_613", CubeListBuilder.create().texOffs(596, 201).addBox(-3.0f, -3.0f, -3.0f, 6.0f, 6.0f, 6.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-9.25f, -0.75f, -10.25f, 0.0f, 0.0f, 0.0f));
        parts[16].addOrReplaceChild("cube_614", CubeListBuilder.create().texOffs(622, 201).addBox(-3.0f, -3.0f, -3.0f, 6.0f, 6.0f, 6.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-9.25f, -0.75f, 10.25f, 0.0f, 0.0f, 0.0f));
        parts[16].addOrReplaceChild("cube_615", CubeListBuilder.create().texOffs(648, 201).addBox(-3.0f, -3.0f, -3.0f, 6.0f, 6.0f, 6.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-9.25f, -14.25f, -10.25f, 0.0f, 0.0f, 0.0f));
        parts[16].addOrReplaceChild("cube_616", CubeListBuilder.create().texOffs(674, 201).addBox(-3.0f, -3.0f, -3.0f, 6.0f, 6.0f, 6.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-9.25f, -14.25f, 10.25f, 0.0f, 0.0f, 0.0f));
        parts[16].addOrReplaceChild("cube_617", CubeListBuilder.create().texOffs(700, 201).addBox(-3.0f, -3.0f, -3.0f, 6.0f, 6.0f, 6.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(7.25f, -0.75f, -10.25f, 0.0f, 0.0f, 0.0f));
        parts[16].addOrReplaceChild("cube_618", CubeListBuilder.create().texOffs(726, 201).addBox(-3.0f, -3.0f, -3.0f, 6.0f, 6.0f, 6.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(7.25f, -0.75f, 10.25f, 0.0f, 0.0f, 0.0f));
        parts[16].addOrReplaceChild("cube_619", CubeListBuilder.create().texOffs(752, 201).addBox(-3.0f, -3.0f, -3.0f, 6.0f, 6.0f, 6.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(7.25f, -14.25f, -10.25f, 0.0f, 0.0f, 0.0f));
        parts[16].addOrReplaceChild("cube_620", CubeListBuilder.create().texOffs(778, 201).addBox(-3.0f, -3.0f, -3.0f, 6.0f, 6.0f, 6.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(7.25f, -14.25f, 10.25f, 0.0f, 0.0f, 0.0f));
        parts[16].addOrReplaceChild("cube_621", CubeListBuilder.create().texOffs(132, 153).addBox(-2.52f, -5.4f, -2.52f, 5.04f, 10.8f, 5.04f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-2.0f, -22.4f, 1.0f, 0.0f, 0.0f, 0.0f));
        // This sits on top of cube_621: 621 ends at -22.4 - 5.4 = -27.8, and this box spans -29.69
        // ± 1.89, that is -31.58 to -27.8. The two values must change together.
        parts[16].addOrReplaceChild("cube_622", CubeListBuilder.create().texOffs(750, 273).addBox(-1.386f, -1.89f, -1.386f, 2.772f, 3.78f, 2.772f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-2.0f, -29.69f, 1.0f, 0.0f, 0.0f, 0.0f));
        // This is tilted -0.436332 rad (-25°) about Z. cube_624 shares this pose, and its box
        // (-10.8 to -8.1) starts where this one ends at -8.1.
        parts[16].addOrReplaceChild("cube_623", CubeListBuilder.create().texOffs(740, 215).addBox(-1.8f, -8.1f, -1.8f, 3.6f, 8.1f, 3.6f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-3.8f, -17.0f, 1.8f, 0.0f, 0.0f, -0.436332f));
        parts[16].addOrReplaceChild("cube_624", CubeListBuilder.create().texOffs(158, 289).addBox(-0.99f, -10.8f, -0.99f, 1.98f, 2.7f, 1.98f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-3.8f, -17.0f, 1.8f, 0.0f, 0.0f, -0.436332f));
        // This is the mirrored +25° tilt. cube_626 spans -11.97 to -9.0 and meets this box's top
        // at -9.0.
        parts[16].addOrReplaceChild("cube_625", CubeListBuilder.create().texOffs(804, 201).addBox(-1.98f, -9.0f, -1.98f, 3.96f, 9.0f, 3.96f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-0.2f, -17.0f, 0.4f, 0.0f, 0.0f, 0.436332f));
        parts[16].addOrReplaceChild("cube_626", CubeListBuilder.create().texOffs(527, 281).addBox(-1.089f, -11.97f, -1.089f, 2.178f, 2.97f, 2.178f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-0.2f, -17.0f, 0.4f, 0.0f, 0.0f, 0.436332f));
        // This is tilted 0.261799 rad (15°) about Z. cube_628 (-8.46 to -6.3) continues from this
        // box's top at -6.3.
        parts[16].addOrReplaceChild("cube_627", CubeListBuilder.create().texOffs(554, 242).addBox(-1.44f, -6.3f, -1.44f, 2.88f, 6.3f, 2.88f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-1.6f, -17.0f, 2.8f, 0.0f, 0.0f, 0.261799f));
        parts[16].addOrReplaceChild("cube_628", CubeListBuilder.create().texOffs(590, 289).addBox(-0.792f, -8.46f, -0.792f, 1.584f, 2.16f, 1.584f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-1.6f, -17.0f, 2.8f, 0.0f, 0.0f, 0.261799f));
        parts[16].addOrReplaceChild("cube_629", CubeListBuilder.create().texOffs(698, 54).addBox(-5.2f, -10.5f, -2.25f, 10.4f, 21.0f, 4.5f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-1.0f, 11.5f, 0.0f, 0.0f, 0.0f, 0.0f));
    }
}
