package ru.talvonex.createarcane.client;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.PartDefinition;

public final class RiftTitanModel {

    /**
     * Adds cubes 90 to 134 as children of parts 2, 1 and 6.
     */
    private static void addCubes2(PartDefinition[] parts) {
        // Child names must stay unique per parent. addOrReplaceChild replaces an existing child of
        // the same name instead of adding a second one.
        parts[2].addOrReplaceChild("cube_90", CubeListBuilder.create().texOffs(134, 54).addBox(-6.5f, -7.5f, -7.5f, 13.0f, 15.0f, 15.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(0.0f, 12.0f, 0.0f, 0.0f, 0.0f, 0.0f));
        // Zero-width plane at x = 6.52, just past cube_90's face at 6.5 (which spans -6.5 to 6.5).
        // The 0.02 gap keeps the two surfaces from fighting for depth. Moving it onto 6.5 brings
        // the flicker back.
        parts[2].addOrReplaceChild("cube_91", CubeListBuilder.create().texOffs(192, 54).addBox(0.0f, -7.5f, -7.5f, 0.0f, 15.0f, 15.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(6.52f, 12.0f, 0.0f, 0.0f, 0.0f, 0.0f));
        // Zero-depth plane at z = -7.52, 0.02 in front of cube_90's face at -7.5, for the same
        // reason as cube_91.
        parts[2].addOrReplaceChild("cube_92", CubeListBuilder.create().texOffs(586, 134).addBox(-6.5f, -7.5f, 0.0f, 13.0f, 15.0f, 0.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(0.0f, 12.0f, -7.52f, 0.0f, 0.0f, 0.0f));
        // Four 9.5-tall posts at x ±6, z ±7, all at y 12 like cube_90, so they frame its corners.
        // cube_90 spans y 4.5 to 19.5.
        parts[2].addOrReplaceChild("cube_93", CubeListBuilder.create().texOffs(376, 186).addBox(-1.5f, -4.75f, -1.5f, 3.0f, 9.5f, 3.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-6.0f, 12.0f, -7.0f, 0.0f, 0.0f, 0.0f));
        parts[2].addOrReplaceChild("cube_94", CubeListBuilder.create().texOffs(390, 186).addBox(-1.5f, -4.75f, -1.5f, 3.0f, 9.5f, 3.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(6.0f, 12.0f, -7.0f, 0.0f, 0.0f, 0.0f));
        parts[2].addOrReplaceChild("cube_95", CubeListBuilder.create().texOffs(404, 186).addBox(-1.5f, -4.75f, -1.5f, 3.0f, 9.5f, 3.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-6.0f, 12.0f, 7.0f, 0.0f, 0.0f, 0.0f));
        parts[2].addOrReplaceChild("cube_96", CubeListBuilder.create().texOffs(418, 186).addBox(-1.5f, -4.75f, -1.5f, 3.0f, 9.5f, 3.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(6.0f, 12.0f, 7.0f, 0.0f, 0.0f, 0.0f));
        // Bars at y 5 and y 19 run along X (cube_97, 98, 101, 102) and along Z (cube_99, 100, 103,
        // 104). They close the frame at the top and bottom of cube_90.
        parts[2].addOrReplaceChild("cube_97", CubeListBuilder.create().texOffs(718, 264).addBox(-3.75f, -1.5f, -1.5f, 7.5f, 3.0f, 3.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(0.0f, 5.0f, -7.0f, 0.0f, 0.0f, 0.0f));
        parts[2].addOrReplaceChild("cube_98", CubeListBuilder.create().texOffs(741, 264).addBox(-3.75f, -1.5f, -1.5f, 7.5f, 3.0f, 3.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(0.0f, 5.0f, 7.0f, 0.0f, 0.0f, 0.0f));
        parts[2].addOrReplaceChild("cube_99", CubeListBuilder.create().texOffs(432, 186).addBox(-1.5f, -1.5f, -4.75f, 3.0f, 3.0f, 9.5f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-6.0f, 5.0f, 0.0f, 0.0f, 0.0f, 0.0f));
        parts[2].addOrReplaceChild("cube_100", CubeListBuilder.create().texOffs(459, 186).addBox(-1.5f, -1.5f, -4.75f, 3.0f, 3.0f, 9.5f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(6.0f, 5.0f, 0.0f, 0.0f, 0.0f, 0.0f));
        parts[2].addOrReplaceChild("cube_101", CubeListBuilder.create().texOffs(764, 264).addBox(-3.75f, -1.5f, -1.5f, 7.5f, 3.0f, 3.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(0.0f, 19.0f, -7.0f, 0.0f, 0.0f, 0.0f));
        parts[2].addOrReplaceChild("cube_102", CubeListBuilder.create().texOffs(787, 264).addBox(-3.75f, -1.5f, -1.5f, 7.5f, 3.0f, 3.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(0.0f, 19.0f, 7.0f, 0.0f, 0.0f, 0.0f));
        parts[2].addOrReplaceChild("cube_103", CubeListBuilder.create().texOffs(486, 186).addBox(-1.5f, -1.5f, -4.75f, 3.0f, 3.0f, 9.5f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-6.0f, 19.0f, 0.0f, 0.0f, 0.0f, 0.0f));
        parts[2].addOrReplaceChild("cube_104", CubeListBuilder.create().texOffs(513, 186).addBox(-1.5f, -1.5f, -4.75f, 3.0f, 3.0f, 9.5f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(6.0f, 19.0f, 0.0f, 0.0f, 0.0f, 0.0f));
        // Eight 5-unit corner blocks at x ±5.75, z ±6.75, y 5.25 or 18.75. Each sits 0.25 inward
        // of the post and bar lines so it caps a joint.
        parts[2].addOrReplaceChild("cube_105", CubeListBuilder.create().texOffs(188, 229).addBox(-2.5f, -2.5f, -2.5f, 5.0f, 5.0f, 5.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-5.75f, 18.75f, -6.75f, 0.0f, 0.0f, 0.0f));
        parts[2].addOrReplaceChild("cube_106", CubeListBuilder.create().texOffs(210, 229).addBox(-2.5f, -2.5f, -2.5f, 5.0f, 5.0f, 5.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-5.75f, 18.75f, 6.75f, 0.0f, 0.0f, 0.0f));
        parts[2].addOrReplaceChild("cube_107", CubeListBuilder.create().texOffs(232, 229).addBox(-2.5f, -2.5f, -2.5f, 5.0f, 5.0f, 5.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-5.75f, 5.25f, -6.75f, 0.0f, 0.0f, 0.0f));
        parts[2].addOrReplaceChild("cube_108", CubeListBuilder.create().texOffs(254, 229).addBox(-2.5f, -2.5f, -2.5f, 5.0f, 5.0f, 5.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(-5.75f, 5.25f, 6.75f, 0.0f, 0.0f, 0.0f));
        parts[2].addOrReplaceChild("cube_109", CubeListBuilder.create().texOffs(276, 229).addBox(-2.5f, -2.5f, -2.5f, 5.0f, 5.0f, 5.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(5.75f, 18.75f, -6.75f, 0.0f, 0.0f, 0.0f));
        parts[2].addOrReplaceChild("cube_110", CubeListBuilder.create().texOffs(298, 229).addBox(-2.5f, -2.5f, -2.5f, 5.0f, 5.0f, 5.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(5.75f, 18.75f, 6.75f, 0.0f, 0.0f, 0.0f));
        parts[2].addOrReplaceChild("cube_111", CubeListBuilder.create().texOffs(320, 229).addBox(-2.5f, -2.5f, -2.5f, 5.0f, 5.0f, 5.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(5.75f, 5.25f, -6.75f, 0.0f, 0.0f, 0.0f));
        parts[2].addOrReplaceChild("cube_112", CubeListBuilder.create().texOffs(342, 229).addBox(-2.5f, -2.5f, -2.5f, 5.0f, 5.0f, 5.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(5.75f, 5.25f, 6.75f, 0.0f, 0.0f, 0.0f));
        parts[2].addOrReplaceChild("cube_113", CubeListBuilder.create().texOffs(137, 242).addBox(-1.54f, -3.3f, -1.54f, 3.08f, 6.6f, 3.08f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(5.0f, 3.7f, 8.5f, 0.0f, 0.0f, 0.0f));
        // Stacked on cube_113. That cube spans y 0.4 to 7.0 (3.7 ± 3.3), and this one spans -1.91
        // to 0.4 (-0.755 ± 1.155). Moving either offset opens a gap.
        parts[2].addOrReplaceChild("cube_114", CubeListBuilder.create().texOffs(669, 281).addBox(-0.847f, -1.155f, -0.847f, 1.694f, 2.31f, 1.694f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(5.0f, -0.755f, 8.5f, 0.0f, 0.0f, 0.0f));
        parts[2].addOrReplaceChild("cube_115", CubeListBuilder.create().texOffs(636, 254).addBox(-1.1f, -4.95f, -1.1f, 2.2f, 4.95f, 2.2f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(3.2f, 7.0f, 9.3f, -0.436332f, 0.0f, 0.0f));
        // Shares cube_115's pivot and its -0.436332 rad (-25°) tilt, so it stays attached when the
        // angle changes. It spans y -6.6 to -4.95 and starts exactly where cube_115 ends (-4.95).
        // Change both pivots and rotations together.
        parts[2].addOrReplaceChild("cube_116", CubeListBuilder.create().texOffs(704, 289).addBox(-0.605f, -6.6f, -0.605f, 1.21f, 1.65f, 1.21f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(3.2f, 7.0f, 9.3f, -0.436332f, 0.0f, 0.0f));
        parts[2].addOrReplaceChild("cube_117", CubeListBuilder.create().texOffs(646, 254).addBox(-1.21f, -5.5f, -1.21f, 2.42f, 5.5f, 2.42f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(6.8f, 7.0f, 7.9f, 0.436332f, 0.0f, 0.0f));
        // Tip of cube_117, with the same pivot and 25° tilt. It spans -7.315 to -5.5, directly
        // above the shaft's end at -5.5.
        parts[2].addOrReplaceChild("cube_118", CubeListBuilder.create().texOffs(300, 289).addBox(-0.6655f, -7.315f, -0.6655f, 1.331f, 1.815f, 1.331f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(6.8f, 7.0f, 7.9f, 0.436332f, 0.0f, 0.0f));
        parts[2].addOrReplaceChild("cube_119", CubeListBuilder.create().texOffs(33, 281).addBox(-0.88f, -3.85f, -0.88f, 1.76f, 3.85f, 1.76f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(5.4f, 7.0f, 10.3f, 0.261799f, 0.0f, 0.0f));
        // Tip of cube_119, with the same pivot and 0.261799 rad (15°) tilt. It spans -5.17 to
        // -3.85, meeting the shaft at -3.85.
        parts[2].addOrReplaceChild("cube_120", CubeListBuilder.create().texOffs(710, 289).addBox(-0.484f, -5.17f, -0.484f, 0.968f, 1.32f, 0.968f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(5.4f, 7.0f, 10.3f, 0.261799f, 0.0f, 0.0f));
        parts[1].addOrReplaceChild("cube_121", CubeListBuilder.create().texOffs(247, 87).addBox(-6.2f, -9.0f, -2.5f, 12.4f, 18.0f, 5.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(0.0f, 9.0f, 0.0f, 0.0f, 0.0f, 0.0f));
        // Rotated 0.785398 rad (45°) about Y and made 17.98 tall instead of 18, so its top and
        // bottom faces sit 0.01 inside cube_121's faces. Coplanar faces on overlapping cubes would
        // flicker.
        parts[1].addOrReplaceChild("cube_122", CubeListBuilder.create().texOffs(391, 87).addBox(-6.2f, -8.99f, -2.5f, 12.4f, 17.98f, 5.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(0.0f, 9.0f, 0.0f, 0.0f, 0.785398f, 0.0f));
        parts[1].addOrReplaceChild("cube_123", CubeListBuilder.create().texOffs(62, 54).addBox(-2.5f, -9.0f, -6.2f, 5.0f, 18.0f, 12.4f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(0.0f, 9.0f, 0.0f, 0.0f, 0.0f, 0.0f));
        // Same 45° copy as cube_122, with the 0.01 inset against cube_123's top and bottom faces.
        parts[1].addOrReplaceChild("cube_124", CubeListBuilder.create().texOffs(98, 54).addBox(-2.5f, -8.99f, -6.2f, 5.0f, 17.98f, 12.4f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(0.0f, 9.0f, 0.0f, 0.0f, 0.785398f, 0.0f));
        parts[1].addOrReplaceChild("cube_125", CubeListBuilder.create().texOffs(352, 254).addBox(-6.7f, -0.8f, -2.75f, 13.4f, 1.6f, 5.5f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(0.0f, 14.2f, 0.0f, 0.0f, 0.0f, 0.0f));
        // The 45° copy is 1.58 tall against the unrotated 1.6, so the two rings never share a
        // face. The same holds for cube_128, cube_130 and cube_132.
        parts[1].addOrReplaceChild("cube_126", CubeListBuilder.create().texOffs(391, 254).addBox(-6.7f, -0.79f, -2.75f, 13.4f, 1.58f, 5.5f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(0.0f, 14.2f, 0.0f, 0.0f, 0.785398f, 0.0f));
        parts[1].addOrReplaceChild("cube_127", CubeListBuilder.create().texOffs(508, 134).addBox(-2.75f, -0.8f, -6.7f, 5.5f, 1.6f, 13.4f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(0.0f, 14.2f, 0.0f, 0.0f, 0.0f, 0.0f));
        parts[1].addOrReplaceChild("cube_128", CubeListBuilder.create().texOffs(342, 153).addBox(-2.75f, -0.79f, -6.7f, 5.5f, 1.58f, 13.4f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(0.0f, 14.2f, 0.0f, 0.0f, 0.785398f, 0.0f));
        parts[1].addOrReplaceChild("cube_129", CubeListBuilder.create().texOffs(430, 254).addBox(-6.7f, -0.8f, -2.75f, 13.4f, 1.6f, 5.5f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(0.0f, 5.2f, 0.0f, 0.0f, 0.0f, 0.0f));
        parts[1].addOrReplaceChild("cube_130", CubeListBuilder.create().texOffs(469, 254).addBox(-6.7f, -0.79f, -2.75f, 13.4f, 1.58f, 5.5f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(0.0f, 5.2f, 0.0f, 0.0f, 0.785398f, 0.0f));
        parts[1].addOrReplaceChild("cube_131", CubeListBuilder.create().texOffs(547, 134).addBox(-2.75f, -0.8f, -6.7f, 5.5f, 1.6f, 13.4f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(0.0f, 5.2f, 0.0f, 0.0f, 0.0f, 0.0f));
        parts[1].addOrReplaceChild("cube_132", CubeListBuilder.create().texOffs(381, 153).addBox(-2.75f, -0.79f, -6.7f, 5.5f, 1.58f, 13.4f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(0.0f, 5.2f, 0.0f, 0.0f, 0.785398f, 0.0f));
        // Base slab, offset -2 on Z. It spans z -12.5 to 8.5, and cube_134 lies across its front
        // edge.
        parts[6].addOrReplaceChild("cube_133", CubeListBuilder.create().texOffs(558, 54).addBox(-8.5f, -2.75f, -10.5f, 17.0f, 5.5f, 21.0f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(0.0f, 3.75f, -2.0f, 0.0f, 0.0f, 0.0f));
        parts[6].addOrReplaceChild("cube_134", CubeListBuilder.create().texOffs(204, 281).addBox(-6.25f, -1.25f, -1.25f, 12.5f, 2.5f, 2.5f, new CubeDeformation(0.0f)), PartPose.offsetAndRotation(0.0f, 1.25f, -12.25f, 0.0f, 0.0f, 0.0f));
    }
}
