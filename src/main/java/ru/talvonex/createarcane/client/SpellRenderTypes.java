/*
 * Builds render types for textured, coloured quads with additive blending, no culling, no lightmap
 * and colour-only writes, and caches one per texture. of() returns the depth-tested variant and
 * seeThrough() one with depth testing off, so it shows through blocks. Each variant keeps its own
 * map, so one texture can have both. The constants are the effect texture locations passed to
 * these lookups.
 */
package ru.talvonex.createarcane.client;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

final class SpellRenderTypes {
    static final ResourceLocation CIRCLE = texture("spell_circle");
    static final ResourceLocation CIRCLE_SMALL = texture("spell_circle_small");
    static final ResourceLocation RUNES = texture("spell_runes");
    static final ResourceLocation BEAM = texture("spell_beam");
    static final ResourceLocation GLOW = texture("spell_glow");
    static final ResourceLocation BARRIER = texture("spell_barrier");
    /**
     * Cache behind of(): computeIfAbsent builds a texture's type on the first request and returns
     * that same instance afterwards.
     */
    private static final Map<ResourceLocation, RenderType> TYPES = new HashMap<>();

    private SpellRenderTypes() {
    }

    static RenderType of(ResourceLocation texture) {
        // Later calls with an equal ResourceLocation reuse the cached type instead of creating
        // another one.
        return TYPES.computeIfAbsent(texture, SpellRenderTypes::create);
    }

    private static final Map<ResourceLocation, RenderType> SEE_THROUGH = new HashMap<>();

    static RenderType seeThrough(ResourceLocation texture) {
        // Same state as create() except NO_DEPTH_TEST; the extra xray_ segment in the name keeps
        // it distinct from the depth-tested type for the same texture.
        return SEE_THROUGH.computeIfAbsent(texture, t -> RenderType.create(
                "create_arcane_engineering_xray_" + t.getPath().replace('/', '_').replace(".png", ""),
                DefaultVertexFormat.POSITION_TEX_COLOR,
                VertexFormat.Mode.QUADS,
                65536,
                false,
                false,
                RenderType.CompositeState.builder()
                        .setShaderState(new RenderStateShard.ShaderStateShard(GameRenderer::getPositionTexColorShader))
                        .setTextureState(new RenderStateShard.TextureStateShard(t, true, false))
                        .setTransparencyState(RenderStateShard.LIGHTNING_TRANSPARENCY)
                        .setDepthTestState(RenderStateShard.NO_DEPTH_TEST)
                        .setCullState(RenderStateShard.NO_CULL)
                        .setLightmapState(RenderStateShard.NO_LIGHTMAP)
                        .setOverlayState(RenderStateShard.NO_OVERLAY)
                        .setOutputState(RenderStateShard.MAIN_TARGET)
                        .setWriteMaskState(RenderStateShard.COLOR_WRITE)
                        .createCompositeState(false)));
    }

    private static RenderType create(ResourceLocation texture) {
        // The name comes from the path: textures/effect/spell_glow.png becomes
        // create_arcane_engineering_textures_effect_spell_glow, with slashes replaced before the
        // .png suffix is stripped. LEQUAL depth testing hides the quads behind world geometry,
        // while the COLOR_WRITE mask keeps them from writing depth, so overlapping translucent
        // quads do not hide each other.
        return RenderType.create(
                "create_arcane_engineering_" + texture.getPath().replace('/', '_').replace(".png", ""),
                DefaultVertexFormat.POSITION_TEX_COLOR,
                VertexFormat.Mode.QUADS,
                65536,
                false,
                false,
                RenderType.CompositeState.builder()
                        .setShaderState(new RenderStateShard.ShaderStateShard(GameRenderer::getPositionTexColorShader))
                        .setTextureState(new RenderStateShard.TextureStateShard(texture, true, false))
                        .setTransparencyState(RenderStateShard.LIGHTNING_TRANSPARENCY)
                        .setDepthTestState(RenderStateShard.LEQUAL_DEPTH_TEST)
                        .setCullState(RenderStateShard.NO_CULL)
                        .setLightmapState(RenderStateShard.NO_LIGHTMAP)
                        .setOverlayState(RenderStateShard.NO_OVERLAY)
                        .setOutputState(RenderStateShard.MAIN_TARGET)
                        .setWriteMaskState(RenderStateShard.COLOR_WRITE)
                        .createCompositeState(false));
    }

    /**
     * Resolves a short name to textures/effect/<name>.png in the create_arcane_engineering
     * namespace.
     */
    private static ResourceLocation texture(String name) {
        return ResourceLocation.fromNamespaceAndPath("create_arcane_engineering",
                "textures/effect/" + name + ".png");
    }
}
