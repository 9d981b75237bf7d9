package ru.talvonex.createarcane.client;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * Part of the rift titan's geometry, split across several addCubes methods, each filling children
 * into a shared array of parents.
 */
public final class RiftTitanModel {
    /**
     * Precondition: parts must hold at least 19 entries, with non-null parents at indexes 15 and
     * 18; any other entry is not touched here.
     */
    private static void addCubes11(PartDefinition[] parts) {
                // Cube names must stay unique within a parent, because addOrReplaceChild swaps out
                // an earlier child of the same name instead of adding another.
                parts[15].addOrReplaceChild("cube_495", CubeListBuilder.create().texOffs(958, 113).addBox(-1.75F, -4.4F, -4.6F, 3.5F, 8.8F, 9.2F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-28.0F, -42.0F, 0.0F, 0.0F, 0.0F, 0.0F));

                // A copy of the box above, turned -0.785398 rad (45 degrees) about Z so the pair
                // makes an eight-sided outline. It is 0.01 thinner on each Z face (-4.59 and 9.18
                // against -4.6 and 9.2), so the faces that would sit in one plane don't flicker.
                parts[15].addOrReplaceChild("cube_496", CubeListBuilder.create().texOffs(108, 134).addBox(-1.75F, -4.4F, -4.59F, 3.5F, 8.8F, 9.18F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-28.0F, -42.0F, 0.0F, 0.0F, 0.0F, -0.785398F));

                // Small cross on the face at Z -4.75. The 0.15 half depth centres the plate on
                // that plane, just out from the -4.6 face of the hub above.
                parts[15].addOrReplaceChild("cube_497", CubeListBuilder.create().texOffs(99, 295).addBox(-1.8F, -0.75F, -0.15F, 3.6F, 1.5F, 0.3F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-28.0F, -42.0F, -4.75F, 0.0F, 0.0F, 0.0F));

                // The same 45 degree turn and 0.01 thinning as above, here on a 0.3 plate cut to
                // 0.28.
                parts[15].addOrReplaceChild("cube_498", CubeListBuilder.create().texOffs(108, 295).addBox(-1.8F, -0.75F, -0.14F, 3.6F, 1.5F, 0.28F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-28.0F, -42.0F, -4.75F, 0.0F, 0.0F, -0.785398F));

                parts[15].addOrReplaceChild("cube_499", CubeListBuilder.create().texOffs(646, 289).addBox(-0.75F, -1.8F, -0.15F, 1.5F, 3.6F, 0.3F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-28.0F, -42.0F, -4.75F, 0.0F, 0.0F, 0.0F));

                parts[15].addOrReplaceChild("cube_500", CubeListBuilder.create().texOffs(651, 289).addBox(-0.75F, -1.8F, -0.14F, 1.5F, 3.6F, 0.28F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-28.0F, -42.0F, -4.75F, 0.0F, 0.0F, -0.785398F));

                // Arm leaving the joint at (-44, -33). The box starts at X 0, so it reaches out
                // 18.35756 along its own X from the pivot, and the -0.512429 rad Z turn tips it.
                parts[15].addOrReplaceChild("cube_501", CubeListBuilder.create().texOffs(352, 170).addBox(0.0F, -3.5F, -3.5F, 18.35756F, 7.0F, 7.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-44.0F, -33.0F, 0.0F, 0.0F, 0.0F, -0.512429F));

                // Flat band over the arm, the same length and angle: 3.2 high against 7.0, 7.3
                // deep against 7.0, so it sticks 0.15 out on each Z side.
                parts[15].addOrReplaceChild("cube_502", CubeListBuilder.create().texOffs(62, 242).addBox(0.0F, -1.6F, -3.65F, 18.35756F, 3.2F, 7.3F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-44.0F, -33.0F, 0.0F, 0.0F, 0.0F, -0.512429F));

                parts[15].addOrReplaceChild("cube_503", CubeListBuilder.create().texOffs(37, 215).addBox(-4.4F, -1.75F, -4.6F, 8.8F, 3.5F, 9.2F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-44.0F, -33.0F, 0.0F, 0.0F, 0.0F, 0.0F));

                parts[15].addOrReplaceChild("cube_504", CubeListBuilder.create().texOffs(75, 215).addBox(-4.4F, -1.75F, -4.59F, 8.8F, 3.5F, 9.18F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-44.0F, -33.0F, 0.0F, 0.0F, 0.0F, -0.785398F));

                parts[15].addOrReplaceChild("cube_505", CubeListBuilder.create().texOffs(985, 113).addBox(-1.75F, -4.4F, -4.6F, 3.5F, 8.8F, 9.2F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-44.0F, -33.0F, 0.0F, 0.0F, 0.0F, 0.0F));

                parts[15].addOrReplaceChild("cube_506", CubeListBuilder.create().texOffs(135, 134).addBox(-1.75F, -4.4F, -4.59F, 3.5F, 8.8F, 9.18F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-44.0F, -33.0F, 0.0F, 0.0F, 0.0F, -0.785398F));

                parts[15].addOrReplaceChild("cube_507", CubeListBuilder.create().texOffs(117, 295).addBox(-1.8F, -0.75F, -0.15F, 3.6F, 1.5F, 0.3F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-44.0F, -33.0F, -4.75F, 0.0F, 0.0F, 0.0F));

                parts[15].addOrReplaceChild("cube_508", CubeListBuilder.create().texOffs(126, 295).addBox(-1.8F, -0.75F, -0.14F, 3.6F, 1.5F, 0.28F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-44.0F, -33.0F, -4.75F, 0.0F, 0.0F, -0.785398F));

                parts[15].addOrReplaceChild("cube_509", CubeListBuilder.create().texOffs(656, 289).addBox(-0.75F, -1.8F, -0.15F, 1.5F, 3.6F, 0.3F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-44.0F, -33.0F, -4.75F, 0.0F, 0.0F, 0.0F));

                parts[15].addOrReplaceChild("cube_510", CubeListBuilder.create().texOffs(661, 289).addBox(-0.75F, -1.8F, -0.14F, 1.5F, 3.6F, 0.28F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-44.0F, -33.0F, -4.75F, 0.0F, 0.0F, -0.785398F));

                // Centre hub at the parent's origin, with the same 45 degree twin pattern as the
                // joints above.
                parts[15].addOrReplaceChild("cube_511", CubeListBuilder.create().texOffs(404, 170).addBox(-5.0F, -2.0F, -5.0F, 10.0F, 4.0F, 10.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));

                parts[15].addOrReplaceChild("cube_512", CubeListBuilder.create().texOffs(227, 186).addBox(-5.0F, -2.0F, -4.99F, 10.0F, 4.0F, 9.98F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, -0.785398F));

                parts[15].addOrReplaceChild("cube_513", CubeListBuilder.create().texOffs(715, 87).addBox(-2.0F, -5.0F, -5.0F, 4.0F, 10.0F, 10.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));

                parts[15].addOrReplaceChild("cube_514", CubeListBuilder.create().texOffs(495, 113).addBox(-2.0F, -5.0F, -4.99F, 4.0F, 10.0F, 9.98F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, -0.785398F));

                // From here down, a column hangs under the joint at X -44: a cap at Y -31, a shaft
                // at -22 (14 tall, spanning -29 to -15), and a foot at -13.
                parts[15].addOrReplaceChild("cube_515", CubeListBuilder.create().texOffs(112, 215).addBox(-4.0F, -2.0F, -4.0F, 8.0F, 4.0F, 8.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-44.0F, -31.0F, 0.0F, 0.0F, 0.0F, 0.0F));

                parts[15].addOrReplaceChild("cube_516", CubeListBuilder.create().texOffs(524, 113).addBox(-2.6F, -7.0F, -2.6F, 5.2F, 14.0F, 5.2F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-44.0F, -22.0F, 0.0F, 0.0F, 0.0F, 0.0F));

                parts[15].addOrReplaceChild("cube_517", CubeListBuilder.create().texOffs(342, 264).addBox(-1.5F, -2.0F, -1.5F, 3.0F, 4.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-44.0F, -13.0F, 0.0F, 0.0F, 0.0F, 0.0F));

                // Four small blocks at X -48.5, 2.3 apart in Y, alternating between two shapes
                // (-27.95, -25.65, -23.35, -21.05), beside the shaft.
                parts[15].addOrReplaceChild("cube_518", CubeListBuilder.create().texOffs(666, 289).addBox(-0.45F, -1.05F, -0.5F, 0.9F, 2.1F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-48.5F, -27.95F, 0.0F, 0.0F, 0.0F, 0.0F));

                parts[15].addOrReplaceChild("cube_519", CubeListBuilder.create().texOffs(7, 295).addBox(-0.9F, -1.05F, -0.3F, 1.8F, 2.1F, 0.6F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-48.5F, -25.65F, 0.0F, 0.0F, 0.0F, 0.0F));

                parts[15].addOrReplaceChild("cube_520", CubeListBuilder.create().texOffs(671, 289).addBox(-0.45F, -1.05F, -0.5F, 0.9F, 2.1F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-48.5F, -23.35F, 0.0F, 0.0F, 0.0F, 0.0F));

                parts[15].addOrReplaceChild("cube_521", CubeListBuilder.create().texOffs(13, 295).addBox(-0.9F, -1.05F, -0.3F, 1.8F, 2.1F, 0.6F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-48.5F, -21.05F, 0.0F, 0.0F, 0.0F, 0.0F));

                // Core cube of parent 18, 19 units on a side centred at (0, 10, -1), so its faces
                // lie at X ±9.5, Y 0.5 to 19.5 and Z -10.5 to 8.5.
                parts[18].addOrReplaceChild("cube_522", CubeListBuilder.create().texOffs(816, 0).addBox(-9.5F, -9.5F, -9.5F, 19.0F, 19.0F, 19.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 10.0F, -1.0F, 0.0F, 0.0F, 0.0F));

                // The four upright bars sit at X ±9 and Z -10 or 8. Each is 12.5 tall centred on Y
                // 10, so it reaches 3.75 to 16.25.
                parts[18].addOrReplaceChild("cube_523", CubeListBuilder.create().texOffs(154, 153).addBox(-1.5F, -6.25F, -1.5F, 3.0F, 12.5F, 3.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-9.0F, 10.0F, -10.0F, 0.0F, 0.0F, 0.0F));

                parts[18].addOrReplaceChild("cube_524", CubeListBuilder.create().texOffs(168, 153).addBox(-1.5F, -6.25F, -1.5F, 3.0F, 12.5F, 3.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(9.0F, 10.0F, -10.0F, 0.0F, 0.0F, 0.0F));

                parts[18].addOrReplaceChild("cube_525", CubeListBuilder.create().texOffs(182, 153).addBox(-1.5F, -6.25F, -1.5F, 3.0F, 12.5F, 3.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-9.0F, 10.0F, 8.0F, 0.0F, 0.0F, 0.0F));

                parts[18].addOrReplaceChild("cube_526", CubeListBuilder.create().texOffs(196, 153).addBox(-1.5F, -6.25F, -1.5F, 3.0F, 12.5F, 3.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(9.0F, 10.0F, 8.0F, 0.0F, 0.0F, 0.0F));

                // The cross bars at Y 1 and Y 19 tie the uprights together along the top and
                // bottom edges: bars along X at Z -10 and 8, and bars along Z at X ±9.
                parts[18].addOrReplaceChild("cube_527", CubeListBuilder.create().texOffs(904, 273).addBox(-6.25F, -1.5F, -1.5F, 12.5F, 3.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 1.0F, -10.0F, 0.0F, 0.0F, 0.0F));

                parts[18].addOrReplaceChild("cube_528", CubeListBuilder.create().texOffs(937, 273).addBox(-6.25F, -1.5F, -1.5F, 12.5F, 3.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 1.0F, 8.0F, 0.0F, 0.0F, 0.0F));

                parts[18].addOrReplaceChild("cube_529", CubeListBuilder.create().texOffs(210, 153).addBox(-1.5F, -1.5F, -6.25F, 3.0F, 3.0F, 12.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-9.0F, 1.0F, -1.0F, 0.0F, 0.0F, 0.0F));

                parts[18].addOrReplaceChild("cube_530", CubeListBuilder.create().texOffs(243, 153).addBox(-1.5F, -1.5F, -6.25F, 3.0F, 3.0F, 12.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(9.0F, 1.0F, -1.0F, 0.0F, 0.0F, 0.0F));

                parts[18].addOrReplaceChild("cube_531", CubeListBuilder.create().texOffs(970, 273).addBox(-6.25F, -1.5F, -1.5F, 12.5F, 3.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 19.0F, -10.0F, 0.0F, 0.0F, 0.0F));

                parts[18].addOrReplaceChild("cube_532", CubeListBuilder.create().texOffs(0, 281).addBox(-6.25F, -1.5F, -1.5F, 12.5F, 3.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 19.0F, 8.0F, 0.0F, 0.0F, 0.0F));

                parts[18].addOrReplaceChild("cube_533", CubeListBuilder.create().texOffs(276, 153).addBox(-1.5F, -1.5F, -6.25F, 3.0F, 3.0F, 12.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-9.0F, 19.0F, -1.0F, 0.0F, 0.0F, 0.0F));

                parts[18].addOrReplaceChild("cube_534", CubeListBuilder.create().texOffs(309, 153).addBox(-1.5F, -1.5F, -6.25F, 3.0F, 3.0F, 12.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(9.0F, 19.0F, -1.0F, 0.0F, 0.0F, 0.0F));

                // Corner blocks 5.5 on a side at X ±8.5, Y 1.5 or 18.5 and Z -9.5 or 7.5, each set
                // 0.5 in from the bar crossing it covers. Only five of the eight corners are added
                // in this method.
                parts[18].addOrReplaceChild("cube_535", CubeListBuilder.create().texOffs(948, 215).addBox(-2.75F, -2.75F, -2.75F, 5.5F, 5.5F, 5.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-8.5F, 18.5F, -9.5F, 0.0F, 0.0F, 0.0F));

                parts[18].addOrReplaceChild("cube_536", CubeListBuilder.create().texOffs(972, 215).addBox(-2.75F, -2.75F, -2.75F, 5.5F, 5.5F, 5.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-8.5F, 18.5F, 7.5F, 0.0F, 0.0F, 0.0F));

                parts[18].addOrReplaceChild("cube_537", CubeListBuilder.create().texOffs(996, 215).addBox(-2.75F, -2.75F, -2.75F, 5.5F, 5.5F, 5.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-8.5F, 1.5F, -9.5F, 0.0F, 0.0F, 0.0F));

                parts[18].addOrReplaceChild("cube_538", CubeListBuilder.create().texOffs(0, 229).addBox(-2.75F, -2.75F, -2.75F, 5.5F, 5.5F, 5.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-8.5F, 1.5F, 7.5F, 0.0F, 0.0F, 0.0F));

                parts[18].addOrReplaceChild("cube_539", CubeListBuilder.create().texOffs(24, 229).addBox(-2.75F, -2.75F, -2.75F, 5.5F, 5.5F, 5.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(8.5F, 18.5F, -9.5F, 0.0F, 0.0F, 0.0F));
    }
}
