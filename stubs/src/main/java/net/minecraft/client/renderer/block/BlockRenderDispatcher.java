// Stand-in for Minecraft's BlockRenderDispatcher: looks up a block state's model and renders single blocks into buffers.
package net.minecraft.client.renderer.block;

import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import org.jetbrains.annotations.Nullable;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.resources.model.SimpleBakedModel;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;

public class BlockRenderDispatcher {
    private static final BakedModel EMPTY = new SimpleBakedModel(List.of(), Map.of());
    private final ModelManager modelManager;
    private final ModelBlockRenderer modelRenderer = new ModelBlockRenderer();

    public BlockRenderDispatcher(ModelManager modelManager) {
        this.modelManager = modelManager;
    }

    public BakedModel getBlockModel(BlockState state) {
        // No block model files are loaded, so every visible state draws as the missing-model cube.
        return state.isAir() ? EMPTY : modelManager.getMissingModel();
    }

    public ModelBlockRenderer getModelRenderer() {
        return modelRenderer;
    }

    public void renderSingleBlock(BlockState state, PoseStack poseStack, MultiBufferSource bufferSource, int light, int overlay) {
        renderSingleBlock(state, poseStack, bufferSource, light, overlay, ModelData.EMPTY, null);
    }

    public void renderSingleBlock(BlockState state, PoseStack poseStack, MultiBufferSource bufferSource, int light, int overlay,
                                  ModelData data, @Nullable RenderType renderType) {
        if (state.isAir()) return;
        // A null render type falls back to solid here, unlike NeoForge, which draws the model once
        // for each render type it reports.
        RenderType type = renderType != null ? renderType : RenderType.solid();
        // The tint is fixed at white, unlike Minecraft, which applies the block's colour handler.
        modelRenderer.renderModel(poseStack.last(), bufferSource.getBuffer(type), state, getBlockModel(state), 1.0F, 1.0F, 1.0F,
                light, overlay, data, type);
    }
}
