package ru.talvonex.createarcane.client;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.PartDefinition;

public final class RiftTitanModel {

    // Adds a group of cube children to part definitions 10 and 11.
    private static void addCubes7(PartDefinition[] parts) {
        // The array must hold at least 13 entries, since indices 10 and 11 are used.
        // addOrReplaceChild keys children by name, so each "cube_N" name must stay unique within
        // its parent or a later call silently replaces an earlier cube.
        parts[10].addOrReplaceChild("cube_315",
                CubeListBuilder.create().texOffs(678, 229)
                .addBox(-1.6F, -7.5F, -1.6F, 3.2F, 7.5F, 3.2F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(5.6F, -28.5F, 4.5F, 0.0F, 0.0F, 0.418879F));
        // This cap shares cube_315's pivot and rotation. Its box spans Y -9.9 to -7.5, so it sits
        // directly on the spike's top face at -7.5 and tilts with it. Changing the spike height
        // means moving this cap by the same amount.
        parts[10].addOrReplaceChild("cube_316",
                CubeListBuilder.create().texOffs(113, 289)
                .addBox(-0.88F, -9.9F, -0.88F, 1.76F, 2.4F, 1.76F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(5.6F, -28.5F, 4.5F, 0.0F, 0.0F, 0.418879F));
        // Rotation 0.314159 rad is 18 degrees about X. The box spans Y -8.5 to 0, and cube_318
        // caps it at -8.5.
        parts[10].addOrReplaceChild("cube_317",
                CubeListBuilder.create().texOffs(258, 215)
                .addBox(-1.6F, -8.5F, -1.6F, 3.2F, 8.5F, 3.2F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, -28.5F, -6.5F, 0.314159F, 0.0F, 0.0F));
        // The box spans Y -10.9 to -8.5, matching cube_317's top at -8.5.
        parts[10].addOrReplaceChild("cube_318",
                CubeListBuilder.create().texOffs(122, 289)
                .addBox(-0.88F, -10.9F, -0.88F, 1.76F, 2.4F, 1.76F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, -28.5F, -6.5F, 0.314159F, 0.0F, 0.0F));
        // Rotation -0.349066 rad is -20 degrees about X, leaning away from cube_317. The box spans
        // Y -7.0 to 0, and cube_320 caps it at -7.0.
        parts[10].addOrReplaceChild("cube_319",
                CubeListBuilder.create().texOffs(692, 229)
                .addBox(-1.6F, -7.0F, -1.6F, 3.2F, 7.0F, 3.2F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, -28.5F, 6.0F, -0.349066F, 0.0F, 0.0F));
        // The box spans Y -9.4 to -7.0, matching cube_319's top.
        parts[10].addOrReplaceChild("cube_320",
                CubeListBuilder.create().texOffs(131, 289)
                .addBox(-0.88F, -9.4F, -0.88F, 1.76F, 2.4F, 1.76F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, -28.5F, 6.0F, -0.349066F, 0.0F, 0.0F));
        // This bar runs from the origin to the first joint at (10, -28). Its length is sqrt(10² +
        // 28²) = sqrt(884) ≈ 29.732138. The Z angle is -atan(28 / 10) ≈ -1.227839, which is
        // negative because model Y grows downward. Moving either endpoint means recomputing both
        // values.
        parts[11].addOrReplaceChild("cube_321",
                CubeListBuilder.create().texOffs(802, 153)
                .addBox(0.0F, -3.5F, -3.5F, 29.732138F, 7.0F, 7.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, -1.227839F));
        // This is a thinner inner strip with the same length and angle as cube_321, so the two
        // stay aligned.
        parts[11].addOrReplaceChild("cube_322",
                CubeListBuilder.create().texOffs(721, 229)
                .addBox(0.0F, -1.6F, -3.65F, 29.732138F, 3.2F, 7.3F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, -1.227839F));
        // Each joint is built from eight cubes: two slabs, two uprights and four front plates. In
        // each pair, one cube has no rotation and one is turned -0.785398 rad (-45 degrees), which
        // gives an octagonal outline.
        parts[11].addOrReplaceChild("cube_323",
                CubeListBuilder.create().texOffs(265, 201)
                .addBox(-4.4F, -1.75F, -4.6F, 8.8F, 3.5F, 9.2F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(10.0F, -28.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // The rotated copy is 0.02 thinner in Z (9.18 against 9.2). Without this, its front and
        // back faces would be coplanar with cube_323's and would flicker.
        parts[11].addOrReplaceChild("cube_324",
                CubeListBuilder.create().texOffs(303, 201)
                .addBox(-4.4F, -1.75F, -4.59F, 8.8F, 3.5F, 9.18F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(10.0F, -28.0F, 0.0F, 0.0F, 0.0F, -0.785398F));
        // This upright is the slab with X and Y sizes swapped, closing the octagon vertically.
        parts[11].addOrReplaceChild("cube_325",
                CubeListBuilder.create().texOffs(850, 113)
                .addBox(-1.75F, -4.4F, -4.6F, 3.5F, 8.8F, 9.2F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(10.0F, -28.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[11].addOrReplaceChild("cube_326",
                CubeListBuilder.create().texOffs(0, 134)
                .addBox(-1.75F, -4.4F, -4.59F, 3.5F, 8.8F, 9.18F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(10.0F, -28.0F, 0.0F, 0.0F, 0.0F, -0.785398F));
        // The plate spans Z -4.9 to -4.6, so it lies flat on the joint's front face at -4.6.
        parts[11].addOrReplaceChild("cube_327",
                CubeListBuilder.create().texOffs(27, 295)
                .addBox(-1.8F, -0.75F, -0.15F, 3.6F, 1.5F, 0.3F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(10.0F, -28.0F, -4.75F, 0.0F, 0.0F, 0.0F));
        // At 0.28 thick, this plate spans -4.89 to -4.61. It stays just in front of the rotated
        // block's face at -4.59 without sharing a plane with cube_327.
        parts[11].addOrReplaceChild("cube_328",
                CubeListBuilder.create().texOffs(36, 295)
                .addBox(-1.8F, -0.75F, -0.14F, 3.6F, 1.5F, 0.28F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(10.0F, -28.0F, -4.75F, 0.0F, 0.0F, -0.785398F));
        parts[11].addOrReplaceChild("cube_329",
                CubeListBuilder.create().texOffs(550, 289)
                .addBox(-0.75F, -1.8F, -0.15F, 1.5F, 3.6F, 0.3F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(10.0F, -28.0F, -4.75F, 0.0F, 0.0F, 0.0F));
        parts[11].addOrReplaceChild("cube_330",
                CubeListBuilder.create().texOffs(555, 289)
                .addBox(-0.75F, -1.8F, -0.14F, 1.5F, 3.6F, 0.28F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(10.0F, -28.0F, -4.75F, 0.0F, 0.0F, -0.785398F));
        // This bar runs from (10, -28) to (28, -42): dx 18, dy 14. Its length is sqrt(520) ≈
        // 22.803509 and its angle is -atan(14 / 18) ≈ -0.660956.
        parts[11].addOrReplaceChild("cube_331",
                CubeListBuilder.create().texOffs(877, 153)
                .addBox(0.0F, -3.5F, -3.5F, 22.803509F, 7.0F, 7.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(10.0F, -28.0F, 0.0F, 0.0F, 0.0F, -0.660956F));
        parts[11].addOrReplaceChild("cube_332",
                CubeListBuilder.create().texOffs(797, 229)
                .addBox(0.0F, -1.6F, -3.65F, 22.803509F, 3.2F, 7.3F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(10.0F, -28.0F, 0.0F, 0.0F, 0.0F, -0.660956F));
        // The second joint sits at the end of cube_331, (28, -42). Its layout and offsets repeat
        // those of the first joint.
        parts[11].addOrReplaceChild("cube_333",
                CubeListBuilder.create().texOffs(340, 201)
                .addBox(-4.4F, -1.75F, -4.6F, 8.8F, 3.5F, 9.2F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(28.0F, -42.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[11].addOrReplaceChild("cube_334",
                CubeListBuilder.create().texOffs(378, 201)
                .addBox(-4.4F, -1.75F, -4.59F, 8.8F, 3.5F, 9.18F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(28.0F, -42.0F, 0.0F, 0.0F, 0.0F, -0.785398F));
        parts[11].addOrReplaceChild("cube_335",
                CubeListBuilder.create().texOffs(877, 113)
                .addBox(-1.75F, -4.4F, -4.6F, 3.5F, 8.8F, 9.2F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(28.0F, -42.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[11].addOrReplaceChild("cube_336",
                CubeListBuilder.create().texOffs(27, 134)
                .addBox(-1.75F, -4.4F, -4.59F, 3.5F, 8.8F, 9.18F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(28.0F, -42.0F, 0.0F, 0.0F, 0.0F, -0.785398F));
        parts[11].addOrReplaceChild("cube_337",
                CubeListBuilder.create().texOffs(45, 295)
                .addBox(-1.8F, -0.75F, -0.15F, 3.6F, 1.5F, 0.3F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(28.0F, -42.0F, -4.75F, 0.0F, 0.0F, 0.0F));
        parts[11].addOrReplaceChild("cube_338",
                CubeListBuilder.create().texOffs(54, 295)
                .addBox(-1.8F, -0.75F, -0.14F, 3.6F, 1.5F, 0.28F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(28.0F, -42.0F, -4.75F, 0.0F, 0.0F, -0.785398F));
        parts[11].addOrReplaceChild("cube_339",
                CubeListBuilder.create().texOffs(560, 289)
                .addBox(-0.75F, -1.8F, -0.15F, 1.5F, 3.6F, 0.3F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(28.0F, -42.0F, -4.75F, 0.0F, 0.0F, 0.0F));
        parts[11].addOrReplaceChild("cube_340",
                CubeListBuilder.create().texOffs(565, 289)
                .addBox(-0.75F, -1.8F, -0.14F, 1.5F, 3.6F, 0.28F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(28.0F, -42.0F, -4.75F, 0.0F, 0.0F, -0.785398F));
        // This bar runs from (28, -42) to (44, -33): dx 16, dy 9. Its length is sqrt(337) ≈
        // 18.35756. The angle +atan(9 / 16) ≈ 0.512429 is positive because this segment descends.
        parts[11].addOrReplaceChild("cube_341",
                CubeListBuilder.create().texOffs(938, 153)
                .addBox(0.0F, -3.5F, -3.5F, 18.35756F, 7.0F, 7.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(28.0F, -42.0F, 0.0F, 0.0F, 0.0F, 0.512429F));
        parts[11].addOrReplaceChild("cube_342",
                CubeListBuilder.create().texOffs(859, 229)
                .addBox(0.0F, -1.6F, -3.65F, 18.35756F, 3.2F, 7.3F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(28.0F, -42.0F, 0.0F, 0.0F, 0.0F, 0.512429F));
        // The third joint sits at the end of cube_341, (44, -33).
        parts[11].addOrReplaceChild("cube_343",
                CubeListBuilder.create().texOffs(415, 201)
                .addBox(-4.4F, -1.75F, -4.6F, 8.8F, 3.5F, 9.2F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(44.0F, -33.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[11].addOrReplaceChild("cube_344",
                CubeListBuilder.create().texOffs(453, 201)
                .addBox(-4.4F, -1.75F, -4.59F, 8.8F, 3.5F, 9.18F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(44.0F, -33.0F, 0.0F, 0.0F, 0.0F, -0.785398F));
        parts[11].addOrReplaceChild("cube_345",
                CubeListBuilder.create().texOffs(904, 113)
                .addBox(-1.75F, -4.4F, -4.6F, 3.5F, 8.8F, 9.2F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(44.0F, -33.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[11].addOrReplaceChild("cube_346",
                CubeListBuilder.create().texOffs(54, 134)
                .addBox(-1.75F, -4.4F, -4.59F, 3.5F, 8.8F, 9.18F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(44.0F, -33.0F, 0.0F, 0.0F, 0.0F, -0.785398F));
        parts[11].addOrReplaceChild("cube_347",
                CubeListBuilder.create().texOffs(63, 295)
                .addBox(-1.8F, -0.75F, -0.15F, 3.6F, 1.5F, 0.3F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(44.0F, -33.0F, -4.75F, 0.0F, 0.0F, 0.0F));
        parts[11].addOrReplaceChild("cube_348",
                CubeListBuilder.create().texOffs(72, 295)
                .addBox(-1.8F, -0.75F, -0.14F, 3.6F, 1.5F, 0.28F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(44.0F, -33.0F, -4.75F, 0.0F, 0.0F, -0.785398F));
        parts[11].addOrReplaceChild("cube_349",
                CubeListBuilder.create().texOffs(570, 289)
                .addBox(-0.75F, -1.8F, -0.15F, 1.5F, 3.6F, 0.3F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(44.0F, -33.0F, -4.75F, 0.0F, 0.0F, 0.0F));
        parts[11].addOrReplaceChild("cube_350",
                CubeListBuilder.create().texOffs(575, 289)
                .addBox(-0.75F, -1.8F, -0.14F, 1.5F, 3.6F, 0.28F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(44.0F, -33.0F, -4.75F, 0.0F, 0.0F, -0.785398F));
        // This is the root joint at the origin where cube_321 starts. It is larger than the other
        // joints (10 wide rather than 8.8) and uses the same rotated-pair trick, with the copy
        // shortened by 0.02 in Z.
        parts[11].addOrReplaceChild("cube_351",
                CubeListBuilder.create().texOffs(0, 170)
                .addBox(-5.0F, -2.0F, -5.0F, 10.0F, 4.0F, 10.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[11].addOrReplaceChild("cube_352",
                CubeListBuilder.create().texOffs(40, 186)
                .addBox(-5.0F, -2.0F, -4.99F, 10.0F, 4.0F, 9.98F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, -0.785398F));
        parts[11].addOrReplaceChild("cube_353",
                CubeListBuilder.create().texOffs(621, 87)
                .addBox(-2.0F, -5.0F, -5.0F, 4.0F, 10.0F, 10.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[11].addOrReplaceChild("cube_354",
                CubeListBuilder.create().texOffs(257, 113)
                .addBox(-2.0F, -5.0F, -4.99F, 4.0F, 10.0F, 9.98F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, -0.785398F));
        // The hanging column below the third joint is stacked end to end. This block spans Y -33
        // to -29, the shaft in cube_356 spans -29 to -15, and the tip in cube_357 spans -15 to
        // -11. Changing one height means shifting the offsets of the pieces below it.
        parts[11].addOrReplaceChild("cube_355",
                CubeListBuilder.create().texOffs(490, 201)
                .addBox(-4.0F, -2.0F, -4.0F, 8.0F, 4.0F, 8.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(44.0F, -31.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[11].addOrReplaceChild("cube_356",
                CubeListBuilder.create().texOffs(286, 113)
                .addBox(-2.6F, -7.0F, -2.6F, 5.2F, 14.0F, 5.2F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(44.0F, -22.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[11].addOrReplaceChild("cube_357",
                CubeListBuilder.create().texOffs(197, 264)
                .addBox(-1.5F, -2.0F, -1.5F, 3.0F, 4.0F, 3.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(44.0F, -13.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // The box spans Y -29 to -26.9, so its top lines up with the bottom of cube_355 at -29.
        parts[11].addOrReplaceChild("cube_358",
                CubeListBuilder.create().texOffs(580, 289)
                .addBox(-0.45F, -1.05F, -0.5F, 0.9F, 2.1F, 1.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(48.5F, -27.95F, 0.0F, 0.0F, 0.0F, 0.0F));
        // The box spans Y -26.7 to -24.6, leaving a 0.2 gap below cube_358.
        parts[11].addOrReplaceChild("cube_359",
                CubeListBuilder.create().texOffs(984, 289)
                .addBox(-0.9F, -1.05F, -0.3F, 1.8F, 2.1F, 0.6F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(48.5F, -25.65F, 0.0F, 0.0F, 0.0F, 0.0F));
    }
}
