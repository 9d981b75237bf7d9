package ru.talvonex.createarcane.client;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;

/**
 * Glow for machine gauges, screen dots and the capacitor's mana column: untextured POSITION_COLOR
 * quads at full brightness.
 */
final class MachineGlowTypes {
    /**
     * Alpha blended and depth-tested, so solid parts in front hide it; it writes no depth, so glow
     * quads behind one another still show.
     */
    private static final RenderType MANA = RenderType.create(
            "create_arcane_engineering_machine_mana",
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
                    .setWriteMaskState(RenderStateShard.COLOR_WRITE)
                    .createCompositeState(false));

    /**
     * Holds only the render type.
     */
    private MachineGlowTypes() {
    }

    /**
     * Every caller shares this one type. It is built with a 65536-byte buffer and sorting on
     * upload, so translucent quads are ordered before drawing. It has no lightmap, so the glow
     * ignores world light, and no culling, so both faces show.
     */
    static RenderType mana() {
        return MANA;
    }
}
