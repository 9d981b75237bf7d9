// Stand-in for Minecraft's Model: something that renders itself into a vertex consumer.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

public abstract class Model {
    public abstract void renderToBuffer(PoseStack pose, VertexConsumer consumer, int light, int overlay, int color);

    public final void renderToBuffer(PoseStack pose, VertexConsumer consumer, int light, int overlay) {
        renderToBuffer(pose, consumer, light, overlay, -1);
    }
}
