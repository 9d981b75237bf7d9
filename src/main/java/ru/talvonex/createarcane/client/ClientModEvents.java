/*
 * Hooks client-only setup into the mod event bus. It binds block-entity types to their renderers,
 * loads the singularity lens shader and hands it to SingularityClient, registers the standalone
 * part models, and adds the arcane mutation layer to living-entity renderers.
 */
package ru.talvonex.createarcane.client;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;

import java.io.IOException;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterShadersEvent;

import ru.talvonex.createarcane.CreateArcaneEngineering;

@EventBusSubscriber(modid = "create_arcane_engineering", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientModEvents {
    private ClientModEvents() {
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(CreateArcaneEngineering.ARCANE_BARRIER_BE.get(), ArcaneBarrierRenderer::new);
        event.registerBlockEntityRenderer(CreateArcaneEngineering.RIFT_ANCHOR_BE.get(), RiftAnchorRenderer::new);
        event.registerBlockEntityRenderer(CreateArcaneEngineering.ARCANE_MACHINE_BE.get(), ArcaneMachineRenderer::new);
        event.registerBlockEntityRenderer(CreateArcaneEngineering.PROJECTION_BE.get(), ProjectionRenderer::new);
        event.registerBlockEntityRenderer(CreateArcaneEngineering.MANA_REACTOR_BE.get(), ManaReactorRenderer::new);
        event.registerBlockEntityRenderer(CreateArcaneEngineering.WORLD_SHIFT_BE.get(), WorldShiftPreviewRenderer::new);
        event.registerBlockEntityRenderer(CreateArcaneEngineering.TERRAIN_RESTORATION_BE.get(), TerrainRestorationRenderer::new);
        event.registerBlockEntityRenderer(CreateArcaneEngineering.INTERDIMENSIONAL_RIFT_BE.get(), InterdimensionalRiftRenderer::new);
        event.registerBlockEntityRenderer(CreateArcaneEngineering.SINGULARITY_CORE_BE.get(), SingularityRenderer::new);
        // The capacitor and part block entities share one renderer.
        event.registerBlockEntityRenderer(CreateArcaneEngineering.SINGULARITY_CAPACITOR_BE.get(), MegaPartRenderer::new);
        event.registerBlockEntityRenderer(CreateArcaneEngineering.SINGULARITY_PART_BE.get(), MegaPartRenderer::new);
    }

    @SubscribeEvent
    public static void shaders(RegisterShadersEvent event) throws IOException {
        // The shader is built with the plain POSITION vertex format; an IOException while loading
        // it leaves this handler by way of its throws clause.
        event.registerShader(new ShaderInstance(event.getResourceProvider(),
                ResourceLocation.fromNamespaceAndPath("create_arcane_engineering", "singularity_lens"),
                DefaultVertexFormat.POSITION), SingularityClient::setLensShader);
    }

    @SubscribeEvent
    public static void models(ModelEvent.RegisterAdditional event) {
        // Standalone registration lets these models be baked even though no block state references
        // them.
        event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                "create_arcane_engineering", "block/radar_rotor")));
        // Both part lists are registered under the same "block/parts/" path prefix.
        for (String part : MegaPartsData.PARTS) {
            event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                    "create_arcane_engineering", "block/parts/" + part)));
        }
        for (String part : MachinePartsData.PARTS) {
            event.register(ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath(
                    "create_arcane_engineering", "block/parts/" + part)));
        }
    }

    @SubscribeEvent
    public static void addArcaneMutationLayers(EntityRenderersEvent.AddLayers event) {
        for (EntityType<?> type : event.getEntityTypes()) {
            // Only renderers that are LivingEntityRenderer get the layer; the pattern match skips
            // all others.
            if (event.getRenderer(type) instanceof LivingEntityRenderer<?, ?> renderer) {
                @SuppressWarnings({"rawtypes", "unchecked"})
                LivingEntityRenderer raw = renderer;
                raw.addLayer(new ArcaneMutationLayer<>(raw));
            }
        }
    }
}
