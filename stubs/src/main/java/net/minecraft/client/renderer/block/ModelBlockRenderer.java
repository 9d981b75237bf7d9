// Stand-in for Minecraft's ModelBlockRenderer: emits a baked model's quads, tinted and lit, through a pose into a consumer.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.jetbrains.annotations.Nullable;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;

public class ModelBlockRenderer {
    private static final Direction[] SIDES = {null, Direction.DOWN, Direction.UP, Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST};

    public void renderModel(PoseStack.Pose pose, VertexConsumer consumer, @Nullable BlockState state, BakedModel model,
                            float red, float green, float blue, int light, int overlay, ModelData data, @Nullable RenderType renderType) {
        for (Direction side : SIDES)
            for (BakedQuad quad : model.getQuads(state, side, RandomSource.create(42L), data, renderType))
                putQuad(pose, consumer, quad, red, green, blue, light, overlay);
    }

    private static void putQuad(PoseStack.Pose pose, VertexConsumer consumer, BakedQuad quad, float red, float green, float blue,
                                int light, int overlay) {
        int[] d = quad.getVertices();
        int stride = d.length / 4;
        Direction dir = quad.getDirection();
        for (int v = 0; v < 4; v++) {
            int o = v * stride;
            // Every quad takes the given colour, whether it is tinted or not, and its packed
            // colour and light words are ignored, unlike Minecraft, which tints only tinted quads.
            consumer.addVertex(pose, Float.intBitsToFloat(d[o]), Float.intBitsToFloat(d[o + 1]), Float.intBitsToFloat(d[o + 2]))
                    .setColor(red, green, blue, 1.0F)
                    .setUv(Float.intBitsToFloat(d[o + 4]), Float.intBitsToFloat(d[o + 5]))
                    .setOverlay(overlay).setLight(light)
                    .setNormal(pose, dir.getStepX(), dir.getStepY(), dir.getStepZ());
        }
    }
}
