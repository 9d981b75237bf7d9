/*
 * Adds a second pass of a mob's own model, using a mutation texture chosen by mob kind. Only mobs
 * whose custom name is present but has empty text get it. The parent renderer's model is reused
 * with its current pose, so the overlay lines up with the body, drawn with an opaque white tint
 * and no hurt overlay.
 */
package ru.talvonex.createarcane.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.Witch;
import net.minecraft.world.entity.monster.Zombie;

public final class ArcaneMutationLayer<T extends LivingEntity, M extends EntityModel<T>> extends RenderLayer<T, M> {
    /**
     * Paths follow textures/entity/arcane_mutation_<type>.png; the zombie texture is at
     * textures/entity/arcane_mutation_zombie.png.
     */
    private static final ResourceLocation ZOMBIE = texture("zombie"), SKELETON = texture("skeleton"), CREEPER = texture("creeper"), SPIDER = texture("spider"), ENDERMAN = texture("enderman"), WITCH = texture("witch"), OTHER = texture("other");

    public ArcaneMutationLayer(RenderLayerParent<T, M> parent) {
        super(parent);
    }

    @Override
    public void render(PoseStack pose, MultiBufferSource buffers, int light, T entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        if (!isArcaneMutant(entity)) return;
        VertexConsumer buffer = buffers.getBuffer(RenderType.entityCutoutNoCull(textureFor(entity)));
        // The 0xFFFFFFFF colour is opaque white, so the texture is drawn with its own colours.
        getParentModel().renderToBuffer(pose, buffer, light, OverlayTexture.NO_OVERLAY, 0xFFFFFFFF);
    }

    /**
     * Checks run in order with instanceof, so subclasses share a texture: any Zombie subclass gets
     * the zombie one. Mobs matching none of the listed kinds fall back to OTHER.
     */
    private static ResourceLocation textureFor(LivingEntity entity) {
        if (entity instanceof Zombie) return ZOMBIE;
        if (entity instanceof AbstractSkeleton) return SKELETON;
        if (entity instanceof Creeper) return CREEPER;
        if (entity instanceof Spider) return SPIDER;
        if (entity instanceof EnderMan) return ENDERMAN;
        return entity instanceof Witch ? WITCH : OTHER;
    }

    private static boolean isArcaneMutant(LivingEntity entity) {
        // No custom name means no overlay; a name with any visible text also means no overlay.
        return entity.getCustomName() != null && entity.getCustomName().getString().isEmpty();
    }

    private static ResourceLocation texture(String type) {
        return ResourceLocation.fromNamespaceAndPath("create_arcane_engineering", "textures/entity/arcane_mutation_" + type + ".png");
    }
}
