/*
 * Drives the exosuit on the client: on every client tick it reads the local player's module levels
 * and mana, turns key and jump input into server actions, nudges the player's motion for flight
 * and wall-climb, and refills two static lists of nearby hostile mobs and ore positions. Two
 * level-stage render handlers draw those lists each frame as see-through glowing camera-facing
 * quads, so the lists are written by the tick and only read by rendering. Flight keeps a small
 * state machine across ticks in static fields (charge counter, gliding flag, grounded and launch
 * times). A mod-bus subscriber registers the dash key and the pedestal renderer, which floats the
 * stored armour piece and spirals infusion beads into it.
 */
package ru.talvonex.createarcane.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.game.ServerboundPlayerCommandPacket;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.network.PacketDistributor;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.lwjgl.glfw.GLFW;

import ru.talvonex.createarcane.exo.ExoContent;
import ru.talvonex.createarcane.exo.ExoData;
import ru.talvonex.createarcane.exo.ExoEffects;
import ru.talvonex.createarcane.exo.ExoModule;
import ru.talvonex.createarcane.exo.ExoPedestalBlockEntity;

/**
 * Client half of the exosuit.
 *
 * <ul>
 *   <li><b>Dash</b> — the DASH keybind sends an {@link ExoEffects.Action} to
 *       the server.</li>
 *   <li><b>Double jump</b> — a fresh jump press in the air sends an action to
 *       the server.</li>
 *   <li><b>Wall-climb</b> — while horizontally colliding with a wall, pressing
 *       forward keeps the player latched to the wall; sneak clings (suppresses
 *       the slide).</li>
 *   <li><b>Threat-sense</b> — glowing billboards on hostile mobs.</li>
 *   <li><b>Ore-sense</b> — canonical {@code #c:ores} blocks pulse through walls
 *       when the ore-sense module is equipped and mana is flowing.</li>
 *   <li><b>Flight</b> — holding jump right after leaving the ground charges a
 *       takeoff that leads into fall-flying; holding jump while fall-flying
 *       thrusts along the look direction.</li>
 *   <li>The <b>pedestal</b> draws its suit piece — a bobbing, spinning armour
 *       item with a glow halo, and a spiralling bead stream while infusing.</li>
 * </ul>
 */
@EventBusSubscriber(modid = "create_arcane_engineering", value = Dist.CLIENT)
public final class ExoClient {
    private ExoClient() {}

    /**
     * Default key is V; presses are queued by the key mapping and drained in tick, and it only
     * receives input once Registration has registered it.
     */
    public static final KeyMapping DASH = new KeyMapping(
            "key.create_arcane_engineering.exo_dash", InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_V, "key.categories.create_arcane_engineering");

    /**
     * Runs on the mod event bus, unlike the outer class, because key mappings and block-entity
     * renderers are registered through mod-bus events.
     */
    @EventBusSubscriber(modid = "create_arcane_engineering", value = Dist.CLIENT,
            bus = EventBusSubscriber.Bus.MOD)
    public static final class Registration {
        private Registration() {}

        @SubscribeEvent
        public static void keys(RegisterKeyMappingsEvent event) {
            event.register(DASH);
        }

        @SubscribeEvent
        public static void renderers(EntityRenderersEvent.RegisterRenderers event) {
            // Every pedestal block entity of this type is drawn by PedestalRenderer from here on.
            event.registerBlockEntityRenderer(ExoContent.EXO_PEDESTAL_BE.get(), PedestalRenderer::new);
        }
    }

    @SubscribeEvent
    public static void tick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return;
        LocalPlayer player = mc.player;
        Map<ExoModule, Integer> mods = ExoData.levels(player);

        // Drains every queued press so presses made without the dash module are discarded rather
        // than firing later; each press with the module sends one action with id 0.
        while (DASH.consumeClick()) {
            if (mods.containsKey(ExoModule.DASH))
                PacketDistributor.sendToServer(new ExoEffects.Action(0));
        }

        // Edge detection: a double jump needs jump down now but not on the previous tick, so
        // holding jump in the air sends only one action.
        boolean jump = mc.options.keyJump.isDown();
        boolean powered = ExoData.totalMana(player) > 0;
        // Double-jump: fresh press in the air -> server burst.
        if (jump && !jumpWasDown && !player.onGround() && !player.isPassenger()
                && !player.getAbilities().flying && !player.isInWater()
                && !player.isFallFlying() && mods.containsKey(ExoModule.DOUBLE_JUMP))
            PacketDistributor.sendToServer(new ExoEffects.Action(1));
        // Must be stored after the check on every tick, including ground ticks, or the next fresh
        // press would not be recognised.
        jumpWasDown = jump;

        // Flight: takeoff, glide start and thrust, all driven by held jump while powered.
        flight(mc, player, mods.getOrDefault(ExoModule.FLIGHT, 0), jump && powered);

        // Wall-climb: while wall-touching and pushing forward, latch upward.
        if (mods.containsKey(ExoModule.WALL_CLIMB) && powered && player.horizontalCollision
                && !player.getAbilities().flying && !player.isFallFlying()) {
            Vec3 velocity = player.getDeltaMovement();
            // Sneaking clamps only downward speed to zero, so the player stops sliding but keeps
            // any upward speed; pushing forward instead forces at least 0.22 upward; with neither,
            // normal physics lets the player slide.
            if (player.isShiftKeyDown()) {
                // Sneak clings in place instead of sliding down the wall face.
                player.setDeltaMovement(velocity.x, Math.max(velocity.y, 0.0D), velocity.z);
            } else if (player.zza > 0.0F) {
                player.setDeltaMovement(velocity.x, Math.max(velocity.y, 0.22D), velocity.z);
            }
        }

        int threatLevel = mods.getOrDefault(ExoModule.THREAT_SENSE, 0);
        // Cleared every tick so the markers vanish at once when the module, mana or enemies go
        // away.
        THREATS.clear();
        if (threatLevel > 0 && powered) {
            // Range grows by 10 per level beyond the first: level 1 gives 12 blocks, level 3 gives
            // 32, applied on all three axes of the bounding box.
            double range = 12.0D + 10.0D * (threatLevel - 1);
            THREATS.addAll(mc.level.getEntitiesOfClass(Mob.class, player.getBoundingBox().inflate(range),
                    e -> e.isAlive() && e instanceof Enemy));
        }
        int oreLevel = mods.getOrDefault(ExoModule.ORE_SENSE, 0);
        if (oreLevel > 0 && ExoData.totalMana(player) > 0) {
            // Rescan at most every 40 ticks; keep the previous results in between.
            if (mc.level.getGameTime() >= oresAt && mc.level.getGameTime() - oresAt < 40) return;
            oresAt = mc.level.getGameTime();
            ORES.clear();
            // Half-width 4 + 3 per level: level 1 scans a 15-block cube (3375 positions), level 2
            // a 21-block cube.
            int range = 4 + 3 * oreLevel;
            BlockPos origin = player.blockPosition();
            for (BlockPos pos : BlockPos.betweenClosed(origin.offset(-range, -range, -range),
                    origin.offset(range, range, range))) {
                if (mc.level.getBlockState(pos).is(Tags.Blocks.ORES)) {
                    // The iterator reuses one mutable position, so each hit must be copied before
                    // it is kept.
                    ORES.add(pos.immutable());
                    // Stops after 96 hits, so the markers show the first ores in iteration order,
                    // not the closest.
                    if (ORES.size() >= 96) break;
                }
            }
        } else {
            ORES.clear();
        }
    }

    private static void flight(Minecraft mc, Player player, int level, boolean jump) {
        // Riding, creative flight, water or a missing module all cancel a charge in progress and
        // skip every flight step below.
        if (level <= 0 || player.getAbilities().flying || player.isPassenger()
                || player.isInWater()) {
            takeoffCharge = 0;
            return;
        }
        long time = mc.level.getGameTime();
        // The takeoff window is measured from the last tick spent on the ground, refreshed every
        // grounded tick.
        if (player.onGround()) groundAt = time;

        // Fall-flying: holding jump thrusts along the look direction, with exhaust
        // particles and a server action every 10 thrust ticks.
        if (player.isFallFlying()) {
            takeoffCharge = 0;
            gliding = false;
            if (jump) {
                Vec3 look = player.getLookAngle();
                Vec3 velocity = player.getDeltaMovement();
                // Each thrust tick adds a fixed push of 0.06 along the look vector plus 12% of the
                // gap to a target velocity of that speed; level 1 targets 1.2, so from rest facing
                // along x one tick adds 0.06 + 0.144 = 0.204.
                double target = 0.9D + 0.3D * level;
                player.setDeltaMovement(velocity.add(
                        look.x * 0.06D + (look.x * target - velocity.x) * 0.12D,
                        look.y * 0.06D + (look.y * target - velocity.y) * 0.12D,
                        look.z * 0.06D + (look.z * target - velocity.z) * 0.12D));
                // The counter is never reset, so action 3 goes out on every tenth thrust tick
                // counted across all flights.
                if (++thrustTicks % 10 == 0)
                    PacketDistributor.sendToServer(new ExoEffects.Action(3));
                // Exhaust spawns 0.8 above the feet and 0.6 behind along the look vector, drifting
                // opposite to it.
                Vec3 exhaust = player.position().add(0, 0.8D, 0).subtract(look.scale(0.6D));
                mc.level.addParticle(ParticleTypes.REVERSE_PORTAL, exhaust.x, exhaust.y, exhaust.z,
                        -look.x * 0.2D, -look.y * 0.2D, -look.z * 0.2D);
            }
            return;
        }

        // After takeoff: start fall-flying once the rise slows; give up on landing.
        if (gliding) {
            // Glide starts only once the takeoff's rise has slowed below 0.35 and the player is
            // airborne; on success the start command is also sent so the server switches the
            // player to fall-flying.
            if (!player.onGround() && player.getDeltaMovement().y < 0.35D && player.tryToStartFallFlying()) {
                mc.getConnection().send(new ServerboundPlayerCommandPacket(player,
                        ServerboundPlayerCommandPacket.Action.START_FALL_FLYING));
                gliding = false;
            } else if (player.onGround() && time - launchedAt > 10) {
                gliding = false;
            }
            return;
        }

        // Takeoff: hold jump for 20 ticks, starting shortly after leaving the ground.
        if (jump && time - groundAt <= 15) {
            if (++takeoffCharge == 20) {
                Vec3 velocity = player.getDeltaMovement();
                // Horizontal speed is kept and vertical speed replaced: level 2 launches at 1.3.
                player.setDeltaMovement(velocity.x, 1.0D + 0.15D * level, velocity.z);
                PacketDistributor.sendToServer(new ExoEffects.Action(2));
                takeoffCharge = 0;
                gliding = true;
                launchedAt = time;
            } else if (takeoffCharge > 6) {
                mc.level.addParticle(ParticleTypes.REVERSE_PORTAL,
                        player.getX() + (mc.level.random.nextDouble() - 0.5D), player.getY() + 0.1D,
                        player.getZ() + (mc.level.random.nextDouble() - 0.5D), 0.0D, 0.05D, 0.0D);
            }
        } else takeoffCharge = 0;
    }

    /**
     * Flight state lives in static fields because it must survive between ticks, and only one
     * local player exists at a time.
     */
    private static int takeoffCharge, thrustTicks;
    private static boolean gliding;
    private static long groundAt, launchedAt;

    /**
     * Filled by tick and read by renderThreats every frame.
     */
    private static final List<Mob> THREATS = new ArrayList<>();

    @SubscribeEvent
    public static void renderThreats(RenderLevelStageEvent event) {
        // Only the one stage draws, so markers are not emitted twice, and an empty list skips
        // opening a buffer.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS || THREATS.isEmpty()) return;
        Minecraft mc = Minecraft.getInstance();
        Vec3 camera = event.getCamera().getPosition();
        PoseStack pose = event.getPoseStack();
        MultiBufferSource.BufferSource buffers = mc.renderBuffers().bufferSource();
        VertexConsumer vc = buffers.getBuffer(SpellRenderTypes.seeThrough(SpellRenderTypes.GLOW));
        Quaternionf facing = event.getCamera().rotation();
        float partialTick = event.getPartialTick().getGameTimeDeltaPartialTick(false);
        // Pulse swings between 0.5 and 1.0, giving alpha between 0.2 and 0.4.
        double pulse = 0.75D + 0.25D * Math.sin(ManaReactorRenderer.clock() * 0.15D);
        Matrix4f mat = pose.last().pose();
        // Each row holds x and y offsets and then u and v for one corner of a quad in the camera
        // plane; rotating it by the camera rotation keeps it facing the viewer.
        float[][] corners = { {-1, -1, 0, 1}, {1, -1, 1, 1}, {1, 1, 1, 0}, {-1, 1, 0, 0} };
        for (Mob mob : THREATS) {
            // Interpolated to the partial tick for smooth motion, raised to mid-height, and made
            // camera-relative to match the pose stack.
            Vec3 center = mob.getPosition(partialTick).add(0, mob.getBbHeight() * 0.5D, 0).subtract(camera);
            // Half-extent is 60% of the mob's height but never below 0.5: a 2.0-tall mob gets 1.2,
            // a 0.5-tall mob gets 0.5.
            float size = (float) Math.max(0.5D, mob.getBbHeight() * 0.6D);
            for (float[] corner : corners) {
                Vector3f p = new Vector3f(corner[0] * size, corner[1] * size, 0).rotate(facing);
                vc.addVertex(mat, (float) (center.x + p.x), (float) (center.y + p.y), (float) (center.z + p.z))
                        .setUv(corner[2], corner[3]).setColor(1.0F, 0.3F, 0.3F, (float) (0.4D * pulse));
            }
        }
        // Flushing this render type right away draws the markers at this stage instead of whenever
        // the shared buffer is next flushed.
        buffers.endBatch(SpellRenderTypes.seeThrough(SpellRenderTypes.GLOW));
    }

    // ---- Ore-sense ----
    private static final List<BlockPos> ORES = new ArrayList<>();
    private static long oresAt;

    @SubscribeEvent
    public static void render(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS || ORES.isEmpty()) return;
        Minecraft mc = Minecraft.getInstance();
        Vec3 camera = event.getCamera().getPosition();
        PoseStack pose = event.getPoseStack();
        MultiBufferSource.BufferSource buffers = mc.renderBuffers().bufferSource();
        VertexConsumer vc = buffers.getBuffer(SpellRenderTypes.seeThrough(SpellRenderTypes.GLOW));
        Quaternionf facing = event.getCamera().rotation();
        double pulse = 0.75D + 0.25D * Math.sin(ManaReactorRenderer.clock() * 0.12D);
        for (BlockPos pos : ORES) {
            Vec3 center = Vec3.atCenterOf(pos).subtract(camera);
            // Sample the ore's own hue from its map colour.
            int rgb = mc.level.getBlockState(pos).getMapColor(mc.level, pos).col;
            float r = ((rgb >> 16) & 0xFF) / 255.0F;
            float g = ((rgb >> 8) & 0xFF) / 255.0F;
            float b = (rgb & 0xFF) / 255.0F;
            float size = 0.55F;
            Matrix4f mat = pose.last().pose();
            float[][] corners = { {-1, -1, 0, 1}, {1, -1, 1, 1}, {1, 1, 1, 0}, {-1, 1, 0, 0} };
            for (float[] corner : corners) {
                Vector3f p = new Vector3f(corner[0] * size, corner[1] * size, 0).rotate(facing);
                vc.addVertex(mat, (float) (center.x + p.x), (float) (center.y + p.y), (float) (center.z + p.z))
                        .setUv(corner[2], corner[3])
                        .setColor(0.5F + 0.5F * r, 0.5F + 0.5F * g, 0.5F + 0.5F * b, (float) (0.35D * pulse));
            }
        }
        buffers.endBatch(SpellRenderTypes.seeThrough(SpellRenderTypes.GLOW));
    }

    /** Draws the pedestal's suit piece with a glow halo, plus infusion effects. */
    public static final class PedestalRenderer implements BlockEntityRenderer<ExoPedestalBlockEntity> {
        public PedestalRenderer(BlockEntityRendererProvider.Context context) {}

        @Override
        public void render(ExoPedestalBlockEntity be, float partialTicks, PoseStack pose,
                           MultiBufferSource buffers, int light, int overlay) {
            ItemStack stack = be.armor();
            double time = ManaReactorRenderer.clock();
            // Centre bobs up to 0.06 either way around 1.35 above the block origin; the beads and
            // halo share this point.
            Vec3 center = new Vec3(0.5D, 1.35D + 0.06D * Math.sin(time * 0.06D), 0.5D);
            if (!stack.isEmpty()) {
                pose.pushPose();
                pose.translate(center.x, center.y, center.z);
                // Spins 1.5 degrees per clock unit; the modulo keeps the angle within one turn
                // before the float cast.
                pose.mulPose(Axis.YP.rotationDegrees((float) ((time * 1.5D) % 360.0D)));
                pose.scale(0.85F, 0.85F, 0.85F);
                // 15728880 is the packed maximum block and sky light, so the piece renders
                // full-bright regardless of its surroundings.
                Minecraft.getInstance().getItemRenderer().renderStatic(stack, ItemDisplayContext.FIXED,
                        15728880, OverlayTexture.NO_OVERLAY, pose, buffers, be.getLevel(), 0);
                pose.popPose();
                // Halo around the floating piece.
                CinematicArcaneVfx.glow(pose, buffers, center, 0.55D, 0.62F, 0.30F, 0.95F, 0.18F);
            }
            // Ascending infusion beads while a module imprints.
            ExoModule infusing = be.infusing();
            if (infusing != null) {
                // Progress is spread over 60 ticks, with partialTicks smoothing it between ticks
                // and the cap holding it at 1 afterwards.
                float progress = Math.min(1.0F, (be.progress() + partialTicks) / 60.0F);
                float r = ((infusing.color >> 16) & 0xFF) / 255.0F;
                float g = ((infusing.color >> 8) & 0xFF) / 255.0F;
                float b = (infusing.color & 0xFF) / 255.0F;
                for (int j = 0; j < 10; j++) {
                    // Offsetting each of the ten beads by 0.1 spreads them evenly over one phase
                    // cycle, and the per-bead angle step scatters their starting directions.
                    double phase = (time * 0.03D + j * 0.1D) % 1.0D;
                    double angle = j * 2.39996D + phase * Math.PI * 3.0D;
                    // As phase runs from 0 to 1, radius shrinks from 1.1 to 0 and the drop below
                    // centre from 0.9 to 0, so beads spiral inward and up into the piece while
                    // their alpha rises from 0.3 to 0.8.
                    double radius = 1.1D * (1.0D - phase);
                    Vec3 at = center.add(Math.cos(angle) * radius, -0.9D * (1.0D - phase),
                            Math.sin(angle) * radius);
                    CinematicArcaneVfx.glow(pose, buffers, at, 0.10D, r, g, b, (float) (0.3D + 0.5D * phase));
                }
                // The core glow grows from radius 0.3 and alpha 0.25 at the start to 0.8 and 0.6
                // when progress reaches 1.
                CinematicArcaneVfx.glow(pose, buffers, center, 0.30D + 0.5D * progress, r, g, b,
                        0.25F + 0.35F * progress);
            }
        }

        @Override
        public AABB getRenderBoundingBox(ExoPedestalBlockEntity be) {
            // Inflated by 1.5 so the floating piece and beads reaching 1.1 blocks out are not
            // culled when the block itself is off-screen.
            return new AABB(be.getBlockPos()).inflate(1.5D);
        }
    }

    /**
     * Jump key state from the previous tick, used for the double-jump edge check.
     */
    private static boolean jumpWasDown;
}
