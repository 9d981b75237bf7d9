package ru.talvonex.createarcane.client;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;

import ru.talvonex.createarcane.exo.ExoContent;
import ru.talvonex.createarcane.exo.ExoData;

/**
 * The Exo suit's wardrobe models.
 *
 * Every piece is defined once, in {@link ExoFormData}. This class only assembles
 * those pieces into four wardrobe models and parents each one to the humanoid
 * bone that carries it, so the armour bends with the arms and legs, shows the
 * pieces a tier carries, and shows the reactor ring at the top tier.
 *
 * It bakes from a {@link LayerDefinition}, the same cuboid engine vanilla armour
 * uses, on a 128x128 texture.
 */
public final class ExoForm {

    /* ---------- shape ---------- */

    private static final String[] PARTS = { "head", "body", "right_arm", "left_arm", "right_leg",
            "left_leg" };
    /** Head, body, right arm, left arm, right leg, left leg. */
    private static final float[][] PART_POSE = {
            { 0, 0, 0 }, { 0, 0, 0 }, { -5, 2, 0 }, { 5, 2, 0 }, { -1.9f, 12, 0 }, { 1.9f, 12, 0 } };

    /**
     * One slot per wardrobe model, indexed 0 head, 1 chest, 2 legs, 3 feet as slotIndex returns
     * them.
     */
    private static final ModelLayerLocation[] LAYERS = new ModelLayerLocation[4];
    /**
     * Baked lazily by form and cleared whenever layer definitions are registered again.
     */
    private static final Form[] FORMS = new Form[4];
    static {
        String[] names = { "head", "chest", "legs", "feet" };
        for (int i = 0; i < 4; i++) {
            LAYERS[i] = new ModelLayerLocation(
                    ResourceLocation.fromNamespaceAndPath("create_arcane_engineering", "exo_form_" + names[i]), "main");
        }
    }

    /* ---------- textures ---------- */

    static final ResourceLocation TEXTURE = texture("exo_form");
    static final ResourceLocation DARK = texture("exo_form_dark");
    /** Glow textures for tiers 2 to 4. */
    private static final ResourceLocation[] GLOW = { null, null, texture("exo_form_glow_t2"),
            texture("exo_form_glow_t3"), texture("exo_form_glow_t4") };

    private ExoForm() {
    }

    private static ResourceLocation texture(String name) {
        return ResourceLocation.fromNamespaceAndPath("create_arcane_engineering",
                "textures/models/armor/" + name + ".png");
    }

    public static ResourceLocation texture(int tier) {
        return tier >= 4 ? DARK : TEXTURE;
    }

    static ResourceLocation glow(int tier) {
        // Clamps any tier into 2..4, so tiers 0 and 1 never reach the null entries at the front of
        // the array.
        return GLOW[Math.max(2, Math.min(4, tier))];
    }

    /**
     * Anything that is not head, chest or legs falls to 3, so the feet model also answers for hand
     * slots.
     */
    static int slotIndex(EquipmentSlot slot) {
        return switch (slot) {
        case HEAD -> 0;
        case CHEST -> 1;
        case LEGS -> 2;
        default -> 3;
        };
    }

    /** A wardrobe model and the shells that make it up, kept apart for toggling. */
    private record Form(HumanoidModel<LivingEntity> model, List<ModelPart> pieces, int[] tiers,
            ModelPart ring) {
    }

    /* ---------- building the four models ---------- */

    private static LayerDefinition create(int slot) {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // Six humanoid bones plus the ring at index 6, so a cube row may name the ring as its
        // parent.
        PartDefinition[] parts = new PartDefinition[7];
        for (int i = 0; i < PARTS.length; i++) {
            parts[i] = root.addOrReplaceChild(PARTS[i], CubeListBuilder.create(),
                    PartPose.offset(PART_POSE[i][0], PART_POSE[i][1], PART_POSE[i][2]));
        }
        // An empty hat: HumanoidModel needs the part, but the suit draws nothing on it.
        root.addOrReplaceChild("hat", CubeListBuilder.create(), PartPose.ZERO);
        // The reactor ring belongs to the body; it is shown only at the top tier.
        float[] ring = ExoFormData.RING_PIVOT;
        // The ring is parented to the body, so it follows the torso while spinning about its own
        // pivot.
        parts[6] = parts[1].addOrReplaceChild("ring", CubeListBuilder.create(),
                PartPose.offset(ring[0], ring[1], ring[2]));

        float[][] cubes = ExoFormData.CUBES;
        // Each row: slot, parent bone, minimum tier, mirror flag, texture u and v, box origin and
        // size, inflation, then pose offset and rotation. Only rows for this slot are added.
        for (int i = 0; i < cubes.length; i++) {
            float[] c = cubes[i];
            if ((int) c[0] != slot) {
                continue;
            }
            // The child name "c" plus the row index must match the lookup in form, which finds the
            // baked shell by that same name.
            parts[(int) c[1]].addOrReplaceChild("c" + i,
                    CubeListBuilder.create().texOffs((int) c[4], (int) c[5]).mirror(c[3] != 0)
                            .addBox(c[6], c[7], c[8], c[9], c[10], c[11],
                                    new CubeDeformation(c[12])),
                    PartPose.offsetAndRotation(c[13], c[14], c[15], c[16], c[17], c[18]));
        }
        // The size must match the 128x128 texture sheets, or the texture offsets sample the wrong
        // pixels.
        return LayerDefinition.create(mesh, 128, 128);
    }

    private static Form form(int slot) {
        Form form = FORMS[slot];
        if (form != null) {
            return form;
        }
        // Baking needs the entity models, so this runs only after layer registration and on first
        // use of each slot.
        ModelPart root = Minecraft.getInstance().getEntityModels().bakeLayer(LAYERS[slot]);
        List<ModelPart> pieces = new ArrayList<>();
        List<Integer> tiers = new ArrayList<>();
        ModelPart[] parts = new ModelPart[7];
        for (int i = 0; i < PARTS.length; i++) {
            parts[i] = root.getChild(PARTS[i]);
        }
        // Looked up for every slot because each layer has a ring child, but only the chest form
        // keeps it.
        parts[6] = parts[1].getChild("ring");
        float[][] cubes = ExoFormData.CUBES;
        for (int i = 0; i < cubes.length; i++) {
            if ((int) cubes[i][0] != slot) {
                continue;
            }
            pieces.add(parts[(int) cubes[i][1]].getChild("c" + i));
            // Kept in the same order as pieces, so index i of both arrays refers to one shell.
            tiers.add((int) cubes[i][2]);
        }
        form = new Form(new HumanoidModel<>(root), pieces,
                tiers.stream().mapToInt(Integer::intValue).toArray(), slot == 1 ? parts[6] : null);
        FORMS[slot] = form;
        return form;
    }

    /**
     * The shells a tier carries, in their natural pose. A HumanoidModel already is
     * one: every shell is parented to the bone that carries it, so the pivot does
     * the skinning and no vertex is rewritten here.
     */
    public static HumanoidModel<LivingEntity> model(int slot, int tier) {
        Form form = form(slot);
        for (int i = 0; i < form.pieces().size(); i++) {
            // A shell shows once the tier reaches its minimum, so higher tiers also show every
            // lower tier's shells.
            form.pieces().get(i).visible = form.tiers()[i] <= tier;
        }
        if (form.ring() != null) {
            form.ring().visible = tier >= 4;
            // Spins with the shared reactor clock, wrapped into 0..2π; at 0.0105 per clock unit
            // one turn takes about 598 units.
            form.ring().zRot = (float) (ManaReactorRenderer.clock() * 0.0105 % (Math.PI * 2));
        }
        HumanoidModel<LivingEntity> model = form.model();
        // The caller's pose copy and the hat are reset to visible, since the cached model is
        // shared and may be left hidden elsewhere.
        model.setAllVisible(true);
        return model;
    }

    /* ---------- wiring into the game ---------- */

    @EventBusSubscriber(modid = "create_arcane_engineering", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static final class Registration {
        private Registration() {
        }

        @SubscribeEvent
        public static void layers(EntityRenderersEvent.RegisterLayerDefinitions event) {
            for (int i = 0; i < 4; i++) {
                final int slot = i;
                // The slot is copied into a final local because the supplier runs later and must
                // not see the loop counter.
                event.registerLayerDefinition(LAYERS[i], () -> ExoForm.create(slot));
            }
            // Drop cached models so they are baked again from the new layer definitions.
            Arrays.fill(FORMS, null);
        }

        @SubscribeEvent
        public static void extensions(RegisterClientExtensionsEvent event) {
            event.registerItem(new IClientItemExtensions() {
                @Override
                public HumanoidModel<?> getHumanoidArmorModel(LivingEntity entity, ItemStack stack,
                        EquipmentSlot slot, HumanoidModel<?> original) {
                    // Non-players count as tier 0 and keep the vanilla armour model.
                    int tier = entity instanceof Player p ? ExoData.shownTier(p) : 0;
                    if (tier < 2) {
                        return original;
                    }
                    HumanoidModel<LivingEntity> model = ExoForm.model(ExoForm.slotIndex(slot), tier);
                    // The cached model is shared across entities, so the pose must be copied on
                    // every call before it is drawn.
                    ExoForm.copyPose(original, model);
                    return model;
                }
            }, new Item[] { ExoContent.HELMET.get(), ExoContent.CHESTPLATE.get(), ExoContent.LEGGINGS.get(),
                    ExoContent.BOOTS.get() });
        }
    }

    /**
     * Whatever the player is doing -- walking, falling, crouching -- must carry
     * over unchanged; the suit is wearing the body, not posing it.
     */
    static void copyPose(HumanoidModel<?> from, HumanoidModel<?> to) {
        to.head.copyFrom(from.head);
        to.hat.copyFrom(from.hat);
        to.body.copyFrom(from.body);
        to.rightArm.copyFrom(from.rightArm);
        to.leftArm.copyFrom(from.leftArm);
        to.rightLeg.copyFrom(from.rightLeg);
        to.leftLeg.copyFrom(from.leftLeg);
        to.crouching = from.crouching;
        to.young = from.young;
    }
}
