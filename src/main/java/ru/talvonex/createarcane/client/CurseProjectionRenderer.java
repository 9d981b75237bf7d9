package ru.talvonex.createarcane.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Matrix4f;

import ru.talvonex.createarcane.block.entity.ArcaneMachineBlockEntity;

/**
 * The curse block's scrying projection: a small copy of the 5x3x5 blocks around the cursed player
 * floats above the block, with a glowing figure placed, turned and posed as the player was at the
 * last sync, holding their item under their name.
 */
final class CurseProjectionRenderer {
    /**
     * Size of one scene block in real blocks, so the five-block-wide snapshot spans one block.
     */
    private static final float SCALE = 0.2F;

    private CurseProjectionRenderer() {
    }

    static void render(ArcaneMachineBlockEntity machine, float partialTick, PoseStack poseStack, MultiBufferSource buffers) {
        Level level = machine.getLevel();
        // Without a level there is no game time or map colour to read, so nothing is drawn.
        if (level == null) return;
        // Game time plus the partial tick keeps every animation moving smoothly between ticks.
        double time = level.getGameTime() + partialTick;
        // The flag bits read below are 1 crouching, 2 sprinting, 4 and 8 swimming or elytra
        // flight, 16 swinging, 32 using an item, and 64 burning.
        int flags = machine.curseFlags;
        poseStack.pushPose();
        // The scrying disc sits 0.15 above the block top, and everything below is in scene blocks.
        poseStack.translate(0.5D, 1.15D, 0.5D);
        poseStack.scale(SCALE, SCALE, SCALE);
        VertexConsumer glow = buffers.getBuffer(ArcaneRenderTypes.glow());
        RuneRenderUtil.band(poseStack, glow, 1, 0, 0, 0, 3.2D, 0.14D, 64, 0, 0.82F, 0.03F, 0.20F, 0.75F);
        RuneRenderUtil.star(poseStack, glow, 1, 0, 0, 0, 1.2D, 3.0D, 7, time * 0.02D, 0.1D, 0.58F, 0.02F, 0.13F, 0.55F);
        // The target's own block column is centred on the disc, with the lowest layer (y -1)
        // resting on it.
        poseStack.translate(-0.5D, 1.0D, -0.5D);
        scene(machine, level, poseStack, glow);

        poseStack.pushPose();
        // The synced position is in scene blocks from the floor corner of the target's own block,
        // so (0.5, 0, 0.5) stands the figure in the middle of that block.
        poseStack.translate(machine.curseLocalX, machine.curseLocalY, machine.curseLocalZ);
        // The name is drawn before the yaw and lie-down turns, so they never tilt it; it turns to
        // the camera by itself.
        name(machine, poseStack, buffers);
        // Minecraft's yaw 0 faces +Z and grows clockwise seen from above; the figure is built
        // facing +Z.
        poseStack.mulPose(Axis.YP.rotationDegrees(-machine.curseYaw));
        // Swimming and elytra flight lay the figure face down along its heading.
        if ((flags & (4 | 8)) != 0) {
            // The figure is raised 0.3 so the lying body, whose head reaches 0.22 either side of
            // its centre line, stays above the floor.
            poseStack.translate(0.0D, 0.3D, 0.0D);
            poseStack.mulPose(Axis.XP.rotationDegrees(90.0F));
        }
        // The buffer is fetched again because drawing the name through buffers can end the glow
        // batch and leave the earlier consumer unusable.
        glow = buffers.getBuffer(ArcaneRenderTypes.glow());
        figure(machine, poseStack, buffers, glow, time, flags);
        poseStack.popPose();
        poseStack.popPose();
    }

    /**
     * Draws every non-air block of the snapshot as a faint box in its map colour; faces towards
     * another snapshot block are skipped, so only the outer skin of solid ground shows.
     */
    private static void scene(ArcaneMachineBlockEntity machine, Level level, PoseStack poseStack, VertexConsumer glow) {
        int[] scene = machine.curseScene;
        for (int index = 0; index < scene.length; index++) {
            BlockState state = Block.stateById(scene[index]);
            if (state.isAir()) continue;
            // Same order as the snapshot: y, then z, then x fastest, each from its lowest offset.
            int x = index % 5 - 2, z = index / 5 % 5 - 2, y = index / 25 - 1;
            // The colour is looked up at the machine's position, because the snapshot holds only
            // block states, not their places.
            int color = state.getMapColor(level, machine.getBlockPos()).col;
            float r = (color >> 16 & 255) / 255.0F, g = (color >> 8 & 255) / 255.0F, b = (color & 255) / 255.0F;
            int sides = 0;
            for (Direction side : Direction.values()) {
                // A set bit means the neighbour is open, so that face is drawn.
                if (!solid(scene, x + side.getStepX(), y + side.getStepY(), z + side.getStepZ())) sides |= 1 << side.ordinal();
            }
            box(poseStack, glow, x, y, z, x + 1, y + 1, z + 1, sides, r, g, b, 0.22F);
        }
    }

    private static boolean solid(int[] scene, int x, int y, int z) {
        // Cells outside the snapshot count as open, so the border faces of the scene are drawn.
        if (x < -2 || x > 2 || z < -2 || z > 2 || y < -1 || y > 1) return false;
        // This is the inverse of the index split in scene: (0, 0, 0) gives 25 + 10 + 2 = 37.
        return !Block.stateById(scene[(y + 1) * 25 + (z + 2) * 5 + x + 2]).isAir();
    }

    /**
     * A player-sized figure, 1.8 scene blocks tall with its feet at the origin and its face towards
     * +Z. Limbs swing with the synced speed, a swing or item use raises the right arm, crouching
     * and sprinting lean it forward, and burning turns it orange.
     */
    private static void figure(ArcaneMachineBlockEntity machine, PoseStack poseStack, MultiBufferSource buffers,
                               VertexConsumer glow, double time, int flags) {
        boolean burning = (flags & 64) != 0;
        float r = burning ? 1.0F : 0.86F, g = burning ? 0.52F : 0.10F, b = burning ? 0.10F : 0.26F;
        // A speed of 0.2 blocks per tick or more swings the limbs fully; sprinting widens the
        // swing.
        float walk = (float) (Math.sin(time * 0.55D) * Math.min(1.0D, machine.curseMoveSpeed * 5.0D)) * ((flags & 2) != 0 ? 55.0F : 35.0F);
        boolean crouching = (flags & 1) != 0;
        // Crouching wins over sprinting when both bits are set.
        float lean = crouching ? 28.0F : (flags & 2) != 0 ? 10.0F : 0.0F;
        // Crouching lowers the hip from 0.75 to 0.6, and the legs shorten with it.
        double hip = crouching ? 0.6D : 0.75D;
        // Each leg is as long as the hip is high, so the feet reach y 0, and the two legs swing in
        // opposite phase. At 0.1 blocks per tick the swing reaches 17.5 degrees walking or 27.5
        // degrees sprinting.
        limb(poseStack, glow, 0.12D, hip, walk, hip, r, g, b);
        limb(poseStack, glow, -0.12D, hip, -walk, hip, r, g, b);

        poseStack.pushPose();
        poseStack.translate(0.0D, hip, 0.0D);
        poseStack.mulPose(Axis.XP.rotationDegrees(lean));
        // 63 sets all six face bits.
        box(poseStack, glow, -0.25D, 0.0D, -0.12D, 0.25D, 0.7D, 0.12D, 63, r, g, b, 0.8F);
        // The right arm is on -X for a figure facing +Z. A swing lifts it forward and back, item
        // use holds it out in front.
        float rightArm = (flags & 16) != 0 ? -90.0F + (float) Math.sin(time * 0.9D) * 40.0F : (flags & 32) != 0 ? -70.0F : walk;
        limb(poseStack, glow, -0.37D, 0.65D, rightArm, 0.7D, r, g, b);
        // The left arm swings against the left leg, as in a walk.
        limb(poseStack, glow, 0.37D, 0.65D, -walk, 0.7D, r, g, b);
        // held is given the right arm's angle so the item follows the hand. Because it renders an
        // item, the glow buffer is fetched again before the head is drawn.
        held(machine, poseStack, buffers, rightArm);
        // The head turns with the pitch; a positive pitch looks down.
        poseStack.pushPose();
        poseStack.translate(0.0D, 0.7D, 0.0D);
        poseStack.mulPose(Axis.XP.rotationDegrees(machine.cursePitch));
        glow = buffers.getBuffer(ArcaneRenderTypes.glow());
        // Each channel of the head is brightened by 0.1, capped at 1.
        box(poseStack, glow, -0.22D, 0.0D, -0.22D, 0.22D, 0.44D, 0.22D, 63, Math.min(1.0F, r + 0.1F), Math.min(1.0F, g + 0.1F), Math.min(1.0F, b + 0.1F), 0.9F);
        poseStack.popPose();
        poseStack.popPose();
    }

    /** A limb hanging from a pivot at (x, y), swung about X by angle degrees. */
    private static void limb(PoseStack poseStack, VertexConsumer glow, double x, double y, float angle, double length,
                             float r, float g, float b) {
        poseStack.pushPose();
        poseStack.translate(x, y, 0.0D);
        poseStack.mulPose(Axis.XP.rotationDegrees(angle));
        // The box hangs down from the pivot, so the angle moves its lower end.
        box(poseStack, glow, -0.12D, -length, -0.12D, 0.12D, 0.0D, 0.12D, 63, r, g, b, 0.75F);
        poseStack.popPose();
    }

    /** The held item at the right hand, which hangs 0.7 below the shoulder at (-0.37, 0.65). */
    private static void held(ArcaneMachineBlockEntity machine, PoseStack poseStack, MultiBufferSource buffers, float armAngle) {
        // A malformed id gives null and no item. An unknown id resolves to air in the defaulted
        // item registry, which also makes an empty stack.
        ResourceLocation id = ResourceLocation.tryParse(machine.curseHeldItem);
        ItemStack stack = id == null ? ItemStack.EMPTY : new ItemStack(BuiltInRegistries.ITEM.get(id));
        if (stack.isEmpty()) return;
        poseStack.pushPose();
        poseStack.translate(-0.37D, 0.65D, 0.0D);
        poseStack.mulPose(Axis.XP.rotationDegrees(armAngle));
        // This moves down the arm's length to the hand, then 0.12 out to the arm's front face.
        poseStack.translate(0.0D, -0.7D, 0.12D);
        poseStack.mulPose(Axis.XP.rotationDegrees(-90.0F));
        poseStack.scale(0.5F, 0.5F, 0.5F);
        Minecraft.getInstance().getItemRenderer().renderStatic(stack, ItemDisplayContext.FIXED, LightTexture.FULL_BRIGHT,
                OverlayTexture.NO_OVERLAY, poseStack, buffers, machine.getLevel(), (int) machine.getBlockPos().asLong());
        poseStack.popPose();
    }

    /** The target's name above the figure, turned to the camera like a name tag. */
    private static void name(ArcaneMachineBlockEntity machine, PoseStack poseStack, MultiBufferSource buffers) {
        if (machine.curseTargetName.isEmpty()) return;
        Font font = Minecraft.getInstance().font;
        poseStack.pushPose();
        // This puts the name 0.4 above the top of the 1.8-tall figure.
        poseStack.translate(0.0D, 2.2D, 0.0D);
        poseStack.mulPose(Minecraft.getInstance().gameRenderer.getMainCamera().rotation());
        // The negative Y is needed because font coordinates grow downwards; the scale gives 0.05
        // scene blocks per font unit.
        poseStack.scale(0.05F, -0.05F, 0.05F);
        // Starting half the text width to the left centres the name; the colour is opaque ARGB.
        font.drawInBatch(machine.curseTargetName, -font.width(machine.curseTargetName) / 2.0F, 0.0F, 0xFFD22B4B, false,
                poseStack.last().pose(), buffers, Font.DisplayMode.NORMAL, 0, LightTexture.FULL_BRIGHT);
        poseStack.popPose();
    }

    /**
     * An axis-aligned box; bit n of sides draws the face towards Direction.values()[n] (down, up,
     * north, south, west, east).
     */
    private static void box(PoseStack poseStack, VertexConsumer out, double x0, double y0, double z0, double x1, double y1, double z1,
                            int sides, float r, float g, float b, float a) {
        Matrix4f m = poseStack.last().pose();
        // The rows follow Direction order, one face per row, each as four corners of x, y, z.
        float[][] faces = {
                {(float) x0, (float) y0, (float) z0, (float) x1, (float) y0, (float) z0, (float) x1, (float) y0, (float) z1, (float) x0, (float) y0, (float) z1},
                {(float) x0, (float) y1, (float) z0, (float) x0, (float) y1, (float) z1, (float) x1, (float) y1, (float) z1, (float) x1, (float) y1, (float) z0},
                {(float) x0, (float) y0, (float) z0, (float) x0, (float) y1, (float) z0, (float) x1, (float) y1, (float) z0, (float) x1, (float) y0, (float) z0},
                {(float) x0, (float) y0, (float) z1, (float) x1, (float) y0, (float) z1, (float) x1, (float) y1, (float) z1, (float) x0, (float) y1, (float) z1},
                {(float) x0, (float) y0, (float) z0, (float) x0, (float) y0, (float) z1, (float) x0, (float) y1, (float) z1, (float) x0, (float) y1, (float) z0},
                {(float) x1, (float) y0, (float) z0, (float) x1, (float) y1, (float) z0, (float) x1, (float) y1, (float) z1, (float) x1, (float) y0, (float) z1}};
        for (int face = 0; face < 6; face++) {
            if ((sides & 1 << face) == 0) continue;
            float[] v = faces[face];
            for (int corner = 0; corner < 12; corner += 3) out.addVertex(m, v[corner], v[corner + 1], v[corner + 2]).setColor(r, g, b, a);
        }
    }
}
