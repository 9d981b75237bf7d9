package ru.talvonex.createarcane.client;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.PartDefinition;

public final class RiftTitanModel {

    /**
     * Adds a batch of cube children to the model's part definitions at indices 6 and 5.
     */
    private static void addCubes3(PartDefinition[] parts) {
        // parts must hold at least seven entries, or the array access throws
        // ArrayIndexOutOfBoundsException. addOrReplaceChild replaces any child already using the
        // same name, so each name here must be unique, and a second call of this method on the
        // same parts rebuilds the children rather than duplicating them. Every CubeDeformation is
        // 0, so each box keeps exactly its given size.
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
        // The 6-unit box centred on its pivot spans y -6.0 to 0.0. The next cube is centred at
        // -7.05 with a height of 2.1, so it spans -8.1 to -6.0 and sits on top with no gap or
        // overlap. Changing one height means moving the other cube's pivot to match.
        parts[6].addOrReplaceChild("cube_146", CubeListBuilder.create().texOffs(580, 242).addBox(-1.4F, -3.0F, -1.4F, 2.8F, 6.0F, 2.8F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(5.0F, -3.0F, -11.0F, 0.0F, 0.0F, 0.0F));
        parts[6].addOrReplaceChild("cube_147", CubeListBuilder.create().texOffs(446, 289).addBox(-0.77F, -1.05F, -0.77F, 1.54F, 2.1F, 1.54F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(5.0F, -7.05F, -11.0F, 0.0F, 0.0F, 0.0F));
        // 0.436332 rad is 25 degrees, 0.261799 is 15 degrees and 0.785398 is 45 degrees, all about
        // the X axis. Each shaft-and-tip pair from here to cube_161 shares one pivot and rotation,
        // so both tilt together. In this pair the shaft spans y -4.5 to 0 and the tip spans -6.0
        // to -4.5, so the tip stays on the end of the shaft at any angle.
        parts[6].addOrReplaceChild("cube_148", CubeListBuilder.create().texOffs(213, 273).addBox(-1.0F, -4.5F, -1.0F, 2.0F, 4.5F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(3.2F, 0.0F, -10.2F, 0.436332F, 0.0F, 0.0F));
        parts[6].addOrReplaceChild("cube_149", CubeListBuilder.create().texOffs(759, 289).addBox(-0.55F, -6.0F, -0.55F, 1.1F, 1.5F, 1.1F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(3.2F, 0.0F, -10.2F, 0.436332F, 0.0F, 0.0F));
        // The pivot moves from 3.2 to 6.8, and the tilt is negative, so this pair leans the
        // opposite way from cube_148 and cube_149. The tip spans -6.65 to -5.0, which keeps it
        // touching the 5-unit shaft.
        parts[6].addOrReplaceChild("cube_150", CubeListBuilder.create().texOffs(982, 254).addBox(-1.1F, -5.0F, -1.1F, 2.2F, 5.0F, 2.2F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(6.8F, 0.0F, -11.6F, -0.436332F, 0.0F, 0.0F));
        parts[6].addOrReplaceChild("cube_151", CubeListBuilder.create().texOffs(765, 289).addBox(-0.605F, -6.65F, -0.605F, 1.21F, 1.65F, 1.21F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(6.8F, 0.0F, -11.6F, -0.436332F, 0.0F, 0.0F));
        parts[6].addOrReplaceChild("cube_152", CubeListBuilder.create().texOffs(332, 281).addBox(-0.8F, -3.5F, -0.8F, 1.6F, 3.5F, 1.6F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(5.4F, 0.0F, -9.2F, -0.261799F, 0.0F, 0.0F));
        parts[6].addOrReplaceChild("cube_153", CubeListBuilder.create().texOffs(771, 289).addBox(-0.44F, -4.7F, -0.44F, 0.88F, 1.2F, 0.88F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(5.4F, 0.0F, -9.2F, -0.261799F, 0.0F, 0.0F));
        // With no rotation, the tip's own pivot carries the offset. The shaft spans y -4.8 to 0.
        // The tip is centred at -5.64 with a height of 1.68, so it spans -6.48 to -4.8.
        parts[6].addOrReplaceChild("cube_154", CubeListBuilder.create().texOffs(992, 254).addBox(-1.12F, -2.4F, -1.12F, 2.24F, 4.8F, 2.24F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-6.0F, -2.4F, 7.0F, 0.0F, 0.0F, 0.0F));
        parts[6].addOrReplaceChild("cube_155", CubeListBuilder.create().texOffs(776, 289).addBox(-0.616F, -0.84F, -0.616F, 1.232F, 1.68F, 1.232F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-6.0F, -5.64F, 7.0F, 0.0F, 0.0F, 0.0F));
        parts[6].addOrReplaceChild("cube_156", CubeListBuilder.create().texOffs(340, 281).addBox(-0.8F, -3.6F, -0.8F, 1.6F, 3.6F, 1.6F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.8F, 0.0F, 7.8F, -0.436332F, 0.0F, 0.0F));
        parts[6].addOrReplaceChild("cube_157", CubeListBuilder.create().texOffs(782, 289).addBox(-0.44F, -4.8F, -0.44F, 0.88F, 1.2F, 0.88F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.8F, 0.0F, 7.8F, -0.436332F, 0.0F, 0.0F));
        parts[6].addOrReplaceChild("cube_158", CubeListBuilder.create().texOffs(348, 281).addBox(-0.88F, -4.0F, -0.88F, 1.76F, 4.0F, 1.76F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-4.2F, 0.0F, 6.4F, 0.436332F, 0.0F, 0.0F));
        parts[6].addOrReplaceChild("cube_159", CubeListBuilder.create().texOffs(787, 289).addBox(-0.484F, -5.32F, -0.484F, 0.968F, 1.32F, 0.968F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-4.2F, 0.0F, 6.4F, 0.436332F, 0.0F, 0.0F));
        parts[6].addOrReplaceChild("cube_160", CubeListBuilder.create().texOffs(824, 281).addBox(-0.64F, -2.8F, -0.64F, 1.28F, 2.8F, 1.28F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-5.6F, 0.0F, 8.8F, 0.261799F, 0.0F, 0.0F));
        parts[6].addOrReplaceChild("cube_161", CubeListBuilder.create().texOffs(23, 295).addBox(-0.352F, -3.76F, -0.352F, 0.704F, 0.96F, 0.704F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-5.6F, 0.0F, 8.8F, 0.261799F, 0.0F, 0.0F));
        // This is a ring of eight spokes around x = -7, spaced 45 degrees apart in the YZ plane.
        // The inner blocks are 5.2 from the centre and the outer caps are 6.55 from the centre.
        // The diagonal offsets are the radius times cos 45 degrees: 5.2 * 0.7071 = 3.676955 and
        // 6.55 * 0.7071 = 4.631549. Changing a radius means recomputing both diagonal components.
        parts[5].addOrReplaceChild("cube_162", CubeListBuilder.create().texOffs(820, 264).addBox(-0.9F, -0.8F, -2.5F, 1.8F, 1.6F, 5.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.0F, -5.2F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[5].addOrReplaceChild("cube_163", CubeListBuilder.create().texOffs(315, 289).addBox(-0.65F, -0.6F, -0.9F, 1.3F, 1.2F, 1.8F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.0F, -6.55F, 0.0F, 0.0F, 0.0F, 0.0F));
        // The sign of the X rotation follows the quadrant, so that each diagonal block's long Z
        // edge runs along the circle. The signs are (-y,+z) -> -45, (+y,+z) -> +45, (+y,-z) -> -45
        // and (-y,-z) -> +45.
        parts[5].addOrReplaceChild("cube_164", CubeListBuilder.create().texOffs(835, 264).addBox(-0.9F, -0.8F, -2.5F, 1.8F, 1.6F, 5.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.0F, -3.676955F, 3.676955F, -0.785398F, 0.0F, 0.0F));
        parts[5].addOrReplaceChild("cube_165", CubeListBuilder.create().texOffs(323, 289).addBox(-0.65F, -0.6F, -0.9F, 1.3F, 1.2F, 1.8F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.0F, -4.631549F, 4.631549F, -0.785398F, 0.0F, 0.0F));
        // On the Z axis the long edge has to run along Y. Here the box's Y and Z sizes are
        // swapped, with the height at 5.0, instead of using a 90-degree rotation.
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
        // The hub is two overlapping boxes at the ring centre, one of them turned 45 degrees. Its
        // X half-width is 1.29 rather than 1.3, which keeps the two boxes' X faces from sharing
        // the same plane.
        parts[5].addOrReplaceChild("cube_178", CubeListBuilder.create().texOffs(926, 264).addBox(-1.3F, -2.2F, -1.0F, 2.6F, 4.4F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[5].addOrReplaceChild("cube_179", CubeListBuilder.create().texOffs(937, 264).addBox(-1.29F, -2.2F, -1.0F, 2.58F, 4.4F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.0F, 0.0F, 0.0F, -0.785398F, 0.0F, 0.0F));
    }
}
