// Stand-in for Minecraft's MultiBufferSource: hands out one recording BufferBuilder per RenderType; endBatch moves what was built into the drawn counts.
package net.minecraft.client.renderer;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, BufferBuilder> building = new LinkedHashMap<>();
        // Vertices drawn so far per render type, for tests to read.
        public final Map<RenderType, Integer> drawn = new LinkedHashMap<>();

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            return building.computeIfAbsent(type, t -> new BufferBuilder(t.mode(), t.format()));
        }

        public void endBatch() {
            for (RenderType type : building.keySet().toArray(RenderType[]::new)) endBatch(type);
        }

        public void endBatch(RenderType type) {
            BufferBuilder builder = building.remove(type);
            MeshData mesh = builder == null ? null : builder.build();
            if (mesh == null) return;
            type.setupRenderState();
            drawn.merge(type, mesh.vertices().size(), Integer::sum);
            type.clearRenderState();
        }
    }
}
