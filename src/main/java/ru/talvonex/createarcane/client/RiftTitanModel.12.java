package ru.talvonex.createarcane.client;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.PartDefinition;

public final class RiftTitanModel {

    /**
     * Adds a batch of cube parts to the model's part definitions.
     */
    private static void addCubes10(PartDefinition[] parts) {
        // cubes attached to parts[12]
        parts[12].addOrReplaceChild("cube_450", CubeListBuilder.create().texOffs(163, 254).addBox(-5.75F, -2.0F, -2.0F, 11.5F, 4.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(1.0F, -0.5F, 10.5F, 0.0F, 0.0F, 0.0F));
        // Paired with cube_452 at x = 9.5: the two are mirrored about x = 1, the same centre
        // cube_450 and the corner cubes use.
        parts[12].addOrReplaceChild("cube_451", CubeListBuilder.create().texOffs(152, 113).addBox(-2.0F, -2.0F, -7.75F, 4.0F, 4.0F, 15.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.5F, -0.5F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[12].addOrReplaceChild("cube_452", CubeListBuilder.create().texOffs(193, 113).addBox(-2.0F, -2.0F, -7.75F, 4.0F, 4.0F, 15.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(9.5F, -0.5F, 0.0F, 0.0F, 0.0F, 0.0F));
        // The eight 6×6×6 corner cubes sit at x = -7.25 or 9.25 (±8.25 around x = 1), y = -0.75 or
        // -14.25, and z = ±10.25. Moving one without its mirror breaks the symmetry.
        parts[12].addOrReplaceChild("cube_453", CubeListBuilder.create().texOffs(988, 186).addBox(-3.0F, -3.0F, -3.0F, 6.0F, 6.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.25F, -0.75F, -10.25F, 0.0F, 0.0F, 0.0F));
        parts[12].addOrReplaceChild("cube_454", CubeListBuilder.create().texOffs(0, 201).addBox(-3.0F, -3.0F, -3.0F, 6.0F, 6.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.25F, -0.75F, 10.25F, 0.0F, 0.0F, 0.0F));
        parts[12].addOrReplaceChild("cube_455", CubeListBuilder.create().texOffs(26, 201).addBox(-3.0F, -3.0F, -3.0F, 6.0F, 6.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.25F, -14.25F, -10.25F, 0.0F, 0.0F, 0.0F));
        parts[12].addOrReplaceChild("cube_456", CubeListBuilder.create().texOffs(52, 201).addBox(-3.0F, -3.0F, -3.0F, 6.0F, 6.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.25F, -14.25F, 10.25F, 0.0F, 0.0F, 0.0F));
        parts[12].addOrReplaceChild("cube_457", CubeListBuilder.create().texOffs(78, 201).addBox(-3.0F, -3.0F, -3.0F, 6.0F, 6.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(9.25F, -0.75F, -10.25F, 0.0F, 0.0F, 0.0F));
        parts[12].addOrReplaceChild("cube_458", CubeListBuilder.create().texOffs(104, 201).addBox(-3.0F, -3.0F, -3.0F, 6.0F, 6.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(9.25F, -0.75F, 10.25F, 0.0F, 0.0F, 0.0F));
        parts[12].addOrReplaceChild("cube_459", CubeListBuilder.create().texOffs(130, 201).addBox(-3.0F, -3.0F, -3.0F, 6.0F, 6.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(9.25F, -14.25F, -10.25F, 0.0F, 0.0F, 0.0F));
        parts[12].addOrReplaceChild("cube_460", CubeListBuilder.create().texOffs(156, 201).addBox(-3.0F, -3.0F, -3.0F, 6.0F, 6.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(9.25F, -14.25F, 10.25F, 0.0F, 0.0F, 0.0F));
        parts[12].addOrReplaceChild("cube_461", CubeListBuilder.create().texOffs(924, 134).addBox(-2.52F, -5.4F, -2.52F, 5.04F, 10.8F, 5.04F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(2.0F, -22.4F, 1.0F, 0.0F, 0.0F, 0.0F));
        // Stacks on cube_461. That cube spans -22.4 ± 5.4, so its top is y = -27.8. This one spans
        // -29.69 ± 1.89, so its bottom is also y = -27.8 and the two touch exactly.
        parts[12].addOrReplaceChild("cube_462", CubeListBuilder.create().texOffs(464, 273).addBox(-1.386F, -1.89F, -1.386F, 2.772F, 3.78F, 2.772F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(2.0F, -29.69F, 1.0F, 0.0F, 0.0F, 0.0F));
        // The tilt of 0.436332 rad is 25° about Z. cube_465 uses the mirrored -25°.
        parts[12].addOrReplaceChild("cube_463", CubeListBuilder.create().texOffs(272, 215).addBox(-1.8F, -8.1F, -1.8F, 3.6F, 8.1F, 3.6F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.2F, -17.0F, 1.8F, 0.0F, 0.0F, 0.436332F));
        // Shares cube_463's pose so the tip tilts with it. The box runs from y -10.8 to -8.1,
        // capping 463's span of -8.1 to 0.
        parts[12].addOrReplaceChild("cube_464", CubeListBuilder.create().texOffs(140, 289).addBox(-0.99F, -10.8F, -0.99F, 1.98F, 2.7F, 1.98F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.2F, -17.0F, 1.8F, 0.0F, 0.0F, 0.436332F));
        parts[12].addOrReplaceChild("cube_465", CubeListBuilder.create().texOffs(182, 201).addBox(-1.98F, -9.0F, -1.98F, 3.96F, 9.0F, 3.96F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(3.8F, -17.0F, 0.4F, 0.0F, 0.0F, -0.436332F));
        // Tip of cube_465: y runs from -11.97 to -9.0, starting where 465 ends.
        parts[12].addOrReplaceChild("cube_466", CubeListBuilder.create().texOffs(517, 281).addBox(-1.089F, -11.97F, -1.089F, 2.178F, 2.97F, 2.178F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(3.8F, -17.0F, 0.4F, 0.0F, 0.0F, -0.436332F));
        // The tilt of 0.261799 rad is -15° about Z.
        parts[12].addOrReplaceChild("cube_467", CubeListBuilder.create().texOffs(541, 242).addBox(-1.44F, -6.3F, -1.44F, 2.88F, 6.3F, 2.88F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(2.4F, -17.0F, 2.8F, 0.0F, 0.0F, -0.261799F));
        // Tip of cube_467: y runs from -8.46 to -6.3, capping 467's height of 6.3.
        parts[12].addOrReplaceChild("cube_468", CubeListBuilder.create().texOffs(504, 289).addBox(-0.792F, -8.46F, -0.792F, 1.584F, 2.16F, 1.584F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(2.4F, -17.0F, 2.8F, 0.0F, 0.0F, -0.261799F));
        parts[12].addOrReplaceChild("cube_469", CubeListBuilder.create().texOffs(636, 54).addBox(-5.2F, -10.5F, -2.25F, 10.4F, 21.0F, 4.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(1.0F, 11.5F, 0.0F, 0.0F, 0.0F, 0.0F));
        // This is the 45° (0.785398 rad) Y-rotated twin of cube_469. Its height is 20.98 instead
        // of 21.0, so the caps of the two overlapping boxes do not share a plane and flicker.
        // Every rotated twin below is shrunk the same way on one axis.
        parts[12].addOrReplaceChild("cube_470", CubeListBuilder.create().texOffs(667, 54).addBox(-5.2F, -10.49F, -2.25F, 10.4F, 20.98F, 4.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(1.0F, 11.5F, 0.0F, 0.0F, 0.785398F, 0.0F));
        // This is cube_469 with its X and Z extents swapped. Together with the two 45° twins, the
        // boxes form an eight-sided column around x = 1, z = 0.
        parts[12].addOrReplaceChild("cube_471", CubeListBuilder.create().texOffs(950, 0).addBox(-2.25F, -10.5F, -5.2F, 4.5F, 21.0F, 10.4F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(1.0F, 11.5F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[12].addOrReplaceChild("cube_472", CubeListBuilder.create().texOffs(981, 0).addBox(-2.25F, -10.49F, -5.2F, 4.5F, 20.98F, 10.4F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(1.0F, 11.5F, 0.0F, 0.0F, 0.785398F, 0.0F));
        // Band around the column's base: it is 11.4 wide against the column's 10.4, so it sticks
        // out 0.5 per side. Its centre at y = 17.2 is 4.5 above the column's bottom at y = 22.
        parts[12].addOrReplaceChild("cube_473", CubeListBuilder.create().texOffs(477, 273).addBox(-5.7F, -0.8F, -2.25F, 11.4F, 1.6F, 4.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(1.0F, 17.2F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[12].addOrReplaceChild("cube_474", CubeListBuilder.create().texOffs(510, 273).addBox(-5.7F, -0.79F, -2.25F, 11.4F, 1.58F, 4.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(1.0F, 17.2F, 0.0F, 0.0F, 0.785398F, 0.0F));
        parts[12].addOrReplaceChild("cube_475", CubeListBuilder.create().texOffs(918, 170).addBox(-2.25F, -0.8F, -5.7F, 4.5F, 1.6F, 11.4F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(1.0F, 17.2F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[12].addOrReplaceChild("cube_476", CubeListBuilder.create().texOffs(199, 201).addBox(-2.25F, -0.79F, -5.7F, 4.5F, 1.58F, 11.4F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(1.0F, 17.2F, 0.0F, 0.0F, 0.785398F, 0.0F));
        // The same band layout repeats at y = 9.2, which is 8 units higher. The texture offsets
        // differ, so each band keeps its own UV area.
        parts[12].addOrReplaceChild("cube_477", CubeListBuilder.create().texOffs(543, 273).addBox(-5.7F, -0.8F, -2.25F, 11.4F, 1.6F, 4.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(1.0F, 9.2F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[12].addOrReplaceChild("cube_478", CubeListBuilder.create().texOffs(576, 273).addBox(-5.7F, -0.79F, -2.25F, 11.4F, 1.58F, 4.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(1.0F, 9.2F, 0.0F, 0.0F, 0.785398F, 0.0F));
        parts[12].addOrReplaceChild("cube_479", CubeListBuilder.create().texOffs(951, 170).addBox(-2.25F, -0.8F, -5.7F, 4.5F, 1.6F, 11.4F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(1.0F, 9.2F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[12].addOrReplaceChild("cube_480", CubeListBuilder.create().texOffs(232, 201).addBox(-2.25F, -0.79F, -5.7F, 4.5F, 1.58F, 11.4F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(1.0F, 9.2F, 0.0F, 0.0F, 0.785398F, 0.0F));
        // cubes attached to parts[15]
        parts[15].addOrReplaceChild("cube_481", CubeListBuilder.create().texOffs(216, 170).addBox(0.0F, -3.5F, -3.5F, 29.732138F, 7.0F, 7.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-10.0F, -28.0F, 0.0F, 0.0F, 0.0F, 1.227839F));
        // Thinner inner plate along the same beam. Its depth of 7.3 is slightly larger than 7.0,
        // so it shows beyond the beam's sides.
        parts[15].addOrReplaceChild("cube_482", CubeListBuilder.create().texOffs(927, 229).addBox(0.0F, -1.6F, -3.65F, 29.732138F, 3.2F, 7.3F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-10.0F, -28.0F, 0.0F, 0.0F, 0.0F, 1.227839F));
        // Joint hub at the beam's start. cube_484 is its twin rotated -45° about Z, with depth
        // 9.18 instead of 9.2.
        parts[15].addOrReplaceChild("cube_483", CubeListBuilder.create().texOffs(887, 201).addBox(-4.4F, -1.75F, -4.6F, 8.8F, 3.5F, 9.2F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-10.0F, -28.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[15].addOrReplaceChild("cube_484", CubeListBuilder.create().texOffs(925, 201).addBox(-4.4F, -1.75F, -4.59F, 8.8F, 3.5F, 9.18F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-10.0F, -28.0F, 0.0F, 0.0F, 0.0F, -0.785398F));
        parts[15].addOrReplaceChild("cube_485", CubeListBuilder.create().texOffs(931, 113).addBox(-1.75F, -4.4F, -4.6F, 3.5F, 8.8F, 9.2F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-10.0F, -28.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[15].addOrReplaceChild("cube_486", CubeListBuilder.create().texOffs(81, 134).addBox(-1.75F, -4.4F, -4.59F, 3.5F, 8.8F, 9.18F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-10.0F, -28.0F, 0.0F, 0.0F, 0.0F, -0.785398F));
        // Small cross on the hub's front face. It sits at z = -4.75, just past the hub's face at
        // -4.6.
        parts[15].addOrReplaceChild("cube_487", CubeListBuilder.create().texOffs(81, 295).addBox(-1.8F, -0.75F, -0.15F, 3.6F, 1.5F, 0.3F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-10.0F, -28.0F, -4.75F, 0.0F, 0.0F, 0.0F));
        parts[15].addOrReplaceChild("cube_488", CubeListBuilder.create().texOffs(90, 295).addBox(-1.8F, -0.75F, -0.14F, 3.6F, 1.5F, 0.28F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-10.0F, -28.0F, -4.75F, 0.0F, 0.0F, -0.785398F));
        parts[15].addOrReplaceChild("cube_489", CubeListBuilder.create().texOffs(636, 289).addBox(-0.75F, -1.8F, -0.15F, 1.5F, 3.6F, 0.3F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-10.0F, -28.0F, -4.75F, 0.0F, 0.0F, 0.0F));
        parts[15].addOrReplaceChild("cube_490", CubeListBuilder.create().texOffs(641, 289).addBox(-0.75F, -1.8F, -0.14F, 1.5F, 3.6F, 0.28F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-10.0F, -28.0F, -4.75F, 0.0F, 0.0F, -0.785398F));
        // Upper beam from (-28, -42) to (-10, -28), ending exactly at the first beam's joint. The
        // deltas are 18 and 14, so the length is √(18² + 14²) = √520 ≈ 22.803509 and the angle is
        // atan2(14, 18) ≈ 0.660956 rad.
        parts[15].addOrReplaceChild("cube_491", CubeListBuilder.create().texOffs(291, 170).addBox(0.0F, -3.5F, -3.5F, 22.803509F, 7.0F, 7.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-28.0F, -42.0F, 0.0F, 0.0F, 0.0F, 0.660956F));
        parts[15].addOrReplaceChild("cube_492", CubeListBuilder.create().texOffs(0, 242).addBox(0.0F, -1.6F, -3.65F, 22.803509F, 3.2F, 7.3F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-28.0F, -42.0F, 0.0F, 0.0F, 0.0F, 0.660956F));
        // Hub at the upper joint. It has the same layout as cube_483 and cube_484, moved to (-28,
        // -42).
        parts[15].addOrReplaceChild("cube_493", CubeListBuilder.create().texOffs(962, 201).addBox(-4.4F, -1.75F, -4.6F, 8.8F, 3.5F, 9.2F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-28.0F, -42.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[15].addOrReplaceChild("cube_494", CubeListBuilder.create().texOffs(0, 215).addBox(-4.4F, -1.75F, -4.59F, 8.8F, 3.5F, 9.18F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-28.0F, -42.0F, 0.0F, 0.0F, 0.0F, -0.785398F));
    }
}
