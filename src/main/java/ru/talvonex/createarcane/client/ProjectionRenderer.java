/*
 * Draws projection block entities according to their KIND state value. Value 0 draws a faint
 * translucent quad just above the top face. Value 2 renders the stored original state as a normal
 * block. Any other value draws the original's model quads as a blue-tinted translucent ghost.
 */
package ru.talvonex.createarcane.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.neoforged.neoforge.client.model.data.ModelData;

import ru.talvonex.createarcane.block.ArcaneProjectionBlock;
import ru.talvonex.createarcane.block.entity.ProjectionBlockEntity;

public final class ProjectionRenderer implements BlockEntityRenderer<ProjectionBlockEntity> {
    public ProjectionRenderer(BlockEntityRendererProvider.Context ignored) {
    }

    @Override
    public void render(ProjectionBlockEntity be, float partial, PoseStack pose, MultiBufferSource source, int light, int overlay) {
        if (be.getBlockState().getValue(ArcaneProjectionBlock.KIND) == 0) {
            VertexConsumer pad = source.getBuffer(ArcaneRenderTypes.glow());
            // The height of 1.002 lifts the quad slightly above the top face so it does not
            // z-fight with it.
            float[][] vertices = {{0, 1.002f, 0}, {0, 1.002f, 1}, {1, 1.002f, 1}, {1, 1.002f, 0}};
            for (float[] v : vertices) pad.addVertex(pose.last().pose(), v[0], v[1], v[2]).setColor(0.5f, 0.18f, 1f, 0.09f);
            return;
        }
        var state = be.original();
        // An air original draws nothing for every kind except 0.
        if (state.isAir()) return;
        if (be.getBlockState().getValue(ArcaneProjectionBlock.KIND) == 2) {
            Minecraft.getInstance().getBlockRenderer().renderSingleBlock(state, pose, source, light, overlay);
            return;
        }
        BakedModel model = Minecraft.getInstance().getBlockRenderer().getBlockModel(state);
        VertexConsumer consumer = source.getBuffer(RenderType.entityTranslucent(TextureAtlas.LOCATION_BLOCKS));
        // Side -1 fetches the quads with no cull direction (null), then the loop covers each of
        // the six directions.
        for (int side = -1; side < 6; side++) {
            // The fixed seed makes randomized models pick the same variant every frame.
            for (var quad : model.getQuads(state, side < 0 ? null : Direction.values()[side], RandomSource.create(42), ModelData.EMPTY, null)) {
                int[] d = quad.getVertices();
                for (int v = 0; v < 4; v++) {
                    // Each vertex spans d.length / 4 ints, so a 32-int quad has a stride of 8;
                    // position is read from offsets 0 to 2 and UV from 4 and 5 as float bits.
                    int o = v * (d.length / 4);
                    consumer.addVertex(pose.last().pose(), Float.intBitsToFloat(d[o]), Float.intBitsToFloat(d[o + 1]), Float.intBitsToFloat(d[o + 2]))
                        .setColor(0.65f, 0.78f, 1f, 0.24f)
                        .setUv(Float.intBitsToFloat(d[o + 4]), Float.intBitsToFloat(d[o + 5]))
                        .setOverlay(overlay)
                        .setLight(light)
                        .setNormal(pose.last(), quad.getDirection().getStepX(), quad.getDirection().getStepY(), quad.getDirection().getStepZ());
                }
            }
        }
    }
}
