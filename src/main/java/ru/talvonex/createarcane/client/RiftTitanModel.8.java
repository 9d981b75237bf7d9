package ru.talvonex.createarcane.client;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.PartDefinition;

public final class RiftTitanModel {

    /**
     * Attaches cube children, each with its own pose, to the part definitions at indices 9 and 10.
     */
    private static void addCubes6(PartDefinition[] parts) {
        PartDefinition beam = parts[9];
        PartDefinition beam_005 = parts[10];
        // This plate and cube_271 share a pivot. cube_271 is the same plate turned π/4 rad
        // (0.785398) about Z, so the pair reads as an eight-pointed star.
        beam.addOrReplaceChild("cube_270", CubeListBuilder.create().texOffs(831, 281).addBox(-5.2F, -2.25F, -0.2F, 10.4000f, 4.5000f, 0.4000f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // Depth is 0.38 instead of 0.4 (z from -0.19 instead of -0.2), so the turned copy's flat
        // faces sit 0.01 inside the first plate's faces rather than on the same plane.
        beam.addOrReplaceChild("cube_271", CubeListBuilder.create().texOffs(854, 281).addBox(-5.2F, -2.25F, -0.19F, 10.4000f, 4.5000f, 0.3800f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, -0.785398F));
        // This is the upright counterpart of cube_270, with width and height swapped (4.5 × 10.4).
        // cube_273 applies the same thinner-copy offset to it.
        beam.addOrReplaceChild("cube_272", CubeListBuilder.create().texOffs(642, 229).addBox(-2.25F, -5.2F, -0.2F, 4.5000f, 10.4000f, 0.4000f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        beam.addOrReplaceChild("cube_273", CubeListBuilder.create().texOffs(653, 229).addBox(-2.25F, -5.2F, -0.19F, 4.5000f, 10.4000f, 0.3800f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, -0.785398F));
        // cube_274 to cube_281 form a ring of eight bars at radius 7, one every 45°. The diagonal
        // offsets are 7 / √2 ≈ 4.949747, and each diagonal bar is rolled ±π/4 so it stays tangent
        // to the ring. All bars sit at z = -0.3, just behind the plates.
        beam.addOrReplaceChild("cube_274", CubeListBuilder.create().texOffs(1002, 254).addBox(-0.5F, -3.125F, -0.5F, 1.0000f, 6.2500f, 1.0000f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(7.0F, 0.0F, -0.3F, 0.0F, 0.0F, 0.0F));
        beam.addOrReplaceChild("cube_275", CubeListBuilder.create().texOffs(1008, 254).addBox(-0.5F, -3.125F, -0.5F, 1.0000f, 6.2500f, 1.0000f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(4.949747F, -4.949747F, -0.3F, 0.0F, 0.0F, -0.785398F));
        // The top and bottom bars (here and cube_280) use a horizontal box rather than a rotated
        // vertical one. Their length is still 6.25, matching the other six bars.
        beam.addOrReplaceChild("cube_276", CubeListBuilder.create().texOffs(872, 289).addBox(-3.125F, -0.5F, -0.5F, 6.2500f, 1.0000f, 1.0000f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -7.0F, -0.3F, 0.0F, 0.0F, 0.0F));
        beam.addOrReplaceChild("cube_277", CubeListBuilder.create().texOffs(1014, 254).addBox(-0.5F, -3.125F, -0.5F, 1.0000f, 6.2500f, 1.0000f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-4.949747F, -4.949747F, -0.3F, 0.0F, 0.0F, 0.785398F));
        beam.addOrReplaceChild("cube_278", CubeListBuilder.create().texOffs(0, 264).addBox(-0.5F, -3.125F, -0.5F, 1.0000f, 6.2500f, 1.0000f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.0F, 0.0F, -0.3F, 0.0F, 0.0F, 0.0F));
        beam.addOrReplaceChild("cube_279", CubeListBuilder.create().texOffs(6, 264).addBox(-0.5F, -3.125F, -0.5F, 1.0000f, 6.2500f, 1.0000f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-4.949747F, 4.949747F, -0.3F, 0.0F, 0.0F, -0.785398F));
        beam.addOrReplaceChild("cube_280", CubeListBuilder.create().texOffs(888, 289).addBox(-3.125F, -0.5F, -0.5F, 6.2500f, 1.0000f, 1.0000f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 7.0F, -0.3F, 0.0F, 0.0F, 0.0F));
        beam.addOrReplaceChild("cube_281", CubeListBuilder.create().texOffs(12, 264).addBox(-0.5F, -3.125F, -0.5F, 1.0000f, 6.2500f, 1.0000f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(4.949747F, 4.949747F, -0.3F, 0.0F, 0.0F, 0.785398F));
        // Main block, centred at y -14.5, spans y -24.5 to -4.5. The corner posts, the rails at y
        // -24.25 and -4.75, and the 4.5-unit corner knobs at y -24 and -5 are all placed around
        // this span.
        beam_005.addOrReplaceChild("cube_282", CubeListBuilder.create().texOffs(894, 0).addBox(-6.5F, -10.0F, -7.0F, 13.0000f, 20.0000f, 14.0000f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -14.5F, -0.5F, 0.0F, 0.0F, 0.0F));
        beam_005.addOrReplaceChild("cube_283", CubeListBuilder.create().texOffs(802, 113).addBox(-1.25F, -7.75F, -1.25F, 2.5000f, 15.5000f, 2.5000f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-6.25F, -14.5F, -7.25F, 0.0F, 0.0F, 0.0F));
        beam_005.addOrReplaceChild("cube_284", CubeListBuilder.create().texOffs(814, 113).addBox(-1.25F, -7.75F, -1.25F, 2.5000f, 15.5000f, 2.5000f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(6.25F, -14.5F, -7.25F, 0.0F, 0.0F, 0.0F));
        beam_005.addOrReplaceChild("cube_285", CubeListBuilder.create().texOffs(826, 113).addBox(-1.25F, -7.75F, -1.25F, 2.5000f, 15.5000f, 2.5000f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-6.25F, -14.5F, 6.25F, 0.0F, 0.0F, 0.0F));
        beam_005.addOrReplaceChild("cube_286", CubeListBuilder.create().texOffs(838, 113).addBox(-1.25F, -7.75F, -1.25F, 2.5000f, 15.5000f, 2.5000f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(6.25F, -14.5F, 6.25F, 0.0F, 0.0F, 0.0F));
        // Front and back rails sit at z -7.25 and 6.25, which are the same z values as the corner
        // posts. Side rails (cube_289 onward) sit at x ±6.25, matching the post x values.
        beam_005.addOrReplaceChild("cube_287", CubeListBuilder.create().texOffs(421, 281).addBox(-4.25F, -1.25F, -1.25F, 8.5000f, 2.5000f, 2.5000f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -24.25F, -7.25F, 0.0F, 0.0F, 0.0F));
        beam_005.addOrReplaceChild("cube_288", CubeListBuilder.create().texOffs(445, 281).addBox(-4.25F, -1.25F, -1.25F, 8.5000f, 2.5000f, 2.5000f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -24.25F, 6.25F, 0.0F, 0.0F, 0.0F));
        beam_005.addOrReplaceChild("cube_289", CubeListBuilder.create().texOffs(812, 186).addBox(-1.25F, -1.25F, -4.75F, 2.5000f, 2.5000f, 9.5000f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-6.25F, -24.25F, -0.5F, 0.0F, 0.0F, 0.0F));
        beam_005.addOrReplaceChild("cube_290", CubeListBuilder.create().texOffs(838, 186).addBox(-1.25F, -1.25F, -4.75F, 2.5000f, 2.5000f, 9.5000f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(6.25F, -24.25F, -0.5F, 0.0F, 0.0F, 0.0F));
        beam_005.addOrReplaceChild("cube_291", CubeListBuilder.create().texOffs(469, 281).addBox(-4.25F, -1.25F, -1.25F, 8.5000f, 2.5000f, 2.5000f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -4.75F, -7.25F, 0.0F, 0.0F, 0.0F));
        beam_005.addOrReplaceChild("cube_292", CubeListBuilder.create().texOffs(493, 281).addBox(-4.25F, -1.25F, -1.25F, 8.5000f, 2.5000f, 2.5000f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -4.75F, 6.25F, 0.0F, 0.0F, 0.0F));
        beam_005.addOrReplaceChild("cube_293", CubeListBuilder.create().texOffs(864, 186).addBox(-1.25F, -1.25F, -4.75F, 2.5000f, 2.5000f, 9.5000f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-6.25F, -4.75F, -0.5F, 0.0F, 0.0F, 0.0F));
        beam_005.addOrReplaceChild("cube_294", CubeListBuilder.create().texOffs(890, 186).addBox(-1.25F, -1.25F, -4.75F, 2.5000f, 2.5000f, 9.5000f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(6.25F, -4.75F, -0.5F, 0.0F, 0.0F, 0.0F));
        beam_005.addOrReplaceChild("cube_295", CubeListBuilder.create().texOffs(381, 242).addBox(-2.25F, -2.25F, -2.25F, 4.5000f, 4.5000f, 4.5000f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-6.0F, -5.0F, -7.0F, 0.0F, 0.0F, 0.0F));
        beam_005.addOrReplaceChild("cube_296", CubeListBuilder.create().texOffs(401, 242).addBox(-2.25F, -2.25F, -2.25F, 4.5000f, 4.5000f, 4.5000f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-6.0F, -5.0F, 6.0F, 0.0F, 0.0F, 0.0F));
        beam_005.addOrReplaceChild("cube_297", CubeListBuilder.create().texOffs(421, 242).addBox(-2.25F, -2.25F, -2.25F, 4.5000f, 4.5000f, 4.5000f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-6.0F, -24.0F, -7.0F, 0.0F, 0.0F, 0.0F));
        beam_005.addOrReplaceChild("cube_298", CubeListBuilder.create().texOffs(441, 242).addBox(-2.25F, -2.25F, -2.25F, 4.5000f, 4.5000f, 4.5000f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-6.0F, -24.0F, 6.0F, 0.0F, 0.0F, 0.0F));
        beam_005.addOrReplaceChild("cube_299", CubeListBuilder.create().texOffs(461, 242).addBox(-2.25F, -2.25F, -2.25F, 4.5000f, 4.5000f, 4.5000f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(6.0F, -5.0F, -7.0F, 0.0F, 0.0F, 0.0F));
        beam_005.addOrReplaceChild("cube_300", CubeListBuilder.create().texOffs(481, 242).addBox(-2.25F, -2.25F, -2.25F, 4.5000f, 4.5000f, 4.5000f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(6.0F, -5.0F, 6.0F, 0.0F, 0.0F, 0.0F));
        beam_005.addOrReplaceChild("cube_301", CubeListBuilder.create().texOffs(501, 242).addBox(-2.25F, -2.25F, -2.25F, 4.5000f, 4.5000f, 4.5000f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(6.0F, -24.0F, -7.0F, 0.0F, 0.0F, 0.0F));
        beam_005.addOrReplaceChild("cube_302", CubeListBuilder.create().texOffs(521, 242).addBox(-2.25F, -2.25F, -2.25F, 4.5000f, 4.5000f, 4.5000f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(6.0F, -24.0F, 6.0F, 0.0F, 0.0F, 0.0F));
        beam_005.addOrReplaceChild("cube_303", CubeListBuilder.create().texOffs(40, 113).addBox(-6.0F, -8.5F, -1.1F, 12.0000f, 17.0000f, 2.2000f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -14.5F, -8.3F, 0.0F, 0.0F, 0.0F));
        // This quad and cube_305 have zero depth. Their z offsets (-9.45 and -9.46) differ by 0.01
        // so the two crossing planes never share a plane. Both lie in front of the panel face of
        // cube_303, which is at -8.3 - 1.1 = -9.4.
        beam_005.addOrReplaceChild("cube_304", CubeListBuilder.create().texOffs(622, 153).addBox(-1.2F, -7.0F, 0.0F, 2.4000f, 14.0000f, 0.0000f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -14.5F, -9.45F, 0.0F, 0.0F, 0.0F));
        beam_005.addOrReplaceChild("cube_305", CubeListBuilder.create().texOffs(928, 289).addBox(-5.0F, -1.1F, 0.0F, 10.0000f, 2.2000f, 0.0000f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -15.1F, -9.46F, 0.0F, 0.0F, 0.0F));
        // The slab top is at -27.25 - 1.25 = -28.5. That is the bottom of cube_307 (-36 + 7.5) and
        // the pivot height of the horns, so moving this slab means moving those too.
        beam_005.addOrReplaceChild("cube_306", CubeListBuilder.create().texOffs(463, 87).addBox(-8.8F, -1.25F, -8.8F, 17.6000f, 2.5000f, 17.6000f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -27.25F, -0.5F, 0.0F, 0.0F, 0.0F));
        beam_005.addOrReplaceChild("cube_307", CubeListBuilder.create().texOffs(535, 87).addBox(-2.6F, -7.5F, -2.6F, 5.2000f, 15.0000f, 5.2000f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -36.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // This cube is centred at -45.45 with half height 1.95, so its base is at -43.5. That is
        // exactly the top of cube_307 (-36 - 7.5).
        beam_005.addOrReplaceChild("cube_308", CubeListBuilder.create().texOffs(451, 273).addBox(-1.43F, -1.95F, -1.43F, 2.8600f, 3.9000f, 2.8600f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -45.45F, 0.0F, 0.0F, 0.0F, 0.0F));
        // Each horn is a shaft plus a tip cap (cube_310) that share the same pivot and Z roll, so
        // the cap follows the shaft. The roll is 0.279253 rad, which is 16°. The right-hand pair
        // mirrors x and the sign of the roll.
        beam_005.addOrReplaceChild("cube_309", CubeListBuilder.create().texOffs(890, 170).addBox(-1.6F, -10.0F, -1.6F, 3.2000f, 10.0000f, 3.2000f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-5.6F, -28.5F, -4.5F, 0.0F, 0.0F, -0.279253F));
        // The cap spans y -12.4 to -10.0 in the shaft's frame, starting where the 10-unit shaft
        // ends.
        beam_005.addOrReplaceChild("cube_310", CubeListBuilder.create().texOffs(86, 289).addBox(-0.88F, -12.4F, -0.88F, 1.7600f, 2.4000f, 1.7600f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-5.6F, -28.5F, -4.5F, 0.0F, 0.0F, -0.279253F));
        beam_005.addOrReplaceChild("cube_311", CubeListBuilder.create().texOffs(904, 170).addBox(-1.6F, -10.0F, -1.6F, 3.2000f, 10.0000f, 3.2000f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(5.6F, -28.5F, -4.5F, 0.0F, 0.0F, 0.279253F));
        beam_005.addOrReplaceChild("cube_312", CubeListBuilder.create().texOffs(95, 289).addBox(-0.88F, -12.4F, -0.88F, 1.7600f, 2.4000f, 1.7600f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(5.6F, -28.5F, -4.5F, 0.0F, 0.0F, 0.279253F));
        // The rear horns are shorter (7.5) and lean further, at 0.418879 rad, which is 24°. Their
        // cap therefore starts at -7.5 (cube_314 spans -9.9 to -7.5) instead of -10.
        beam_005.addOrReplaceChild("cube_313", CubeListBuilder.create().texOffs(664, 229).addBox(-1.6F, -7.5F, -1.6F, 3.2000f, 7.5000f, 3.2000f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-5.6F, -28.5F, 4.5F, 0.0F, 0.0F, -0.418879F));
        beam_005.addOrReplaceChild("cube_314", CubeListBuilder.create().texOffs(104, 289).addBox(-0.88F, -9.9F, -0.88F, 1.7600f, 2.4000f, 1.7600f, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-5.6F, -28.5F, 4.5F, 0.0F, 0.0F, -0.418879F));
    }
}
