/*
 * Draws the mana reactor's effects around the core point, with every position given relative to
 * the pose passed in. The near-view path renders layered core glows, streams from two ports into
 * the core and orbiting shards. When overload is positive it adds a spiralling inflow and a beam
 * pillar with a lightning storm. The far-view path draws larger, cheaper versions of the same
 * pieces, and a separate call draws a fading detonation flash. The beam, spark and ribbon helpers
 * write camera-oriented quads into the BEAM render type, while glow and travel come from
 * CinematicArcaneVfx.
 */
package ru.talvonex.createarcane.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector3f;

final class ManaReactorVfx {
    /**
     * Shared origin for the core glows, shards, inflow spiral and detonation flash; the port
     * streams and the storm's pillar base are placed relative to it or near it.
     */
    static final Vec3 CORE = new Vec3(0, 0.58125, 0);
    /**
     * Two ports placed symmetrically on the x axis, both below the core.
     */
    private static final Vec3[] PORTS = {new Vec3(-0.325, 0.4375, 0), new Vec3(0.325, 0.4375, 0)};

    private ManaReactorVfx() {
    }

    /** Local effects at full fill. */
    static void renderLocal(PoseStack pose, MultiBufferSource buffer, double time, float overload) {
        // Delegates with fillFrac 1, so the core radius gets its full +0.10 fill term.
        renderLocal(pose, buffer, time, overload, 1f);
    }

    /** Local (near-band) VFX: core glow, port streams, orbiting shards, and the overload inflow and pillar. */
    static void renderLocal(PoseStack pose, MultiBufferSource buffer, double time, float overload, float fillFrac) {
        // Squaring makes the colour shift gentle at low overload. At overload 0.5, h = 0.25 gives
        // (0.695, 0.27, 0.8875); at overload 1 the colour reaches (0.92, 0.18, 0.70).
        float h = overload * overload;
        float r = 0.62f + 0.30f * h;
        float g = 0.30f - 0.12f * h;
        float b = 0.95f - 0.25f * h;
        // Oscillates between 0 and 1, and the pulse speeds up as overload rises.
        double breath = 0.5 + 0.5 * Math.sin(time * (0.09 + overload * 0.4));

        // With overload 0, fillFrac 1 and breath 0.5, this gives 0.22 + 0.10 + 0.025 = 0.345. Full
        // overload adds another 0.90.
        double coreR = 0.22 + 0.10 * fillFrac + 0.05 * breath + overload * 0.90;
        // Three stacked glows: a wide faint halo, the main body and a small near-white centre.
        CinematicArcaneVfx.glow(pose, buffer, CORE, coreR * 1.9, r, g, b, 0.16f + 0.08f * (float) breath + 0.25f * overload);
        CinematicArcaneVfx.glow(pose, buffer, CORE, coreR, r, g, b, 0.30f + 0.15f * (float) breath + 0.30f * overload);
        CinematicArcaneVfx.glow(pose, buffer, CORE, coreR * 0.35, 1f, 0.9f, 1f, 0.35f + 0.20f * (float) breath);

        for (int i = 0; i < PORTS.length; i++) {
            pose.pushPose();
            pose.translate(PORTS[i].x, PORTS[i].y, PORTS[i].z);
            // Stream phase wraps within [0, 1). The 0.37 offset per port keeps the two streams out
            // of step.
            float life = (float) ((time * (0.018 + overload * 0.03) + i * 0.37) % 1.0);
            // The pose is already at the port, so the vector CORE minus port makes the stream
            // travel from the port to the core.
            CinematicArcaneVfx.travel(pose, buffer, CORE.subtract(PORTS[i]), life, 0.07, r, g, b, 0.55f);
            pose.popPose();
        }

        // Truncation gives 5 shards at overload 0 and 12 at overload 1.
        int shards = 5 + (int) (overload * 7);
        for (int i = 0; i < shards; i++) {
            // Even and odd shards orbit in opposite directions. A step of 2.39996 rad (the golden
            // angle) spreads their starting angles.
            double ang = time * (0.05 + overload * 0.12) * (i % 2 == 0 ? 1 : -1) + i * 2.39996;
            // Tilts each shard's orbit plane by an angle in [-π/2, π/2).
            double ay = ((i * 0.9) % Math.PI) - Math.PI / 2;
            double rr = 0.30 + 0.04 * (i % 3);
            // The 0.6 factor flattens the orbit vertically.
            Vec3 s = CORE.add(Math.cos(ang) * rr, Math.sin(ang) * Math.sin(ay) * rr * 0.6, Math.sin(ang) * Math.cos(ay) * rr);
            CinematicArcaneVfx.glow(pose, buffer, s, 0.05, r, g, b, 0.5f);
        }

        // Inflow radius runs from 2.5 to 8.5 and particle count from 10 to 24 as overload goes
        // from 0 to 1.
        if (overload > 0) renderInflow(pose, buffer, time, overload, 2.5 + overload * 6.0, 10 + (int) (overload * 14), r, g, b);
        if (overload > 0) pillar(pose, buffer, time, overload, r, g, b);
    }

    private static void pillar(PoseStack pose, MultiBufferSource buffer, double time, float overload, float r, float g, float b) {
        double breath = 0.5 + 0.5 * Math.sin(time * (0.07 + overload * 0.3));
        // Width grows quadratically: at overload 1 it is 0.25 + 0.05·breath + 2.8.
        double width = 0.25 + 0.05 * breath + overload * (0.6 + 2.2 * overload);
        double height = pillarHeight(overload, 720);
        float pulseA = 0.30f + 0.12f * (float) breath + 0.35f * overload;

        // The pillar starts one block above the local origin.
        Vec3 base = new Vec3(0, 1, 0);
        // Wide faint outer beam, main beam, then a narrow white core on top.
        beam(pose, buffer, base, height, width * 3.0, r, g, b, pulseA * 0.35f);
        beam(pose, buffer, base, height, width, r, g, b, pulseA);
        beam(pose, buffer, base, height, width * 0.35, 1f, 0.92f, 1f, pulseA * 0.8f);

        storm(pose, buffer, time, overload, height, width, 1.0, r, g, b);
        CinematicArcaneVfx.glow(pose, buffer, base, width * 4 + 0.15, r, g, b, pulseA * 0.45f);
    }

    /**
     * A vertical beam quad turned by the camera yaw, fully opaque at the base
     * and fading out toward the top.
     */
    static void beam(PoseStack pose, MultiBufferSource buffer, Vec3 base, double height, double width, float r, float g, float b, float a) {
        // The quad's horizontal axis (cos yaw, sin yaw) is perpendicular to the camera's
        // horizontal facing, so the beam stays broadside to the viewer.
        float yaw = (float) Math.toRadians(Minecraft.getInstance().gameRenderer.getMainCamera().getYRot());
        float px = (float) (Math.cos(yaw) * width);
        float pz = (float) (Math.sin(yaw) * width);

        VertexConsumer vc = buffer.getBuffer(SpellRenderTypes.of(SpellRenderTypes.BEAM));
        Matrix4f m = pose.last().pose();
        float x = (float) base.x, y = (float) base.y, z = (float) base.z;
        float top = (float) (base.y + height);
        // Alpha is clamped to 1 at the base and set to 0 at the top, so the colour interpolates
        // into a vertical fade.
        float av = Math.min(1f, a), atop = 0f;
        vc.addVertex(m, x - px, y, z - pz).setUv(0, 0).setColor(r, g, b, av);
        vc.addVertex(m, x + px, y, z + pz).setUv(1, 0).setColor(r, g, b, av);
        vc.addVertex(m, x + px, top, z + pz).setUv(1, 1).setColor(r, g, b, atop);
        vc.addVertex(m, x - px, top, z - pz).setUv(0, 1).setColor(r, g, b, atop);
    }

    /**
     * A lightning arc from {@code a} to {@code b}: a jittered polyline
     * (re-rolled every 2 ticks), each segment drawn as a camera-facing
     * ribbon with a thicker glow underlay and a bright core.
     */
    static void spark(PoseStack pose, MultiBufferSource buffer, Vec3 a, Vec3 b, long seed, double age, double tick, float r, float g, float bl, float baseAlpha) {
        spark(pose, buffer, a, b, seed, age, tick, r, g, bl, baseAlpha, 1f);
    }

    /** {@code thick} scales the stroke width. */
    static void spark(PoseStack pose, MultiBufferSource buffer, Vec3 a, Vec3 b, long seed,
                      double age, double tick, float r, float g, float bl, float baseAlpha, float thick) {
        VertexConsumer vc = buffer.getBuffer(SpellRenderTypes.of(SpellRenderTypes.BEAM));
        Matrix4f m = pose.last().pose();
        net.minecraft.client.Camera cam = Minecraft.getInstance().gameRenderer.getMainCamera();
        Vector3f look = cam.getLookVector();
        Vec3 view = new Vec3(look.x(), look.y(), look.z());
        // Integer division of tick by 2 keeps the same jitter for two ticks before re-rolling.
        Random rnd = new Random(seed * 31 + (long) (tick / 2)); // jitter re-rolls every 2 ticks (flicker)

        // Decay over the full lifetime, never "grow back" after the start.
        float fade = (float) (1.0 - age);
        // Seven segments per block with a minimum of four; a 2-block arc gets 14.
        int segs = Math.max(4, (int) (a.distanceTo(b) * 7));
        // Jitter amplitude is 0.14 per block of length, capped at 0.28, so short arcs stay tight.
        double reach = Math.min(0.28, a.distanceTo(b) * 0.14);
        Vec3 prev = a;
        for (int i = 1; i <= segs; i++) {
            Vec3 p = a.lerp(b, (double) i / segs);
            // The final point is not jittered, so the arc ends exactly on b.
            if (i < segs) p = p.add((rnd.nextDouble() - 0.5) * reach, (rnd.nextDouble() - 0.5) * reach, (rnd.nextDouble() - 0.5) * reach);
            float w = 0.05f * thick, s = 0.015f * thick;
            ribbon(vc, m, prev, p, view, w, r, g, bl, 0.55f * fade * baseAlpha);                // outer glow
            // The core colour sits 75% of the way toward white.
            ribbon(vc, m, prev, p, view, s, 0.75f + 0.25f * r, 0.75f + 0.25f * g, 0.75f + 0.25f * bl, 0.9f * fade * baseAlpha); // hot core
            prev = p;
        }
    }

    private static void ribbon(VertexConsumer vc, Matrix4f m, Vec3 a, Vec3 b, Vec3 view, float w, float r, float g, float bl, float alpha) {
        // The cross product with the view direction gives a width axis perpendicular to both the
        // segment and the line of sight, so the ribbon faces the camera.
        Vec3 perp = b.subtract(a).cross(view);
        // Skips segments that are zero-length or parallel to the view, where normalizing would
        // fail.
        if (perp.lengthSqr() < 1.0e-8) return;
        perp = perp.normalize().scale(w);
        float va = Math.max(0f, Math.min(1f, alpha));
        vc.addVertex(m, (float) (a.x - perp.x), (float) (a.y - perp.y), (float) (a.z - perp.z)).setUv(0, 0).setColor(r, g, bl, va);
        vc.addVertex(m, (float) (a.x + perp.x), (float) (a.y + perp.y), (float) (a.z + perp.z)).setUv(1, 0).setColor(r, g, bl, va);
        vc.addVertex(m, (float) (b.x + perp.x), (float) (b.y + perp.y), (float) (b.z + perp.z)).setUv(1, 1).setColor(r, g, bl, va);
        vc.addVertex(m, (float) (b.x - perp.x), (float) (b.y - perp.y), (float) (b.z - perp.z)).setUv(0, 1).setColor(r, g, bl, va);
    }

    /** Cheaper, larger-scale version of the charge effects for viewing from far away. */
    static void renderDistantCharge(PoseStack pose, MultiBufferSource buffer, double time, float overload) {
        double breath = 0.5 + 0.5 * Math.sin(time * (0.10 + overload * 0.35));
        float h = overload * overload;
        float r = 0.62f + 0.30f * h;
        float g = 0.30f - 0.12f * h;
        float b = 0.95f - 0.25f * h;

        // Starts at 1.5 plus up to 0.6 from breath, and grows by 5 blocks at full overload.
        double coreR = 1.5 + overload * 5.0 + breath * 0.6;
        CinematicArcaneVfx.glow(pose, buffer, CORE, coreR * 2.2, r, g, b, 0.10f + 0.12f * overload);
        CinematicArcaneVfx.glow(pose, buffer, CORE, coreR, r, g, b, 0.30f + 0.25f * overload);
        CinematicArcaneVfx.glow(pose, buffer, CORE, coreR * 0.3, 1f, 0.9f, 1f, 0.4f);

        // Inflow is drawn even at overload 0, with a radius from 14 to 34 and a fixed 18
        // particles.
        renderInflow(pose, buffer, time, overload, 14.0 + overload * 20.0, 18, r, g, b);

        double width = 1.2 + overload * 6.0;
        double height = pillarHeight(overload, 900);
        float alpha = 0.35f + 0.40f * overload;
        Vec3 base = new Vec3(0, 1, 0);
        beam(pose, buffer, base, height, width * 2.5, r, g, b, alpha * 0.35f);
        beam(pose, buffer, base, height, width, r, g, b, alpha);
        beam(pose, buffer, base, height, width * 0.3, 1f, 0.92f, 1f, alpha * 0.8f);
        // Scale 3 enlarges the storm's streaks, darts, glows and stroke width for distance
        // viewing.
        storm(pose, buffer, time, overload, height, width, 3.0, r, g, b);
    }

    /**
     * Gives 6 at overload 0 and 6 + gain at overload 1, for example 726 with gain 720. The 0.8
     * exponent rises faster than linear early on: overload 0.1 already gives about 0.158 of the
     * gain.
     */
    private static double pillarHeight(float overload, double gain) {
        // Grows smoothly with the overload from the outset.
        return 6 + gain * Math.pow(overload, 0.8);
    }

    private static void storm(PoseStack pose, MultiBufferSource buffer, double time, float overload, double height, double width, double scale, float r, float g, float b) {
        // Ranges from 6 bolts at overload 0 to 46 at full overload.
        int bolts = 6 + (int) (overload * 40);
        double spread = width * 0.8;
        // Keep strokes within the visible column (capped above the roof) so the
        // storm doesn't leak out of the beam.
        double stormTop = Math.min(height, 12 + overload * 160);
        // Each bolt repeats on a cycle of 5 to 9 time units, chosen by i mod 5. The 0.37 phase
        // offset staggers the bolts, and age is the fraction of the current cycle elapsed.
        for (int i = 0; i < bolts; i++) {
            double life = 5 + (i % 5);
            double cycle = time / life + i * 0.37;
            long cy = (long) Math.floor(cycle);
            double age = cycle - cy;
            // Seeding from the cycle index and the bolt index keeps a bolt's shape fixed for one
            // cycle, then moves it somewhere new.
            Random rnd = new Random(cy * 1000003 + i * 7919L); // stable per cycle → re-strikes at new spots (flicker)
            // The 1.8 exponent biases strike heights toward the bottom of the column.
            double y = 1 + Math.pow(rnd.nextDouble(), 1.8) * stormTop;
            double ang = rnd.nextDouble() * Math.PI * 2;
            Vec3 start = new Vec3(Math.cos(ang) * spread, y, Math.sin(ang) * spread);
            Vec3 end;
            // Roughly one bolt in three becomes a rising streak; the rest shoot outward past the
            // column edge.
            if (rnd.nextInt(3) == 0) { // vertical streak
                double dir = ang + (rnd.nextDouble() - 0.5) * 1.6;
                double up = (1.5 + rnd.nextDouble() * 4.0) * scale;
                end = new Vec3(Math.cos(dir) * spread * 1.3, y + up, Math.sin(dir) * spread * 1.3);
            } else { // horizontal dart across the column
                double len = (0.8 + rnd.nextDouble() * (1.5 + overload * 3.0)) * scale;
                double dir = ang + (rnd.nextDouble() - 0.5) * 0.9;
                // Subtracting 0.6 instead of 0.5 tilts darts slightly downward on average.
                end = new Vec3(Math.cos(dir) * (spread + len), y + (rnd.nextDouble() - 0.6) * len, Math.sin(dir) * (spread + len));
            }
            // Passing age times life as the tick lets the arc's jitter re-roll every two time
            // units within a cycle.
            spark(pose, buffer, start, end, rnd.nextLong(), age, age * life, r, g, b, 0.8f + 0.2f * overload, (float) (1.5 * scale));
            CinematicArcaneVfx.glow(pose, buffer, end, 0.12 * scale, r, g, b, 0.35f * (float) (1.0 - age));
        }
    }

    /** Brief detonation flash that expands and fades over 24 ticks. */
    static void renderDetonation(PoseStack pose, MultiBufferSource buffer, long age) {
        // Nothing is drawn from age 24 on. At age 12, fade is 0.5 and the radius is 4 + 19.2 =
        // 23.2.
        if (age >= 24) return;
        float fade = 1f - age / 24f;
        double r = 4.0 + age * 1.6;
        CinematicArcaneVfx.glow(pose, buffer, CORE, r * 1.8, 0.85f, 0.35f, 0.9f, 0.25f * fade);
        CinematicArcaneVfx.glow(pose, buffer, CORE, r, 1f, 0.75f, 1f, 0.6f * fade);
    }

    private static void renderInflow(PoseStack pose, MultiBufferSource buffer, double time, float overload, double radius, int count, float r, float g, float b) {
        for (int i = 0; i < count; i++) {
            // Each particle's phase wraps in [0, 1), spaced by the golden-ratio fraction so the
            // particles spread evenly.
            double p = (time * (0.008 + overload * 0.02) + i * 0.618034) % 1.0;
            // Squaring the phase makes particles drift inward slowly, then accelerate, reaching
            // the core as p approaches 1.
            double spiral = p * p;
            double angle = i * 2.39996 + p * Math.PI * 2.5;
            double rr = radius * (1.0 - spiral);
            // sin(i·1.7) gives each particle its own fixed height offset, which shrinks together
            // with the radius.
            double yy = Math.sin(i * 1.7) * radius * 0.35 * (1.0 - spiral);
            Vec3 pos = CORE.add(Math.cos(angle) * rr, yy, Math.sin(angle) * rr);
            // Alpha rises from 0.2 to 0.7 as a particle nears the core.
            CinematicArcaneVfx.glow(pose, buffer, pos, 0.08 + radius * 0.012, r, g, b, (float) (0.2 + p * 0.5));
        }
    }
}
