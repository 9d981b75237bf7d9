// Stand-in for Minecraft's RenderType: a named vertex format, primitive mode and set of state shards; vanilla types are memoised per texture.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;

public class RenderType extends RenderStateShard {
    private static final Map<String, RenderType> VANILLA = new HashMap<>();
    private final VertexFormat format;
    private final VertexFormat.Mode mode;
    public final CompositeState state;

    protected RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, CompositeState state) {
        super(name, () -> state.shards.forEach(RenderStateShard::setupRenderState),
                () -> state.shards.forEach(RenderStateShard::clearRenderState));
        this.format = format;
        this.mode = mode;
        this.state = state;
    }

    /**
     * bufferSize, affectsCrumbling and sortOnUpload are ignored and not kept in this stub, unlike
     * Minecraft, whose render types record and use them.
     */
    public static RenderType create(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                                    boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        return new RenderType(name, format, mode, bufferSize, state);
    }

    private static RenderType vanilla(String name, ResourceLocation texture, VertexFormat format,
                                      Function<CompositeState.Builder, CompositeState.Builder> shards) {
        String key = texture == null ? name : name + "[" + texture + "]";
        return VANILLA.computeIfAbsent(key, k -> {
            CompositeState.Builder builder = CompositeState.builder();
            if (texture != null) builder.setTextureState(new TextureStateShard(texture, false, false));
            // Each vanilla type here gets no shader shard and a texture shard without mipmaps,
            // unlike Minecraft, which gives each type a core shader and mipmaps the block atlas
            // for solid and cutout.
            return create(name, format, VertexFormat.Mode.QUADS, 1536, true, false, shards.apply(builder).createCompositeState(true));
        });
    }

    public static RenderType solid() {
        return vanilla("solid", TextureAtlas.LOCATION_BLOCKS, DefaultVertexFormat.BLOCK, b -> b.setLightmapState(LIGHTMAP));
    }

    public static RenderType cutout() {
        return vanilla("cutout", TextureAtlas.LOCATION_BLOCKS, DefaultVertexFormat.BLOCK, b -> b.setLightmapState(LIGHTMAP));
    }

    public static RenderType entityCutoutNoCull(ResourceLocation texture) {
        return vanilla("entity_cutout_no_cull", texture, DefaultVertexFormat.NEW_ENTITY,
                b -> b.setCullState(NO_CULL).setLightmapState(LIGHTMAP).setOverlayState(OVERLAY));
    }

    public static RenderType entityTranslucent(ResourceLocation texture) {
        return vanilla("entity_translucent", texture, DefaultVertexFormat.NEW_ENTITY,
                b -> b.setTransparencyState(TRANSLUCENT_TRANSPARENCY).setCullState(NO_CULL).setLightmapState(LIGHTMAP).setOverlayState(OVERLAY));
    }

    public static RenderType entityTranslucentEmissive(ResourceLocation texture) {
        return entityTranslucentEmissive(texture, true);
    }

    public static RenderType entityTranslucentEmissive(ResourceLocation texture, boolean outline) {
        return vanilla("entity_translucent_emissive" + (outline ? "" : "_no_outline"), texture, DefaultVertexFormat.NEW_ENTITY,
                b -> b.setTransparencyState(TRANSLUCENT_TRANSPARENCY).setCullState(NO_CULL).setWriteMaskState(COLOR_WRITE).setOverlayState(OVERLAY));
    }

    public static RenderType text(ResourceLocation texture) {
        return vanilla("text", texture, DefaultVertexFormat.POSITION_COLOR_TEX_LIGHTMAP, b -> b.setTransparencyState(TRANSLUCENT_TRANSPARENCY).setLightmapState(LIGHTMAP));
    }

    public static RenderType eyes(ResourceLocation texture) {
        // Eyes blend with translucent transparency in this stub, unlike Minecraft, which uses
        // additive transparency.
        return vanilla("eyes", texture, DefaultVertexFormat.NEW_ENTITY,
                b -> b.setTransparencyState(TRANSLUCENT_TRANSPARENCY).setWriteMaskState(COLOR_WRITE));
    }

    public VertexFormat format() {
        return format;
    }

    public VertexFormat.Mode mode() {
        return mode;
    }

    public static final class CompositeState {
        public final List<RenderStateShard> shards;
        private CompositeState(List<RenderStateShard> shards) {
            this.shards = List.copyOf(shards);
        }

        public static Builder builder() {
            return new Builder();
        }

        public static final class Builder {
            private final List<RenderStateShard> shards = new ArrayList<>();

            private Builder with(RenderStateShard shard) {
                // A later shard of the same kind replaces the earlier one.
                shards.removeIf(s -> s.getClass() == shard.getClass());
                shards.add(shard);
                return this;
            }

            public Builder setShaderState(ShaderStateShard shard) {
                return with(shard);
            }

            public Builder setTextureState(TextureStateShard shard) {
                return with(shard);
            }

            public Builder setTransparencyState(TransparencyStateShard shard) {
                return with(shard);
            }

            public Builder setDepthTestState(DepthTestStateShard shard) {
                return with(shard);
            }

            public Builder setCullState(CullStateShard shard) {
                return with(shard);
            }

            public Builder setLightmapState(LightmapStateShard shard) {
                return with(shard);
            }

            public Builder setOverlayState(OverlayStateShard shard) {
                return with(shard);
            }

            public Builder setOutputState(OutputStateShard shard) {
                return with(shard);
            }

            public Builder setWriteMaskState(WriteMaskStateShard shard) {
                return with(shard);
            }

            /**
             * The outline flag is ignored in this stub, unlike Minecraft, where it decides whether
             * the type can draw entity outlines.
             */
            public CompositeState createCompositeState(boolean outline) {
                return new CompositeState(shards);
            }
        }
    }
}
