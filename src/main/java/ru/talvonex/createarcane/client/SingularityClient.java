/*
 * Draws singularity cores on the client and shakes the camera near them, using two static stores
 * shared by every handler: CORES, filled by track and pruned each frame, and FLIGHTS, filled by
 * acceptRips from network rip batches. Once per frame, at the AFTER_LEVEL stage, onRenderStage
 * skips stage 0 cores and draws stage 1 cores as a charging particle cloud. For every later stage
 * it draws, in this order, the far disk half, the lens, the black horizon, the near disk half and
 * the jets, then plays back all flights. The lens depends on the far half having been flushed to
 * the framebuffer before it copies the frame. shakeCamera reads the same CORES map to adjust
 * camera angles.
 */
package ru.talvonex.createarcane.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

import org.joml.Matrix4f;
import org.joml.Matrix4fStack;
import org.joml.Vector3f;
import org.joml.Vector4f;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;

import ru.talvonex.createarcane.block.entity.SingularityCoreBlockEntity;
import ru.talvonex.createarcane.network.SingularityPayloads;

/**
 * Client-side visualization of singularity cores. For each tracked core it draws an
 * accretion disk split into the halves behind and in front of the horizon, a
 * screen-space lens, the black event horizon, polar jets, pulled blocks played back
 * from rip batches as spiralling dives into the centre, the charging-phase particle
 * field and a camera shake near active cores. The lens copies the current framebuffer
 * and redraws it through the lens shader around the projected horizon.
 */
@EventBusSubscriber(modid = "create_arcane_engineering", value = Dist.CLIENT)
public final class SingularityClient {
    /**
     * Angular segments per ring, so each segment spans 3.75 degrees; every segment is drawn by
     * only one of the two drawDisk calls.
     */
    private static final int DISK_SEGMENTS = 96;
    /**
     * Radial bands between diskInner and diskOuter; their widths grow quadratically outward.
     */
    private static final int DISK_RINGS = 7;

    /**
     * Keyed by an immutable copy of the position; an entry leaves when its block entity is removed
     * or it has not been tracked for more than 20 game ticks.
     */
    private static final Map<BlockPos, Tracked> CORES = new HashMap<>();
    /**
     * Oldest first, since acceptRips appends and evicts index 0; drawFlights removes entries once
     * their playback completes.
     */
    private static final List<Flight> FLIGHTS = new ArrayList<>();

    /**
     * Null until setLensShader runs; drawLens returns early while it is null.
     */
    private static ShaderInstance lensShader;
    /**
     * Created on the first lens pass and resized whenever the main target's size changes.
     */
    private static TextureTarget capture;

    private SingularityClient() {
    }

    /**
     * Installs the compiled lens shader; without one the lens pass is skipped and only
     * the black horizon disk is drawn.
     */
    static void setLensShader(ShaderInstance shader) {
        lensShader = shader;
    }

    /**
     * Per-core render state; visualMass starts at 0 and eases toward the real mass, so a newly
     * tracked core's horizon grows in over several frames.
     */
    private static final class Tracked {
        SingularityCoreBlockEntity core;
        long lastSeen;
        double visualMass;
    }

    /**
     * from and center are absolute world positions, born is the game tick of arrival, duration is
     * in ticks and spin scales the tumble rate.
     */
    private record Flight(BlockState state, Vec3 from, Vec3 center, long born, int duration, float spin) {
    }

    /**
     * Repeated calls refresh the stored core reference and lastSeen; the game time is needed for
     * lastSeen, so a core without a level is ignored.
     */
    static void track(SingularityCoreBlockEntity core) {
        if (core.getLevel() == null) {
            return;
        }
        Tracked tracked = CORES.computeIfAbsent(core.getBlockPos().immutable(), pos -> new Tracked());
        tracked.core = core;
        tracked.lastSeen = core.getLevel().getGameTime();
    }

    public static void acceptRips(SingularityPayloads.RipBatch batch) {
        ClientLevel level = Minecraft.getInstance().level;
        if (level == null) {
            return;
        }
        // Flights dive toward a point 7.5 blocks above the bottom centre of the core block.
        Vec3 center = Vec3.atBottomCenterOf(batch.core()).add(0.0, 7.5, 0.0);
        for (SingularityPayloads.Rip rip : batch.rips()) {
            // Checked per rip before adding, so the list holds at most 401 entries and the oldest
            // flights are dropped first.
            if (FLIGHTS.size() > 400) {
                FLIGHTS.remove(0);
            }
            Vec3 from = Vec3.atCenterOf(rip.pos());
            // Longer dives for farther blocks: a rip 10 blocks away gets 26 + 25 = 51 ticks; the
            // 40 tick cap is reached at 16 blocks, giving at most 66 ticks.
            int duration = 26 + (int) Math.min(40.0, from.distanceTo(center) * 2.5);
            // Spin comes from the low three bits of the packed position, 0..7 minus 3.5 times 0.9,
            // so it lies in -3.15..3.15, is never zero and is repeatable for a position.
            FLIGHTS.add(new Flight(Block.stateById(rip.stateId()), from, center, level.getGameTime(), duration, (float) ((rip.pos().asLong() & 7L) - 3.5) * 0.9F));
        }
    }

    @SubscribeEvent
    public static void onRenderStage(RenderLevelStageEvent event) {
        // Filtering to one stage makes all of this run once per frame, after the world has been
        // drawn.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_LEVEL) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        if (level == null) {
            // With no level, stored block entities and flights belong to a world that is gone, so
            // both stores are emptied.
            CORES.clear();
            FLIGHTS.clear();
            return;
        }
        float partial = event.getPartialTick().getGameTimeDeltaPartialTick(false);
        // Adding the partial tick keeps animations smooth between game ticks.
        double time = level.getGameTime() + partial;
        Camera camera = event.getCamera();
        Vec3 cam = camera.getPosition();
        org.joml.Matrix4f view = event.getModelViewMatrix();
        org.joml.Matrix4f projection = event.getProjectionMatrix();
        // A core drops out once it is removed or has not been tracked for more than 20 ticks,
        // which is also what shakeCamera then sees.
        CORES.values().removeIf(t -> t.core.isRemoved() || level.getGameTime() - t.lastSeen > 20);
        // Flights can outlive their core, so drawing continues while either store has entries.
        if (CORES.isEmpty() && FLIGHTS.isEmpty()) {
            return;
        }

        // The view matrix is pushed onto the model-view stack because every position below is
        // camera-relative and the PoseStack stays identity; it must be popped and reapplied at the
        // end.
        Matrix4fStack modelView = RenderSystem.getModelViewStack();
        modelView.pushMatrix();
        modelView.mul(view);
        RenderSystem.applyModelViewMatrix();
        MultiBufferSource.BufferSource buffers = mc.renderBuffers().bufferSource();
        PoseStack pose = new PoseStack();

        for (Tracked tracked : CORES.values()) {
            SingularityCoreBlockEntity core = tracked.core;
            if (core.stage() == 0) {
                continue;
            }
            // Moves 8% of the remaining gap per frame: from 0 toward 100 it reads 8, then 15.36,
            // then about 22.1, so the easing speed depends on frame rate.
            tracked.visualMass += (core.mass() - tracked.visualMass) * 0.08;
            Vec3 center = core.singularityCenter().subtract(cam);
            State state = State.of(core, tracked.visualMass, time);
            // Stage 1 gets only the charging cloud; stages 2 and 3 fall through to the full
            // effect.
            if (core.stage() == 1) {
                drawCharging(pose, buffers, core, center, time);
                continue;
            }

            // The far half is flushed before the lens so it is already in the framebuffer that
            // drawLens copies; without endBatch it would not appear behind the lens.
            drawDisk(pose, buffers.getBuffer(ArcaneRenderTypes.glow()), center, cam, state, time, false);
            buffers.endBatch();
            drawLens(mc, center, state, view, projection, time);
            // Near half and jets are drawn after the lens and horizon, so they stay undistorted
            // and sit in front of the black disk.
            drawHorizon(center, state);
            VertexConsumer glow = buffers.getBuffer(ArcaneRenderTypes.glow());
            drawDisk(pose, glow, center, cam, state, time, true);
            drawJets(pose, glow, center, state, time);
            buffers.endBatch();
        }

        // Flights are drawn after every core, whether or not their core is still tracked.
        drawFlights(mc, pose, buffers, cam, time, level);
        buffers.endBatch();

        modelView.popMatrix();
        RenderSystem.applyModelViewMatrix();
    }

    /**
     * Per-frame geometry for one core; all radii are in blocks and normal is the unit normal of
     * the disk plane.
     */
    private record State(double horizon, double diskInner, double diskOuter, float instability, float fade, Vector3f normal) {
        static State of(SingularityCoreBlockEntity core, double visualMass, double time) {
            double growth = core.instabilityFactor();
            double horizon = SingularityCoreBlockEntity.horizonRadius(visualMass) * growth;
            float fade = 1.0f;
            // During stage 3 the horizon shrinks quadratically over 80 ticks: at 40 ticks fade is
            // 0.75, at 80 it is 0, and the lens and horizon passes then skip through their
            // small-radius checks.
            if (core.stage() == 3) {
                float t = Math.min(1.0f, core.stageTicks() / 80.0f);
                fade = 1.0f - t * t;
                horizon *= fade;
            }
            // Maps stability 50 or more to 0 and 0 or less to 1; stability 25 gives 0.5.
            float instability = (float) Math.max(0.0, Math.min(1.0, (50.0 - core.stability()) / 50.0));
            // Tilted, precessing plane so the disk does not look like a flat cookie.
            double tilt = 0.32 + Math.sin(time * 0.004) * 0.06 + instability * Math.sin(time * 0.21) * 0.15;
            double spin = time * 0.0025;
            // A unit vector tilted about 0.32 radians from vertical, wobbling with time and
            // instability, whose tilt direction turns with spin.
            Vector3f normal = new Vector3f((float) (Math.sin(tilt) * Math.cos(spin)), (float) Math.cos(tilt), (float) (Math.sin(tilt) * Math.sin(spin)));
            // The disk spans 1.7 to 5.2 horizon radii; a horizon of 2 gives a disk from 3.4 to
            // 10.4 blocks.
            return new State(horizon, horizon * 1.7, horizon * 5.2, instability, fade, normal);
        }
    }

    /**
     * Draws one half of the disk as quads in the plane spanned by u and v, keeping only the
     * segments whose midpoints lie on the chosen side.
     */
    private static void drawDisk(PoseStack pose, VertexConsumer out, Vec3 center, Vec3 cam, State state, double time, boolean nearHalf) {
        Vector3f n = state.normal;
        Vector3f u = new Vector3f(n).cross(0.0f, 0.0f, 1.0f);
        // Guards against a near-zero cross product when the normal is close to the z axis.
        if (u.lengthSquared() < 1.0E-4f) {
            u.set(1.0f, 0.0f, 0.0f);
        }
        u.normalize();
        // v completes the orthonormal pair with u, so point() traces circles in the disk plane.
        Vector3f v = new Vector3f(n).cross(u).normalize();
        // Direction to the camera: segments are assigned to the near or far half by it.
        Vec3 towardCamera = center.scale(-1.0).normalize();

        // The pose stays identity here, so vertices are emitted in camera-relative coordinates.
        Matrix4f m = pose.last().pose();
        for (int ring = 0; ring < DISK_RINGS; ring++) {
            double t0 = ring / (double) DISK_RINGS;
            double t1 = (ring + 1) / (double) DISK_RINGS;
            // Inner rings are narrower (quadratic radial spacing); each ring has its
            // own angular velocity, which shears the streaks.
            double r0 = state.diskInner + (state.diskOuter - state.diskInner) * t0 * t0;
            double r1 = state.diskInner + (state.diskOuter - state.diskInner) * t1 * t1;
            // Inner rings turn faster: ring 0 advances 0.09 / 0.35 ≈ 0.257 radians per tick, while
            // the outermost ring (t0 = 6/7) advances about 0.052.
            double orbit = time * (0.09 / (0.35 + t0 * 1.6));
            for (int i = 0; i < DISK_SEGMENTS; i++) {
                double a0 = Math.PI * 2.0 * i / DISK_SEGMENTS;
                double a1 = Math.PI * 2.0 * (i + 1) / DISK_SEGMENTS;
                double mid = (a0 + a1) * 0.5;
                Vec3 midPoint = point(center, u, v, mid, (r0 + r1) * 0.5);
                // center is camera-relative, so a segment counts as near when its midpoint lies on
                // the camera's side of the plane through the centre facing the camera; each
                // segment goes to exactly one half.
                boolean near = (midPoint.subtract(center).dot(towardCamera)) > 0.0;
                if (near != nearHalf) {
                    continue;
                }
                // Both edges use the ring's inner t0, so the streak pattern varies with angle only
                // within a ring.
                float s0 = streak(a0, t0, orbit, state.instability);
                float s1 = streak(a1, t0, orbit, state.instability);
                float[] c0 = diskColour(t0, state.instability);
                float[] c1 = diskColour(t1, state.instability);
                // The inner border of ring 0 and the outer border of the last ring get zero alpha,
                // and the other borders fade as 1 - 0.85t, which softens both edges of the disk.
                float edge0 = (float) (ring == 0 ? 0.0 : 1.0 - t0 * 0.85);
                float edge1 = (float) (ring == DISK_RINGS - 1 ? 0.0 : 1.0 - t1 * 0.85);
                float alpha = 0.22f * state.fade;
                // Corner order is a0 inner, a0 outer, a1 outer, a1 inner.
                vertex(m, out, point(center, u, v, a0, r0), c0, alpha * edge0 * s0);
                vertex(m, out, point(center, u, v, a0, r1), c1, alpha * edge1 * s0);
                vertex(m, out, point(center, u, v, a1, r1), c1, alpha * edge1 * s1);
                vertex(m, out, point(center, u, v, a1, r0), c0, alpha * edge0 * s1);
            }
        }
    }

    /**
     * Brightness pattern along the disk: sinusoids in angle and radius, rotated by the
     * ring's orbit, plus turbulence from instability.
     */
    private static float streak(double angle, double radial, double orbit, float instability) {
        // The radial term bends the bands into a spiral and subtracting orbit rotates them.
        double swirl = angle * 3.0 + radial * 9.0 - orbit;
        double wave = 0.62 + 0.24 * Math.sin(swirl) + 0.14 * Math.sin(swirl * 2.3 + 1.7);
        // Without instability the wave stays in 0.24..1.0; the floor of 0.1 only matters once the
        // turbulence term pulls it lower.
        return (float) Math.max(0.1, wave + instability * 0.25 * Math.sin(angle * 11.0 + orbit * 3.0));
    }

    private static float[] diskColour(double radial, float instability) {
        // Hot inner edge, orange middle, deeper-toned periphery.
        float r = (float) (1.0 - radial * 0.45);
        float g = (float) (0.92 - radial * 0.78);
        float b = (float) (0.75 - radial * 0.35 + radial * radial * 0.55);
        // Instability pushes the colour toward red: at the inner edge the base (1, 0.92, 0.75)
        // becomes (1, 0.46, 0.3) at full instability.
        return new float[]{Math.min(1.0f, r + instability * 0.2f), g * (1.0f - instability * 0.5f), b * (1.0f - instability * 0.6f)};
    }

    /**
     * Returns center + (u cos a + v sin a) · radius, a point on a circle in the disk plane.
     */
    private static Vec3 point(Vec3 center, Vector3f u, Vector3f v, double angle, double radius) {
        double c = Math.cos(angle) * radius;
        double s = Math.sin(angle) * radius;
        return new Vec3(center.x + u.x * c + v.x * s, center.y + u.y * c + v.y * s, center.z + u.z * c + v.z * s);
    }

    /**
     * Draws two additive jets along the disk normal, one on each side, reaching from 1.2 to 16
     * horizon radii.
     */
    private static void drawJets(PoseStack pose, VertexConsumer out, Vec3 center, State state, double time) {
        Camera camera = Minecraft.getInstance().gameRenderer.getMainCamera();
        Vector3f look = camera.getLookVector();
        // Jets run along the disk normal and are widened across the view direction.
        Vec3 axis = new Vec3(state.normal.x, state.normal.y, state.normal.z);
        // side is perpendicular to both the axis and the view direction, so the flat jet faces the
        // camera; when looking straight along the axis the cross product vanishes and a fixed x
        // axis is used.
        Vec3 side = axis.cross(new Vec3(look.x, look.y, look.z));
        if (side.lengthSqr() < 1.0E-6) {
            side = new Vec3(1.0, 0.0, 0.0);
        }
        Matrix4f m = pose.last().pose();
        float flicker = (float) (0.8 + 0.2 * Math.sin(time * 0.7) + 0.1 * Math.sin(time * 1.9));
        float[] colour = {0.45f + state.instability * 0.5f, 0.55f - state.instability * 0.3f, 1.0f};
        // dir takes only -1 and +1, one jet per side of the disk.
        for (int dir = -1; dir <= 1; dir += 2) {
            double length = state.horizon * 16.0;
            Vec3 start = center.add(axis.scale(dir * state.horizon * 1.2));
            Vec3 end = center.add(axis.scale(dir * length));
            // The jet flares from 0.35 horizon radii of half-width at its start to 1.6 at its end.
            Vec3 halfStart = side.normalize().scale(state.horizon * 0.35);
            Vec3 halfEnd = side.normalize().scale(state.horizon * 1.6);
            float a = 0.28f * flicker * state.fade;
            // Two flat quads, bright along the axis and fading to the sides.
            vertex(m, out, start.add(halfStart), colour, 0f);
            vertex(m, out, start, colour, a);
            vertex(m, out, end, colour, 0f);
            vertex(m, out, end.add(halfEnd), colour, 0f);
            vertex(m, out, start, colour, a);
            vertex(m, out, start.subtract(halfStart), colour, 0f);
            vertex(m, out, end.subtract(halfEnd), colour, 0f);
            vertex(m, out, end, colour, 0f);
        }
    }

    /**
     * Charging: a cloud of "fireflies" spiralling inward around the core, growing
     * brighter as the charge progresses.
     */
    private static void drawCharging(PoseStack pose, MultiBufferSource buffers, SingularityCoreBlockEntity core, Vec3 center, double time) {
        // Builds a spiral of 48 inward-falling points around the core plus two central glows, all
        // scaled by charge progress.
        VertexConsumer out = buffers.getBuffer(ArcaneRenderTypes.glow());
        Matrix4f m = pose.last().pose();
        // Progress reaches 1 after 160 ticks of charging.
        float progress = Math.min(1.0f, core.stageTicks() / 160.0f);
        int particles = 48;
        for (int i = 0; i < particles; i++) {
            // t advances 0.02 per tick, so each point repeats every 50 ticks; the per-index offset
            // spreads the points' phases apart.
            double t = fract(i * 0.6180339887 + time * 0.02);
            double angle = i * 2.3999632297 + t * 5.0;
            // Radius shrinks from 9 blocks to 0 and height from up to ±4 to 0 as t goes from 0 to
            // 1, before fract wraps t back to 0.
            double distance = 9.0 * (1.0 - t);
            double height = Math.sin(i * 1.3) * 4.0 * (1.0 - t);
            Vec3 p = center.add(Math.cos(angle) * distance, height, Math.sin(angle) * distance);
            // sin(tπ) is 0 at both ends of the cycle, so the jump from the centre back to the
            // outside is invisible.
            float a = (float) (Math.sin(t * Math.PI) * 0.8 * progress);
            sprite(m, out, p, 0.08 + t * 0.12, new float[]{0.7f, 0.45f, 1.0f}, a);
        }
        // Two stacked glows widen and brighten with progress: the outer reaches 2.6 blocks and
        // alpha 0.75, the inner 0.75 blocks and alpha 1.
        sprite(m, out, center, 0.4 + progress * 2.2, new float[]{0.8f, 0.55f, 1.0f}, 0.35f + progress * 0.4f);
        sprite(m, out, center, 0.15 + progress * 0.6, new float[]{1.0f, 0.95f, 1.0f}, 0.5f + progress * 0.5f);
    }

    /**
     * Screen-space lensing: the current frame is copied and redrawn through the lens
     * shader on a camera-facing quad around the projected horizon. Without a shader this
     * is a no-op and only the black horizon disk is drawn.
     */
    private static void drawLens(Minecraft mc, Vec3 center, State state, org.joml.Matrix4f view, org.joml.Matrix4f projection, double time) {
        // Also skipped when the horizon has shrunk to 0.01 blocks or less, for example at the end
        // of stage 3.
        if (lensShader == null || state.horizon <= 0.01) {
            return;
        }
        RenderTarget main = mc.getMainRenderTarget();
        // Camera-relative position -> clip space -> screen pixels.
        Vector4f clip = new Vector4f((float) center.x, (float) center.y, (float) center.z, 1.0f);
        view.transform(clip);
        projection.transform(clip);
        // A small or negative w means the centre is behind or almost at the camera, where dividing
        // by w would misplace the lens.
        if (clip.w <= 0.1f) {
            return; // Behind the camera.
        }
        // Maps normalised device coordinates from -1..1 to pixels, with y measured from the bottom
        // as in GL.
        float screenX = (clip.x / clip.w * 0.5f + 0.5f) * main.width;
        float screenY = (clip.y / clip.w * 0.5f + 0.5f) * main.height;
        // Pixels per block at the core's depth, from the vertical focal length.
        float pixelsPerBlock = projection.m11() * main.height * 0.5f / clip.w;
        // The lens reaches 9 horizon radii; with m11 1.5, a height of 1000 and w 20 there are 37.5
        // pixels per block, so a horizon of 2 gives 75 px and an outer radius of 675 px.
        double outerWorld = state.horizon * 9.0;
        float horizonPx = (float) (state.horizon * pixelsPerBlock);
        float outerPx = (float) (outerWorld * pixelsPerBlock);
        if (horizonPx < 0.5f) {
            return; // Too small on screen to be worth a pass.
        }

        if (capture == null) {
            // Colour-only copy of the main target.
            capture = new TextureTarget(main.width, main.height, false, Minecraft.ON_OSX);
        } else if (capture.width != main.width || capture.height != main.height) {
            capture.resize(main.width, main.height, Minecraft.ON_OSX);
        }
        // Copies the main colour buffer into capture, then rebinds main for writing, so the shader
        // samples a copy instead of the texture it is drawing into.
        GlStateManager._glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, main.frameBufferId);
        GlStateManager._glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, capture.frameBufferId);
        GlStateManager._glBlitFrameBuffer(0, 0, main.width, main.height, 0, 0, capture.width, capture.height, GL11.GL_COLOR_BUFFER_BIT, GL11.GL_NEAREST);
        main.bindWrite(true);

        // All lens uniforms are in pixels, except strength and instability.
        lensShader.safeGetUniform("Center").set(screenX, screenY);
        lensShader.safeGetUniform("Horizon").set(horizonPx);
        lensShader.safeGetUniform("Outer").set(outerPx);
        lensShader.safeGetUniform("Strength").set(2.3f);
        lensShader.safeGetUniform("Instability").set(state.instability);
        RenderSystem.setShader(() -> lensShader);
        RenderSystem.setShaderTexture(0, capture.getColorTextureId());
        // Depth test keeps terrain in front of the core visible; depth writes are off so the quad
        // does not hide later geometry, and blending is off so the shader output replaces the
        // pixels.
        RenderSystem.enableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.disableBlend();
        RenderSystem.disableCull();

        // Camera-facing quad covering the lens area around the hole.
        Camera camera = mc.gameRenderer.getMainCamera();
        // The quad's half-size in blocks equals outerWorld, matching the Outer radius given to the
        // shader.
        Vector3f left = new Vector3f(camera.getLeftVector()).mul((float) outerWorld);
        Vector3f up = new Vector3f(camera.getUpVector()).mul((float) outerWorld);
        float cx = (float) center.x;
        float cy = (float) center.y;
        float cz = (float) center.z;
        BufferBuilder builder = Tesselator.getInstance().begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION);
        builder.addVertex(cx + left.x + up.x, cy + left.y + up.y, cz + left.z + up.z);
        builder.addVertex(cx - left.x + up.x, cy - left.y + up.y, cz - left.z + up.z);
        builder.addVertex(cx - left.x - up.x, cy - left.y - up.y, cz - left.z - up.z);
        builder.addVertex(cx + left.x - up.x, cy + left.y - up.y, cz + left.z - up.z);
        BufferUploader.drawWithShader(builder.buildOrThrow());

        // Restores depth writes and culling for the passes that follow.
        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
    }

    /**
     * The black event horizon: an opaque, depth-tested camera-facing disk drawn between
     * the far and the near half of the accretion disk.
     */
    private static void drawHorizon(Vec3 center, State state) {
        // Draws an opaque black disk of horizon radius facing the camera, using the same
        // depth-tested setup as the lens.
        if (state.horizon <= 0.01) {
            return;
        }
        Camera camera = Minecraft.getInstance().gameRenderer.getMainCamera();
        Vector3f left = camera.getLeftVector();
        Vector3f up = camera.getUpVector();

        // Uses the position-colour shader with blending off, so the disk is fully opaque.
        RenderSystem.setShader(GameRenderer::getPositionColorShader);
        RenderSystem.enableDepthTest();
        RenderSystem.disableBlend();
        RenderSystem.disableCull();

        // Made of 48 separate triangles, each from the centre to two neighbouring rim points.
        BufferBuilder builder = Tesselator.getInstance().begin(VertexFormat.Mode.TRIANGLES, DefaultVertexFormat.POSITION_COLOR);
        int segments = 48;
        float r = (float) state.horizon;
        for (int i = 0; i < segments; i++) {
            double a0 = Math.PI * 2.0 * i / segments;
            double a1 = Math.PI * 2.0 * (i + 1) / segments;
            builder.addVertex((float) center.x, (float) center.y, (float) center.z).setColor(0f, 0f, 0f, 1f);
            builder.addVertex((float) (center.x + (left.x * Math.cos(a0) + up.x * Math.sin(a0)) * r), (float) (center.y + (left.y * Math.cos(a0) + up.y * Math.sin(a0)) * r), (float) (center.z + (left.z * Math.cos(a0) + up.z * Math.sin(a0)) * r)).setColor(0f, 0f, 0f, 1f);
            builder.addVertex((float) (center.x + (left.x * Math.cos(a1) + up.x * Math.sin(a1)) * r), (float) (center.y + (left.y * Math.cos(a1) + up.y * Math.sin(a1)) * r), (float) (center.z + (left.z * Math.cos(a1) + up.z * Math.sin(a1)) * r)).setColor(0f, 0f, 0f, 1f);
        }
        BufferUploader.drawWithShader(builder.buildOrThrow());
        RenderSystem.enableCull();
    }

    /**
     * Plays back each flight and drops it once its time is over.
     */
    private static void drawFlights(Minecraft mc, PoseStack pose, MultiBufferSource buffers, Vec3 cam, double time, ClientLevel level) {
        java.util.Iterator<Flight> iterator = FLIGHTS.iterator();
        while (iterator.hasNext()) {
            Flight flight = iterator.next();
            // t runs 0..1 over the flight; a negative t means the flight starts in a later tick
            // and is skipped for now.
            double t = (time - flight.born) / flight.duration;
            if (t >= 1.0) {
                iterator.remove();
                continue;
            }
            if (t < 0.0) {
                continue;
            }
            // Ease-in: at t = 0.5 the block keeps 75% of its starting distance and has turned
            // 0.75π; at the end it has turned 3π, one and a half turns.
            double eased = t * t;
            Vec3 rel = flight.from.subtract(flight.center);
            double spiral = eased * Math.PI * 3.0;
            double cos = Math.cos(spiral);
            double sin = Math.sin(spiral);
            // Rotates the offset about the vertical axis through the centre, so height is kept
            // apart from the shared shrink factor.
            Vec3 rotated = new Vec3(rel.x * cos - rel.z * sin, rel.y, rel.x * sin + rel.z * cos).scale(1.0 - eased);
            Vec3 pos = flight.center.add(rotated).subtract(cam);
            // Blocks shrink to 10% of full size as they reach the centre.
            float scale = (float) (1.0 - eased * 0.9);
            pose.pushPose();
            pose.translate(pos.x, pos.y, pos.z);
            // Tumble angles use absolute time rather than the flight's age, scaled by its spin.
            pose.mulPose(Axis.YP.rotation((float) (time * 0.05 * flight.spin)));
            pose.mulPose(Axis.XP.rotation((float) (time * 0.07 * flight.spin)));
            pose.scale(scale, scale, scale);
            // Shifts the unit block model so it turns and scales around its own middle.
            pose.translate(-0.5, -0.5, -0.5);
            // Rendered at full brightness regardless of world light.
            mc.getBlockRenderer().renderSingleBlock(flight.state, pose, buffers, LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY);
            pose.popPose();
        }
    }

    /**
     * Camera shake from the strongest nearby active core: quadratic falloff with
     * distance, amplified by instability.
     */
    @SubscribeEvent
    public static void shakeCamera(ViewportEvent.ComputeCameraAngles event) {
        Minecraft mc = Minecraft.getInstance();
        // Only the strongest core within reach counts; shakes from several cores are not added.
        if (mc.level == null || CORES.isEmpty()) {
            return;
        }
        Vec3 cam = event.getCamera().getPosition();
        double strongest = 0.0;
        for (Tracked tracked : CORES.values()) {
            SingularityCoreBlockEntity core = tracked.core;
            // Only cores in the active stage shake the camera.
            if (core.stage() != 2) {
                continue;
            }
            // Reach is twice the pull radius; a camera outside it gets no shake from that core.
            double reach = core.pullRadius() * 2.0;
            double distance = core.singularityCenter().distanceTo(cam);
            if (distance > reach) {
                continue;
            }
            // At half the reach closeness is 0.5, giving 0.25 · (0.25 + 2.2 · instability), which
            // is 0.6125 at stability 0.
            double closeness = 1.0 - distance / reach;
            // Unlike State.of this is not capped at 1, so stability below 0 increases the shake
            // further.
            double instability = Math.max(0.0, (50.0 - core.stability()) / 50.0);
            strongest = Math.max(strongest, closeness * closeness * (0.25 + instability * 2.2));
        }
        if (strongest <= 0.001) {
            return;
        }
        // Uses partial ticks so the shake stays smooth between game ticks.
        double time = mc.level.getGameTime() + event.getPartialTick();
        // Roll, yaw and pitch use different frequencies and phases, so the three axes do not move
        // in step.
        event.setRoll(event.getRoll() + (float) (Math.sin(time * 1.7) * strongest * 2.0));
        event.setYaw(event.getYaw() + (float) (Math.sin(time * 2.3 + 1.1) * strongest * 0.6));
        event.setPitch(event.getPitch() + (float) (Math.sin(time * 2.9 + 2.3) * strongest * 0.5));
    }

    /** 12-gon "sprite" camera-facing, fading to the edges. */
    private static void sprite(Matrix4f m, VertexConsumer out, Vec3 p, double radius, float[] c, float alpha) {
        // Camera-facing fan of 12 wedges, with alpha at the centre and 0 at the rim.
        Camera camera = Minecraft.getInstance().gameRenderer.getMainCamera();
        Vector3f left = camera.getLeftVector();
        Vector3f up = camera.getUpVector();
        int segments = 12;
        for (int i = 0; i < segments; i++) {
            double a0 = Math.PI * 2.0 * i / segments;
            double a1 = Math.PI * 2.0 * (i + 1) / segments;
            Vec3 e0 = p.add(left.x * Math.cos(a0) * radius + up.x * Math.sin(a0) * radius, left.y * Math.cos(a0) * radius + up.y * Math.sin(a0) * radius, left.z * Math.cos(a0) * radius + up.z * Math.sin(a0) * radius);
            Vec3 e1 = p.add(left.x * Math.cos(a1) * radius + up.x * Math.sin(a1) * radius, left.y * Math.cos(a1) * radius + up.y * Math.sin(a1) * radius, left.z * Math.cos(a1) * radius + up.z * Math.sin(a1) * radius);
            // The centre is emitted twice, so each triangular wedge fills the four vertices of a
            // quad.
            vertex(m, out, p, c, alpha);
            vertex(m, out, p, c, alpha);
            vertex(m, out, e1, c, 0f);
            vertex(m, out, e0, c, 0f);
        }
    }

    private static void vertex(Matrix4f m, VertexConsumer out, Vec3 p, float[] c, float alpha) {
        // Alpha is clamped to 0..1 because callers pass products and sums that can leave that
        // range.
        out.addVertex(m, (float) p.x, (float) p.y, (float) p.z).setColor(c[0], c[1], c[2], Math.max(0f, Math.min(1f, alpha)));
    }

    private static double fract(double value) {
        // Fractional part in [0, 1), also for negative input: -0.25 gives 0.75.
        return value - Math.floor(value);
    }
}
