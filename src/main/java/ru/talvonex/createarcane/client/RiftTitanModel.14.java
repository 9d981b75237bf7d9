package ru.talvonex.createarcane.client;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * Static holder for model geometry; cube children are attached to externally built PartDefinition
 * parents and never instantiated as an object.
 */
public final class RiftTitanModel {

    // Adds a batch of cube children to the model parts passed in, one set of boxes per part.
    private static void addCubes12(PartDefinition[] parts) {
        // Every part index used here (17 and 18) must exist in the array passed in, or the call
        // throws ArrayIndexOutOfBoundsException. Names are passed to addOrReplaceChild, so reusing
        // a name on the same parent replaces the earlier child rather than adding a second one.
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

        // Boxes are centered on their pose: origin -2.4 with width 4.8 spans -2.4 to 2.4, so the
        // pose offset marks the box center. The four tall boxes here and their shorter partners
        // below share z and step x by 5.3 (8.1, 2.8, -2.5, -7.8).
        parts[18].addOrReplaceChild("cube_543",
                CubeListBuilder.create().texOffs(147, 186).addBox(-2.4F, -4.5F, -2.25F, 4.8F, 9.0F, 4.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(8.1F, 8.5F, -14.25F, 0.0F, 0.0F, 0.0F));

        // Shorter partner of cube_543: its pose y of 16.75 minus half-height 3.75 gives a top at
        // 13.0, exactly the bottom of cube_543 at 8.5 plus 4.5, so the two stack without a gap.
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

        parts[18].addOrReplaceChild("cube_551",
                CubeListBuilder.create().texOffs(472, 113).addBox(-1.25F, -5.5F, -4.0F, 2.5F, 11.0F, 8.0F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(12.25F, 11.5F, -10.0F, 0.0F, 0.0F, 0.0F));

        parts[17].addOrReplaceChild("cube_552",
                CubeListBuilder.create().texOffs(42, 170).addBox(-7.0F, -5.0F, -2.0F, 14.0F, 10.0F, 4.0F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // Width 13.98 starting at -6.99 keeps this box 0.01 inside each side of cube_552, so the
        // two overlapping boxes never share an end face. The -0.785398 x rotation is a quarter
        // turn of pi, i.e. 45 degrees.
        parts[17].addOrReplaceChild("cube_553",
                CubeListBuilder.create().texOffs(80, 170).addBox(-6.99F, -5.0F, -2.0F, 13.98F, 10.0F, 4.0F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, -0.785398F, 0.0F, 0.0F));

        parts[17].addOrReplaceChild("cube_554",
                CubeListBuilder.create().texOffs(117, 170).addBox(-7.0F, -2.0F, -5.0F, 14.0F, 4.0F, 10.0F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // Same 0.01 inset and 45 degree x rotation as cube_553, applied to the flat counterpart of
        // cube_554.
        parts[17].addOrReplaceChild("cube_555",
                CubeListBuilder.create().texOffs(167, 170).addBox(-6.99F, -2.0F, -5.0F, 13.98F, 4.0F, 10.0F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, -0.785398F, 0.0F, 0.0F));

        // Main block of part 17, 17 by 23 by 19 centered at y 14; its faces at x plus or minus 8.5
        // and z plus or minus 9.5 are the reference for the corner posts and frame bars that
        // follow.
        parts[17].addOrReplaceChild("cube_556",
                CubeListBuilder.create().texOffs(356, 0).addBox(-8.5F, -11.5F, -9.5F, 17.0F, 23.0F, 19.0F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 14.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // Zero-depth box: a flat 17 by 23 plane placed at z -9.52, 0.02 beyond the -9.5 face of
        // cube_556, so it sits just outside that face instead of sharing its depth.
        parts[17].addOrReplaceChild("cube_557",
                CubeListBuilder.create().texOffs(355, 87).addBox(-8.5F, -11.5F, 0.0F, 17.0F, 23.0F, 0.0F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 14.0F, -9.52F, 0.0F, 0.0F, 0.0F));

        // Zero-width plane at x -8.52, again 0.02 outside the -8.5 side of cube_556; keeping the
        // gap avoids two surfaces at the same depth.
        parts[17].addOrReplaceChild("cube_558",
                CubeListBuilder.create().texOffs(430, 0).addBox(0.0F, -11.5F, -9.5F, 0.0F, 23.0F, 19.0F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-8.52F, 14.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // Four vertical posts sit at x plus or minus 7.75 and z plus or minus 8.75, each 3.5 wide,
        // so their outer faces land at 9.5 and 10.5, just outside the main block.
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

        // Horizontal frame bars at y 3.25 and y 24.75 are 21.5 apart, matching the 16.5 post
        // height plus half a 3.5 bar thickness at each end: 16.5 + 3.5 + 1.5 gap.
        parts[17].addOrReplaceChild("cube_563",
                CubeListBuilder.create().texOffs(211, 264).addBox(-5.25F, -1.75F, -1.75F, 10.5F, 3.5F, 3.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 3.25F, -8.75F, 0.0F, 0.0F, 0.0F));

        parts[17].addOrReplaceChild("cube_564",
                CubeListBuilder.create().texOffs(241, 264).addBox(-5.25F, -1.75F, -1.75F, 10.5F, 3.5F, 3.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 3.25F, 8.75F, 0.0F, 0.0F, 0.0F));

        parts[17].addOrReplaceChild("cube_565",
                CubeListBuilder.create().texOffs(372, 134).addBox(-1.75F, -1.75F, -6.25F, 3.5F, 3.5F, 12.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-7.75F, 3.25F, 0.0F, 0.0F, 0.0F, 0.0F));

        parts[17].addOrReplaceChild("cube_566",
                CubeListBuilder.create().texOffs(406, 134).addBox(-1.75F, -1.75F, -6.25F, 3.5F, 3.5F, 12.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(7.75F, 3.25F, 0.0F, 0.0F, 0.0F, 0.0F));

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

        // Eight 5.5 cubes mark the frame corners at x plus or minus 7.5, z plus or minus 8.5 and y
        // 3.5 or 24.5; each one gets its own texture offset 24 pixels further along the same row.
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

        parts[17].addOrReplaceChild("cube_579",
                CubeListBuilder.create().texOffs(912, 229).addBox(-1.68F, -3.6F, -1.68F, 3.36F, 7.2F, 3.36F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-4.0F, -2.1F, 8.0F, 0.0F, 0.0F, 0.0F));

        // Small cap over cube_579: its pose y of -6.96 minus the 1.26 half-height meets the top of
        // cube_579 at -2.1 minus 3.6, which is -5.7, so the two touch.
        parts[17].addOrReplaceChild("cube_580",
                CubeListBuilder.create().texOffs(167, 289).addBox(-0.924F, -1.26F, -0.924F, 1.848F, 2.52F,
                        1.848F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-4.0F, -6.96F, 8.0F, 0.0F, 0.0F, 0.0F));

        // cube_581 and cube_582 share the same pose and -0.436332 z tilt (about 25 degrees), so
        // they rotate as one; cube_582 starts at y -7.2 and ends at -5.4, directly on top of
        // cube_581.
        parts[17].addOrReplaceChild("cube_581",
                CubeListBuilder.create().texOffs(331, 264).addBox(-1.2F, -5.4F, -1.2F, 2.4F, 5.4F, 2.4F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-5.8F, 1.5F, 8.8F, 0.0F, 0.0F, -0.436332F));

        parts[17].addOrReplaceChild("cube_582",
                CubeListBuilder.create().texOffs(598, 289).addBox(-0.66F, -7.2F, -0.66F, 1.32F, 1.8F, 1.32F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-5.8F, 1.5F, 8.8F, 0.0F, 0.0F, -0.436332F));

        // Mirror pair of cube_581/582 with the opposite tilt of 0.436332; cube_584 spans y -7.98
        // to -6.0, resting exactly on the -6.0 top of cube_583.
        parts[17].addOrReplaceChild("cube_583",
                CubeListBuilder.create().texOffs(340, 254).addBox(-1.32F, -6.0F, -1.32F, 2.64F, 6.0F, 2.64F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-2.2F, 1.5F, 7.4F, 0.0F, 0.0F, 0.436332F));

        parts[17].addOrReplaceChild("cube_584",
                CubeListBuilder.create().texOffs(605, 289).addBox(-0.726F, -7.98F, -0.726F, 1.452F, 1.98F,
                        1.452F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-2.2F, 1.5F, 7.4F, 0.0F, 0.0F, 0.436332F));
    }
}
