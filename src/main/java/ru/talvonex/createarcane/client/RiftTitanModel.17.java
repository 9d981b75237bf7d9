package ru.talvonex.createarcane.client;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.PartDefinition;

public final class RiftTitanModel {

    /**
     * Adds a group of cube boxes to the part definition at index 8, each with its texture offset and pose.
     */
    private static void addCubes15(PartDefinition[] parts) {
        // Assumes parts[8] already exists. Each name must stay unique under it, since
        // addOrReplaceChild with a repeated name silently replaces the earlier cube. The two
        // 6.5-unit cubes mirror each other across z at ±10.
        parts[8].addOrReplaceChild("cube_675", CubeListBuilder.create().texOffs(834, 170).addBox(-3.25F, -3.25F, -3.25F, 6.5F, 6.5F, 6.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(23.0F, -31.0F, -10.0F, 0.0F, 0.0F, 0.0F));
        parts[8].addOrReplaceChild("cube_676", CubeListBuilder.create().texOffs(862, 170).addBox(-3.25F, -3.25F, -3.25F, 6.5F, 6.5F, 6.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(23.0F, -31.0F, 10.0F, 0.0F, 0.0F, 0.0F));
        // Starts a ring of eight bars, each with a small stud just outside it, centred on (0, -16)
        // at z = -14.4 with radius 13.3. Each bar's long 12.25 axis runs tangent to the ring.
        parts[8].addOrReplaceChild("cube_677", CubeListBuilder.create().texOffs(852, 134).addBox(-1.3F, -6.125F, -1.4F, 2.6F, 12.25F, 2.8F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(13.3F, -16.0F, -14.4F, 0.0F, 0.0F, 0.0F));
        // The stud sits at radius 15.15 on the same ray as its bar: 13.3 + 1.3 (bar half-width) +
        // 0.6 (stud half-width) is about 15.2.
        parts[8].addOrReplaceChild("cube_678", CubeListBuilder.create().texOffs(877, 281).addBox(-0.6F, -0.9F, -1.15F, 1.2F, 1.8F, 2.3F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(15.15F, -16.0F, -14.4F, 0.0F, 0.0F, 0.0F));
        // Diagonal bars sit at 45 degrees, so each offset is 13.3 * cos(45) = 9.40452 from the
        // ring centre: y = -16 - 9.40452 = -25.40452. They are rotated by pi/4 (0.785398) so they
        // stay tangent.
        parts[8].addOrReplaceChild("cube_679", CubeListBuilder.create().texOffs(864, 134).addBox(-1.3F, -6.125F, -1.4F, 2.6F, 12.25F, 2.8F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(9.40452F, -25.40452F, -14.4F, 0.0F, 0.0F, -0.785398F));
        // The diagonal stud uses 15.15 * cos(45) = 10.712668 with the same pi/4 roll. Changing the
        // radius means recomputing both offsets.
        parts[8].addOrReplaceChild("cube_680", CubeListBuilder.create().texOffs(886, 281).addBox(-0.6F, -0.9F, -1.15F, 1.2F, 1.8F, 2.3F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(10.712668F, -26.712667F, -14.4F, 0.0F, 0.0F, -0.785398F));
        // Top of the ring, y = -16 - 13.3 = -29.3. Here the box is laid out horizontally instead
        // of rotated, so no roll is needed.
        parts[8].addOrReplaceChild("cube_681", CubeListBuilder.create().texOffs(357, 281).addBox(-6.125F, -1.3F, -1.4F, 12.25F, 2.6F, 2.8F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -29.3F, -14.4F, 0.0F, 0.0F, 0.0F));
        parts[8].addOrReplaceChild("cube_682", CubeListBuilder.create().texOffs(454, 289).addBox(-0.9F, -0.6F, -1.15F, 1.8F, 1.2F, 2.3F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -31.15F, -14.4F, 0.0F, 0.0F, 0.0F));
        parts[8].addOrReplaceChild("cube_683", CubeListBuilder.create().texOffs(876, 134).addBox(-1.3F, -6.125F, -1.4F, 2.6F, 12.25F, 2.8F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-9.40452F, -25.40452F, -14.4F, 0.0F, 0.0F, 0.785398F));
        parts[8].addOrReplaceChild("cube_684", CubeListBuilder.create().texOffs(895, 281).addBox(-0.6F, -0.9F, -1.15F, 1.2F, 1.8F, 2.3F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-10.712668F, -26.712667F, -14.4F, 0.0F, 0.0F, 0.785398F));
        parts[8].addOrReplaceChild("cube_685", CubeListBuilder.create().texOffs(888, 134).addBox(-1.3F, -6.125F, -1.4F, 2.6F, 12.25F, 2.8F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-13.3F, -16.0F, -14.4F, 0.0F, 0.0F, 0.0F));
        parts[8].addOrReplaceChild("cube_686", CubeListBuilder.create().texOffs(904, 281).addBox(-0.6F, -0.9F, -1.15F, 1.2F, 1.8F, 2.3F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-15.15F, -16.0F, -14.4F, 0.0F, 0.0F, 0.0F));
        // The roll sign flips between quadrants: bars on the upper-right and lower-left diagonals
        // use -pi/4, the other two use +pi/4.
        parts[8].addOrReplaceChild("cube_687", CubeListBuilder.create().texOffs(900, 134).addBox(-1.3F, -6.125F, -1.4F, 2.6F, 12.25F, 2.8F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-9.40452F, -6.59548F, -14.4F, 0.0F, 0.0F, -0.785398F));
        parts[8].addOrReplaceChild("cube_688", CubeListBuilder.create().texOffs(913, 281).addBox(-0.6F, -0.9F, -1.15F, 1.2F, 1.8F, 2.3F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-10.712668F, -5.287332F, -14.4F, 0.0F, 0.0F, -0.785398F));
        // Bottom of the ring, y = -16 + 13.3 = -2.7, with its stud at -16 + 15.15 = -0.85.
        parts[8].addOrReplaceChild("cube_689", CubeListBuilder.create().texOffs(389, 281).addBox(-6.125F, -1.3F, -1.4F, 12.25F, 2.6F, 2.8F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -2.7F, -14.4F, 0.0F, 0.0F, 0.0F));
        parts[8].addOrReplaceChild("cube_690", CubeListBuilder.create().texOffs(464, 289).addBox(-0.9F, -0.6F, -1.15F, 1.8F, 1.2F, 2.3F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -0.85F, -14.4F, 0.0F, 0.0F, 0.0F));
        parts[8].addOrReplaceChild("cube_691", CubeListBuilder.create().texOffs(912, 134).addBox(-1.3F, -6.125F, -1.4F, 2.6F, 12.25F, 2.8F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(9.40452F, -6.59548F, -14.4F, 0.0F, 0.0F, 0.785398F));
        parts[8].addOrReplaceChild("cube_692", CubeListBuilder.create().texOffs(922, 281).addBox(-0.6F, -0.9F, -1.15F, 1.2F, 1.8F, 2.3F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(10.712668F, -5.287332F, -14.4F, 0.0F, 0.0F, 0.785398F));
        // Eight spikes sit between the bars, 22.5 degrees off each axis. For example, x =
        // 15.151624 and y = -16 - 6.276008, with roll 1.178097 (3pi/8). At z = -14.8 they sit 0.4
        // in front of the ring so they do not z-fight with it. Widths alternate between 3.4 and
        // 2.4 around the ring.
        parts[8].addOrReplaceChild("cube_693", CubeListBuilder.create().texOffs(957, 242).addBox(-1.7F, -5.0F, -1.62F, 3.4F, 5.0F, 3.24F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(15.151624F, -22.276009F, -14.8F, 0.0F, 0.0F, 1.178097F));
        parts[8].addOrReplaceChild("cube_694", CubeListBuilder.create().texOffs(18, 264).addBox(-1.2F, -5.0F, -1.32F, 2.4F, 5.0F, 2.64F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(6.276008F, -31.151625F, -14.8F, 0.0F, 0.0F, 0.392699F));
        parts[8].addOrReplaceChild("cube_695", CubeListBuilder.create().texOffs(972, 242).addBox(-1.7F, -5.0F, -1.62F, 3.4F, 5.0F, 3.24F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-6.276008F, -31.151625F, -14.8F, 0.0F, 0.0F, -0.392699F));
        parts[8].addOrReplaceChild("cube_696", CubeListBuilder.create().texOffs(30, 264).addBox(-1.2F, -5.0F, -1.32F, 2.4F, 5.0F, 2.64F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-15.151624F, -22.276009F, -14.8F, 0.0F, 0.0F, -1.178097F));
        // Upper spikes span y from -5 to 0 and lower ones from 0 to 5. Combined with the mirrored
        // roll signs, this makes every spike point away from the ring centre.
        parts[8].addOrReplaceChild("cube_697", CubeListBuilder.create().texOffs(987, 242).addBox(-1.7F, 0.0F, -1.62F, 3.4F, 5.0F, 3.24F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-15.151624F, -9.723992F, -14.8F, 0.0F, 0.0F, 1.178097F));
        parts[8].addOrReplaceChild("cube_698", CubeListBuilder.create().texOffs(42, 264).addBox(-1.2F, 0.0F, -1.32F, 2.4F, 5.0F, 2.64F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-6.276008F, -0.848376F, -14.8F, 0.0F, 0.0F, 0.392699F));
        parts[8].addOrReplaceChild("cube_699", CubeListBuilder.create().texOffs(1002, 242).addBox(-1.7F, 0.0F, -1.62F, 3.4F, 5.0F, 3.24F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(6.276008F, -0.848376F, -14.8F, 0.0F, 0.0F, -0.392699F));
        parts[8].addOrReplaceChild("cube_700", CubeListBuilder.create().texOffs(54, 264).addBox(-1.2F, 0.0F, -1.32F, 2.4F, 5.0F, 2.64F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(15.151624F, -9.723992F, -14.8F, 0.0F, 0.0F, -1.178097F));
        // Two mirrored columns at x < 0 and x > 0, each of five pieces alternating narrow-deep and
        // wide-thin boxes. Each step moves 0.5 outward in x and 2.3 down in y, so each column
        // leans outward. Any edit on one side needs the sign-flipped twin on the other.
        parts[8].addOrReplaceChild("cube_701", CubeListBuilder.create().texOffs(474, 289).addBox(-0.4F, -1.05F, -0.5F, 0.8F, 2.1F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-19.0F, -2.95F, -12.3F, 0.0F, 0.0F, 0.0F));
        parts[8].addOrReplaceChild("cube_702", CubeListBuilder.create().texOffs(904, 289).addBox(-0.8F, -1.05F, -0.3F, 1.6F, 2.1F, 0.6F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-19.5F, -0.65F, -12.3F, 0.0F, 0.0F, 0.0F));
        parts[8].addOrReplaceChild("cube_703", CubeListBuilder.create().texOffs(479, 289).addBox(-0.4F, -1.05F, -0.5F, 0.8F, 2.1F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-20.0F, 1.65F, -12.3F, 0.0F, 0.0F, 0.0F));
        parts[8].addOrReplaceChild("cube_704", CubeListBuilder.create().texOffs(910, 289).addBox(-0.8F, -1.05F, -0.3F, 1.6F, 2.1F, 0.6F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-20.5F, 3.95F, -12.3F, 0.0F, 0.0F, 0.0F));
        parts[8].addOrReplaceChild("cube_705", CubeListBuilder.create().texOffs(484, 289).addBox(-0.4F, -1.05F, -0.5F, 0.8F, 2.1F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-21.0F, 6.25F, -12.3F, 0.0F, 0.0F, 0.0F));
        parts[8].addOrReplaceChild("cube_706", CubeListBuilder.create().texOffs(489, 289).addBox(-0.4F, -1.05F, -0.5F, 0.8F, 2.1F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(19.0F, -2.95F, -12.3F, 0.0F, 0.0F, 0.0F));
        parts[8].addOrReplaceChild("cube_707", CubeListBuilder.create().texOffs(916, 289).addBox(-0.8F, -1.05F, -0.3F, 1.6F, 2.1F, 0.6F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(19.5F, -0.65F, -12.3F, 0.0F, 0.0F, 0.0F));
        parts[8].addOrReplaceChild("cube_708", CubeListBuilder.create().texOffs(494, 289).addBox(-0.4F, -1.05F, -0.5F, 0.8F, 2.1F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(20.0F, 1.65F, -12.3F, 0.0F, 0.0F, 0.0F));
        parts[8].addOrReplaceChild("cube_709", CubeListBuilder.create().texOffs(922, 289).addBox(-0.8F, -1.05F, -0.3F, 1.6F, 2.1F, 0.6F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(20.5F, 3.95F, -12.3F, 0.0F, 0.0F, 0.0F));
        parts[8].addOrReplaceChild("cube_710", CubeListBuilder.create().texOffs(499, 289).addBox(-0.4F, -1.05F, -0.5F, 0.8F, 2.1F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(21.0F, 6.25F, -12.3F, 0.0F, 0.0F, 0.0F));
        // Top plate at y = -34, 21 x 15, so its half-extents are 10.5 in x and 7.5 in z. The rails
        // below are placed on exactly those edges.
        parts[8].addOrReplaceChild("cube_711", CubeListBuilder.create().texOffs(162, 134).addBox(-10.5F, -0.5F, -7.5F, 21.0F, 1.0F, 15.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -34.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // Rails along the z = ±7.5 edges are 18.5 long. They leave room at the corners for the
        // 2-thick x-edge rails at x = ±10.5.
        parts[8].addOrReplaceChild("cube_712", CubeListBuilder.create().texOffs(931, 281).addBox(-9.25F, -1.0F, -1.0F, 18.5F, 2.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -34.5F, -7.5F, 0.0F, 0.0F, 0.0F));
        parts[8].addOrReplaceChild("cube_713", CubeListBuilder.create().texOffs(974, 281).addBox(-9.25F, -1.0F, -1.0F, 18.5F, 2.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -34.5F, 7.5F, 0.0F, 0.0F, 0.0F));
        // These side rails are 12.5 long on the x = ±10.5 edges, fitting between the z-edge rails.
        parts[8].addOrReplaceChild("cube_714", CubeListBuilder.create().texOffs(498, 153).addBox(-1.0F, -1.0F, -6.25F, 2.0F, 2.0F, 12.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-10.5F, -34.5F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[8].addOrReplaceChild("cube_715", CubeListBuilder.create().texOffs(529, 153).addBox(-1.0F, -1.0F, -6.25F, 2.0F, 2.0F, 12.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(10.5F, -34.5F, 0.0F, 0.0F, 0.0F, 0.0F));
        // A second frame at y = -33.5 mirrors the one at -34.5, so the 1-thick plate is sandwiched
        // by rails on both faces. Keep both frames' offsets in step with the plate size.
        parts[8].addOrReplaceChild("cube_716", CubeListBuilder.create().texOffs(0, 289).addBox(-9.25F, -1.0F, -1.0F, 18.5F, 2.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -33.5F, -7.5F, 0.0F, 0.0F, 0.0F));
        parts[8].addOrReplaceChild("cube_717", CubeListBuilder.create().texOffs(43, 289).addBox(-9.25F, -1.0F, -1.0F, 18.5F, 2.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -33.5F, 7.5F, 0.0F, 0.0F, 0.0F));
        parts[8].addOrReplaceChild("cube_718", CubeListBuilder.create().texOffs(560, 153).addBox(-1.0F, -1.0F, -6.25F, 2.0F, 2.0F, 12.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-10.5F, -33.5F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[8].addOrReplaceChild("cube_719", CubeListBuilder.create().texOffs(591, 153).addBox(-1.0F, -1.0F, -6.25F, 2.0F, 2.0F, 12.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(10.5F, -33.5F, 0.0F, 0.0F, 0.0F, 0.0F));
    }
}
