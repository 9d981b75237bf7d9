package ru.talvonex.createarcane.client;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * Builds the geometry for this model's cube children. Coordinates are model units, and each box
 * spans from its origin to origin plus size.
 */
public final class RiftTitanModel {

    // Adds cube boxes to part definitions 11, 14 and 13, each with its texture offset and pose.
    private static void addCubes8(PartDefinition[] __parts__) {
        // Requires the array to hold non-null parts at indices 11, 13 and 14. addOrReplaceChild
        // replaces any existing child with the same name, so every cube name must stay unique
        // under its parent or the earlier box disappears silently.
        __parts__[11].addOrReplaceChild("cube_360", CubeListBuilder.create().texOffs(585, 289).addBox(-0.45F, -1.05F, -0.5F, 0.9F, 2.1F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(48.5F, -23.35F, 0.0F, 0.0F, 0.0F, 0.0F));
        __parts__[11].addOrReplaceChild("cube_361", CubeListBuilder.create().texOffs(990, 289).addBox(-0.9F, -1.05F, -0.3F, 1.8F, 2.1F, 0.6F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(48.5F, -21.05F, 0.0F, 0.0F, 0.0F, 0.0F));
        // Central 19-unit cube. With origin -9.5 it is centred on its pose, so at (0, 10, -1) it
        // spans x -9.5..9.5, y 0.5..19.5 and z -10.5..8.5. The posts and bars below are laid out
        // around this extent.
        __parts__[14].addOrReplaceChild("cube_362", CubeListBuilder.create().texOffs(738, 0).addBox(-9.5F, -9.5F, -9.5F, 19.0F, 19.0F, 19.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 10.0F, -1.0F, 0.0F, 0.0F, 0.0F));
        // The four vertical posts sit at x ±9 and z -10 or 8, which are the edges of the central
        // cube. Each is 12.5 tall from -6.25, so at y 10 it covers y 3.75..16.25.
        __parts__[14].addOrReplaceChild("cube_363", CubeListBuilder.create().texOffs(946, 134).addBox(-1.5F, -6.25F, -1.5F, 3.0F, 12.5F, 3.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-9.0F, 10.0F, -10.0F, 0.0F, 0.0F, 0.0F));
        __parts__[14].addOrReplaceChild("cube_364", CubeListBuilder.create().texOffs(960, 134).addBox(-1.5F, -6.25F, -1.5F, 3.0F, 12.5F, 3.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(9.0F, 10.0F, -10.0F, 0.0F, 0.0F, 0.0F));
        __parts__[14].addOrReplaceChild("cube_365", CubeListBuilder.create().texOffs(974, 134).addBox(-1.5F, -6.25F, -1.5F, 3.0F, 12.5F, 3.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-9.0F, 10.0F, 8.0F, 0.0F, 0.0F, 0.0F));
        __parts__[14].addOrReplaceChild("cube_366", CubeListBuilder.create().texOffs(988, 134).addBox(-1.5F, -6.25F, -1.5F, 3.0F, 12.5F, 3.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(9.0F, 10.0F, 8.0F, 0.0F, 0.0F, 0.0F));
        // Horizontal bars run along x (cubes 367, 368, 371, 372) or along z (cubes 369, 370, 373,
        // 374). There is one set at y 1 and one at y 19, the top and bottom rims of the central
        // cube, at the same x ±9 and z -10 or 8 lines as the posts.
        __parts__[14].addOrReplaceChild("cube_367", CubeListBuilder.create().texOffs(618, 273).addBox(-6.25F, -1.5F, -1.5F, 12.5F, 3.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 1.0F, -10.0F, 0.0F, 0.0F, 0.0F));
        __parts__[14].addOrReplaceChild("cube_368", CubeListBuilder.create().texOffs(651, 273).addBox(-6.25F, -1.5F, -1.5F, 12.5F, 3.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 1.0F, 8.0F, 0.0F, 0.0F, 0.0F));
        __parts__[14].addOrReplaceChild("cube_369", CubeListBuilder.create().texOffs(0, 153).addBox(-1.5F, -1.5F, -6.25F, 3.0F, 3.0F, 12.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-9.0F, 1.0F, -1.0F, 0.0F, 0.0F, 0.0F));
        __parts__[14].addOrReplaceChild("cube_370", CubeListBuilder.create().texOffs(33, 153).addBox(-1.5F, -1.5F, -6.25F, 3.0F, 3.0F, 12.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(9.0F, 1.0F, -1.0F, 0.0F, 0.0F, 0.0F));
        __parts__[14].addOrReplaceChild("cube_371", CubeListBuilder.create().texOffs(684, 273).addBox(-6.25F, -1.5F, -1.5F, 12.5F, 3.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 19.0F, -10.0F, 0.0F, 0.0F, 0.0F));
        __parts__[14].addOrReplaceChild("cube_372", CubeListBuilder.create().texOffs(717, 273).addBox(-6.25F, -1.5F, -1.5F, 12.5F, 3.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 19.0F, 8.0F, 0.0F, 0.0F, 0.0F));
        __parts__[14].addOrReplaceChild("cube_373", CubeListBuilder.create().texOffs(66, 153).addBox(-1.5F, -1.5F, -6.25F, 3.0F, 3.0F, 12.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-9.0F, 19.0F, -1.0F, 0.0F, 0.0F, 0.0F));
        __parts__[14].addOrReplaceChild("cube_374", CubeListBuilder.create().texOffs(99, 153).addBox(-1.5F, -1.5F, -6.25F, 3.0F, 3.0F, 12.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(9.0F, 19.0F, -1.0F, 0.0F, 0.0F, 0.0F));
        // Eight 5.5-unit corner blocks at x ±8.5, y 1.5 or 18.5, and z -9.5 or 7.5. Each is
        // centred on its pose, so it spans ±2.75 around that point.
        __parts__[14].addOrReplaceChild("cube_375", CubeListBuilder.create().texOffs(480, 215).addBox(-2.75F, -2.75F, -2.75F, 5.5F, 5.5F, 5.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-8.5F, 18.5F, -9.5F, 0.0F, 0.0F, 0.0F));
        __parts__[14].addOrReplaceChild("cube_376", CubeListBuilder.create().texOffs(504, 215).addBox(-2.75F, -2.75F, -2.75F, 5.5F, 5.5F, 5.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-8.5F, 18.5F, 7.5F, 0.0F, 0.0F, 0.0F));
        __parts__[14].addOrReplaceChild("cube_377", CubeListBuilder.create().texOffs(528, 215).addBox(-2.75F, -2.75F, -2.75F, 5.5F, 5.5F, 5.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-8.5F, 1.5F, -9.5F, 0.0F, 0.0F, 0.0F));
        __parts__[14].addOrReplaceChild("cube_378", CubeListBuilder.create().texOffs(552, 215).addBox(-2.75F, -2.75F, -2.75F, 5.5F, 5.5F, 5.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-8.5F, 1.5F, 7.5F, 0.0F, 0.0F, 0.0F));
        __parts__[14].addOrReplaceChild("cube_379", CubeListBuilder.create().texOffs(576, 215).addBox(-2.75F, -2.75F, -2.75F, 5.5F, 5.5F, 5.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(8.5F, 18.5F, -9.5F, 0.0F, 0.0F, 0.0F));
        __parts__[14].addOrReplaceChild("cube_380", CubeListBuilder.create().texOffs(600, 215).addBox(-2.75F, -2.75F, -2.75F, 5.5F, 5.5F, 5.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(8.5F, 18.5F, 7.5F, 0.0F, 0.0F, 0.0F));
        __parts__[14].addOrReplaceChild("cube_381", CubeListBuilder.create().texOffs(624, 215).addBox(-2.75F, -2.75F, -2.75F, 5.5F, 5.5F, 5.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(8.5F, 1.5F, -9.5F, 0.0F, 0.0F, 0.0F));
        __parts__[14].addOrReplaceChild("cube_382", CubeListBuilder.create().texOffs(648, 215).addBox(-2.75F, -2.75F, -2.75F, 5.5F, 5.5F, 5.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(8.5F, 1.5F, 7.5F, 0.0F, 0.0F, 0.0F));
        // Front row at z about -14. Cubes 383 to 390 pair a taller block at y 8.5 with a smaller
        // one beneath it at y 16.75, in four columns at x -8.1, -2.8, 2.5 and 7.8.
        __parts__[14].addOrReplaceChild("cube_383", CubeListBuilder.create().texOffs(984, 170).addBox(-2.4F, -4.5F, -2.25F, 4.8F, 9.0F, 4.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-8.1F, 8.5F, -14.25F, 0.0F, 0.0F, 0.0F));
        __parts__[14].addOrReplaceChild("cube_384", CubeListBuilder.create().texOffs(672, 215).addBox(-2.1F, -3.75F, -1.75F, 4.2F, 7.5F, 3.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-8.1F, 16.75F, -13.75F, 0.0F, 0.0F, 0.0F));
        __parts__[14].addOrReplaceChild("cube_385", CubeListBuilder.create().texOffs(1004, 170).addBox(-2.4F, -4.5F, -2.25F, 4.8F, 9.0F, 4.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-2.8F, 8.5F, -14.25F, 0.0F, 0.0F, 0.0F));
        __parts__[14].addOrReplaceChild("cube_386", CubeListBuilder.create().texOffs(689, 215).addBox(-2.1F, -3.75F, -1.75F, 4.2F, 7.5F, 3.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-2.8F, 16.75F, -13.75F, 0.0F, 0.0F, 0.0F));
        __parts__[14].addOrReplaceChild("cube_387", CubeListBuilder.create().texOffs(0, 186).addBox(-2.4F, -4.5F, -2.25F, 4.8F, 9.0F, 4.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(2.5F, 8.5F, -14.25F, 0.0F, 0.0F, 0.0F));
        __parts__[14].addOrReplaceChild("cube_388", CubeListBuilder.create().texOffs(706, 215).addBox(-2.1F, -3.75F, -1.75F, 4.2F, 7.5F, 3.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(2.5F, 16.75F, -13.75F, 0.0F, 0.0F, 0.0F));
        __parts__[14].addOrReplaceChild("cube_389", CubeListBuilder.create().texOffs(20, 186).addBox(-2.4F, -4.5F, -2.25F, 4.8F, 9.0F, 4.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(7.8F, 8.5F, -14.25F, 0.0F, 0.0F, 0.0F));
        __parts__[14].addOrReplaceChild("cube_390", CubeListBuilder.create().texOffs(723, 215).addBox(-2.1F, -3.75F, -1.75F, 4.2F, 7.5F, 3.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(7.8F, 16.75F, -13.75F, 0.0F, 0.0F, 0.0F));
        __parts__[14].addOrReplaceChild("cube_391", CubeListBuilder.create().texOffs(234, 113).addBox(-1.25F, -5.5F, -4.0F, 2.5F, 11.0F, 8.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-12.25F, 11.5F, -10.0F, 0.0F, 0.0F, 0.0F));
        // Cubes 392 to 395 share one pivot. Cubes 393 and 395 are copies rotated -0.785398 rad
        // (-45°) about x, and their width is trimmed to 13.98 from -6.99. This keeps their end
        // faces 0.01 inside the unrotated boxes so coplanar faces do not flicker.
        __parts__[13].addOrReplaceChild("cube_392", CubeListBuilder.create().texOffs(628, 153).addBox(-7.0F, -5.0F, -2.0F, 14.0F, 10.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        __parts__[13].addOrReplaceChild("cube_393", CubeListBuilder.create().texOffs(666, 153).addBox(-6.99F, -5.0F, -2.0F, 13.98F, 10.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, -0.785398F, 0.0F, 0.0F));
        __parts__[13].addOrReplaceChild("cube_394", CubeListBuilder.create().texOffs(703, 153).addBox(-7.0F, -2.0F, -5.0F, 14.0F, 4.0F, 10.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        __parts__[13].addOrReplaceChild("cube_395", CubeListBuilder.create().texOffs(753, 153).addBox(-6.99F, -2.0F, -5.0F, 13.98F, 4.0F, 10.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, -0.785398F, 0.0F, 0.0F));
        // Main body block. It is 17 × 23 × 19, centred at y 14, so it spans x -8.5..8.5, y
        // 2.5..25.5 and z -9.5..9.5.
        __parts__[13].addOrReplaceChild("cube_396", CubeListBuilder.create().texOffs(242, 0).addBox(-8.5F, -11.5F, -9.5F, 17.0F, 23.0F, 19.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 14.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // Zero-depth panel placed at z -9.52, which is 0.02 in front of the body's -9.5 face.
        // Moving it onto -9.5 would make it z-fight with that face.
        __parts__[13].addOrReplaceChild("cube_397", CubeListBuilder.create().texOffs(319, 87).addBox(-8.5F, -11.5F, 0.0F, 17.0F, 23.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 14.0F, -9.52F, 0.0F, 0.0F, 0.0F));
        // Zero-width panel at x 8.52, which is 0.02 outside the body's 8.5 side, for the same
        // reason as the front panel.
        __parts__[13].addOrReplaceChild("cube_398", CubeListBuilder.create().texOffs(316, 0).addBox(0.0F, -11.5F, -9.5F, 0.0F, 23.0F, 19.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(8.52F, 14.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // Four 3.5-unit corner posts at x ±7.75 and z ±8.75. Each is 16.5 tall around y 14,
        // covering y 5.75..22.25 and staying inside the body's height.
        __parts__[13].addOrReplaceChild("cube_399", CubeListBuilder.create().texOffs(557, 87).addBox(-1.75F, -8.25F, -1.75F, 3.5F, 16.5F, 3.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.75F, 14.0F, -8.75F, 0.0F, 0.0F, 0.0F));
        __parts__[13].addOrReplaceChild("cube_400", CubeListBuilder.create().texOffs(573, 87).addBox(-1.75F, -8.25F, -1.75F, 3.5F, 16.5F, 3.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(7.75F, 14.0F, -8.75F, 0.0F, 0.0F, 0.0F));
        __parts__[13].addOrReplaceChild("cube_401", CubeListBuilder.create().texOffs(589, 87).addBox(-1.75F, -8.25F, -1.75F, 3.5F, 16.5F, 3.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.75F, 14.0F, 8.75F, 0.0F, 0.0F, 0.0F));
        __parts__[13].addOrReplaceChild("cube_402", CubeListBuilder.create().texOffs(605, 87).addBox(-1.75F, -8.25F, -1.75F, 3.5F, 16.5F, 3.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(7.75F, 14.0F, 8.75F, 0.0F, 0.0F, 0.0F));
        // Cross bars at y 3.25 and z ±8.75 link the front pair and the back pair of corner posts.
        // Each is 10.5 long, spanning x -5.25..5.25.
        __parts__[13].addOrReplaceChild("cube_403", CubeListBuilder.create().texOffs(66, 264).addBox(-5.25F, -1.75F, -1.75F, 10.5F, 3.5F, 3.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 3.25F, -8.75F, 0.0F, 0.0F, 0.0F));
        __parts__[13].addOrReplaceChild("cube_404", CubeListBuilder.create().texOffs(96, 264).addBox(-5.25F, -1.75F, -1.75F, 10.5F, 3.5F, 3.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 3.25F, 8.75F, 0.0F, 0.0F, 0.0F));
    }
}
