package ru.talvonex.createarcane.client;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * Builds the rift titan model by adding cube children to the model's part definitions.
 */
public final class RiftTitanModel {
    /**
     * Adds children to parts 13 and 12 only, so the array must hold at least 14 entries or this
     * throws ArrayIndexOutOfBoundsException. Child names must stay unique per parent, because
     * addOrReplaceChild silently replaces an earlier child with the same name.
     */
    private static void addCubes9(PartDefinition[] d) {
        // Frame rails are 12.5 long (z from -6.25 to 6.25). They end inside the 5.5 corner cubes
        // centred at z = ±8.5, which span 5.75 to 11.25, so the joints overlap with no gap.
        d[13].addOrReplaceChild("cube_405", CubeListBuilder.create().texOffs(236, 134).addBox(-1.75F, -1.75F, -6.25F, 3.5F, 3.5F, 12.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.75F, 3.25F, 0.0F, 0.0F, 0.0F, 0.0F));
        d[13].addOrReplaceChild("cube_406", CubeListBuilder.create().texOffs(270, 134).addBox(-1.75F, -1.75F, -6.25F, 3.5F, 3.5F, 12.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(7.75F, 3.25F, 0.0F, 0.0F, 0.0F, 0.0F));
        // Cross rails span x from -5.25 to 5.25. The corner cubes at x = ±7.5 reach in to ±4.75,
        // so these ends are also buried in the corners.
        d[13].addOrReplaceChild("cube_407", CubeListBuilder.create().texOffs(126, 264).addBox(-5.25F, -1.75F, -1.75F, 10.5F, 3.5F, 3.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 24.75F, -8.75F, 0.0F, 0.0F, 0.0F));
        d[13].addOrReplaceChild("cube_408", CubeListBuilder.create().texOffs(156, 264).addBox(-5.25F, -1.75F, -1.75F, 10.5F, 3.5F, 3.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 24.75F, 8.75F, 0.0F, 0.0F, 0.0F));
        d[13].addOrReplaceChild("cube_409", CubeListBuilder.create().texOffs(304, 134).addBox(-1.75F, -1.75F, -6.25F, 3.5F, 3.5F, 12.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.75F, 24.75F, 0.0F, 0.0F, 0.0F, 0.0F));
        d[13].addOrReplaceChild("cube_410", CubeListBuilder.create().texOffs(338, 134).addBox(-1.75F, -1.75F, -6.25F, 3.5F, 3.5F, 12.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(7.75F, 24.75F, 0.0F, 0.0F, 0.0F, 0.0F));
        // The eight corner cubes sit at y 3.5 and 24.5, a quarter unit off the rail centres at
        // 3.25 and 24.75. Each 5.5 cube still fully encloses the 3.5 rail cross-section.
        d[13].addOrReplaceChild("cube_411", CubeListBuilder.create().texOffs(288, 215).addBox(-2.75F, -2.75F, -2.75F, 5.5F, 5.5F, 5.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.5F, 24.5F, -8.5F, 0.0F, 0.0F, 0.0F));
        d[13].addOrReplaceChild("cube_412", CubeListBuilder.create().texOffs(312, 215).addBox(-2.75F, -2.75F, -2.75F, 5.5F, 5.5F, 5.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.5F, 24.5F, 8.5F, 0.0F, 0.0F, 0.0F));
        d[13].addOrReplaceChild("cube_413", CubeListBuilder.create().texOffs(336, 215).addBox(-2.75F, -2.75F, -2.75F, 5.5F, 5.5F, 5.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.5F, 3.5F, -8.5F, 0.0F, 0.0F, 0.0F));
        d[13].addOrReplaceChild("cube_414", CubeListBuilder.create().texOffs(360, 215).addBox(-2.75F, -2.75F, -2.75F, 5.5F, 5.5F, 5.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.5F, 3.5F, 8.5F, 0.0F, 0.0F, 0.0F));
        d[13].addOrReplaceChild("cube_415", CubeListBuilder.create().texOffs(384, 215).addBox(-2.75F, -2.75F, -2.75F, 5.5F, 5.5F, 5.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(7.5F, 24.5F, -8.5F, 0.0F, 0.0F, 0.0F));
        d[13].addOrReplaceChild("cube_416", CubeListBuilder.create().texOffs(408, 215).addBox(-2.75F, -2.75F, -2.75F, 5.5F, 5.5F, 5.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(7.5F, 24.5F, 8.5F, 0.0F, 0.0F, 0.0F));
        d[13].addOrReplaceChild("cube_417", CubeListBuilder.create().texOffs(432, 215).addBox(-2.75F, -2.75F, -2.75F, 5.5F, 5.5F, 5.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(7.5F, 3.5F, -8.5F, 0.0F, 0.0F, 0.0F));
        d[13].addOrReplaceChild("cube_418", CubeListBuilder.create().texOffs(456, 215).addBox(-2.75F, -2.75F, -2.75F, 5.5F, 5.5F, 5.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(7.5F, 3.5F, 8.5F, 0.0F, 0.0F, 0.0F));
        // Cube_420 is placed flush on top of this one. This box's top is -2.1 - 3.6 = -5.7, and
        // cube_420 spans -6.96 ± 1.26, which is -8.22 to -5.7. Its width is 0.55 × 3.36 = 1.848.
        d[13].addOrReplaceChild("cube_419", CubeListBuilder.create().texOffs(706, 229).addBox(-1.68F, -3.6F, -1.68F, 3.36F, 7.2F, 3.36F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(4.0F, -2.1F, 8.0F, 0.0F, 0.0F, 0.0F));
        d[13].addOrReplaceChild("cube_420", CubeListBuilder.create().texOffs(149, 289).addBox(-0.924F, -1.26F, -0.924F, 1.848F, 2.52F, 1.848F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(4.0F, -6.96F, 8.0F, 0.0F, 0.0F, 0.0F));
        // Each spike and its tip share one pivot and one roll, so they tilt together. 0.436332 rad
        // is 25°. The tip box runs from -7.2 to -5.4, directly above the spike's -5.4 to 0, and is
        // 0.55 × 2.4 = 1.32 wide. Changing the pose of one without the other separates them.
        d[13].addOrReplaceChild("cube_421", CubeListBuilder.create().texOffs(186, 264).addBox(-1.2F, -5.4F, -1.2F, 2.4F, 5.4F, 2.4F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(2.2F, 1.5F, 8.8F, 0.0F, 0.0F, 0.436332F));
        d[13].addOrReplaceChild("cube_422", CubeListBuilder.create().texOffs(512, 289).addBox(-0.66F, -7.2F, -0.66F, 1.32F, 1.8F, 1.32F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(2.2F, 1.5F, 8.8F, 0.0F, 0.0F, 0.436332F));
        // This is the same spike-and-tip pairing mirrored with a -25° roll. The tip spans -7.98 to
        // -6.0 and is 0.55 × 2.64 = 1.452 wide.
        d[13].addOrReplaceChild("cube_423", CubeListBuilder.create().texOffs(196, 254).addBox(-1.32F, -6.0F, -1.32F, 2.64F, 6.0F, 2.64F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(5.8F, 1.5F, 7.4F, 0.0F, 0.0F, -0.436332F));
        d[13].addOrReplaceChild("cube_424", CubeListBuilder.create().texOffs(519, 289).addBox(-0.726F, -7.98F, -0.726F, 1.452F, 1.98F, 1.452F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(5.8F, 1.5F, 7.4F, 0.0F, 0.0F, -0.436332F));
        // 0.261799 rad is 15°. The tip spans -5.64 to -4.2 and is 0.55 × 1.92 = 1.056 wide.
        d[13].addOrReplaceChild("cube_425", CubeListBuilder.create().texOffs(609, 273).addBox(-0.96F, -4.2F, -0.96F, 1.92F, 4.2F, 1.92F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(4.4F, 1.5F, 9.8F, 0.0F, 0.0F, -0.261799F));
        d[13].addOrReplaceChild("cube_426", CubeListBuilder.create().texOffs(950, 289).addBox(-0.528F, -5.64F, -0.528F, 1.056F, 1.44F, 1.056F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(4.4F, 1.5F, 9.8F, 0.0F, 0.0F, -0.261799F));
        // This is a hanging chain. Links are stepped 2.4 apart in y, from 28.1 to 44.9, but are
        // 2.2 tall, leaving a 0.2 gap. Square 1×1 posts alternate with flat 2×0.6 plates. A new
        // link continues the pattern at y + 2.4.
        d[13].addOrReplaceChild("cube_427", CubeListBuilder.create().texOffs(526, 289).addBox(-0.5F, -1.1F, -0.5F, 1.0F, 2.2F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(10.6F, 28.1F, -0.5F, 0.0F, 0.0F, 0.0F));
        d[13].addOrReplaceChild("cube_428", CubeListBuilder.create().texOffs(956, 289).addBox(-1.0F, -1.1F, -0.3F, 2.0F, 2.2F, 0.6F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(10.6F, 30.5F, -0.5F, 0.0F, 0.0F, 0.0F));
        d[13].addOrReplaceChild("cube_429", CubeListBuilder.create().texOffs(532, 289).addBox(-0.5F, -1.1F, -0.5F, 1.0F, 2.2F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(10.6F, 32.9F, -0.5F, 0.0F, 0.0F, 0.0F));
        d[13].addOrReplaceChild("cube_430", CubeListBuilder.create().texOffs(963, 289).addBox(-1.0F, -1.1F, -0.3F, 2.0F, 2.2F, 0.6F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(10.6F, 35.3F, -0.5F, 0.0F, 0.0F, 0.0F));
        d[13].addOrReplaceChild("cube_431", CubeListBuilder.create().texOffs(538, 289).addBox(-0.5F, -1.1F, -0.5F, 1.0F, 2.2F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(10.6F, 37.7F, -0.5F, 0.0F, 0.0F, 0.0F));
        d[13].addOrReplaceChild("cube_432", CubeListBuilder.create().texOffs(970, 289).addBox(-1.0F, -1.1F, -0.3F, 2.0F, 2.2F, 0.6F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(10.6F, 40.1F, -0.5F, 0.0F, 0.0F, 0.0F));
        d[13].addOrReplaceChild("cube_433", CubeListBuilder.create().texOffs(544, 289).addBox(-0.5F, -1.1F, -0.5F, 1.0F, 2.2F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(10.6F, 42.5F, -0.5F, 0.0F, 0.0F, 0.0F));
        d[13].addOrReplaceChild("cube_434", CubeListBuilder.create().texOffs(977, 289).addBox(-1.0F, -1.1F, -0.3F, 2.0F, 2.2F, 0.6F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(10.6F, 44.9F, -0.5F, 0.0F, 0.0F, 0.0F));
        // Cube_436 repeats this box on the same pivot, turned -45° about X (0.785398 rad). Its x
        // size is 10.98 instead of 11 so the coplanar end faces do not z-fight. Cube_437/438
        // follow the same rule.
        d[12].addOrReplaceChild("cube_435", CubeListBuilder.create().texOffs(878, 54).addBox(-5.5F, -8.5F, -3.5F, 11.0F, 17.0F, 7.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.5F, -2.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        d[12].addOrReplaceChild("cube_436", CubeListBuilder.create().texOffs(916, 54).addBox(-5.49F, -8.5F, -3.5F, 10.98F, 17.0F, 7.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.5F, -2.0F, 0.0F, -0.785398F, 0.0F, 0.0F));
        d[12].addOrReplaceChild("cube_437", CubeListBuilder.create().texOffs(953, 54).addBox(-5.5F, -3.5F, -8.5F, 11.0F, 7.0F, 17.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.5F, -2.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        d[12].addOrReplaceChild("cube_438", CubeListBuilder.create().texOffs(0, 87).addBox(-5.49F, -3.5F, -8.5F, 10.98F, 7.0F, 17.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.5F, -2.0F, 0.0F, -0.785398F, 0.0F, 0.0F));
        // This body box spans x from 1 - 9.5 = -8.5 to 10.5, and z from -11.5 to 11.5.
        d[12].addOrReplaceChild("cube_439", CubeListBuilder.create().texOffs(470, 0).addBox(-9.5F, -8.0F, -11.5F, 19.0F, 16.0F, 23.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(1.0F, -7.5F, 0.0F, 0.0F, 0.0F, 0.0F));
        // A zero-thickness plane placed at x = 10.52, just 0.02 beyond the body's right face at
        // 10.5. The small offset keeps the two surfaces from z-fighting; at exactly 10.5 they
        // would flicker.
        d[12].addOrReplaceChild("cube_440", CubeListBuilder.create().texOffs(556, 0).addBox(0.0F, -8.0F, -11.5F, 0.0F, 16.0F, 23.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(10.52F, -7.5F, 0.0F, 0.0F, 0.0F, 0.0F));
        // Corner posts sit at x -7.5 and 9.5, and z ±10.5, inside the body's x and z bounds. They
        // reach up to y -7.5 - 4.25 = -11.75, below the top beams, which start at -12.5.
        d[12].addOrReplaceChild("cube_441", CubeListBuilder.create().texOffs(916, 186).addBox(-2.0F, -4.25F, -2.0F, 4.0F, 8.5F, 4.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.5F, -7.5F, -10.5F, 0.0F, 0.0F, 0.0F));
        d[12].addOrReplaceChild("cube_442", CubeListBuilder.create().texOffs(934, 186).addBox(-2.0F, -4.25F, -2.0F, 4.0F, 8.5F, 4.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(9.5F, -7.5F, -10.5F, 0.0F, 0.0F, 0.0F));
        d[12].addOrReplaceChild("cube_443", CubeListBuilder.create().texOffs(952, 186).addBox(-2.0F, -4.25F, -2.0F, 4.0F, 8.5F, 4.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.5F, -7.5F, 10.5F, 0.0F, 0.0F, 0.0F));
        d[12].addOrReplaceChild("cube_444", CubeListBuilder.create().texOffs(970, 186).addBox(-2.0F, -4.25F, -2.0F, 4.0F, 8.5F, 4.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(9.5F, -7.5F, 10.5F, 0.0F, 0.0F, 0.0F));
        // Top beams at y -14.5 form a ring. The x beams span x from 1 ± 5.75, and the z beams span
        // z ±7.75 between the posts.
        d[12].addOrReplaceChild("cube_445", CubeListBuilder.create().texOffs(64, 254).addBox(-5.75F, -2.0F, -2.0F, 11.5F, 4.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(1.0F, -14.5F, -10.5F, 0.0F, 0.0F, 0.0F));
        d[12].addOrReplaceChild("cube_446", CubeListBuilder.create().texOffs(97, 254).addBox(-5.75F, -2.0F, -2.0F, 11.5F, 4.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(1.0F, -14.5F, 10.5F, 0.0F, 0.0F, 0.0F));
        d[12].addOrReplaceChild("cube_447", CubeListBuilder.create().texOffs(70, 113).addBox(-2.0F, -2.0F, -7.75F, 4.0F, 4.0F, 15.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.5F, -14.5F, 0.0F, 0.0F, 0.0F, 0.0F));
        d[12].addOrReplaceChild("cube_448", CubeListBuilder.create().texOffs(111, 113).addBox(-2.0F, -2.0F, -7.75F, 4.0F, 4.0F, 15.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(9.5F, -14.5F, 0.0F, 0.0F, 0.0F, 0.0F));
        // This is a lower copy of cube_445 at y -0.5 with a different texture offset. Texture
        // offsets are distinct per cube, so a copied line needs a new texOffs.
        d[12].addOrReplaceChild("cube_449", CubeListBuilder.create().texOffs(130, 254).addBox(-5.75F, -2.0F, -2.0F, 11.5F, 4.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(1.0F, -0.5F, -10.5F, 0.0F, 0.0F, 0.0F));
    }
}
