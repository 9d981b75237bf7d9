package ru.talvonex.createarcane.client;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * Builds cube geometry for the model's layer definition. Each helper attaches children to parts
 * that already exist; it creates no parts itself.
 */
public final class RiftTitanModel {

    // Attaches a batch of box cubes to several existing parts of the model.
    private static void addCubes14(PartDefinition[] parts) {
        // Requires parts to hold entries at 8, 16 and 19, or the array access throws. Cubes are
        // keyed by name, so running this twice replaces them rather than adding copies.
        parts[16].addOrReplaceChild("cube_630", CubeListBuilder.create().texOffs(729, 54).addBox(-5.2F, -10.49F, -2.25F, 10.4F, 20.98F, 4.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-1.0F, 11.5F, 0.0F, 0.0F, 0.785398F, 0.0F));
        // This box keeps the 4.5 by 10.4 footprint of cube_630 but swaps its X and Z extents. That
        // covers the crossing direction, so this pair and the 630 pair together give the four
        // faces of the octagon.
        parts[16].addOrReplaceChild("cube_631", CubeListBuilder.create().texOffs(0, 54).addBox(-2.25F, -10.5F, -5.2F, 4.5F, 21.0F, 10.4F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-1.0F, 11.5F, 0.0F, 0.0F, 0.0F, 0.0F));
        // The rotated copies are shrunk slightly, 20.98 tall against 21.0. The faces then do not
        // sit in the same plane as the unrotated box, which avoids z-fighting where the two
        // overlap.
        parts[16].addOrReplaceChild("cube_632", CubeListBuilder.create().texOffs(31, 54).addBox(-2.25F, -10.49F, -5.2F, 4.5F, 20.98F, 10.4F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-1.0F, 11.5F, 0.0F, 0.0F, 0.785398F, 0.0F));
        // Rings at Y 17.2 and Y 9.2 sit 8 units apart, each 4 units from the column centre at 11.5
        // and inside its span of about 10.5. The 11.4 width is 0.5 wider on each side than the
        // 10.4 column, so the band stands out from the surface.
        parts[16].addOrReplaceChild("cube_633", CubeListBuilder.create().texOffs(763, 273).addBox(-5.7F, -0.8F, -2.25F, 11.4F, 1.6F, 4.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-1.0F, 17.2F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[16].addOrReplaceChild("cube_634", CubeListBuilder.create().texOffs(796, 273).addBox(-5.7F, -0.79F, -2.25F, 11.4F, 1.58F, 4.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-1.0F, 17.2F, 0.0F, 0.0F, 0.785398F, 0.0F));
        parts[16].addOrReplaceChild("cube_635", CubeListBuilder.create().texOffs(81, 186).addBox(-2.25F, -0.8F, -5.7F, 4.5F, 1.6F, 11.4F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-1.0F, 17.2F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[16].addOrReplaceChild("cube_636", CubeListBuilder.create().texOffs(821, 201).addBox(-2.25F, -0.79F, -5.7F, 4.5F, 1.58F, 11.4F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-1.0F, 17.2F, 0.0F, 0.0F, 0.785398F, 0.0F));
        parts[16].addOrReplaceChild("cube_637", CubeListBuilder.create().texOffs(829, 273).addBox(-5.7F, -0.8F, -2.25F, 11.4F, 1.6F, 4.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-1.0F, 9.2F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[16].addOrReplaceChild("cube_638", CubeListBuilder.create().texOffs(862, 273).addBox(-5.7F, -0.79F, -2.25F, 11.4F, 1.58F, 4.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-1.0F, 9.2F, 0.0F, 0.0F, 0.785398F, 0.0F));
        parts[16].addOrReplaceChild("cube_639", CubeListBuilder.create().texOffs(114, 186).addBox(-2.25F, -0.8F, -5.7F, 4.5F, 1.6F, 11.4F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-1.0F, 9.2F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[16].addOrReplaceChild("cube_640", CubeListBuilder.create().texOffs(854, 201).addBox(-2.25F, -0.79F, -5.7F, 4.5F, 1.58F, 11.4F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-1.0F, 9.2F, 0.0F, 0.0F, 0.785398F, 0.0F));
        // Free-floating cubes on part 19, spread up to roughly 58 units off its origin on X and
        // down to -72 on Y. Each box is centred on its pivot, so only the offset decides where it
        // sits.
        parts[19].addOrReplaceChild("cube_641", CubeListBuilder.create().texOffs(446, 170).addBox(-3.5F, -3.5F, -3.5F, 7.0F, 7.0F, 7.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-56.0F, 16.0F, -14.0F, 0.0F, 0.0F, 0.0F));
        parts[19].addOrReplaceChild("cube_642", CubeListBuilder.create().texOffs(146, 215).addBox(-3.0F, -3.0F, -3.0F, 6.0F, 6.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(57.0F, 22.0F, -12.0F, 0.0F, 0.0F, 0.0F));
        parts[19].addOrReplaceChild("cube_643", CubeListBuilder.create().texOffs(172, 215).addBox(-3.0F, -3.0F, -3.0F, 6.0F, 6.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-40.0F, -46.0F, 16.0F, 0.0F, 0.0F, 0.0F));
        parts[19].addOrReplaceChild("cube_644", CubeListBuilder.create().texOffs(476, 170).addBox(-3.5F, -3.5F, -3.5F, 7.0F, 7.0F, 7.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(42.0F, -52.0F, 14.0F, 0.0F, 0.0F, 0.0F));
        parts[19].addOrReplaceChild("cube_645", CubeListBuilder.create().texOffs(115, 242).addBox(-2.5F, -2.5F, -2.5F, 5.0F, 5.0F, 5.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -72.0F, 20.0F, 0.0F, 0.0F, 0.0F));
        // Each spike here is a pair sharing one pivot and one Z roll. The 2.4-wide shaft rises 5
        // units above the pivot, and a 1.32-wide tip runs from -5 to -6.8, starting where the
        // shaft ends. Keep the offset and angle of each pair in step, or the tip separates from
        // its shaft.
        parts[19].addOrReplaceChild("cube_646", CubeListBuilder.create().texOffs(356, 264).addBox(-1.2F, -5.0F, -1.2F, 2.4F, 5.0F, 2.4F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-58.0F, -6.0F, -6.0F, 0.0F, 0.0F, -0.349066F));
        parts[19].addOrReplaceChild("cube_647", CubeListBuilder.create().texOffs(676, 289).addBox(-0.66F, -6.8F, -0.66F, 1.32F, 1.8F, 1.32F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-58.0F, -6.0F, -6.0F, 0.0F, 0.0F, -0.349066F));
        parts[19].addOrReplaceChild("cube_648", CubeListBuilder.create().texOffs(367, 264).addBox(-1.2F, -5.0F, -1.2F, 2.4F, 5.0F, 2.4F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(59.0F, -10.0F, -4.0F, 0.0F, 0.0F, 0.436332F));
        parts[19].addOrReplaceChild("cube_649", CubeListBuilder.create().texOffs(683, 289).addBox(-0.66F, -6.8F, -0.66F, 1.32F, 1.8F, 1.32F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(59.0F, -10.0F, -4.0F, 0.0F, 0.0F, 0.436332F));
        parts[19].addOrReplaceChild("cube_650", CubeListBuilder.create().texOffs(378, 264).addBox(-1.2F, -5.0F, -1.2F, 2.4F, 5.0F, 2.4F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-26.0F, -60.0F, -10.0F, 0.0F, 0.0F, -0.174533F));
        parts[19].addOrReplaceChild("cube_651", CubeListBuilder.create().texOffs(690, 289).addBox(-0.66F, -6.8F, -0.66F, 1.32F, 1.8F, 1.32F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-26.0F, -60.0F, -10.0F, 0.0F, 0.0F, -0.174533F));
        parts[19].addOrReplaceChild("cube_652", CubeListBuilder.create().texOffs(389, 264).addBox(-1.2F, -5.0F, -1.2F, 2.4F, 5.0F, 2.4F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(30.0F, 22.0F, -20.0F, 0.0F, 0.0F, 0.261799F));
        parts[19].addOrReplaceChild("cube_653", CubeListBuilder.create().texOffs(697, 289).addBox(-0.66F, -6.8F, -0.66F, 1.32F, 1.8F, 1.32F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(30.0F, 22.0F, -20.0F, 0.0F, 0.0F, 0.261799F));
        // The main block is 49 by 29 by 23, centred at Y -18, so its top is at -32.5 and its
        // bottom at -3.5.
        parts[8].addOrReplaceChild("cube_654", CubeListBuilder.create().texOffs(0, 0).addBox(-24.5F, -14.5F, -11.5F, 49.0F, 29.0F, 23.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -18.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // These are flat planes, zero wide on X, set at ±24.52. That is just 0.02 outside the
        // block's ±24.5 faces, so they draw over the side faces without z-fighting.
        parts[8].addOrReplaceChild("cube_655", CubeListBuilder.create().texOffs(146, 0).addBox(0.0F, -14.5F, -11.5F, 0.0F, 29.0F, 23.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(24.52F, -18.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[8].addOrReplaceChild("cube_656", CubeListBuilder.create().texOffs(194, 0).addBox(0.0F, -14.5F, -11.5F, 0.0F, 29.0F, 23.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-24.52F, -18.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        // The four vertical posts sit at X ±23.5 and Z ±10.5. That is 1 unit in from the block's
        // edges, so about half of each 4-wide post shows.
        parts[8].addOrReplaceChild("cube_657", CubeListBuilder.create().texOffs(760, 54).addBox(-2.0F, -10.25F, -2.0F, 4.0F, 20.5F, 4.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-23.5F, -18.0F, -10.5F, 0.0F, 0.0F, 0.0F));
        parts[8].addOrReplaceChild("cube_658", CubeListBuilder.create().texOffs(778, 54).addBox(-2.0F, -10.25F, -2.0F, 4.0F, 20.5F, 4.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(23.5F, -18.0F, -10.5F, 0.0F, 0.0F, 0.0F));
        parts[8].addOrReplaceChild("cube_659", CubeListBuilder.create().texOffs(796, 54).addBox(-2.0F, -10.25F, -2.0F, 4.0F, 20.5F, 4.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-23.5F, -18.0F, 10.5F, 0.0F, 0.0F, 0.0F));
        parts[8].addOrReplaceChild("cube_660", CubeListBuilder.create().texOffs(814, 54).addBox(-2.0F, -10.25F, -2.0F, 4.0F, 20.5F, 4.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(23.5F, -18.0F, 10.5F, 0.0F, 0.0F, 0.0F));
        // The horizontal bars at Y -31.5 and -4.5 lie 1 unit inside the block's top and bottom.
        // Together with the posts they form an edge frame. The 40.5 length along X and the 14.5
        // depth along Z stop short of the corner posts.
        parts[8].addOrReplaceChild("cube_661", CubeListBuilder.create().texOffs(593, 242).addBox(-20.25F, -2.0F, -2.0F, 40.5F, 4.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -31.5F, -10.5F, 0.0F, 0.0F, 0.0F));
        parts[8].addOrReplaceChild("cube_662", CubeListBuilder.create().texOffs(684, 242).addBox(-20.25F, -2.0F, -2.0F, 40.5F, 4.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -31.5F, 10.5F, 0.0F, 0.0F, 0.0F));
        parts[8].addOrReplaceChild("cube_663", CubeListBuilder.create().texOffs(646, 113).addBox(-2.0F, -2.0F, -7.25F, 4.0F, 4.0F, 14.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-23.5F, -31.5F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[8].addOrReplaceChild("cube_664", CubeListBuilder.create().texOffs(685, 113).addBox(-2.0F, -2.0F, -7.25F, 4.0F, 4.0F, 14.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(23.5F, -31.5F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[8].addOrReplaceChild("cube_665", CubeListBuilder.create().texOffs(775, 242).addBox(-20.25F, -2.0F, -2.0F, 40.5F, 4.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -4.5F, -10.5F, 0.0F, 0.0F, 0.0F));
        parts[8].addOrReplaceChild("cube_666", CubeListBuilder.create().texOffs(866, 242).addBox(-20.25F, -2.0F, -2.0F, 40.5F, 4.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -4.5F, 10.5F, 0.0F, 0.0F, 0.0F));
        parts[8].addOrReplaceChild("cube_667", CubeListBuilder.create().texOffs(724, 113).addBox(-2.0F, -2.0F, -7.25F, 4.0F, 4.0F, 14.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-23.5F, -4.5F, 0.0F, 0.0F, 0.0F, 0.0F));
        parts[8].addOrReplaceChild("cube_668", CubeListBuilder.create().texOffs(763, 113).addBox(-2.0F, -2.0F, -7.25F, 4.0F, 4.0F, 14.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(23.5F, -4.5F, 0.0F, 0.0F, 0.0F, 0.0F));
        // Corner knobs 6.5 units across sit at X ±23, Y -5 or -31 and Z ±10, where the frame
        // members meet. Of the +X side, only the lower corners are set in this batch.
        parts[8].addOrReplaceChild("cube_669", CubeListBuilder.create().texOffs(666, 170).addBox(-3.25F, -3.25F, -3.25F, 6.5F, 6.5F, 6.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-23.0F, -5.0F, -10.0F, 0.0F, 0.0F, 0.0F));
        parts[8].addOrReplaceChild("cube_670", CubeListBuilder.create().texOffs(694, 170).addBox(-3.25F, -3.25F, -3.25F, 6.5F, 6.5F, 6.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-23.0F, -5.0F, 10.0F, 0.0F, 0.0F, 0.0F));
        parts[8].addOrReplaceChild("cube_671", CubeListBuilder.create().texOffs(722, 170).addBox(-3.25F, -3.25F, -3.25F, 6.5F, 6.5F, 6.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-23.0F, -31.0F, -10.0F, 0.0F, 0.0F, 0.0F));
        parts[8].addOrReplaceChild("cube_672", CubeListBuilder.create().texOffs(750, 170).addBox(-3.25F, -3.25F, -3.25F, 6.5F, 6.5F, 6.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-23.0F, -31.0F, 10.0F, 0.0F, 0.0F, 0.0F));
        parts[8].addOrReplaceChild("cube_673", CubeListBuilder.create().texOffs(778, 170).addBox(-3.25F, -3.25F, -3.25F, 6.5F, 6.5F, 6.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(23.0F, -5.0F, -10.0F, 0.0F, 0.0F, 0.0F));
        parts[8].addOrReplaceChild("cube_674", CubeListBuilder.create().texOffs(806, 170).addBox(-3.25F, -3.25F, -3.25F, 6.5F, 6.5F, 6.5F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(23.0F, -5.0F, 10.0F, 0.0F, 0.0F, 0.0F));
    }
}
