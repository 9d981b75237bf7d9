package ru.talvonex.createarcane.client;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;

/**
 * Untextured POSITION_COLOR quads for the arcane effects. Neither type culls or uses the lightmap,
 * so quads show from both sides at full brightness.
 */
final class ArcaneRenderTypes {
    /**
     * Additive (lightning) blending with depth test on and no depth writes, so overlapping glows
     * add up instead of hiding each other.
     */
    private static final RenderType GLOW = RenderType.create(
            "create_arcane_engineering_glow",
            DefaultVertexFormat.POSITION_COLOR,
            VertexFormat.Mode.QUADS,
            65536,
            false,
            false,
            RenderType.CompositeState.builder()
                    .setShaderState(new RenderStateShard.ShaderStateShard(GameRenderer::getPositionColorShader))
                    .setTransparencyState(RenderStateShard.LIGHTNING_TRANSPARENCY)
                    .setDepthTestState(RenderStateShard.LEQUAL_DEPTH_TEST)
                    .setCullState(RenderStateShard.NO_CULL)
                    .setLightmapState(RenderStateShard.NO_LIGHTMAP)
                    .setOverlayState(RenderStateShard.NO_OVERLAY)
                    .setOutputState(RenderStateShard.MAIN_TARGET)
                    .setWriteMaskState(RenderStateShard.COLOR_WRITE)
                    .createCompositeState(false));
    /**
     * Ordinary alpha blending, so a near-black quad darkens and covers the glow drawn before it
     * instead of adding to it; it keeps the default colour and depth writes.
     */
    private static final RenderType VOID_CORE = RenderType.create(
            "create_arcane_engineering_void_core",
            DefaultVertexFormat.POSITION_COLOR,
            VertexFormat.Mode.QUADS,
            65536,
            false,
            true,
            RenderType.CompositeState.builder()
                    .setShaderState(new RenderStateShard.ShaderStateShard(GameRenderer::getPositionColorShader))
                    .setTransparencyState(RenderStateShard.TRANSLUCENT_TRANSPARENCY)
                    .setDepthTestState(RenderStateShard.LEQUAL_DEPTH_TEST)
                    .setCullState(RenderStateShard.NO_CULL)
                    .setLightmapState(RenderStateShard.NO_LIGHTMAP)
                    .setOverlayState(RenderStateShard.NO_OVERLAY)
                    .setOutputState(RenderStateShard.MAIN_TARGET)
                    .createCompositeState(false));

    /**
     * The class holds only the two shared types and is never instantiated.
     */
    private ArcaneRenderTypes() {
    }

    /**
     * This returns one shared instance. Additive sums do not depend on draw order, so this type is
     * created without sorting on upload.
     */
    static RenderType glow() {
        return GLOW;
    }

    /**
     * This type is created with sorting on upload, so its blended quads are ordered back to front
     * before drawing; alpha blending depends on that order, where the glow's additive sum does
     * not.
     */
    static RenderType voidCore() {
        return VOID_CORE;
    }
}
