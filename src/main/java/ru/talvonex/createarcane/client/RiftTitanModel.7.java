package ru.talvonex.createarcane.client;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * Static builder for the rift titan's geometry; every cube uses a zero CubeDeformation, so the box
 * sizes given are the exact rendered sizes.
 */
public final class RiftTitanModel {
    /**
     * Attaches a batch of cube parts to the part definitions at indices 5, 4 and 9.
     */
    private static void addCubes5(PartDefinition[] partParent) {
        // A zero-depth 13 by 15 plane set at z -7.52, just in front of the front corner posts at z
        // -7.0 whose near faces sit at -8.5; the plane lies inside that post depth, so moving it
        // would change which faces overlap it.
        partParent[5].addOrReplaceChild("cube_225", CubeListBuilder.create()
                .texOffs(692, 134).addBox(-6.5F, -7.5F, 0.0F, 13.0F, 15.0F, 0.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 12.0F, -7.52F, 0.0F, 0.0F, 0.0F));

        // Four upright posts at x ±6 and z ±7, centred on y 12; each box spans -4.75 to 4.75, so a
        // post covers y 7.25 to 16.75 and ends 0.75 short of the rails at y 5 and 19.
        partParent[5].addOrReplaceChild("cube_226", CubeListBuilder.create()
                .texOffs(648, 186).addBox(-1.5F, -4.75F, -1.5F, 3.0F, 9.5F, 3.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-6.0F, 12.0F, -7.0F, 0.0F, 0.0F, 0.0F));

        partParent[5].addOrReplaceChild("cube_227", CubeListBuilder.create()
                .texOffs(662, 186).addBox(-1.5F, -4.75F, -1.5F, 3.0F, 9.5F, 3.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(6.0F, 12.0F, -7.0F, 0.0F, 0.0F, 0.0F));

        partParent[5].addOrReplaceChild("cube_228", CubeListBuilder.create()
                .texOffs(676, 186).addBox(-1.5F, -4.75F, -1.5F, 3.0F, 9.5F, 3.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-6.0F, 12.0F, 7.0F, 0.0F, 0.0F, 0.0F));

        partParent[5].addOrReplaceChild("cube_229", CubeListBuilder.create()
                .texOffs(690, 186).addBox(-1.5F, -4.75F, -1.5F, 3.0F, 9.5F, 3.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(6.0F, 12.0F, 7.0F, 0.0F, 0.0F, 0.0F));

        // Rails run along x at z ±7 and along z at x ±6, at heights 5 and 19; each is 7.5 long
        // (±3.75), so its ends stop before reaching the posts at x ±6.
        partParent[5].addOrReplaceChild("cube_230", CubeListBuilder.create()
                .texOffs(121, 273).addBox(-3.75F, -1.5F, -1.5F, 7.5F, 3.0F, 3.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 5.0F, -7.0F, 0.0F, 0.0F, 0.0F));

        partParent[5].addOrReplaceChild("cube_231", CubeListBuilder.create()
                .texOffs(144, 273).addBox(-3.75F, -1.5F, -1.5F, 7.5F, 3.0F, 3.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 5.0F, 7.0F, 0.0F, 0.0F, 0.0F));

        partParent[5].addOrReplaceChild("cube_232", CubeListBuilder.create()
                .texOffs(704, 186).addBox(-1.5F, -1.5F, -4.75F, 3.0F, 3.0F, 9.5F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-6.0F, 5.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        partParent[5].addOrReplaceChild("cube_233", CubeListBuilder.create()
                .texOffs(731, 186).addBox(-1.5F, -1.5F, -4.75F, 3.0F, 3.0F, 9.5F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(6.0F, 5.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        partParent[5].addOrReplaceChild("cube_234", CubeListBuilder.create()
                .texOffs(167, 273).addBox(-3.75F, -1.5F, -1.5F, 7.5F, 3.0F, 3.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 19.0F, -7.0F, 0.0F, 0.0F, 0.0F));

        partParent[5].addOrReplaceChild("cube_235", CubeListBuilder.create()
                .texOffs(190, 273).addBox(-3.75F, -1.5F, -1.5F, 7.5F, 3.0F, 3.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 19.0F, 7.0F, 0.0F, 0.0F, 0.0F));

        partParent[5].addOrReplaceChild("cube_236", CubeListBuilder.create()
                .texOffs(758, 186).addBox(-1.5F, -1.5F, -4.75F, 3.0F, 3.0F, 9.5F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-6.0F, 19.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        partParent[5].addOrReplaceChild("cube_237", CubeListBuilder.create()
                .texOffs(785, 186).addBox(-1.5F, -1.5F, -4.75F, 3.0F, 3.0F, 9.5F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(6.0F, 19.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // Corner blocks of 5 at x ±5.75, z ±6.75 and heights 5.25 or 18.75; these sit 0.25 in from
        // the rail lines so each 5-wide block covers the joint where two rails meet a post.
        partParent[5].addOrReplaceChild("cube_238", CubeListBuilder.create()
                .texOffs(364, 229).addBox(-2.5F, -2.5F, -2.5F, 5.0F, 5.0F, 5.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-5.75F, 18.75F, -6.75F, 0.0F, 0.0F, 0.0F));

        partParent[5].addOrReplaceChild("cube_239", CubeListBuilder.create()
                .texOffs(386, 229).addBox(-2.5F, -2.5F, -2.5F, 5.0F, 5.0F, 5.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-5.75F, 18.75F, 6.75F, 0.0F, 0.0F, 0.0F));

        partParent[5].addOrReplaceChild("cube_240", CubeListBuilder.create()
                .texOffs(408, 229).addBox(-2.5F, -2.5F, -2.5F, 5.0F, 5.0F, 5.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-5.75F, 5.25F, -6.75F, 0.0F, 0.0F, 0.0F));

        partParent[5].addOrReplaceChild("cube_241", CubeListBuilder.create()
                .texOffs(430, 229).addBox(-2.5F, -2.5F, -2.5F, 5.0F, 5.0F, 5.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-5.75F, 5.25F, 6.75F, 0.0F, 0.0F, 0.0F));

        partParent[5].addOrReplaceChild("cube_242", CubeListBuilder.create()
                .texOffs(452, 229).addBox(-2.5F, -2.5F, -2.5F, 5.0F, 5.0F, 5.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(5.75F, 18.75F, -6.75F, 0.0F, 0.0F, 0.0F));

        partParent[5].addOrReplaceChild("cube_243", CubeListBuilder.create()
                .texOffs(474, 229).addBox(-2.5F, -2.5F, -2.5F, 5.0F, 5.0F, 5.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(5.75F, 18.75F, 6.75F, 0.0F, 0.0F, 0.0F));

        partParent[5].addOrReplaceChild("cube_244", CubeListBuilder.create()
                .texOffs(496, 229).addBox(-2.5F, -2.5F, -2.5F, 5.0F, 5.0F, 5.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(5.75F, 5.25F, -6.75F, 0.0F, 0.0F, 0.0F));

        partParent[5].addOrReplaceChild("cube_245", CubeListBuilder.create()
                .texOffs(518, 229).addBox(-2.5F, -2.5F, -2.5F, 5.0F, 5.0F, 5.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(5.75F, 5.25F, 6.75F, 0.0F, 0.0F, 0.0F));

        // Pillar at x -5, z 8.5 topped by cube_247; the cap's offset of -0.755 is the pillar top
        // (3.7 - 3.3 = 0.4) minus the cap half-height 1.155, so the two meet without a gap.
        partParent[5].addOrReplaceChild("cube_246", CubeListBuilder.create()
                .texOffs(151, 242).addBox(-1.54F, -3.3F, -1.54F, 3.08F, 6.6F, 3.08F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-5.0F, 3.7F, 8.5F, 0.0F, 0.0F, 0.0F));

        partParent[5].addOrReplaceChild("cube_247", CubeListBuilder.create()
                .texOffs(816, 281).addBox(-0.847F, -1.155F, -0.847F, 1.694F, 2.31F, 1.694F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-5.0F, -0.755F, 8.5F, 0.0F, 0.0F, 0.0F));

        // Each pair here shares one pose, so the second box of a pair tilts with the first; its
        // box starts beyond the first box's end (-6.6 past -4.95), which keeps it as a tip on top
        // of that box.
        partParent[5].addOrReplaceChild("cube_248", CubeListBuilder.create()
                .texOffs(961, 254).addBox(-1.1F, -4.95F, -1.1F, 2.2F, 4.95F, 2.2F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-6.8F, 7.0F, 9.3F, -0.436332F, 0.0F, 0.0F));

        partParent[5].addOrReplaceChild("cube_249", CubeListBuilder.create()
                .texOffs(748, 289).addBox(-0.605F, -6.6F, -0.605F, 1.21F, 1.65F, 1.21F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-6.8F, 7.0F, 9.3F, -0.436332F, 0.0F, 0.0F));

        // 0.436332 rad is 25 degrees and 0.261799 is 15 degrees; the sign decides which way along
        // z each pair leans.
        partParent[5].addOrReplaceChild("cube_250", CubeListBuilder.create()
                .texOffs(971, 254).addBox(-1.21F, -5.5F, -1.21F, 2.42F, 5.5F, 2.42F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-3.2F, 7.0F, 7.9F, 0.436332F, 0.0F, 0.0F));

        partParent[5].addOrReplaceChild("cube_251", CubeListBuilder.create()
                .texOffs(439, 289).addBox(-0.6655F, -7.315F, -0.6655F, 1.331F, 1.815F, 1.331F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-3.2F, 7.0F, 7.9F, 0.436332F, 0.0F, 0.0F));

        partParent[5].addOrReplaceChild("cube_252", CubeListBuilder.create()
                .texOffs(195, 281).addBox(-0.88F, -3.85F, -0.88F, 1.76F, 3.85F, 1.76F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-4.6F, 7.0F, 10.3F, 0.261799F, 0.0F, 0.0F));

        partParent[5].addOrReplaceChild("cube_253", CubeListBuilder.create()
                .texOffs(754, 289).addBox(-0.484F, -5.17F, -0.484F, 0.968F, 1.32F, 0.968F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-4.6F, 7.0F, 10.3F, 0.261799F, 0.0F, 0.0F));

        // cube_254 to cube_257 form an 18-tall core from y 0 to 18. Each upright box is paired
        // with a copy turned 0.785398 rad (45 degrees) about y, giving an eight-sided outline.
        partParent[4].addOrReplaceChild("cube_254", CubeListBuilder.create()
                .texOffs(283, 87).addBox(-6.2F, -9.0F, -2.5F, 12.4F, 18.0F, 5.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 9.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // The turned copy is 0.02 shorter (17.98 against 18.0), so where the two boxes overlap
        // their top and bottom faces do not lie in one plane and cause z-fighting; keep this
        // offset if the sizes change.
        partParent[4].addOrReplaceChild("cube_255", CubeListBuilder.create()
                .texOffs(427, 87).addBox(-6.2F, -8.99F, -2.5F, 12.4F, 17.98F, 5.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 9.0F, 0.0F, 0.0F, 0.785398F, 0.0F));

        partParent[4].addOrReplaceChild("cube_256", CubeListBuilder.create()
                .texOffs(224, 54).addBox(-2.5F, -9.0F, -6.2F, 5.0F, 18.0F, 12.4F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 9.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        partParent[4].addOrReplaceChild("cube_257", CubeListBuilder.create()
                .texOffs(260, 54).addBox(-2.5F, -8.99F, -6.2F, 5.0F, 17.98F, 12.4F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 9.0F, 0.0F, 0.0F, 0.785398F, 0.0F));

        // Bands at y 14.2 and 5.2 repeat the same cross and 45-degree pattern, 0.5 wider than the
        // core (6.7 against 6.2) so they stand out from it; the turned copies are again 0.02
        // thinner in y for the same reason.
        partParent[4].addOrReplaceChild("cube_258", CubeListBuilder.create()
                .texOffs(677, 254).addBox(-6.7F, -0.8F, -2.75F, 13.4F, 1.6F, 5.5F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 14.2F, 0.0F, 0.0F, 0.0F, 0.0F));

        partParent[4].addOrReplaceChild("cube_259", CubeListBuilder.create()
                .texOffs(716, 254).addBox(-6.7F, -0.79F, -2.75F, 13.4F, 1.58F, 5.5F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 14.2F, 0.0F, 0.0F, 0.785398F, 0.0F));

        partParent[4].addOrReplaceChild("cube_260", CubeListBuilder.create()
                .texOffs(614, 134).addBox(-2.75F, -0.8F, -6.7F, 5.5F, 1.6F, 13.4F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 14.2F, 0.0F, 0.0F, 0.0F, 0.0F));

        partParent[4].addOrReplaceChild("cube_261", CubeListBuilder.create()
                .texOffs(420, 153).addBox(-2.75F, -0.79F, -6.7F, 5.5F, 1.58F, 13.4F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 14.2F, 0.0F, 0.0F, 0.785398F, 0.0F));

        partParent[4].addOrReplaceChild("cube_262", CubeListBuilder.create()
                .texOffs(755, 254).addBox(-6.7F, -0.8F, -2.75F, 13.4F, 1.6F, 5.5F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 5.2F, 0.0F, 0.0F, 0.0F, 0.0F));

        partParent[4].addOrReplaceChild("cube_263", CubeListBuilder.create()
                .texOffs(794, 254).addBox(-6.7F, -0.79F, -2.75F, 13.4F, 1.58F, 5.5F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 5.2F, 0.0F, 0.0F, 0.785398F, 0.0F));

        partParent[4].addOrReplaceChild("cube_264", CubeListBuilder.create()
                .texOffs(653, 134).addBox(-2.75F, -0.8F, -6.7F, 5.5F, 1.6F, 13.4F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 5.2F, 0.0F, 0.0F, 0.0F, 0.0F));

        partParent[4].addOrReplaceChild("cube_265", CubeListBuilder.create()
                .texOffs(459, 153).addBox(-2.75F, -0.79F, -6.7F, 5.5F, 1.58F, 13.4F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 5.2F, 0.0F, 0.0F, 0.785398F, 0.0F));

        // cube_266 to cube_269 form a flat cross of two 24 by 10 plates, each also set at
        // -0.785398 rad about z. All four share the offset z 0.6 and are only 0.8 deep, so they
        // lie on top of each other.
        partParent[9].addOrReplaceChild("cube_266", CubeListBuilder.create()
                .texOffs(540, 229).addBox(-12.0F, -5.0F, -0.4F, 24.0F, 10.0F, 0.8F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.6F, 0.0F, 0.0F, 0.0F));

        // The turned plates are 0.78 deep instead of 0.8 so their front and back faces sit just
        // inside the unturned plate and do not compete with it at render time.
        partParent[9].addOrReplaceChild("cube_267", CubeListBuilder.create()
                .texOffs(591, 229).addBox(-12.0F, -5.0F, -0.39F, 24.0F, 10.0F, 0.78F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.6F, 0.0F, 0.0F, -0.785398F));

        partParent[9].addOrReplaceChild("cube_268", CubeListBuilder.create()
                .texOffs(832, 54).addBox(-5.0F, -12.0F, -0.4F, 10.0F, 24.0F, 0.8F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.6F, 0.0F, 0.0F, 0.0F));

        partParent[9].addOrReplaceChild("cube_269", CubeListBuilder.create()
                .texOffs(855, 54).addBox(-5.0F, -12.0F, -0.39F, 10.0F, 24.0F, 0.78F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.6F, 0.0F, 0.0F, -0.785398F));
    }
}
