/*
 * Three client event handlers and one render layer share static state to show the armour's
 * effects. The per-tick handler walks every loaded player. It updates the stillness counters,
 * spawns sounds and particles, and appends footprints for powered wearers. It also works out a
 * dread target from the local player's gaze. The footprint and screen-overlay handlers only read
 * what that tick left behind, interpolating with partial ticks. ResonanceLayer is attached once to
 * each player renderer through the nested mod-bus Registration class. It draws every frame, using
 * shownTier as the same gate the tick handler uses.
 */
package ru.talvonex.createarcane.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.ElytraModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

import ru.talvonex.createarcane.exo.ExoArmorItem;
import ru.talvonex.createarcane.exo.ExoData;
import ru.talvonex.createarcane.exo.ExoModule;

/**
 * Client-side effects of the exo armour: a glow layer over powered wearers, wings while gliding,
 * particles and sounds, fading footprints, and a dread overlay when looking at a nearby tier 4+ wearer.
 */
@EventBusSubscriber(modid = "create_arcane_engineering", value = Dist.CLIENT)
public final class ExoResonanceClient {
    private ExoResonanceClient() {}

    /**
     * Armour slots checked in order each frame; every slot holding an ExoArmorItem gets its own
     * glow pass.
     */
    private static final EquipmentSlot[] SLOTS = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
    /**
     * Sized 3 so the slot number can index it directly: the static block fills indices 1 and 2,
     * and the layer only ever reads 2 for legs and 1 for other slots.
     */
    private static final net.minecraft.resources.ResourceLocation[] GLOW = new net.minecraft.resources.ResourceLocation[3];
    static {
        for (int i = 1; i <= 2; i++) {
            GLOW[i] = net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("create_arcane_engineering",
                    "textures/models/armor/arcane_exo_glow_t1_layer_" + i + ".png");
        }
    }

    /** The tier shown for this wearer; 0 without an armour tier or without mana. */
    static int shownTier(Player player) {
        // Example: a tier 3 wearer whose total mana is 0 returns 0, so neither the layer nor the
        // tick handler shows any effect for them.
        int tier = ExoData.tier(player);
        return (tier > 0 && ExoData.totalMana(player) > 0) ? tier : 0;
    }

    /** Adds the resonance layer to every player renderer. */
    @EventBusSubscriber(modid = "create_arcane_engineering", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
    public static final class Registration {
        private Registration() {}

        @SubscribeEvent
        public static void layers(EntityRenderersEvent.AddLayers event) {
            // Each skin model has its own renderer, so the layer is added once per PlayerRenderer
            // found; any other renderer type is ignored.
            for (PlayerSkin.Model skin : event.getSkins()) {
                EntityRenderer<?> renderer = event.getSkin(skin);
                if (renderer instanceof PlayerRenderer player) {
                    // A fresh ResonanceLayer per renderer bakes its own wing and armour models
                    // from the event's model set.
                    player.addLayer(new ResonanceLayer(player, event.getEntityModels()));
                }
            }
        }
    }

    static final class ResonanceLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
        private static final ResourceLocation WINGS = ResourceLocation.fromNamespaceAndPath(
                "create_arcane_engineering", "textures/models/armor/exo_wings.png");

        // Inner armour model for the legs, outer for the other slots.
        private final HumanoidModel<AbstractClientPlayer> inner;
        private final HumanoidModel<AbstractClientPlayer> outer;
        private final ElytraModel<AbstractClientPlayer> wings;

        ResonanceLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent,
                       EntityModelSet models) {
            super(parent);
            // Models are baked once at construction and reused for every player this renderer
            // draws.
            this.wings = new ElytraModel<>(models.bakeLayer(ModelLayers.ELYTRA));
            this.inner = new HumanoidModel<>(models.bakeLayer(ModelLayers.PLAYER_INNER_ARMOR));
            this.outer = new HumanoidModel<>(models.bakeLayer(ModelLayers.PLAYER_OUTER_ARMOR));
        }

        @Override
        public void render(PoseStack pose, MultiBufferSource buffers, int packedLight,
                           AbstractClientPlayer player, float limbSwing, float limbSwingAmount,
                           float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
            // Invisible players show neither wings nor glow.
            if (player.isInvisible()) {
                return;
            }
            // One time value drives both the wing pulse and the glow breath in this frame.
            double time = ManaReactorRenderer.clock();

            // Flight module while gliding: wings plus a pulsing emissive pass over them.
            if (player.isFallFlying()
                    && ExoData.level(player.getItemBySlot(EquipmentSlot.CHEST), ExoModule.FLIGHT) > 0) {
                // The push/pop pair keeps the 0.125 backward offset confined to the wings, so the
                // armour glow below is not shifted.
                pose.pushPose();
                pose.translate(0.0F, 0.0F, 0.125F);
                // Copies the parent player model's pose state so the wings follow crouching and
                // body movement before setupAnim applies the glide angles.
                getParentModel().copyPropertiesTo(wings);
                wings.setupAnim(player, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
                wings.renderToBuffer(pose, buffers.getBuffer(RenderType.entityTranslucent(WINGS)),
                        15728880, OverlayTexture.NO_OVERLAY);
                // The pulse swings between 0.2 and 0.5 and tints the emissive second pass drawn
                // over the textured wings.
                float pulse = (float) (0.35 + 0.15 * Math.sin(time * 0.1));
                wings.renderToBuffer(pose, buffers.getBuffer(RenderType.eyes(WINGS)), 15728880,
                        OverlayTexture.NO_OVERLAY,
                        net.minecraft.util.FastColor.ARGB32.colorFromFloat(1.0F, pulse, pulse, pulse));
                pose.popPose();
            }

            int tier = ExoResonanceClient.shownTier(player);
            if (tier <= 0) {
                return;
            }

            // A slow breath: the glow wavers like a live thing.
            float breath = (float) (0.5 + 0.5 * Math.sin(time * 0.045 + player.getId()));
            // Example: tier 2 gives a base of 0.54, so the glow ranges from 0.351 at breath 0 up
            // to 0.54 at breath 1; adding the entity id to the sine phase keeps nearby wearers
            // from breathing in step.
            float glow = (0.30F + 0.12F * tier) * (0.65F + 0.35F * breath);
            int tint = net.minecraft.util.FastColor.ARGB32.colorFromFloat(1.0F, glow, glow, glow);

            for (EquipmentSlot slot : SLOTS) {
                // Only exo pieces glow, so a wearer in a mixed set lights up only the slots that
                // hold exo armour.
                if (!(player.getItemBySlot(slot).getItem() instanceof ExoArmorItem)) {
                    continue;
                }
                // Tier 1 falls through to the shared inner and outer models with the GLOW
                // textures; tier 2 and above return early after drawing the ExoForm model.
                if (tier >= 2) {
                    // Tier 2+ uses the tier's own form model, posed like the player.
                    net.minecraft.client.model.HumanoidModel<net.minecraft.world.entity.LivingEntity> form =
                            ExoForm.model(ExoForm.slotIndex(slot), tier);
                    ExoForm.copyPose(getParentModel(), form);
                    VertexConsumer vc = buffers.getBuffer(RenderType.eyes(ExoForm.glow(tier)));
                    form.renderToBuffer(pose, vc, 15728880, OverlayTexture.NO_OVERLAY, tint);
                    continue;
                }
                // Legs use the inner armour model and all other slots the outer one, the same
                // split as the field comment above.
                HumanoidModel<AbstractClientPlayer> model = slot == EquipmentSlot.LEGS ? inner : outer;
                getParentModel().copyPropertiesTo(model);
                // The same model object is reused for several slots in one frame, so visibility
                // must be reset for each slot before it is drawn.
                setPartsVisible(model, slot);
                VertexConsumer vc = buffers.getBuffer(RenderType.eyes(GLOW[slot == EquipmentSlot.LEGS ? 2 : 1]));
                model.renderToBuffer(pose, vc, 15728880, OverlayTexture.NO_OVERLAY, tint);
            }
        }
    }

    /** A textured quad in the local XY plane, centred on the origin (the footprint rune). */
    private static void quad(VertexConsumer vc, org.joml.Matrix4f m, float s, float r, float g, float b, float a) {
        // The corners are emitted in the order (-s,-s), (s,-s), (s,s), (-s,s), with UVs running 0
        // to 1 across the texture, so s is a half-width; the footprint call passes 0.32, which
        // gives a print 0.64 blocks across.
        vc.addVertex(m, -s, -s, 0).setUv(0, 0).setColor(r, g, b, a);
        vc.addVertex(m,  s, -s, 0).setUv(1, 0).setColor(r, g, b, a);
        vc.addVertex(m,  s,  s, 0).setUv(1, 1).setColor(r, g, b, a);
        vc.addVertex(m, -s,  s, 0).setUv(0, 1).setColor(r, g, b, a);
    }

    private static void setPartsVisible(HumanoidModel<AbstractClientPlayer> model, EquipmentSlot slot) {
        // Everything is hidden first because the model keeps the visibility flags left by the
        // previous slot.
        model.setAllVisible(false);
        switch (slot) {
            case HEAD -> {
                model.head.visible = true;
                model.hat.visible = true;
            }
            case CHEST -> {
                model.body.visible = true;
                model.rightArm.visible = true;
                model.leftArm.visible = true;
            }
            case LEGS -> {
                model.body.visible = true;
                model.rightLeg.visible = true;
                model.leftLeg.visible = true;
            }
            // FEET and any other slot land here.
            default -> {
                // Feet: only the legs.
                model.rightLeg.visible = true;
                model.leftLeg.visible = true;
            }
        }
    }

    // ---- footprints: marks that fade out over 70 ticks ----

    private record Footprint(net.minecraft.world.phys.Vec3 at, float yaw, long born, float strength) {}

    /** How long a footprint stays visible, in ticks. */
    private static final int FOOTPRINT_TICKS = 70;
    /**
     * Oldest prints sit at the head: add appends new ones and poll drops the oldest when the cap
     * is hit.
     */
    private static final java.util.ArrayDeque<Footprint> FOOTPRINTS = new java.util.ArrayDeque<>();
    /**
     * Where each player's latest footprint was placed; a new print needs more than 1 block of
     * travel from it.
     */
    private static final java.util.Map<java.util.UUID, net.minecraft.world.phys.Vec3> LAST_PRINT = new java.util.HashMap<>();
    /**
     * Consecutive ticks each player has moved less than 0.01 blocks, reset to 0 on any larger
     * move.
     */
    private static final java.util.Map<java.util.UUID, Integer> STILL = new java.util.HashMap<>();
    /** Last known player positions, used to count how many ticks each player has stood still. */
    private static final java.util.Map<java.util.UUID, net.minecraft.world.phys.Vec3> LAST_POS = new java.util.HashMap<>();

    /** Gaze dread, eased for display; the target is recalculated on each tick. */
    private static float dread;
    /**
     * Dread from the previous tick, kept so renderDread can interpolate between ticks by partial
     * tick.
     */
    private static float dreadBefore;
    /**
     * Ticks left until the next heartbeat while dread is above 0.15.
     */
    private static int heartbeatIn;

    @SubscribeEvent
    public static void tick(net.neoforged.neoforge.client.event.ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        net.minecraft.client.multiplayer.ClientLevel level = mc.level;
        // While paused or without a local player, all state is kept as is; leaving the level
        // clears footprints and stillness so the next world starts empty.
        if (level == null || mc.player == null || mc.isPaused()) {
            if (level == null) {
                FOOTPRINTS.clear();
                LAST_PRINT.clear();
                STILL.clear();
                LAST_POS.clear();
                dread = 0.0F;
            }
            return;
        }
        // Game time stamps footprints and times the hum, and renderFootprints compares against the
        // same clock.
        long tick = level.getGameTime();
        net.minecraft.util.RandomSource random = level.random;

        // Stillness is tracked for every player, glowing or not.
        float dreadTarget = 0.0F;
        for (Player who : level.players()) {
            java.util.UUID wid = who.getUUID();
            int wearerTier = shownTier(who);
            net.minecraft.world.phys.Vec3 pos = who.position();
            // put returns the previous position, so a player seen for the first time gets null and
            // a stillness count of 0.
            net.minecraft.world.phys.Vec3 prev = LAST_POS.put(wid, pos);
            // A squared distance below 0.0001 means moving less than 0.01 blocks counts as
            // standing still.
            int still = (prev != null && prev.distanceToSqr(pos) < 0.0001)
                    ? STILL.getOrDefault(wid, 0) + 1 : 0;
            STILL.put(wid, still);

            // Stillness is updated before this skip so the count is already correct when an
            // unpowered player becomes a wearer.
            if (wearerTier <= 0 || who.isInvisible()) {
                continue;
            }
            // Distance is measured to the local player, not the camera, and gates both effects (48
            // blocks) and dread (24 blocks).
            double dist = who.distanceTo(mc.player);
            if (dist > 48.0) {
                continue;
            }
            // No particles around the own body in first person.
            boolean inFirst = who == mc.player && mc.options.getCameraType().isFirstPerson();

            // A quiet hum every 80 ticks, offset per player.
            if ((tick + who.getId() * 7L) % 80 == 0) {
                // Example: a player with id 3 adds 21, so the hum plays when the game time mod 80
                // equals 59; volume is 0.08 + 0.05 × tier, giving 0.18 at tier 2.
                level.playLocalSound(who.getX(), who.getY() + 1, who.getZ(),
                        net.minecraft.sounds.SoundEvents.BEACON_AMBIENT, net.minecraft.sounds.SoundSource.PLAYERS,
                        0.08F + 0.05F * wearerTier, 0.5F, false);
            }
            if (wearerTier >= 2) {
                // Reverse-portal particles, denser from tier 4.
                if (!inFirst && random.nextInt(wearerTier >= 4 ? 2 : 5) == 0) {
                    // There is a 1 in 5 chance per tick at tiers 2–3 and 1 in 2 from tier 4, with
                    // particles spread ±0.4 blocks horizontally and 0–1.8 blocks up.
                    level.addParticle(net.minecraft.core.particles.ParticleTypes.REVERSE_PORTAL,
                            who.getX() + (random.nextDouble() - 0.5) * 0.8,
                            who.getY() + random.nextDouble() * 1.8,
                            who.getZ() + (random.nextDouble() - 0.5) * 0.8, 0.0, 0.01, 0.0);
                }
                if (who.onGround()) {
                    net.minecraft.world.phys.Vec3 lastPrint = LAST_PRINT.get(wid);
                    // A squared distance above 1.0 means more than 1 block from the last print,
                    // which spaces the prints along a walk.
                    if (lastPrint == null || lastPrint.distanceToSqr(pos) > 1.0) {
                        LAST_PRINT.put(wid, pos);
                        // The print is raised 0.02 blocks so the flat quad sits just above the
                        // ground surface; strength is 1.0 at tier 4+ and 0.7 otherwise, and it
                        // scales the print's alpha when drawn.
                        FOOTPRINTS.add(new Footprint(pos.add(0, 0.02, 0), who.getYRot(), tick,
                                wearerTier >= 4 ? 1.0F : 0.7F));
                        // At the cap, the oldest prints are dropped from the head first.
                        while (FOOTPRINTS.size() > 160) {
                            FOOTPRINTS.poll(); // keep at most 160 prints
                        }
                    }
                }
            }
            // Tier 4+: falling obsidian tears beside the head, and dread for those looking at the wearer.
            if (wearerTier >= 4) {
                if (!inFirst && random.nextInt(6) == 0) {
                    // Body yaw is in degrees; converting it to radians and multiplying cos and sin
                    // by ±0.55 puts the tear 0.55 blocks to one side of the body.
                    float yaw = who.yBodyRot * ((float) Math.PI / 180);
                    double side = random.nextBoolean() ? 0.55 : -0.55;
                    level.addParticle(net.minecraft.core.particles.ParticleTypes.FALLING_OBSIDIAN_TEAR,
                            who.getX() + Math.cos(yaw) * side, who.getY() + 1.45, who.getZ() + Math.sin(yaw) * side,
                            0.0, 0.0, 0.0);
                }
                // Dread grows when the local player looks at a wearer within 24 blocks.
                if (who != mc.player && dist <= 24.0) {
                    net.minecraft.world.phys.Vec3 eye = mc.player.getEyePosition();
                    net.minecraft.world.phys.Vec3 toWearer = who.getBoundingBox().getCenter().subtract(eye).normalize();
                    // This is the cosine of the angle between the view direction and the wearer's
                    // box centre; above 0.6 means within about 53 degrees of where the local
                    // player looks.
                    double gaze = mc.player.getViewVector(1.0F).dot(toWearer);
                    if (gaze > 0.6 && mc.player.hasLineOfSight(who)) {
                        // Example: gaze 0.8 at 12 blocks gives 0.5 × 0.7 = 0.35; looking straight
                        // at a wearer right next to you gives 1.0.
                        float raw = (float) ((gaze - 0.6) / 0.4) * (float) (1.0 - dist / 24.0 * 0.6);
                        // a wearer standing still for over 40 ticks is worse
                        if (still > 40) {
                            // Example: standing still for 140 ticks multiplies raw by 1.5, which
                            // is the cap reached from 240 ticks on.
                            raw *= 1.0F + Math.min(0.5F, (still - 40) / 200.0F);
                        }
                        // The strongest wearer wins rather than the values adding up, and a
                        // stillness-boosted value is capped at 1.2.
                        dreadTarget = Math.max(dreadTarget, Math.min(1.2F, raw));
                    }
                }
            }
        }
        // Expiry runs every tick even when no wearer is near, so the deque empties 70 ticks after
        // the last print.
        FOOTPRINTS.removeIf(f -> tick - f.born() > FOOTPRINT_TICKS);

        // Ease dread toward the target; heartbeat and cave sounds while it lasts.
        dreadBefore = dread;
        float rate = dreadTarget > dread ? 0.04F : 0.02F; // gaze comes in fast, leaves slowly
        // Each tick closes a fixed fraction of the gap: from 0 toward 1, dread reaches 0.04 after
        // one tick; from 1 toward 0, it falls to 0.98.
        dread += (dreadTarget - dread) * rate;
        if (dread > 0.15F) {
            // The counter is zeroed below the threshold, so the first heartbeat plays on the very
            // tick dread crosses 0.15.
            if (--heartbeatIn <= 0) {
                level.playLocalSound(mc.player.getX(), mc.player.getY(), mc.player.getZ(),
                        net.minecraft.sounds.SoundEvents.WARDEN_HEARTBEAT,
                        net.minecraft.sounds.SoundSource.HOSTILE,
                        Math.min(1.0F, 0.4F + 0.5F * dread), 0.9F, false);
                // from 30 down to 18 ticks as dread grows
                heartbeatIn = (int) (30 - 12 * Math.min(1.0F, dread));
            }
            // The chance per tick scales with dread, about 0.4% at dread 1; the sound is placed 2
            // blocks opposite the view direction, at eye height.
            if (random.nextFloat() < 0.004F * dread) {
                net.minecraft.world.phys.Vec3 behind = mc.player.position()
                        .subtract(mc.player.getViewVector(1.0F).scale(2.0));
                level.playLocalSound(behind.x, mc.player.getEyeY(), behind.z,
                        net.minecraft.sounds.SoundEvents.AMBIENT_CAVE.value(),
                        net.minecraft.sounds.SoundSource.AMBIENT,
                        0.25F + 0.3F * dread, 0.6F + random.nextFloat() * 0.3F, false);
            }
        } else {
            heartbeatIn = 0;
        }
    }

    @SubscribeEvent
    public static void renderFootprints(net.neoforged.neoforge.client.event.RenderLevelStageEvent event) {
        // Footprints are drawn only in the translucent-blocks stage and only when the tick handler
        // has left any.
        if (event.getStage() != net.neoforged.neoforge.client.event.RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS
                || FOOTPRINTS.isEmpty()) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) {
            return;
        }
        net.minecraft.world.phys.Vec3 cam = event.getCamera().getPosition();
        PoseStack pose = event.getPoseStack();
        MultiBufferSource.BufferSource buffers = mc.renderBuffers().bufferSource();
        var type = ru.talvonex.createarcane.client.SpellRenderTypes.of(
                ru.talvonex.createarcane.client.SpellRenderTypes.CIRCLE_SMALL);
        VertexConsumer vc = buffers.getBuffer(type);
        float pt = event.getPartialTick().getGameTimeDeltaPartialTick(false);
        long now = mc.level.getGameTime();

        var it = FOOTPRINTS.iterator();
        while (it.hasNext()) {
            Footprint foot = it.next();
            // Age is a fraction of the 70-tick life: born at 100, now 135 with partial tick 0.5
            // gives 35.5 / 70 ≈ 0.51.
            float age = (now - foot.born() + pt) / FOOTPRINT_TICKS;
            // Expired prints are only skipped here; removing them is left to the tick handler.
            if (age >= 1.0F) {
                continue;
            }
            // Fades in over the first 10% of its life, then slowly out.
            float appear = age < 0.1F ? age / 0.1F : 1.0F - (age - 0.1F) / 0.9F;
            // Example: a tier 2 print at age 0.05 has appear 0.5, so its alpha is 0.5 × 0.5 × 0.7
            // = 0.175.
            float alpha = 0.5F * appear * foot.strength(); // tier 4+ prints are brighter
            pose.pushPose();
            // Translating relative to the camera matches the camera-relative pose stack this stage
            // provides.
            pose.translate(foot.at().x - cam.x, foot.at().y - cam.y, foot.at().z - cam.z);
            // The Y rotation turns the print to the player's facing, then the 90 degree X rotation
            // lays the XY quad flat on the ground.
            pose.mulPose(com.mojang.math.Axis.YP.rotationDegrees(-foot.yaw()));
            pose.mulPose(com.mojang.math.Axis.XP.rotationDegrees(90.0F));
            quad(vc, pose.last().pose(), 0.32F, 0.5F, 0.24F, 0.85F, alpha);
            pose.popPose();
        }
        // Only this render type is flushed, so the prints are drawn during this stage.
        buffers.endBatch(type);
    }

    /** Darkens the whole screen and, more strongly, its edges, by the eased dread value. */
    @SubscribeEvent
    public static void renderDread(net.neoforged.neoforge.client.event.RenderGuiEvent.Post event) {
        // Interpolating between the last two ticks' values keeps the overlay smooth at frame rates
        // above 20 per second.
        float d = net.minecraft.util.Mth.lerp(event.getPartialTick().getGameTimeDeltaPartialTick(false),
                dreadBefore, dread);
        if (d < 0.02F) {
            return;
        }
        d = Math.min(1.0F, d);
        net.minecraft.client.gui.GuiGraphics gui = event.getGuiGraphics();
        int w = gui.guiWidth();
        int h = gui.guiHeight();
        // a faint tint over the whole screen
        int center = (int) (d * 40) << 24 | 0x06000C;
        gui.fill(0, 0, w, h, center);
        // edge depth: 18% to 35% of the smaller screen side
        int dim = (int) (Math.min(w, h) * (0.18F + 0.17F * d));
        int strong = (int) (d * 190);
        int edge = strong << 24 | 0x06000C;
        int clear = 0x06000C;
        // top and bottom: plain gradients
        gui.fillGradient(0, 0, w, dim, edge, clear);
        gui.fillGradient(0, h - dim, w, h, clear, edge);
        // left and right: 16 stepped bands fading inward
        int steps = 16;
        for (int i = 0; i < steps; i++) {
            float t = (float) i / steps;
            // Integer division keeps the bands touching with no gaps; at d = 1, band 0 has alpha
            // 190 and band 15 has 11.
            int x0 = dim * i / steps;
            int x1 = dim * (i + 1) / steps;
            int a = (int) (strong * (1.0F - t));
            gui.fill(x0, 0, x1, h, a << 24 | 0x06000C);
            // The right edge mirrors the left band by measuring from w inward.
            gui.fill(w - x1, 0, w - x0, h, a << 24 | 0x06000C);
        }
    }

}
