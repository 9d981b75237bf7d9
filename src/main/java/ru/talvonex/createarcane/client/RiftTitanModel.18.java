package ru.talvonex.createarcane.client;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.PartDefinition;

public final class RiftTitanModel {

    /**
     * Adds cubes 720 to 761 to the children of parts[8] and parts[7]; the array must hold at least
     * nine entries, or indexing parts[8] throws. Each child name is unique here, so
     * addOrReplaceChild only adds; reusing a name would silently drop the earlier cube.
     */
    private static void addCubes16(PartDefinition[] parts) {
        // Four identical 3.5 x 4.5 x 3.5 boxes at X = ±10.5 and Z = ±7.5, all at Y = -34, one in
        // each corner around the parent origin. Their U offsets step by 16 (0, 16, 32, 48) on row
        // 254, so each box gets its own texture region.
        parts[8].addOrReplaceChild("cube_720", CubeListBuilder.create()
                .texOffs(0, 254)
                .addBox(-1.75F, -2.25F, -1.75F, 3.5F, 4.5F, 3.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-10.5F, -34.0F, -7.5F, 0.0F, 0.0F, 0.0F));

        parts[8].addOrReplaceChild("cube_721", CubeListBuilder.create()
                .texOffs(16, 254)
                .addBox(-1.75F, -2.25F, -1.75F, 3.5F, 4.5F, 3.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-10.5F, -34.0F, 7.5F, 0.0F, 0.0F, 0.0F));

        parts[8].addOrReplaceChild("cube_722", CubeListBuilder.create()
                .texOffs(32, 254)
                .addBox(-1.75F, -2.25F, -1.75F, 3.5F, 4.5F, 3.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(10.5F, -34.0F, -7.5F, 0.0F, 0.0F, 0.0F));

        parts[8].addOrReplaceChild("cube_723", CubeListBuilder.create()
                .texOffs(48, 254)
                .addBox(-1.75F, -2.25F, -1.75F, 3.5F, 4.5F, 3.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(10.5F, -34.0F, 7.5F, 0.0F, 0.0F, 0.0F));

        // A 29 x 11 x 17 block centred on its pivot at Y = -7, so it spans X -14.5 to 14.5, Y
        // -12.5 to -1.5 and Z -8.5 to 8.5. The frame pieces below are placed against these bounds.
        parts[7].addOrReplaceChild("cube_724", CubeListBuilder.create()
                .texOffs(386, 54)
                .addBox(-14.5F, -5.5F, -8.5F, 29.0F, 11.0F, 17.0F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, -7.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // A zero-depth box, a flat 29 x 11 plane with the same width and height as cube_724. It
        // sits at Z = -8.52, 0.02 in front of the block's -8.5 face, so the two surfaces do not
        // share a depth and flicker against each other.
        parts[7].addOrReplaceChild("cube_725", CubeListBuilder.create()
                .texOffs(198, 215)
                .addBox(-14.5F, -5.5F, 0.0F, 29.0F, 11.0F, 0.0F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, -7.0F, -8.52F, 0.0F, 0.0F, 0.0F));

        // Four 3 x 6.5 x 3 posts at X = ±14 and Z = ±8, all at Y = -7, placed at the four vertical
        // edges of the block.
        parts[7].addOrReplaceChild("cube_726", CubeListBuilder.create()
                .texOffs(165, 242)
                .addBox(-1.5F, -3.25F, -1.5F, 3.0F, 6.5F, 3.0F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-14.0F, -7.0F, -8.0F, 0.0F, 0.0F, 0.0F));

        parts[7].addOrReplaceChild("cube_727", CubeListBuilder.create()
                .texOffs(179, 242)
                .addBox(-1.5F, -3.25F, -1.5F, 3.0F, 6.5F, 3.0F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(14.0F, -7.0F, -8.0F, 0.0F, 0.0F, 0.0F));

        parts[7].addOrReplaceChild("cube_728", CubeListBuilder.create()
                .texOffs(193, 242)
                .addBox(-1.5F, -3.25F, -1.5F, 3.0F, 6.5F, 3.0F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-14.0F, -7.0F, 8.0F, 0.0F, 0.0F, 0.0F));

        parts[7].addOrReplaceChild("cube_729", CubeListBuilder.create()
                .texOffs(207, 242)
                .addBox(-1.5F, -3.25F, -1.5F, 3.0F, 6.5F, 3.0F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(14.0F, -7.0F, 8.0F, 0.0F, 0.0F, 0.0F));

        // Rails along X at Y = -12, one at Z = -8 and one at Z = 8. Each is 24.5 long, spanning
        // -12.25 to 12.25, which stops short of the corner posts at ±14.
        parts[7].addOrReplaceChild("cube_730", CubeListBuilder.create()
                .texOffs(223, 273)
                .addBox(-12.25F, -1.5F, -1.5F, 24.5F, 3.0F, 3.0F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, -12.0F, -8.0F, 0.0F, 0.0F, 0.0F));

        parts[7].addOrReplaceChild("cube_731", CubeListBuilder.create()
                .texOffs(280, 273)
                .addBox(-12.25F, -1.5F, -1.5F, 24.5F, 3.0F, 3.0F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, -12.0F, 8.0F, 0.0F, 0.0F, 0.0F));

        // Rails along Z at X = ±14, Y = -12. Each is 12.5 long, spanning -6.25 to 6.25, which
        // leaves a gap before the posts at Z = ±8.
        parts[7].addOrReplaceChild("cube_732", CubeListBuilder.create()
                .texOffs(720, 134)
                .addBox(-1.5F, -1.5F, -6.25F, 3.0F, 3.0F, 12.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-14.0F, -12.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        parts[7].addOrReplaceChild("cube_733", CubeListBuilder.create()
                .texOffs(753, 134)
                .addBox(-1.5F, -1.5F, -6.25F, 3.0F, 3.0F, 12.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(14.0F, -12.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // These four rails repeat the Y = -12 ring at Y = -2, so the frame has one ring of rails
        // near the top of the block and one near the bottom.
        parts[7].addOrReplaceChild("cube_734", CubeListBuilder.create()
                .texOffs(337, 273)
                .addBox(-12.25F, -1.5F, -1.5F, 24.5F, 3.0F, 3.0F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, -2.0F, -8.0F, 0.0F, 0.0F, 0.0F));

        parts[7].addOrReplaceChild("cube_735", CubeListBuilder.create()
                .texOffs(394, 273)
                .addBox(-12.25F, -1.5F, -1.5F, 24.5F, 3.0F, 3.0F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, -2.0F, 8.0F, 0.0F, 0.0F, 0.0F));

        parts[7].addOrReplaceChild("cube_736", CubeListBuilder.create()
                .texOffs(786, 134)
                .addBox(-1.5F, -1.5F, -6.25F, 3.0F, 3.0F, 12.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-14.0F, -2.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        parts[7].addOrReplaceChild("cube_737", CubeListBuilder.create()
                .texOffs(819, 134)
                .addBox(-1.5F, -1.5F, -6.25F, 3.0F, 3.0F, 12.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(14.0F, -2.0F, 0.0F, 0.0F, 0.0F, 0.0F));

        // Eight 4.5 unit cubes, one at each corner of the two rail rings: X = ±14, Y = -2 or -12,
        // Z = ±8. The corner rails end 1.75 units short, at ±12.25 and ±6.25, and each cube
        // half-extent of 2.25 covers that gap.
        parts[7].addOrReplaceChild("cube_738", CubeListBuilder.create()
                .texOffs(221, 242)
                .addBox(-2.25F, -2.25F, -2.25F, 4.5F, 4.5F, 4.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-14.0F, -2.0F, -8.0F, 0.0F, 0.0F, 0.0F));

        parts[7].addOrReplaceChild("cube_739", CubeListBuilder.create()
                .texOffs(241, 242)
                .addBox(-2.25F, -2.25F, -2.25F, 4.5F, 4.5F, 4.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-14.0F, -2.0F, 8.0F, 0.0F, 0.0F, 0.0F));

        parts[7].addOrReplaceChild("cube_740", CubeListBuilder.create()
                .texOffs(261, 242)
                .addBox(-2.25F, -2.25F, -2.25F, 4.5F, 4.5F, 4.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-14.0F, -12.0F, -8.0F, 0.0F, 0.0F, 0.0F));

        parts[7].addOrReplaceChild("cube_741", CubeListBuilder.create()
                .texOffs(281, 242)
                .addBox(-2.25F, -2.25F, -2.25F, 4.5F, 4.5F, 4.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-14.0F, -12.0F, 8.0F, 0.0F, 0.0F, 0.0F));

        parts[7].addOrReplaceChild("cube_742", CubeListBuilder.create()
                .texOffs(301, 242)
                .addBox(-2.25F, -2.25F, -2.25F, 4.5F, 4.5F, 4.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(14.0F, -2.0F, -8.0F, 0.0F, 0.0F, 0.0F));

        parts[7].addOrReplaceChild("cube_743", CubeListBuilder.create()
                .texOffs(321, 242)
                .addBox(-2.25F, -2.25F, -2.25F, 4.5F, 4.5F, 4.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(14.0F, -2.0F, 8.0F, 0.0F, 0.0F, 0.0F));

        parts[7].addOrReplaceChild("cube_744", CubeListBuilder.create()
                .texOffs(341, 242)
                .addBox(-2.25F, -2.25F, -2.25F, 4.5F, 4.5F, 4.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(14.0F, -12.0F, -8.0F, 0.0F, 0.0F, 0.0F));

        parts[7].addOrReplaceChild("cube_745", CubeListBuilder.create()
                .texOffs(361, 242)
                .addBox(-2.25F, -2.25F, -2.25F, 4.5F, 4.5F, 4.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(14.0F, -12.0F, 8.0F, 0.0F, 0.0F, 0.0F));

        // Four columns of small pieces at X = -10, -3.5, 3.5 and 10, all at Z = -9.75, in front of
        // the block face at -8.5. In each column the pieces stack at Y = 3.0, 5.2, 7.4 and 9.6, a
        // 2.2 step. Each piece is 2 units high, so neighbours leave a 0.2 gap.
        parts[7].addOrReplaceChild("cube_746", CubeListBuilder.create()
                .texOffs(792, 289)
                .addBox(-0.35F, -1.0F, -0.45F, 0.7F, 2.0F, 0.9F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-10.0F, 3.0F, -9.75F, 0.0F, 0.0F, 0.0F));

        // Pieces alternate between 0.7 x 2 x 0.9 and 1.4 x 2 x 0.5 boxes. The wider, thinner box
        // is in the 5.2 and 9.6 slots, the narrower, deeper box in the 3.0 and 7.4 slots.
        parts[7].addOrReplaceChild("cube_747", CubeListBuilder.create()
                .texOffs(797, 289)
                .addBox(-0.7F, -1.0F, -0.25F, 1.4F, 2.0F, 0.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-10.0F, 5.2F, -9.75F, 0.0F, 0.0F, 0.0F));

        parts[7].addOrReplaceChild("cube_748", CubeListBuilder.create()
                .texOffs(802, 289)
                .addBox(-0.35F, -1.0F, -0.45F, 0.7F, 2.0F, 0.9F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-10.0F, 7.4F, -9.75F, 0.0F, 0.0F, 0.0F));

        parts[7].addOrReplaceChild("cube_749", CubeListBuilder.create()
                .texOffs(807, 289)
                .addBox(-0.7F, -1.0F, -0.25F, 1.4F, 2.0F, 0.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-10.0F, 9.6F, -9.75F, 0.0F, 0.0F, 0.0F));

        // The U offset rises by 5 for each piece on row 289, from 792 to 867, so each of the
        // sixteen pieces has its own texture region. Inserting a piece means moving every later
        // offset along.
        parts[7].addOrReplaceChild("cube_750", CubeListBuilder.create()
                .texOffs(812, 289)
                .addBox(-0.35F, -1.0F, -0.45F, 0.7F, 2.0F, 0.9F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-3.5F, 3.0F, -9.75F, 0.0F, 0.0F, 0.0F));

        parts[7].addOrReplaceChild("cube_751", CubeListBuilder.create()
                .texOffs(817, 289)
                .addBox(-0.7F, -1.0F, -0.25F, 1.4F, 2.0F, 0.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-3.5F, 5.2F, -9.75F, 0.0F, 0.0F, 0.0F));

        parts[7].addOrReplaceChild("cube_752", CubeListBuilder.create()
                .texOffs(822, 289)
                .addBox(-0.35F, -1.0F, -0.45F, 0.7F, 2.0F, 0.9F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-3.5F, 7.4F, -9.75F, 0.0F, 0.0F, 0.0F));

        parts[7].addOrReplaceChild("cube_753", CubeListBuilder.create()
                .texOffs(827, 289)
                .addBox(-0.7F, -1.0F, -0.25F, 1.4F, 2.0F, 0.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-3.5F, 9.6F, -9.75F, 0.0F, 0.0F, 0.0F));

        parts[7].addOrReplaceChild("cube_754", CubeListBuilder.create()
                .texOffs(832, 289)
                .addBox(-0.35F, -1.0F, -0.45F, 0.7F, 2.0F, 0.9F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(3.5F, 3.0F, -9.75F, 0.0F, 0.0F, 0.0F));

        parts[7].addOrReplaceChild("cube_755", CubeListBuilder.create()
                .texOffs(837, 289)
                .addBox(-0.7F, -1.0F, -0.25F, 1.4F, 2.0F, 0.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(3.5F, 5.2F, -9.75F, 0.0F, 0.0F, 0.0F));

        parts[7].addOrReplaceChild("cube_756", CubeListBuilder.create()
                .texOffs(842, 289)
                .addBox(-0.35F, -1.0F, -0.45F, 0.7F, 2.0F, 0.9F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(3.5F, 7.4F, -9.75F, 0.0F, 0.0F, 0.0F));

        parts[7].addOrReplaceChild("cube_757", CubeListBuilder.create()
                .texOffs(847, 289)
                .addBox(-0.7F, -1.0F, -0.25F, 1.4F, 2.0F, 0.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(3.5F, 9.6F, -9.75F, 0.0F, 0.0F, 0.0F));

        parts[7].addOrReplaceChild("cube_758", CubeListBuilder.create()
                .texOffs(852, 289)
                .addBox(-0.35F, -1.0F, -0.45F, 0.7F, 2.0F, 0.9F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(10.0F, 3.0F, -9.75F, 0.0F, 0.0F, 0.0F));

        parts[7].addOrReplaceChild("cube_759", CubeListBuilder.create()
                .texOffs(857, 289)
                .addBox(-0.7F, -1.0F, -0.25F, 1.4F, 2.0F, 0.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(10.0F, 5.2F, -9.75F, 0.0F, 0.0F, 0.0F));

        parts[7].addOrReplaceChild("cube_760", CubeListBuilder.create()
                .texOffs(862, 289)
                .addBox(-0.35F, -1.0F, -0.45F, 0.7F, 2.0F, 0.9F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(10.0F, 7.4F, -9.75F, 0.0F, 0.0F, 0.0F));

        parts[7].addOrReplaceChild("cube_761", CubeListBuilder.create()
                .texOffs(867, 289)
                .addBox(-0.7F, -1.0F, -0.25F, 1.4F, 2.0F, 0.5F,
                        new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(10.0F, 9.6F, -9.75F, 0.0F, 0.0F, 0.0F));

    }

}
