package ru.talvonex.createarcane.client;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * Holds static model-building helpers; this file shows only addCubes1, which writes into a
 * caller-supplied PartDefinition array and keeps no state of its own.
 */
public final class RiftTitanModel {

    // Adds a group of cube children to the third entry of the part definition array.
    private static void addCubes1(PartDefinition[] parts) {
        // Precondition: parts must have at least three entries and parts[2] must be non-null, or
        // this throws before any cube is added. Every child goes under that one entry, so all of
        // them share its pose and move with it.
        parts[2].addOrReplaceChild("cube_45", CubeListBuilder.create().texOffs(506, 264).addBox(-1.3F, -2.2F, -1.0F, 2.6F, 4.4F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(7.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // addOrReplaceChild keys by name, so a repeated name silently replaces the earlier cube.
        // Keep every "cube_N" name unique within parts[2].
        parts[2].addOrReplaceChild("cube_46", CubeListBuilder.create().texOffs(517, 264).addBox(-1.29F, -2.2F, -1.0F, 2.58F, 4.4F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(7.0F, 0.0F, 0.0F, -0.785398F, 0.0F, 0.0F));
        parts[2].addOrReplaceChild("cube_47", CubeListBuilder.create().texOffs(528, 264).addBox(-1.3F, -1.0F, -2.2F, 2.6F, 2.0F, 4.4F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(7.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[2].addOrReplaceChild("cube_48", CubeListBuilder.create().texOffs(544, 264).addBox(-1.29F, -1.0F, -2.2F, 2.58F, 2.0F, 4.4F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(7.0F, 0.0F, 0.0F, -0.785398F, 0.0F, 0.0F));
        // From here to cube_64, eight bars and eight small caps ring the pivot at x = -7 in the
        // Y-Z plane, one pair every 45 degrees. Bars sit at radius 5.2 and caps at radius 6.55.
        parts[2].addOrReplaceChild("cube_49", CubeListBuilder.create().texOffs(559, 264).addBox(-0.9F, -0.8F, -2.5F, 1.8F, 1.6F, 5.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.0F, -5.2F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[2].addOrReplaceChild("cube_50", CubeListBuilder.create().texOffs(238, 289).addBox(-0.65F, -0.6F, -0.9F, 1.3F, 1.2F, 1.8F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.0F, -6.55F, 0.0F, 0.0F, 0.0F, 0.0F));
        // Diagonal positions are the radius times cos 45°. For example, 5.2 × 0.7071 ≈ 3.676955
        // and 6.55 × 0.7071 ≈ 4.631549. The X rotation matches the quadrant so each bar lies along
        // its radius. Changing a radius means recomputing both offsets.
        parts[2].addOrReplaceChild("cube_51", CubeListBuilder.create().texOffs(574, 264).addBox(-0.9F, -0.8F, -2.5F, 1.8F, 1.6F, 5.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.0F, -3.676955F, 3.676955F, -0.785398F, 0.0F, 0.0F));
        parts[2].addOrReplaceChild("cube_52", CubeListBuilder.create().texOffs(246, 289).addBox(-0.65F, -0.6F, -0.9F, 1.3F, 1.2F, 1.8F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.0F, -4.631549F, 4.631549F, -0.785398F, 0.0F, 0.0F));
        // On the Z axis the bar's long side is laid along Y instead of rotating the box. cube_61
        // does the same on the opposite side.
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
        // cube_65 to cube_68 mirror cube_45 to cube_48 at x = -7 instead of x = 7, with the same
        // sizes and rotations. Change both sets together to keep the model symmetric.
        parts[2].addOrReplaceChild("cube_65", CubeListBuilder.create().texOffs(665, 264).addBox(-1.3F, -2.2F, -1.0F, 2.6F, 4.4F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[2].addOrReplaceChild("cube_66", CubeListBuilder.create().texOffs(676, 264).addBox(-1.29F, -2.2F, -1.0F, 2.58F, 4.4F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.0F, 0.0F, 0.0F, -0.785398F, 0.0F, 0.0F));
        parts[2].addOrReplaceChild("cube_67", CubeListBuilder.create().texOffs(687, 264).addBox(-1.3F, -1.0F, -2.2F, 2.6F, 2.0F, 4.4F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[2].addOrReplaceChild("cube_68", CubeListBuilder.create().texOffs(703, 264).addBox(-1.29F, -1.0F, -2.2F, 2.58F, 2.0F, 4.4F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.0F, 0.0F, 0.0F, -0.785398F, 0.0F, 0.0F));
        // The central box spans ±5.5 in X, ±2.5 in Y and ±6.5 in Z. The edge bars, posts and
        // corner blocks below are placed at exactly these half-extents, so resizing this box means
        // moving all of them.
        parts[2].addOrReplaceChild("cube_69", CubeListBuilder.create().texOffs(546, 113).addBox(-5.5F, -2.5F, -6.5F, 11.0F, 5.0F, 13.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // Four short posts sit on the box's vertical edges at (±5.5, ±6.5).
        parts[2].addOrReplaceChild("cube_70", CubeListBuilder.create().texOffs(537, 281).addBox(-1.0F, -1.25F, -1.0F, 2.0F, 2.5F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-5.5F, 0.0F, -6.5F, 0.0F, 0.0F, 0.0F));
        parts[2].addOrReplaceChild("cube_71", CubeListBuilder.create().texOffs(547, 281).addBox(-1.0F, -1.25F, -1.0F, 2.0F, 2.5F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(5.5F, 0.0F, -6.5F, 0.0F, 0.0F, 0.0F));
        parts[2].addOrReplaceChild("cube_72", CubeListBuilder.create().texOffs(557, 281).addBox(-1.0F, -1.25F, -1.0F, 2.0F, 2.5F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-5.5F, 0.0F, 6.5F, 0.0F, 0.0F, 0.0F));
        parts[2].addOrReplaceChild("cube_73", CubeListBuilder.create().texOffs(567, 281).addBox(-1.0F, -1.25F, -1.0F, 2.0F, 2.5F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(5.5F, 0.0F, 6.5F, 0.0F, 0.0F, 0.0F));
        // Edge bars along X are 8.5 long and along Z are 10.5 long, each 2.5 shorter than the box
        // side it follows, so they stop before the corner blocks.
        parts[2].addOrReplaceChild("cube_74", CubeListBuilder.create().texOffs(577, 281).addBox(-4.25F, -1.0F, -1.0F, 8.5F, 2.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -2.5F, -6.5F, 0.0F, 0.0F, 0.0F));
        parts[2].addOrReplaceChild("cube_75", CubeListBuilder.create().texOffs(600, 281).addBox(-4.25F, -1.0F, -1.0F, 8.5F, 2.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -2.5F, 6.5F, 0.0F, 0.0F, 0.0F));
        parts[2].addOrReplaceChild("cube_76", CubeListBuilder.create().texOffs(268, 186).addBox(-1.0F, -1.0F, -5.25F, 2.0F, 2.0F, 10.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-5.5F, -2.5F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[2].addOrReplaceChild("cube_77", CubeListBuilder.create().texOffs(295, 186).addBox(-1.0F, -1.0F, -5.25F, 2.0F, 2.0F, 10.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(5.5F, -2.5F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[2].addOrReplaceChild("cube_78", CubeListBuilder.create().texOffs(623, 281).addBox(-4.25F, -1.0F, -1.0F, 8.5F, 2.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 2.5F, -6.5F, 0.0F, 0.0F, 0.0F));
        parts[2].addOrReplaceChild("cube_79", CubeListBuilder.create().texOffs(646, 281).addBox(-4.25F, -1.0F, -1.0F, 8.5F, 2.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 2.5F, 6.5F, 0.0F, 0.0F, 0.0F));
        parts[2].addOrReplaceChild("cube_80", CubeListBuilder.create().texOffs(322, 186).addBox(-1.0F, -1.0F, -5.25F, 2.0F, 2.0F, 10.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-5.5F, 2.5F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[2].addOrReplaceChild("cube_81", CubeListBuilder.create().texOffs(349, 186).addBox(-1.0F, -1.0F, -5.25F, 2.0F, 2.0F, 10.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(5.5F, 2.5F, 0.0F, 0.0F, 0.0F, 0.0F));
        // Eight 3.5-unit cubes cap the corners at every sign combination of (±5.5, ±2.5, ±6.5).
        // Each one covers the ends of the edge bars that meet there.
        parts[2].addOrReplaceChild("cube_82", CubeListBuilder.create().texOffs(508, 254).addBox(-1.75F, -1.75F, -1.75F, 3.5F, 3.5F, 3.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-5.5F, 2.5F, -6.5F, 0.0F, 0.0F, 0.0F));
        parts[2].addOrReplaceChild("cube_83", CubeListBuilder.create().texOffs(524, 254).addBox(-1.75F, -1.75F, -1.75F, 3.5F, 3.5F, 3.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-5.5F, 2.5F, 6.5F, 0.0F, 0.0F, 0.0F));
        parts[2].addOrReplaceChild("cube_84", CubeListBuilder.create().texOffs(540, 254).addBox(-1.75F, -1.75F, -1.75F, 3.5F, 3.5F, 3.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-5.5F, -2.5F, -6.5F, 0.0F, 0.0F, 0.0F));
        parts[2].addOrReplaceChild("cube_85", CubeListBuilder.create().texOffs(556, 254).addBox(-1.75F, -1.75F, -1.75F, 3.5F, 3.5F, 3.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-5.5F, -2.5F, 6.5F, 0.0F, 0.0F, 0.0F));
        parts[2].addOrReplaceChild("cube_86", CubeListBuilder.create().texOffs(572, 254).addBox(-1.75F, -1.75F, -1.75F, 3.5F, 3.5F, 3.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(5.5F, 2.5F, -6.5F, 0.0F, 0.0F, 0.0F));
        parts[2].addOrReplaceChild("cube_87", CubeListBuilder.create().texOffs(588, 254).addBox(-1.75F, -1.75F, -1.75F, 3.5F, 3.5F, 3.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(5.5F, 2.5F, 6.5F, 0.0F, 0.0F, 0.0F));
        parts[2].addOrReplaceChild("cube_88", CubeListBuilder.create().texOffs(604, 254).addBox(-1.75F, -1.75F, -1.75F, 3.5F, 3.5F, 3.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(5.5F, -2.5F, -6.5F, 0.0F, 0.0F, 0.0F));
        // Each texOffs is the top-left texel of that cube's UV layout in the texture sheet.
        // Overlapping ranges would make cubes share pixels, so any resize has to keep them apart
        // in the texture.
        parts[2].addOrReplaceChild("cube_89", CubeListBuilder.create().texOffs(620, 254).addBox(-1.75F, -1.75F, -1.75F, 3.5F, 3.5F, 3.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(5.5F, -2.5F, 6.5F, 0.0F, 0.0F, 0.0F));

    }

}
