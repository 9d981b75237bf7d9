/*
 * Draws client-side spell visuals in the world. Payloads passed to accept are queued with the game
 * time they arrived. On each frame, after particles render, every queued effect is aged and
 * removed once it expires or, for kind 9, once its entity stops using an item; the rest are drawn
 * relative to the camera. The payload kind picks a shape routine, and each routine builds quads
 * through a per-effect Draw context that holds the translated matrix, the payload colour, fade
 * timing and the shared primitives. Every shape writes into one buffer source, which is flushed
 * once per frame.
 */
package ru.talvonex.createarcane.client;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;
import org.joml.Vector3f;

import ru.talvonex.createarcane.network.SpellFxPayload;

@EventBusSubscriber(modid = "create_arcane_engineering", value = Dist.CLIENT)
public final class SpellCircleRenderer {

    /**
     * Scales every vertex alpha in Draw.vertex before clamping to 0..1, so a requested alpha of
     * 1.0 is emitted as 0.8.
     */
    private static final float STRENGTH = 0.8f;

    /**
     * born is the level game time at acceptance; render subtracts it from the fractional current
     * time to get the effect's age in ticks.
     */
    private record Active(SpellFxPayload fx, long born) {}

    /**
     * Live effects, appended by accept and pruned by render as they expire.
     */
    private static final List<Active> ACTIVE = new ArrayList<>();

    private SpellCircleRenderer() {
    }

    /**
     * When no level is loaded, or 256 effects are already queued, the payload is dropped; older
     * effects are never evicted to make room.
     */
    public static void accept(SpellFxPayload fx) {
        var mc = Minecraft.getInstance();
        if (mc.level != null && ACTIVE.size() < 256) {
            ACTIVE.add(new Active(fx, mc.level.getGameTime()));
        }
    }

    @SubscribeEvent
    public static void render(RenderLevelStageEvent event) {
        // Only this stage draws, so each effect is emitted once per frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) {
            return;
        }
        var mc = Minecraft.getInstance();
        if (mc.level == null) {
            // Clears the queue when there is no level, so effects with birth times from a previous
            // level cannot reappear later.
            ACTIVE.clear();
            return;
        }
        if (ACTIVE.isEmpty()) {
            return;
        }

        // Adding the partial tick to game time makes now fractional, so rotations and fades move
        // smoothly between ticks.
        float partial = event.getPartialTick().getGameTimeDeltaPartialTick(false);
        double now = mc.level.getGameTime() + partial;
        Camera camera = event.getCamera();
        Vec3 cam = camera.getPosition();
        var buffers = mc.renderBuffers().bufferSource();
        var pose = event.getPoseStack();

        Iterator<Active> iterator = ACTIVE.iterator();
        while (iterator.hasNext()) {
            Active active = iterator.next();
            var fx = active.fx;
            float age = (float) (now - active.born);
            // Example: born 1000, duration 40, now 1040.5 gives age 40.5, so the effect is
            // removed. An effect born more than 20 ticks after now is removed as well.
            if (age > fx.duration() || age < -20) {
                iterator.remove();
                continue;
            }
            // A charge effect lives only while its entity is using an item. The first 5 ticks skip
            // this check, so a charge still shows briefly when no use is detected.
            if (fx.kind() == 9 && age > 5 && !charging(mc, fx)) {
                iterator.remove();
                continue;
            }

            pose.pushPose();
            // Subtracting the camera position in doubles before the matrix is built keeps the
            // float vertex coordinates small and relative to the effect origin.
            pose.translate(fx.x() - cam.x, fx.y() - cam.y, fx.z() - cam.z);
            // Ages between -20 and 0 are clamped to 0, so such effects draw as if just born.
            var draw = new Draw(pose.last().pose(), buffers, fx, Math.max(0, age), now, camera, partial);
            // Unknown kinds draw nothing but stay queued until their duration runs out.
            switch (fx.kind()) {
                case 0 -> circle(draw, false);
                case 1 -> circle(draw, true);
                case 2 -> dome(draw);
                case 3 -> rift(draw);
                case 4 -> vortex(draw);
                case 5 -> seal(draw);
                case 6 -> flash(draw);
                case 7 -> bolt(draw);
                case 8 -> tether(draw, mc);
                case 9 -> charge(draw, mc);
                default -> {
                }
            }
            // Popping is required because Draw holds the live top matrix: the translations done
            // inside tether and charge mutate it and would otherwise carry over to the next
            // effect.
            pose.popPose();
        }
        // One flush covers every render type requested through buffer during this frame.
        buffers.endBatch();
    }

    // -------------------------------------------------------------------
    // круг: пол, внутренний круг, полосы рун, ярусы и столб света
    // -------------------------------------------------------------------

    private static void circle(Draw d, boolean pillar) {
        float a = d.fade();
        // Radius grows from 55% to 100% over 8 ticks; at age 4, smooth(0.5)=0.5 gives grow 0.775.
        float grow = 0.55f + 0.45f * smooth(Math.min(1f, d.age / 8f));
        float r = d.fx.radius() * grow;
        // Rotation angle in radians, advancing 0.012 per tick; the inner layers use multiples of
        // it with opposite signs so they counter-rotate.
        float rot = (float) (d.now * 0.012);

        d.flat(SpellRenderTypes.CIRCLE, 0.03f, r, rot, a);
        d.flat(SpellRenderTypes.CIRCLE_SMALL, 0.045f, r * 0.42f, -rot * 2.2f, a * 0.9f);
        // Rune band height is 10% of the radius, kept between 0.22 and 0.5: r=3 gives 0.3, r=10
        // gives 0.5.
        float w = Mth.clamp(r * 0.10f, 0.22f, 0.5f);
        d.band(0.1f, r * 1.04f, w, -rot * 1.5f, a * 0.7f);

        for (int k = 1; k <= d.fx.tiers(); k++) {
            // Tier k starts fading in 4k ticks after birth and is fully visible 6 ticks later;
            // tier 2 appears at age 8 and is complete at 14.
            float ring = a * smooth(Mth.clamp((d.age - k * 4f) / 6f, 0f, 1f));
            if (ring <= 0) {
                continue;
            }
            // Tiers are spaced at least 0.9 blocks apart, and each tier's radius shrinks by 14% of
            // r: k=1 gives 0.66r, k=3 gives 0.38r.
            float height = k * Math.max(0.9f, d.fx.radius() * 0.38f);
            float radius = r * (0.80f - 0.14f * k);
            // Odd and even tiers spin in opposite directions.
            float direction = k % 2 == 0 ? 1f : -1f;
            d.flat(SpellRenderTypes.CIRCLE_SMALL, height, radius, rot * 1.8f * direction, ring * 0.85f);
            d.band(height - w * 0.5f, radius * 1.10f, w * 0.8f,
                    rot * 2.4f * direction, ring * 0.6f);
        }

        if (pillar) {
            // The pillar height is read from the payload's ay field, not from a position, and
            // rises to full height over 6 ticks.
            float h = (float) d.fx.ay() * smooth(Math.min(1f, d.age / 6f));
            float pulse = 0.9f + 0.1f * Mth.sin((float) (d.now * 0.3));
            // A wide tinted outer column, then a narrow core pushed 55% toward white.
            d.column(r * 0.42f, h, a * 0.55f * pulse, 0f);
            d.column(r * 0.13f, h, a * 0.45f * pulse, 0.55f);
        }
    }

    // -------------------------------------------------------------------
    // пульсирующий купол с прокручиваемой текстурой и кругом на полу
    // -------------------------------------------------------------------

    private static void dome(Draw d) {
        float a = d.fade();
        // Radius grows from 70% to 100% over 6 ticks.
        float r = d.fx.radius() * (0.70f + 0.30f * smooth(Math.min(1f, d.age / 6f)));
        // Slow oscillation of the opacity between 0.7 and 1.0.
        float breathe = 0.85f + 0.15f * Mth.sin((float) (d.now * 0.12));
        var vc = d.buffer(SpellRenderTypes.BARRIER);
        // The hemisphere is split into 40 slices around and 12 rings from the equator (ring 0) up
        // to the top.
        int lon = 40;
        int lat = 12;
        // Texture repeats about once per 3.2 blocks of circumference, at least twice; r=5 gives
        // round(31.4/3.2)=10. Vertically it repeats once per 2.77 blocks of arc, at least once,
        // and this value is not rounded.
        float ue = Math.max(2, Math.round(Mth.TWO_PI * r / 3.2f));
        float ve = Math.max(1, (Mth.HALF_PI) * r / 2.77f);
        float scroll = (float) (d.now * 0.004);
        for (int i = 0; i < lat; i++) {
            float p0 = (float) i / lat * Mth.HALF_PI;
            float p1 = (float) (i + 1) / lat * Mth.HALF_PI;
            float y0 = Mth.sin(p0) * r;
            float y1 = Mth.sin(p1) * r;
            float r0 = Mth.cos(p0) * r;
            float r1 = Mth.cos(p1) * r;
            // Opacity falls from 0.52 at the equator to 0.22 at the top (sin p = 1), so the dome
            // is most visible near the ground.
            float a0 = a * breathe * (0.22f + 0.30f * (1f - Mth.sin(p0)));
            float a1 = a * breathe * (0.22f + 0.30f * (1f - Mth.sin(p1)));
            // Adding scroll to v slides the texture upward over time.
            float v0 = (float) i / lat * ve + scroll;
            float v1 = (float) (i + 1) / lat * ve + scroll;
            for (int j = 0; j < lon; j++) {
                float t0 = (float) j / lon * Mth.TWO_PI;
                float t1 = (float) (j + 1) / lon * Mth.TWO_PI;
                float u0 = (float) j / lon * ue;
                float u1 = (float) (j + 1) / lon * ue;
                d.vertex(vc, Mth.cos(t0) * r0, y0, Mth.sin(t0) * r0, u0, v0, a0);
                d.vertex(vc, Mth.cos(t1) * r0, y0, Mth.sin(t1) * r0, u1, v0, a0);
                d.vertex(vc, Mth.cos(t1) * r1, y1, Mth.sin(t1) * r1, u1, v1, a1);
                d.vertex(vc, Mth.cos(t0) * r1, y1, Mth.sin(t0) * r1, u0, v1, a1);
            }
        }
        float rot = (float) (d.now * 0.008);
        // Floor circle and rune band at the dome's base, using the same grown radius.
        d.flat(SpellRenderTypes.CIRCLE, 0.03f, r, rot, a * 0.8f);
        d.band(0.05f, r, 0.35f, -rot * 2.0f, a * 0.55f);
    }

    // -------------------------------------------------------------------
    // расколотый разлом: рваная лента, яркое ядро и поднимающийся пар
    // -------------------------------------------------------------------

    private static void rift(Draw d) {
        float a = d.fade();
        // The rift runs from the effect origin to the anchor point (ax, ay, az).
        Vec3 seg = new Vec3(d.fx.ax() - d.fx.x(), d.fx.ay() - d.fx.y(), d.fx.az() - d.fx.z());
        // Only horizontal distance is used, so a vertical or very short rift draws nothing.
        double len = seg.horizontalDistance();
        if (len < 0.01) {
            return;
        }

        // Horizontal unit perpendicular to the rift: seg (3,0,4) with len 5 gives (-0.8, 0.6).
        float px = (float) (-seg.z / len);
        float pz = (float) (seg.x / len);
        // Two segments per block, at least 2; len 5 gives 10.
        int segs = Math.max(2, (int) (len * 2));
        // Seeded from the id and position so the jagged shape is the same every frame instead of
        // flickering.
        Random rnd = new Random(d.fx.id() * 341873128712L + (long) (d.fx.x() * 31 + d.fx.z()));
        float[] jitter = new float[segs + 1];
        float[] width = new float[segs + 1];
        for (int i = 0; i <= segs; i++) {
            // The endpoints have no jitter, so the rift starts and ends exactly on its two points;
            // interior points shift up to ±0.275 sideways.
            jitter[i] = (i == 0 || i == segs) ? 0 : (rnd.nextFloat() - 0.5f) * 0.55f;
            // Per-point half-width between 0.55 and 1.15 times the radius.
            width[i] = d.fx.radius() * (0.55f + rnd.nextFloat() * 0.6f);
        }
        // The crack opens to full width over 5 ticks.
        float open = smooth(Math.min(1f, d.age / 5f));

        var vc = d.buffer(SpellRenderTypes.BEAM);
        // Pass 0 draws the full-width tinted ribbon. Pass 1 draws a core at 35% width, pushed 60%
        // toward white.
        for (int pass = 0; pass < 2; pass++) {
            float widthK = pass == 0 ? open : open * 0.35f;
            float alpha = pass == 0 ? a * 0.8f : a * 0.7f;
            float hot = pass == 0 ? 0f : 0.6f;
            for (int i = 0; i < segs; i++) {
                float t0 = (float) i / segs;
                float t1 = (float) (i + 1) / segs;
                float x0 = (float) seg.x * t0 + px * jitter[i];
                float z0 = (float) seg.z * t0 + pz * jitter[i];
                // Raised 0.04 above the line so the ribbon does not sit exactly on the ground.
                float y0 = (float) seg.y * t0 + 0.04f;
                float x1 = (float) seg.x * t1 + px * jitter[i + 1];
                float z1 = (float) seg.z * t1 + pz * jitter[i + 1];
                float y1 = (float) seg.y * t1 + 0.04f;
                float w0 = width[i] * widthK;
                float w1 = width[i + 1] * widthK;
                d.vertex(vc, x0 - px * w0, y0, z0 - pz * w0, 0, 0, alpha, hot);
                d.vertex(vc, x0 + px * w0, y0, z0 + pz * w0, 1, 0, alpha, hot);
                d.vertex(vc, x1 + px * w1, y1, z1 + pz * w1, 1, 1, alpha, hot);
                d.vertex(vc, x1 - px * w1, y1, z1 - pz * w1, 0, 1, alpha, hot);
            }
        }

        // Steam is a vertical sheet along the jagged centre line, 1.6 blocks tall when fully open,
        // fading from the steam alpha at the bottom to 0 at the top; u stays at 0.5, so it samples
        // one texture column.
        float rise = 1.6f * open;
        float steam = a * 0.35f * open;
        for (int i = 0; i < segs; i++) {
            float t0 = (float) i / segs;
            float t1 = (float) (i + 1) / segs;
            float x0 = (float) seg.x * t0 + px * jitter[i];
            float z0 = (float) seg.z * t0 + pz * jitter[i];
            float y0 = (float) seg.y * t0;
            float x1 = (float) seg.x * t1 + px * jitter[i + 1];
            float z1 = (float) seg.z * t1 + pz * jitter[i + 1];
            float y1 = (float) seg.y * t1;
            d.vertex(vc, x0, y0, z0, 0.5f, 0, steam);
            d.vertex(vc, x1, y1, z1, 0.5f, 0, steam);
            d.vertex(vc, x1, y1 + rise, z1, 0.5f, 0, 0);
            d.vertex(vc, x0, y0 + rise, z0, 0.5f, 0, 0);
        }
    }

    // -------------------------------------------------------------------
    // воронка: круг на полу, поднимающиеся крутящиеся кольца и свечение
    // -------------------------------------------------------------------

    private static void vortex(Draw d) {
        float a = d.fade();
        // Radius grows from 60% to 100% over 8 ticks.
        float r = d.fx.radius() * (0.60f + 0.40f * smooth(Math.min(1f, d.age / 8f)));
        float rot = (float) (d.now * 0.05);
        d.flat(SpellRenderTypes.CIRCLE, 0.03f, r, rot * 0.4f, a * 0.8f);
        // Six rings stacked 0.5 apart from y=0.35, widening from 0.25r to 0.95r. Higher rings spin
        // more slowly, alternate direction and grow more opaque.
        for (int k = 0; k < 6; k++) {
            float y = 0.35f + k * 0.5f;
            float radius = r * (0.25f + k * 0.14f);
            float direction = k % 2 == 0 ? 1f : -1f;
            d.flat(SpellRenderTypes.CIRCLE_SMALL, y, radius,
                    rot * (2.2f - k * 0.25f) * direction, a * (0.3f + k * 0.06f));
        }
        d.band(1.1f, r * 0.75f, 0.45f, -rot * 1.4f, a * 0.5f);
        // Glow at the funnel's base, always facing the camera.
        d.billboard(SpellRenderTypes.GLOW, 0.4f, r * 0.45f, a * 0.5f, 0f);
    }

    // -------------------------------------------------------------------
    // печать: кольцо, ориентированное по грани, внутри которого крутятся руны
    // -------------------------------------------------------------------

    private static void seal(Draw d) {
        float a = d.fade();
        // The seal's facing normal comes from ax/ay/az; a near-zero vector falls back to straight
        // up.
        Vector3f n = new Vector3f((float) d.fx.ax(), (float) d.fx.ay(), (float) d.fx.az());
        if (n.lengthSquared() < 1e-4f) {
            n.set(0, 1, 0);
        }
        n.normalize();
        // A helper axis that is not nearly parallel to n keeps the cross product from
        // degenerating. u and v then form an orthonormal basis of the seal's plane.
        Vector3f up = Math.abs(n.y) > 0.95f ? new Vector3f(1, 0, 0) : new Vector3f(0, 1, 0);
        Vector3f u = n.cross(up, new Vector3f()).normalize();
        Vector3f v = u.cross(n, new Vector3f()).normalize();
        float r = d.fx.radius() * (0.4f + 0.6f * smooth(Math.min(1f, d.age / 5f)));
        float rot = (float) (d.now * 0.06);
        d.oriented(SpellRenderTypes.CIRCLE, new Vector3f(), u, v, r, rot, a);
        // The inner disc is offset 0.03 along the normal so it does not share a plane with the
        // outer ring.
        d.oriented(SpellRenderTypes.CIRCLE_SMALL, new Vector3f(n).mul(0.03f), u, v,
                r * 0.55f, -rot * 1.8f, a * 0.85f);
    }

    // -------------------------------------------------------------------
    // яркая вспышка
    // -------------------------------------------------------------------

    private static void flash(Draw d) {
        // Progress from 0 to 1 over the duration; Math.max keeps a duration of 0 from dividing by
        // zero.
        float t = d.age / (float) Math.max(1, d.fx.duration());
        // A 2-tick fade-in multiplied by (1-t)^1.5 decay; at t=0.5 (past the fade-in) alpha is
        // about 0.354.
        float a = (float) Math.pow(1f - t, 1.5) * smooth(Math.min(1f, d.age / 2f));
        // Size expands from 0.6 to 1.4 times the radius as the flash fades.
        d.billboard(SpellRenderTypes.GLOW, 0f, d.fx.radius() * (0.6f + 0.8f * t), a * 0.8f, 0.25f);
    }

    // -------------------------------------------------------------------
    // молния: светящиеся сегменты, бегущие вдоль линии
    // -------------------------------------------------------------------

    private static void bolt(Draw d) {
        float t = d.age / (float) Math.max(1, d.fx.duration());
        Vec3 seg = new Vec3(d.fx.ax() - d.fx.x(), d.fx.ay() - d.fx.y(), d.fx.az() - d.fx.z());
        // Five glows: a head at progress t, with trailing copies each 0.035 behind, shrinking and
        // dimming from 1.0 to 0.2. The loop stops at the first copy that has not started yet,
        // since all later ones are further behind.
        for (int k = 0; k < 5; k++) {
            float front = t - k * 0.035f;
            if (front < 0) {
                break;
            }
            float a = 1f - k / 5f;
            var pos = new Vector3f((float) (seg.x * front), (float) (seg.y * front), (float) (seg.z * front));
            // Only the head is pushed toward white.
            d.billboardAt(SpellRenderTypes.GLOW, pos, d.fx.radius() * a, 0.85f * a, k == 0 ? 0.4f : 0f);
        }
    }

    // -------------------------------------------------------------------
    // якорь, привязанный к сущности: следует за ней и не рисуется без неё
    // -------------------------------------------------------------------

    private static void tether(Draw d, Minecraft mc) {
        // fx.id is used as an entity id. When the entity is missing nothing is drawn this frame,
        // but the effect stays queued until its duration ends.
        var entity = mc.level.getEntity(d.fx.id());
        if (entity == null) {
            return;
        }
        float a = d.fade();
        var pos = entity.getPosition(d.partial);
        // Mutates the pushed matrix to move from the payload origin to the entity's interpolated
        // position; popPose in render undoes this.
        d.pose.translate((float) (pos.x - d.fx.x()), (float) (pos.y - d.fx.y()), (float) (pos.z - d.fx.z()));
        // Size follows the entity's hitbox: a width of 0.6 gives r=0.98.
        float r = entity.getBbWidth() * 0.8f + 0.5f;
        float rot = (float) (d.now * 0.08);
        d.flat(SpellRenderTypes.CIRCLE_SMALL, 0.05f, r * 1.2f, rot, a * 0.8f);
        d.band(entity.getBbHeight() * 0.5f - 0.2f, r, 0.4f, -rot * 1.5f, a * 0.7f);
    }

    // -------------------------------------------------------------------
    // зарядка: круги под заклинателем, ярусы колец, кольца перед взглядом и метка цели или дорожка вперёд
    // -------------------------------------------------------------------

    private static boolean charging(Minecraft mc, SpellFxPayload fx) {
        // True only when the entity exists, is a LivingEntity and is currently using an item.
        return mc.level.getEntity(fx.id()) instanceof LivingEntity living && living.isUsingItem();
    }

    private static void charge(Draw d, Minecraft mc) {
        if (!(mc.level.getEntity(d.fx.id()) instanceof LivingEntity caster)) {
            return;
        }
        // Uses the entity's item-use ticks plus the partial tick; when the count is 0, the
        // effect's own age stands in.
        float ticksUsing = caster.getTicksUsingItem() > 0 ? caster.getTicksUsingItem() + d.partial : d.age;
        // Charge progress reaches 1 at 60 ticks of use.
        float t = smooth(Mth.clamp(ticksUsing / 60f, 0f, 1f));
        boolean full = ticksUsing >= 60f;
        // Fades in over 6 ticks. It holds at 0.75 while charging, then pulses between 0.7 and 1.0
        // once fully charged.
        float a = smooth(Math.min(1f, d.age / 6f)) * (full ? 0.85f + 0.15f * Mth.sin((float) (d.now * 0.5)) : 0.75f);

        var casterPos = caster.getPosition(d.partial);
        // Shifts the whole effect to the caster's interpolated position, so everything below is
        // relative to the caster's feet.
        d.pose.translate((float) (casterPos.x - d.fx.x()), (float) (casterPos.y - d.fx.y()), (float) (casterPos.z - d.fx.z()));

        // круги на земле под заклинателем: двойное кольцо, внутренний круг и две полосы рун
        float rot = (float) (d.now * 0.02);
        // Ground circle radius grows from 2 to 8 as charge rises.
        float radius = 2f + 6f * t;
        d.flat(SpellRenderTypes.CIRCLE, 0.03f, radius, rot, a * 0.8f);
        d.flat(SpellRenderTypes.CIRCLE, 0.04f, radius * 0.62f, -rot * 1.6f, a * 0.6f);
        d.flat(SpellRenderTypes.CIRCLE_SMALL, 0.05f, radius * 0.3f, rot * 3f, a * 0.7f);
        d.band(0.05f, radius * 1.03f, 0.45f + 0.75f * t, -rot * 1.2f, a * 0.55f);
        d.band(0.10f, radius * 0.64f, 0.35f + 0.50f * t, rot * 2f, a * 0.45f);

        // ярусы колец над заклинателем, появляются по мере зарядки
        int tiers = 1 + (int) (t * 4f);
        for (int k = 1; k <= tiers; k++) {
            // Each new tier fades in over one eighth of the charge range; at t=0.6, tier 3 gets
            // (2.4+1-3)*2 = 0.8. The first tier is always fully visible.
            float ring = Mth.clamp((t * 4f + 1f - k) * 2f, 0f, 1f);
            if (k == 1) {
                ring = 1f;
            }
            float y = k * (0.9f + 0.35f * t);
            float tierRadius = radius * (0.90f - 0.13f * k);
            float direction = k % 2 == 0 ? 1f : -1f;
            d.flat(SpellRenderTypes.CIRCLE_SMALL, y, tierRadius, rot * 2.2f * direction, a * ring * 0.6f);
            d.band(y - 0.3f, tierRadius * 1.08f, 0.4f + 0.4f * t, -rot * 2.8f * direction, a * ring * 0.45f);
        }

        // кольца перед взглядом заклинателя
        Vec3 look = caster.getViewVector(d.partial);
        Vector3f n = new Vector3f((float) look.x, (float) look.y, (float) look.z).normalize();
        Vector3f up = Math.abs(n.y) > 0.95f ? new Vector3f(1, 0, 0) : new Vector3f(0, 1, 0);
        Vector3f u = n.cross(up, new Vector3f()).normalize();
        Vector3f v = u.cross(n, new Vector3f()).normalize();
        // Ring centre sits 1.3 blocks along the look direction, at eye height minus 0.3.
        Vector3f gaze = new Vector3f(n).mul(1.3f).add(0f, caster.getEyeHeight() - 0.3f, 0f);
        d.oriented(SpellRenderTypes.CIRCLE, gaze, u, v, 0.5f + 0.9f * t, (float) (d.now * 0.08), a * 0.8f);
        // The smaller ring sits 0.25 further along the look direction and counter-rotates.
        d.oriented(SpellRenderTypes.CIRCLE_SMALL, new Vector3f(n).mul(0.25f).add(gaze), u, v,
                0.3f + 0.5f * t, (float) (-d.now * 0.12), a * 0.6f);

        if (caster.isShiftKeyDown()) {
            // метка у точки прицела
            var hit = caster.pick(64.0, d.partial, false);
            if (hit.getType() != HitResult.Type.MISS) {
                // Relative to the caster, because the matrix is already translated there.
                var at = hit.getLocation().subtract(casterPos);
                float pull = 1.5f + 1.5f * t;
                d.pose.translate((float) at.x, (float) at.y, (float) at.z);
                // A large marker at the hit point, growing from radius 35 to 50 with charge.
                d.flat(SpellRenderTypes.CIRCLE, 0.05f, 35f + 15f * t, -rot * 0.3f, a * 0.55f);
                d.band(0.05f, 35f + 15f * t, pull, rot * 0.5f, a * 0.4f);
            }
        } else {
            // цепочка угасающих кругов вперёд по горизонтальному направлению взгляда
            Vec3 dir = Vec3.directionFromRotation(0f, caster.getViewYRot(d.partial));
            float reach = 16f + 24f * t;
            // Each iteration adds another 3-block translation, so circles land at 3, 6, 9 and so
            // on. With reach 16 there are 5 circles; the first fades to 1-3/19 ≈ 0.84.
            for (float seg = 3f; seg <= reach; seg += 3f) {
                float fade = 1f - seg / (reach + 3f);
                d.pose.translate((float) (dir.x * 3), 0f, (float) (dir.z * 3));
                // Circle radius grows with distance (1 + 0.8 per block) but is capped by charge at
                // 3 + 8t.
                d.flat(SpellRenderTypes.CIRCLE_SMALL, 0.05f, Math.min(3f + 8f * t, 1f + seg * 0.8f),
                        rot * 3f, a * 0.25f * fade);
            }
        }
    }

    /**
     * Smoothstep: 0 maps to 0, 0.5 to 0.5, 1 to 1, with flat ends. Callers clamp the input to 0..1
     * first.
     */
    private static float smooth(float t) {
        return t * t * (3f - 2f * t);
    }

    /** Контекст отрисовки одного эффекта: матрица, буферы и общие для всех примитивов вспомогательные методы. */
    private static final class Draw {

        /**
         * The live top matrix of the pose stack, not a copy; translate calls on it move every
         * primitive drawn afterward in the same effect.
         */
        final Matrix4f pose;
        final MultiBufferSource buffers;
        final SpellFxPayload fx;
        final float age;
        final double now;
        final Camera camera;
        final float partial;
        final float r, g, b;

        Draw(Matrix4f pose, MultiBufferSource buffers, SpellFxPayload fx, float age, double now,
             Camera camera, float partial) {
            this.pose = pose;
            this.buffers = buffers;
            this.fx = fx;
            this.age = age;
            this.now = now;
            this.camera = camera;
            this.partial = partial;
            // Splits the 0xRRGGBB colour into 0..1 channels; 0xFF8000 gives r=1, g≈0.502, b=0.
            this.r = ((fx.color() >> 16) & 0xff) / 255f;
            this.g = ((fx.color() >> 8) & 0xff) / 255f;
            this.b = (fx.color() & 0xff) / 255f;
        }

        float fade() {
            // Fade-in lasts 20% of the duration, capped at 6 ticks; fade-out lasts 30%, capped at
            // 12. For duration 20 that is 4 in and 6 out, so at age 2 the fade is smooth(0.5)=0.5.
            float in = Math.min(6f, fx.duration() * 0.2f);
            float out = Math.min(12f, fx.duration() * 0.3f);
            return smooth(Mth.clamp(age / in, 0f, 1f)) * smooth(Mth.clamp((fx.duration() - age) / out, 0f, 1f));
        }

        VertexConsumer buffer(ResourceLocation texture) {
            // Each texture gets its own render type through SpellRenderTypes.of, so shapes sharing
            // a texture batch together.
            return buffers.getBuffer(SpellRenderTypes.of(texture));
        }

        void vertex(VertexConsumer vc, float x, float y, float z, float u, float v, float alpha) {
            vertex(vc, x, y, z, u, v, alpha, 0f);
        }

        void vertex(VertexConsumer vc, float x, float y, float z, float u, float v, float alpha, float hot) {
            // Blends each channel toward white by hot: r=0.2 with hot 0.6 gives 0.68.
            float rr = r + (1f - r) * hot;
            float gg = g + (1f - g) * hot;
            float bb = b + (1f - b) * hot;
            vc.addVertex(pose, x, y, z).setUv(u, v).setColor(rr, gg, bb,
                    Mth.clamp(alpha * STRENGTH, 0f, 1f));
        }

        // горизонтальный квад плоскости XZ на высоте y
        void flat(ResourceLocation texture, float y, float radius, float angle, float alpha) {
            // Invisible primitives request no buffer and emit no vertices.
            if (alpha <= 0) {
                return;
            }
            var vc = buffer(texture);
            // Corners of a square with half-side radius, rotated by angle about the vertical axis;
            // angle 0 gives (-r,-r), (r,-r), (r,r), (-r,r).
            float c = Mth.cos(angle) * radius;
            float s = Mth.sin(angle) * radius;
            vertex(vc, -c + s, y, -s - c, 0, 0, alpha);
            vertex(vc, c + s, y, s - c, 1, 0, alpha);
            vertex(vc, c - s, y, s + c, 1, 1, alpha);
            vertex(vc, -c - s, y, -s + c, 0, 1, alpha);
        }

        // вращаемый квад в произвольной плоскости (центр, оси u/v, радиус)
        void oriented(ResourceLocation texture, Vector3f center, Vector3f u, Vector3f v,
                      float radius, float angle, float alpha) {
            if (alpha <= 0) {
                return;
            }
            var vc = buffer(texture);
            float c = Mth.cos(angle);
            float s = Mth.sin(angle);
            // ru and rv are the u and v axes rotated within their plane by angle and scaled to the
            // half-size.
            Vector3f ru = new Vector3f(u).mul(c).add(new Vector3f(v).mul(s)).mul(radius);
            Vector3f rv = new Vector3f(v).mul(c).sub(new Vector3f(u).mul(s)).mul(radius);
            corner(vc, center, ru, rv, -1, -1, 0, 0, alpha);
            corner(vc, center, ru, rv, 1, -1, 1, 0, alpha);
            corner(vc, center, ru, rv, 1, 1, 1, 1, alpha);
            corner(vc, center, ru, rv, -1, 1, 0, 1, alpha);
        }

        private void corner(VertexConsumer vc, Vector3f c, Vector3f u, Vector3f v,
                            int su, int sv, float tu, float tv, float alpha) {
            vertex(vc, c.x + u.x * su + v.x * sv, c.y + u.y * su + v.y * sv, c.z + u.z * su + v.z * sv,
                    tu, tv, alpha);
        }

        // вертикальная полоса по периметру окружности радиуса radius
        void band(float y, float radius, float height, float rot, float alpha) {
            // Very small radii are skipped along with invisible bands.
            if (alpha <= 0 || radius <= 0.05f) {
                return;
            }
            var vc = buffer(SpellRenderTypes.RUNES);
            int segs = 40;
            // The rune texture repeats so glyphs keep roughly their proportions: radius 3 with
            // height 0.3 gives round(18.85/2.4) = 8 repeats.
            int repeats = Math.max(1, Math.round(Mth.TWO_PI * radius / (height * 8f)));
            for (int i = 0; i < segs; i++) {
                float a0 = rot + i * Mth.TWO_PI / segs;
                float a1 = rot + (i + 1) * Mth.TWO_PI / segs;
                float u0 = (float) (i * repeats) / segs;
                float u1 = (float) ((i + 1) * repeats) / segs;
                float x0 = Mth.cos(a0) * radius;
                float z0 = Mth.sin(a0) * radius;
                float x1 = Mth.cos(a1) * radius;
                float z1 = Mth.sin(a1) * radius;

                // v=1 at the bottom edge and 0 at the top.
                vertex(vc, x0, y, z0, u0, 1, alpha);
                vertex(vc, x1, y, z1, u1, 1, alpha);
                vertex(vc, x1, y + height, z1, u1, 0, alpha);
                vertex(vc, x0, y + height, z0, u0, 0, alpha);
            }
        }

        // вертикальный столб света, развёрнутый к камере по горизонтали
        void column(float width, float height, float alpha, float hot) {
            if (alpha <= 0 || height <= 0) {
                return;
            }
            var vc = buffer(SpellRenderTypes.BEAM);
            // Horizontal direction from the effect origin to the camera; the column's width is
            // laid out perpendicular to it.
            double dx = (camera.getPosition().x - fx.x());
            double dz = (camera.getPosition().z - fx.z());
            double d = Math.sqrt(dx * dx + dz * dz);
            // ширина откладывается поперёк направления на камеру
            float px = d < 0.001 ? 1f : (float) (-dz / d) * width;
            float pz = d < 0.001 ? 0f : (float) (dx / d) * width;
            // The lower quarter is drawn at full opacity; the upper part is a second quad.
            float mid = height * 0.25f;
            // нижняя часть
            vertex(vc, -px, 0, -pz, 0, 1, alpha, hot);
            vertex(vc, px, 0, pz, 1, 1, alpha, hot);
            vertex(vc, px, mid, pz, 1, 0.75f, alpha, hot);
            vertex(vc, -px, mid, -pz, 0, 0.75f, alpha, hot);
            // верхняя часть: угасание к зениту
            vertex(vc, -px, mid, -pz, 0, 0.75f, alpha, hot);
            vertex(vc, px, mid, pz, 1, 0.75f, alpha, hot);
            // Top vertices have zero alpha, so the column fades to nothing at its full height.
            vertex(vc, px, height, pz, 1, 0, 0, hot);
            vertex(vc, -px, height, -pz, 0, 0, 0, hot);
        }

        // квад свечения, всегда развёрнутый к камере
        void billboard(ResourceLocation texture, float y, float radius, float alpha, float hot) {
            billboardAt(texture, new Vector3f(0f, y, 0f), radius, alpha, hot);
        }

        void billboardAt(ResourceLocation texture, Vector3f at, float radius, float alpha, float hot) {
            if (alpha <= 0) {
                return;
            }
            var vc = buffer(texture);
            // The camera's rotation turns corners built in the XY plane to face the viewer.
            var rot = camera.rotation();
            Vector3f[] corners = {
                    new Vector3f(-1, -1, 0), new Vector3f(1, -1, 0),
                    new Vector3f(1, 1, 0), new Vector3f(-1, 1, 0)
            };
            float[][] uv = {{0, 1}, {1, 1}, {1, 0}, {0, 0}};
            for (int i = 0; i < 4; i++) {
                // rotate and mul mutate the corner vectors in place, which is why the array is
                // rebuilt on every call.
                var p = corners[i].rotate(rot).mul(radius).add(at);
                vertex(vc, p.x, p.y, p.z, uv[i][0], uv[i][1], alpha, hot);
            }
        }
    }
}
