/*
 * Client-side playback of short arcane visual effects that the network layer sends as
 * ArcaneVfxPayload records. accept stamps each payload with the client game time and queues it in
 * a static list. Once per frame, at the after-particles stage, render works out each effect's
 * normalised age, drops expired ones, and moves the pose to the effect's origin relative to the
 * camera. draw then picks a shape routine by the payload's kind, and buffers are flushed once
 * after the loop. Shape routines write raw position and colour vertices, or camera-facing textured
 * glow quads, and share the helpers riftVertex, shard, solidSphere and glow.
 */
package ru.talvonex.createarcane.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

import ru.talvonex.createarcane.network.ArcaneVfxPayload;

/**
 * Registered on the game event bus for the physical client only, so the static render handler
 * receives RenderLevelStageEvent without manual registration.
 */
@EventBusSubscriber(modid = "create_arcane_engineering", value = Dist.CLIENT)
public final class CinematicArcaneVfx {
    /**
     * Shared queue of live effects: accept appends and render iterates it, removing entries whose
     * age passes 1 and clearing it whenever no level is loaded.
     */
    private static final List<Active> ACTIVE = new ArrayList<>();

    private CinematicArcaneVfx() {
    }

    /**
     * Queues a payload with the current client game tick as its birth time, so its duration counts
     * from receipt. Payloads arriving while no level is loaded are dropped rather than queued.
     */
    public static void accept(ArcaneVfxPayload payload) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level != null) ACTIVE.add(new Active(payload, minecraft.level.getGameTime()));
    }

    @SubscribeEvent
    public static void render(RenderLevelStageEvent event) {
        // The event fires for several stages each frame; drawing only at AFTER_PARTICLES keeps
        // each effect from being drawn more than once per frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;
        Minecraft minecraft = Minecraft.getInstance();
        // Without a level there is no game time to age effects against, so the whole queue is
        // dropped.
        if (minecraft.level == null) {
            ACTIVE.clear();
            return;
        }
        float partial = event.getPartialTick().getGameTimeDeltaPartialTick(false);
        long now = minecraft.level.getGameTime();
        Vec3 camera = event.getCamera().getPosition();
        MultiBufferSource.BufferSource buffers = minecraft.renderBuffers().bufferSource();
        PoseStack poseStack = event.getPoseStack();
        Iterator<Active> iterator = ACTIVE.iterator();
        while (iterator.hasNext()) {
            Active active = iterator.next();
            ArcaneVfxPayload fx = active.payload;
            // Age in the range 0..1 with sub-tick smoothing. Example: born 100, now 110, partial
            // 0.5, duration 20 gives 10.5 / 20 = 0.525. The max guard turns a zero or negative
            // duration into one tick, so such an effect expires just over a tick later.
            float life = (now - active.born + partial) / Math.max(1F, fx.duration());
            // Expired entries are removed through the iterator, which is what lets the list shrink
            // while it is being walked.
            if (life > 1F) {
                iterator.remove();
                continue;
            }
            poseStack.pushPose();
            // Effect coordinates are absolute world positions, and this stage's pose stack is
            // camera-relative, so the camera position is subtracted here. Every shape then draws
            // around a local origin at point a.
            poseStack.translate(fx.ax() - camera.x, fx.ay() - camera.y, fx.az() - camera.z);
            // разрыв всегда разворачивается к камере вокруг вертикальной оси
            if (fx.kind() == 7) {
                // atan2 of the horizontal x and z offsets gives a yaw that turns the rift's local
                // +Z, its disc normal, toward the camera. The vertical offset is ignored, so the
                // rift stays upright.
                double lookX = camera.x - fx.ax();
                double lookZ = camera.z - fx.az();
                poseStack.mulPose(Axis.YP.rotation((float) Math.atan2(lookX, lookZ)));
            }
            // Absolute time (tick plus partial) drives continuous spinning, while life drives the
            // per-effect fade and growth.
            draw(poseStack, buffers, fx, life, (double) now + partial);
            poseStack.popPose();
        }
        // One flush after all effects, so every effect queued in the frame is submitted together.
        buffers.endBatch();
    }

    private static void draw(PoseStack poseStack, MultiBufferSource buffers, ArcaneVfxPayload fx, float life, double time) {
        // color is read as packed 0xRRGGBB. Each byte is masked and scaled to 0..1, and any bits
        // above the low 24 are ignored.
        float r = ((fx.color() >> 16) & 255) / 255F;
        float g = ((fx.color() >> 8) & 255) / 255F;
        float b = (fx.color() & 255) / 255F;
        // Smoothstepped fade-in over the first 1/7 of life, times a smoothstepped fade-out over
        // the last 1/5. Example: life 0.05 gives smooth(0.35) ≈ 0.28, and life 0.9 gives
        // smooth(0.5) = 0.5. Between about 0.143 and 0.8 alpha is 1.
        float alpha = smooth(Math.min(1F, life * 7F)) * smooth(Math.min(1F, (1F - life) * 5F));
        // Gentle swell that peaks at 1.16 when life is 0.5 and returns to 1 at both ends.
        double scale = 1D + Math.sin(life * Math.PI) * 0.16D;
        VertexConsumer lines = buffers.getBuffer(ArcaneRenderTypes.glow());
        switch (fx.kind()) {
            // Kind 1 travels from a toward b. The path is b minus a because the pose origin
            // already sits at a, and spark size is floored at 0.28.
            case 1 -> travel(poseStack, buffers,
                    new Vec3(fx.bx() - fx.ax(), fx.by() - fx.ay(), fx.bz() - fx.az()),
                    life, Math.max(0.28D, fx.radius() * 3.2D), r, g, b, alpha);
            case 2 -> portal(poseStack, buffers, lines, fx, life, time, r, g, b, alpha);
            case 3 -> glow(poseStack, buffers, Vec3.ZERO, fx.radius() * scale * 1.1D, r, g, b, alpha * 0.45F);
            case 4 -> swarm(poseStack, buffers, fx, time, r, g, b, alpha);
            // Kind 5 grows from 0.3 to 1.6 times the radius over its life.
            case 5 -> burstGlow(poseStack, buffers, fx.radius() * (0.3D + life * 1.3D), life, r, g, b, alpha);
            // Kind 6 expands from 0.6 to 1.4 times the radius. Alpha takes an extra (1 - life)
            // factor, so it thins out while growing.
            case 6 -> glow(poseStack, buffers, Vec3.ZERO, fx.radius() * (0.6D + life * 0.8D),
                    r, g, b, alpha * 0.55F * (1F - life));
            case 7 -> rift(poseStack, buffers, fx.radius(), fx.seed(), alpha);
            // For kind 8 the bx coordinate carries an integer level, truncated by the cast, rather
            // than a position.
            case 8 -> anomaly(poseStack, buffers, fx.radius(), (int) fx.bx(),
                    fx.seed(), life, time, r, g, b, alpha);
            // For kind 9 bx carries the column height, floored at 2 blocks.
            case 9 -> manaVent(poseStack, buffers, fx.radius(), Math.max(2D, fx.bx()),
                    fx.seed(), life, time, r, g, b, alpha);
            default -> rune(poseStack, buffers, lines, fx.radius() * scale, time, r, g, b, alpha);
        }
    }

    /**
     * Kind fallback: a single ornate seal lifted 0.025 above the origin, rotating slowly with
     * absolute time.
     */
    private static void rune(PoseStack poseStack, MultiBufferSource buffers, VertexConsumer consumer,
                             double radius, double time, float r, float g, float b, float a) {
        RuneRenderUtil.ornateSeal(poseStack, buffers, 1, 0D, 0.025D, 0D, radius, time * 0.025D, r, g, b, a);
    }

    /**
     * Почти чёрное ядро разрыва с тусклым ореолом и светящимся контуром.
     * Форма края и вытянутость задаются сидом.
     */
    private static void rift(PoseStack pose, MultiBufferSource buffers, double radius, long seed, float a) {
        // Elongation from seed bits 17 to 24: 0.82 plus 0..0.24, so a byte of 128 gives about
        // 0.94. It scales only the local y extent.
        double aspect = 0.82D + ((seed >>> 17) & 0xFF) / 255D * 0.24D;
        VertexConsumer glow = buffers.getBuffer(ArcaneRenderTypes.glow());
        // Layers are drawn from the back: a faint purple halo 0.11 wider, then the near-black
        // core, then the rim. All three use the same seed and aspect, so their wobbling outlines
        // line up.
        riftDisc(pose, glow, radius + 0.11D, aspect, seed, 0.28F, 0.025F, 0.62F, 0.08F * a);

        VertexConsumer void_ = buffers.getBuffer(ArcaneRenderTypes.voidCore());
        riftDisc(pose, void_, radius, aspect, seed, 0.001F, 0.0002F, 0.002F, 0.99F * a);

        VertexConsumer edge = buffers.getBuffer(ArcaneRenderTypes.glow());
        riftRim(pose, edge, radius, aspect, seed, 0.03D, 0.48F, 0.06F, 0.92F, 0.45F * a);
    }

    /**
     * Filled wobbly ellipse built from 48 pie slices around the local origin in the z = 0 plane.
     */
    private static void riftDisc(PoseStack pose, VertexConsumer buffer, double radius, double aspect,
                                 long seed, float r, float g, float b, float a) {
        Matrix4f last = pose.last().pose();
        int sectors = 48;
        for (int i = 0; i < sectors; i++) {
            double a0 = Math.PI * 2D * i / sectors;
            double a1 = Math.PI * 2D * (i + 1) / sectors;
            double r0 = riftRadius(radius, a0, seed);
            double r1 = riftRadius(radius, a1, seed);
            // The centre is written twice so each four-vertex group collapses into one triangle
            // slice.
            riftVertex(last, buffer, 0D, 0D, 0D, r, g, b, a);
            riftVertex(last, buffer, 0D, 0D, 0D, r, g, b, a);
            riftVertex(last, buffer, Math.cos(a1) * r1, Math.sin(a1) * r1 * aspect, 0D, r, g, b, a);
            riftVertex(last, buffer, Math.cos(a0) * r0, Math.sin(a0) * r0 * aspect, 0D, r, g, b, a);
        }
    }

    private static void riftRim(PoseStack pose, VertexConsumer buffer, double radius, double aspect,
                                long seed, double width, float r, float g, float b, float a) {
        Matrix4f last = pose.last().pose();
        int sectors = 48;
        for (int i = 0; i < sectors; i++) {
            double a0 = Math.PI * 2D * i / sectors;
            double a1 = Math.PI * 2D * (i + 1) / sectors;
            // The rim band's outer and inner edges go through the same wobble function as the
            // disc, so the band follows the core's outline instead of a plain ellipse.
            double oa0 = riftRadius(radius + width, a0, seed);
            double oa1 = riftRadius(radius + width, a1, seed);
            double ia0 = riftRadius(radius - width, a0, seed);
            double ia1 = riftRadius(radius - width, a1, seed);
            // z 0.012 lifts the rim just in front of the discs at z 0, so coplanar layers do not
            // fight in the depth test.
            riftVertex(last, buffer, Math.cos(a0) * oa0, Math.sin(a0) * oa0 * aspect, 0.012D, r, g, b, a);
            riftVertex(last, buffer, Math.cos(a0) * ia0, Math.sin(a0) * ia0 * aspect, 0.012D, r, g, b, a);
            riftVertex(last, buffer, Math.cos(a1) * ia1, Math.sin(a1) * ia1 * aspect, 0.012D, r, g, b, a);
            riftVertex(last, buffer, Math.cos(a1) * oa1, Math.sin(a1) * oa1 * aspect, 0.012D, r, g, b, a);
        }
    }

    /**
     * Outline wobble: three lobes of ±4.5% and seven lobes of ±2.2%, so the radius stays within
     * about ±6.7% of nominal.
     */
    private static double riftRadius(double radius, double angle, long seed) {
        // Only the low 16 bits of the seed set the phase.
        double phase = (seed & 0xFFFFL) * 9.58738e-05D;
        return radius * (1D + Math.sin(angle * 3D + phase) * 0.045D + Math.sin(angle * 7D - phase * 1.7D) * 0.022D);
    }

    /**
     * Writes only position and colour, with no UV. Every raw shape here goes through it, while
     * glow writes its own textured vertices.
     */
    private static void riftVertex(Matrix4f last, VertexConsumer buffer,
                                   double x, double y, double z, float r, float g, float b, float a) {
        buffer.addVertex(last, (float) x, (float) y, (float) z).setColor(r, g, b, a);
    }

    private static void anomaly(PoseStack pose, MultiBufferSource buffers, double radius, int level, long seed,
                                float life, double time, float r, float g, float b, float a) {
        // Slow ±9% breathing of the core. The seed offsets the sine so anomalies spawned together
        // do not pulse in step.
        double pulse = 1D + Math.sin(time * 0.13D + seed * 0.0001D) * 0.09D;
        // The core grows with level. Example: radius 1, level 2 and pulse 1 give 0.60.
        double coreRadius = radius * (0.44D + 0.08D * level) * pulse;
        VertexConsumer voidBuffer = buffers.getBuffer(ArcaneRenderTypes.voidCore());
        solidSphere(pose, voidBuffer, 0D, radius * 0.72D, 0D, coreRadius, 7, 12, 0.002F, 0.0003F, 0.006F, 0.96F * a);

        VertexConsumer glowBuffer = buffers.getBuffer(ArcaneRenderTypes.glow());
        solidSphere(pose, glowBuffer, 0D, radius * 0.72D, 0D, coreRadius * 1.18D, 6, 10, r, g, b, 0.09F * a);

        Matrix4f last = pose.last().pose();
        // Shard count rises by three per level, so level 2 gives 16.
        int shards = 10 + level * 3;
        for (int i = 0; i < shards; i++) {
            double golden = i * 2.3999632297D + (seed & 1023L) * 0.003D;
            // Orbits cycle through three rings at 0.78, 0.95 and 1.12 times the radius.
            double orbit = radius * (0.78D + (i % 3) * 0.17D);
            // Even shards circle one way and odd ones the other, and higher levels spin faster.
            double angle = golden + time * (0.025D + level * 0.008D) * (i % 2 == 0 ? 1D : -1D);
            double x = Math.cos(angle) * orbit;
            double z = Math.sin(angle) * orbit;
            // Shards bob ±0.48 radius around the core's height of 0.72 radius.
            double y = radius * 0.72D + Math.sin(golden * 1.7D + time * 0.041D) * radius * 0.48D;
            double size = radius * (0.055D + (i % 4) * 0.009D);
            // Shard alpha drops from 0.56 to 0.34 of the fade as life runs out.
            shard(last, glowBuffer, x, y, z, size, r, g, b, (0.34F + 0.22F * (1F - life)) * a);
        }
    }

    private static void manaVent(PoseStack pose, MultiBufferSource buffers, double radius, double height,
                                 long seed, float life, double time, float r, float g, float b, float a) {
        RuneRenderUtil.ornateSeal(pose, buffers, 1, 0D, 0.035D, 0D, radius,
                time * 0.014D + seed * 0.00001D, r, g, b, 0.42F * a);
        VertexConsumer buffer = buffers.getBuffer(ArcaneRenderTypes.glow());
        Matrix4f last = pose.last().pose();
        for (int i = 0; i < 24; i++) {
            double golden = i * 2.3999632297D + (seed & 2047L) * 0.002D;
            // Staggers 24 motes evenly along a repeating rise. Each mote loops about 1.65 times
            // over the effect. Example: i = 6 at life 0.5 gives (0.825 + 0.25) % 1 = 0.075.
            double phase = (life * 1.65D + i / 24D) % 1D;
            double radial = radius * (0.18D + phase * 0.62D);
            double angle = golden + phase * 4.2D + time * 0.018D;
            double x = Math.cos(angle) * radial;
            double z = Math.sin(angle) * radial;
            // Over one loop a mote rises from 0.18 to 0.18 + height, spirals outward from 0.18 to
            // 0.8 of the radius, and shrinks and fades.
            double y = 0.18D + phase * height;
            double size = radius * (0.045D + 0.035D * (1D - phase));
            shard(last, buffer, x, y, z, size, r, g, b, (float) (0.22D + 0.38D * (1D - phase)) * a);
        }
    }

    /**
     * Crossed diamond: a vertical one in the XY plane, then a horizontal one in the XZ plane. Each
     * is 2·size tall or deep and 1.1·size wide.
     */
    private static void shard(Matrix4f last, VertexConsumer buffer, double x, double y, double z,
                              double size, float r, float g, float b, float a) {
        riftVertex(last, buffer, x, y + size, z, r, g, b, a);
        riftVertex(last, buffer, x + size * 0.55D, y, z, r, g, b, a);
        riftVertex(last, buffer, x, y - size, z, r, g, b, a);
        riftVertex(last, buffer, x - size * 0.55D, y, z, r, g, b, a);

        riftVertex(last, buffer, x, y, z + size, r, g, b, a);
        riftVertex(last, buffer, x + size * 0.55D, y, z, r, g, b, a);
        riftVertex(last, buffer, x, y, z - size, r, g, b, a);
        riftVertex(last, buffer, x - size * 0.55D, y, z, r, g, b, a);
    }

    /**
     * UV sphere built from stacks × slices quads, with latitude running from -π/2 to π/2. Cells
     * touching the poles collapse to triangles because the ring radius there is zero.
     */
    private static void solidSphere(PoseStack pose, VertexConsumer buffer, double cx, double cy, double cz,
                                    double radius, int stacks, int slices,
                                    float r, float g, float b, float a) {
        Matrix4f last = pose.last().pose();
        for (int stack = 0; stack < stacks; stack++) {
            double lat0 = -Math.PI * 0.5D + Math.PI * stack / stacks;
            double lat1 = -Math.PI * 0.5D + Math.PI * (stack + 1) / stacks;
            for (int slice = 0; slice < slices; slice++) {
                double lon0 = Math.PI * 2D * slice / slices;
                double lon1 = Math.PI * 2D * (slice + 1) / slices;
                sphereVertex(last, buffer, cx, cy, cz, radius, lat0, lon0, r, g, b, a);
                sphereVertex(last, buffer, cx, cy, cz, radius, lat0, lon1, r, g, b, a);
                sphereVertex(last, buffer, cx, cy, cz, radius, lat1, lon1, r, g, b, a);
                sphereVertex(last, buffer, cx, cy, cz, radius, lat1, lon0, r, g, b, a);
            }
        }
    }

    private static void sphereVertex(Matrix4f last, VertexConsumer buffer, double cx, double cy, double cz,
                                     double radius, double latitude, double longitude,
                                     float r, float g, float b, float a) {
        // The cosine of latitude shrinks each ring toward the poles.
        double ring = Math.cos(latitude);
        riftVertex(last, buffer,
                cx + Math.cos(longitude) * ring * radius,
                cy + Math.sin(latitude) * radius,
                cz + Math.sin(longitude) * ring * radius,
                r, g, b, a);
    }

    /**
     * Three rings, each with a counter-rotating hexagon at 0.72 radius. Ring direction alternates
     * by parity, and the ring index is passed as the first int argument.
     */
    private static void sphere(PoseStack pose, MultiBufferSource buffers, VertexConsumer consumer,
                               double radius, double time, float r, float g, float b, float a) {
        for (int ring = 0; ring < 3; ring++) {
            RuneRenderUtil.band(pose, consumer, ring, 0D, 0D, 0D, radius, radius * 0.018D, 96,
                    time * 0.02D * (ring % 2 == 0 ? 1D : -1D), r, g, b, a * 0.75F);
            RuneRenderUtil.polygon(pose, consumer, ring, 0D, 0D, 0D, radius * 0.72D, 6,
                    -time * 0.014D, radius * 0.012D, r, g, b, a * 0.55F);
        }
    }

    private static void portal(PoseStack pose, MultiBufferSource buffers, VertexConsumer consumer,
                               ArcaneVfxPayload fx, float life, double time,
                               float r, float g, float b, float a) {
        // The portal radius swells from 0.84 to 1.0 and back over its life.
        double radius = fx.radius() * (0.84D + Math.sin(life * Math.PI) * 0.16D);
        VertexConsumer voidRing = buffers.getBuffer(ArcaneRenderTypes.voidCore());
        RuneRenderUtil.band(pose, voidRing, 0, 0D, 0D, 0D, radius * 0.72D, radius * 0.72D,
                72, time * 0.01D, 0.01F, 0.002F, 0.025F, a * 0.9F);
        RuneRenderUtil.ornateSeal(pose, buffers, 0, 0D, 0D, 0.012D, radius,
                time * 0.018D, r, g, b, a);
        // The glow buffer is fetched again after the seal, which is given the whole buffer source,
        // instead of reusing the consumer passed in.
        consumer = buffers.getBuffer(ArcaneRenderTypes.glow());
        RuneRenderUtil.band(pose, consumer, 0, 0D, 0D, 0.02D, radius * 1.09D,
                radius * 0.045D, 96, -time * 0.045D, r, g, b, a);
    }

    /** Billboard-квад свечения, повёрнутый к камере. */
    static void glow(PoseStack pose, MultiBufferSource buffers, Vec3 at, double radius,
                             float r, float g, float b, float a) {
        // Skips quads that would be invisible or sub-pixel.
        if (a <= 0.01F || radius <= 0.01D) return;
        VertexConsumer vc = buffers.getBuffer(SpellRenderTypes.of(SpellRenderTypes.GLOW));
        Quaternionf facing = Minecraft.getInstance().gameRenderer.getMainCamera().rotation();
        Matrix4f m = pose.last().pose();
        float[][] corners = {{-1, -1, 0, 1}, {1, -1, 1, 1}, {1, 1, 1, 0}, {-1, 1, 0, 0}};
        for (float[] c : corners) {
            // Corners are laid out in the local XY plane, scaled by the radius and rotated by the
            // camera's rotation, so the quad faces the viewer. The offset 'at' is added afterwards
            // and is not rotated.
            Vector3f p = new Vector3f(c[0] * (float) radius, c[1] * (float) radius, 0).rotate(facing);
            vc.addVertex(m, (float) (at.x + p.x), (float) (at.y + p.y), (float) (at.z + p.z))
                    .setUv(c[2], c[3]).setColor(r, g, b, Math.min(1F, a));
        }
    }

    /** 4 бегущие искры вдоль пути — не сплошной жирный луч. */
    static void travel(PoseStack pose, MultiBufferSource buffers, Vec3 path, float life, double size,
                               float r, float g, float b, float a) {
        for (int i = 0; i < 4; i++) {
            // Sparks are a quarter-cycle apart and each crosses the path 1.4 times per life.
            // Example: at life 0.5 the spark with i = 1 sits at t = 0.95.
            double t = (life * 1.4 + i * 0.25) % 1.0;
            // Brightness follows sin(πt), so sparks fade in at a and out at b. At t = 0.95 this
            // gives about 0.16.
            float spark = (float) Math.sin(Math.PI * t);
            glow(pose, buffers, path.scale(t), size * (0.7 + 0.3 * spark), r, g, b, a * 0.8F * spark);
            glow(pose, buffers, path.scale(t), size * 0.35, 1F, 0.95F, 1F, a * 0.6F * spark);
        }
    }

    private static void swarm(PoseStack pose, MultiBufferSource buffers, ArcaneVfxPayload fx,
                              double time, float r, float g, float b, float a) {
        double height = Math.max(0.7D, fx.bx());
        for (int i = 0; i < 18; i++) {
            // Motes advance with absolute time rather than life, so the swirl keeps moving at a
            // steady pace whatever the duration.
            double t = ((i / 18D) + time * 0.015D) % 1.0;
            // As t goes from 0 to 1 a mote spirals two turns inward, from the full radius to 0.15
            // of it, and down from height to 0, brightening from 0.25 to 0.85.
            double radial = fx.radius() * (1D - t * 0.85D);
            double theta = t * Math.PI * 4D + i * 2.39996D;
            Vec3 at = new Vec3(Math.cos(theta) * radial, (1D - t) * height, Math.sin(theta) * radial);
            glow(pose, buffers, at, Math.max(0.12D, fx.radius() * 0.09D), r, g, b, a * (float) (0.25D + 0.6D * t));
        }
        // центральное свечение
        glow(pose, buffers, Vec3.ZERO, fx.radius() * 0.45D, r, g, b, a * 0.35F);
    }

    private static void burstGlow(PoseStack pose, MultiBufferSource buffers, double radius, float life,
                                  float r, float g, float b, float a) {
        // The central flash and the satellites all fade linearly with (1 - life), on top of the
        // overall fade.
        glow(pose, buffers, Vec3.ZERO, radius, r, g, b, a * 0.5F * (1F - life));
        for (int i = 0; i < 8; i++) {
            double angle = i * Math.PI / 4D + 0.4D;
            // Eight satellites spaced 45° apart, offset by 0.4 rad, on a 0.8 radius ring with
            // fixed heights from sin(1.3·i).
            Vec3 at = new Vec3(Math.cos(angle) * radius * 0.8, Math.sin(i * 1.3) * radius * 0.4, Math.sin(angle) * radius * 0.8);
            glow(pose, buffers, at, radius * 0.12D, r, g, b, a * 0.6F * (1F - life));
        }
    }

    private static void vortex(PoseStack poseStack, MultiBufferSource buffers, VertexConsumer consumer,
                               ArcaneVfxPayload fx, float life, double time,
                               float r, float g, float b, float a) {
        // Five strands spaced 72° apart, each 28 beam segments long. They taper to 0.28 of the
        // radius over 2.5 turns and brighten toward the top.
        double height = Math.max(0.7D, fx.bx());
        for (int strand = 0; strand < 5; strand++) {
            Vec3 previous = null;
            for (int node = 0; node <= 28; node++) {
                double u = node / 28D;
                double radius = fx.radius() * (1D - u * 0.72D);
                double angle = u * Math.PI * 5D + strand * Math.PI * 2D / 5D - time * 0.06D;
                Vec3 point = new Vec3(Math.cos(angle) * radius, u * height, Math.sin(angle) * radius);
                if (previous != null) {
                    RuneRenderUtil.beam(poseStack, consumer, previous, point, fx.radius() * 0.022D, r, g, b, a * (float) (0.35D + 0.65D * u));
                }
                previous = point;
            }
        }
        RuneRenderUtil.ornateSeal(poseStack, buffers, 1, 0D, 0.02D, 0D, fx.radius(), -time * 0.02D, r, g, b, a * 0.8F);
    }

    private static void burst(PoseStack poseStack, MultiBufferSource buffers, VertexConsumer consumer,
                              double radius, double time, float r, float g, float b, float a) {
        // Ring sphere at 0.8 alpha, plus twelve beams from the centre to slowly rotating points at
        // varied heights.
        sphere(poseStack, buffers, consumer, radius, time, r, g, b, a * 0.8F);
        for (int i = 0; i < 12; i++) {
            double angle = i * Math.PI * 2D / 12D + time * 0.01D;
            Vec3 outer = new Vec3(Math.cos(angle) * radius, Math.sin(i * 0.91D) * radius * 0.55D, Math.sin(angle) * radius);
            RuneRenderUtil.beam(poseStack, consumer, Vec3.ZERO, outer, radius * 0.025D, r, g, b, a * 0.7F);
        }
    }

    private static void impact(PoseStack poseStack, MultiBufferSource buffers, VertexConsumer consumer,
                               double radius, double time, float r, float g, float b, float a) {
        // Three pairs of opposing arcs, the inner pair at 0.72 radius and whitish. The index i
        // both selects the first argument and offsets each arc's start.
        for (int i = 0; i < 3; i++) {
            RuneRenderUtil.arc(poseStack, consumer, i, 0D, 0D, 0D, radius, radius * 0.04D,
                    30, time * 0.05D + i, 4.869468613064179D, r, g, b, a);
            RuneRenderUtil.arc(poseStack, consumer, i, 0D, 0D, 0D, radius * 0.72D, radius * 0.025D,
                    24, -time * 0.07D + i, 3.7699111843077517D, 1F, 0.9F, 1F, a * 0.75F);
        }
    }

    private static int plane(Vec3 vector) {
        double x = Math.abs(vector.x);
        double y = Math.abs(vector.y);
        double z = Math.abs(vector.z);
        // Returns 0 when |z| is the largest component, 1 when |y| is, and otherwise 2. Ties go to
        // z, then y, so (1, 2, 2) gives 0.
        return z >= x && z >= y ? 0 : y >= x ? 1 : 2;
    }

    private static float smooth(float value) {
        // Smoothstep 3v² − 2v³: maps 0, 0.5 and 1 to themselves with flat ends, and callers clamp
        // the input to at most 1.
        return value * value * (3F - 2F * value);
    }

    /**
     * A queued effect together with the client game tick at which it arrived.
     */
    private record Active(ArcaneVfxPayload payload, long born) {
    }
}
