// Stand-in for Minecraft's ItemRenderer: draws an item as one flat textured quad (no item models are baked here).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemRenderer {
    private static final float[][] CORNERS = {{-0.5F, -0.5F, 0, 1}, {0.5F, -0.5F, 1, 1}, {0.5F, 0.5F, 1, 0}, {-0.5F, 0.5F, 0, 0}};

    public void renderStatic(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack poseStack,
                             MultiBufferSource bufferSource, Level level, int seed) {
        if (stack.isEmpty()) return;
        // Every item samples the whole blocks atlas rather than its own sprite, unlike Minecraft.
        VertexConsumer consumer = bufferSource.getBuffer(RenderType.entityCutoutNoCull(TextureAtlas.LOCATION_BLOCKS));
        for (float[] c : CORNERS)
            consumer.addVertex(poseStack.last(), c[0], c[1], 0).setColor(-1).setUv(c[2], c[3]).setOverlay(overlay)
                    .setLight(light).setNormal(poseStack.last(), 0, 0, 1);
    }
}
