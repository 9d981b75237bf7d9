/*
 * Draws the terrain restoration machine's effect: every part goes through MegaAnimator, and a CORE
 * part at a nonzero stage also gets a floor-parallel rune clock with a camera-facing wormhole
 * above it, circled by a tilted spiral disk. render derives an opening factor from stage and
 * visual progress, which scales the size and alpha of everything. It then advances a per-core
 * minute hand kept in a weak map and calls clock and hole. All vertices are in block-local space,
 * and the camera position is converted into that space for the disk's front/back split.
 */
package ru.talvonex.createarcane.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

import ru.talvonex.createarcane.block.TerrainRestorationPartType;
import ru.talvonex.createarcane.block.entity.TerrainRestorationBlockEntity;

public final class TerrainRestorationRenderer implements BlockEntityRenderer<TerrainRestorationBlockEntity> {
    /**
     * Height of the wormhole above the block origin; its centre sits at 20.5, and the clock plane
     * is 3.5 below this value, at 16.5.
     */
    static final double HOLE_HEIGHT = 20.0D;
    private static final double CLOCK_HEIGHT = HOLE_HEIGHT - 3.5D;
    /**
     * Per-core hand state: index 0 holds the game time of the last update, index 1 the accumulated
     * minute-hand angle in degrees. Weak keys let an entry go once its block entity is no longer
     * referenced elsewhere.
     */
    private static final Map<TerrainRestorationBlockEntity, double[]> HANDS = new WeakHashMap<>();

    public TerrainRestorationRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(TerrainRestorationBlockEntity core, float partialTick, PoseStack pose, MultiBufferSource buffers,
                       int light, int overlay) {
        // Runs for every part and stage, before the core-only checks below, so other parts get
        // only this.
        MegaAnimator.render(core, partialTick, pose, buffers, light, overlay);
        if (core.partType() != TerrainRestorationPartType.CORE || core.stage() == 0
                || core.getLevel() == null) {
            return;
        }
        // Ticks plus the fraction of the current tick, so hand and dial motion stays smooth
        // between ticks.
        double now = core.getLevel().getGameTime() + partialTick;
        float progress = core.visualProgress();
        // Opening factor in 0..1. Stage 1 eases up from smooth(0.1) = 0.028; at progress 0.5 the
        // input is 0.55 and open is about 0.575. Stage 2 is fully open, stage 3 follows
        // smooth(progress), and any other stage gives 0.
        float open = switch (core.stage()) {
            case 1 -> smooth(0.1F + progress * 0.9F);
            case 2 -> 1.0F;
            case 3 -> smooth(progress);
            default -> 0.0F;
        };
        // Below 0.01 nothing is drawn and the hand state is left untouched, e.g. stage 3 at
        // progress 0 or stages above 3.
        if (open <= 0.01F) {
            return;
        }
        // A new entry starts at the current time, so its first dt is 0.
        double[] hands = HANDS.computeIfAbsent(core, k -> new double[] { now, 0.0D });
        // dt is limited to 0..10 ticks. A backwards time step cannot turn the hand back, and a
        // long gap between renders advances it by at most 10 ticks' worth.
        double dt = Mth.clamp(now - hands[0], 0.0D, 10.0D);
        hands[0] = now;
        // Скорость минутной стрелки зависит от стадии
        double speed = switch (core.stage()) {
            // Degrees per tick: stage 1 rises from 1 to 6 with progress; stage 2 holds 9, a full
            // minute turn every 40 ticks and an hour turn every 480; stage 3 is 9 scaled by
            // progress.
            case 1 -> 1.0 + 5.0 * progress;
            case 2 -> 9.0D;
            default -> 9.0D * progress;
        };
        // The angle only grows and is never wrapped; clock converts it to radians.
        hands[1] += speed * dt;

        Camera camera = Minecraft.getInstance().gameRenderer.getMainCamera();
        // Camera position relative to the block origin, the same space the vertices use, so disk
        // can compare it with its segment directions.
        Vec3 cam = camera.getPosition().subtract(Vec3.atLowerCornerOf(core.getBlockPos()));

        clock(pose, buffers, now, hands[1], open);
        hole(pose, buffers, camera, cam, now, open);
    }

    /**
     * Червоточина: свечение-подложка, наклонённый диск втягивания, чёрное ядро и светящаяся кромка.
     */
    private static void hole(PoseStack pose, MultiBufferSource buffers, Camera camera, Vec3 cam, double now,
                             float open) {
        // Everything in the hole scales with open; when fully open the black core is 5.5 blocks in
        // radius.
        float radius = 5.5F * open;
        Vec3 center = new Vec3(0.5D, HOLE_HEIGHT + 0.5D, 0.5D);
        // Camera rotation; applied to offsets built in the XY plane, it turns the glow, core and
        // rim to face the viewer.
        Quaternionf facing = camera.rotation();

        // Свечение-подложка, повёрнутое к камере
        billboard(pose, buffers, SpellRenderTypes.GLOW, center, facing, radius * 2.8F, 0.55F, 0.25F, 0.95F, 0.5F * open);

        // Дальняя от камеры половина диска втягивания рисуется до ядра
        disk(pose, buffers, center, cam, now, radius, open, false);

        // Ядро бездны — непрозрачный чёрный диск
        VertexConsumer black = buffers.getBuffer(ArcaneRenderTypes.voidCore());
        Matrix4f m = pose.last().pose();
        int segments = 48;
        for (int i = 0; i < segments; i++) {
            Vector3f a = onDisc(facing, Mth.TWO_PI * i / segments, radius);
            Vector3f b = onDisc(facing, Mth.TWO_PI * (i + 1) / segments, radius);
            // Each quad repeats the centre vertex, collapsing it into a triangle from the centre
            // to arc points a and b, so the 48 quads form a filled disc.
            color(black, m, center, new Vector3f(), 0.0F, 0.0F, 0.0F, 1.0F);
            color(black, m, center, new Vector3f(), 0.0F, 0.0F, 0.0F, 1.0F);
            color(black, m, center, b, 0.0F, 0.0F, 0.0F, 1.0F);
            color(black, m, center, a, 0.0F, 0.0F, 0.0F, 1.0F);
        }
        // Ближняя половина диска, затем светящаяся кромка вокруг чёрного круга
        disk(pose, buffers, center, cam, now, radius, open, true);
        VertexConsumer glow = buffers.getBuffer(MachineGlowTypes.mana());
        for (int i = 0; i < segments; i++) {
            float t0 = Mth.TWO_PI * i / segments;
            float t1 = Mth.TWO_PI * (i + 1) / segments;
            // Rim quads run from 1.13 radius at alpha 0 in to 0.99 radius at 0.75 × open, so the
            // glow fades outward and slightly overlaps the black disc's edge.
            color(glow, m, center, onDisc(facing, t0, radius * 1.13F), 0.9F, 0.8F, 1.0F, 0.0F);
            color(glow, m, center, onDisc(facing, t1, radius * 1.13F), 0.9F, 0.8F, 1.0F, 0.0F);
            color(glow, m, center, onDisc(facing, t1, radius * 0.99F), 0.95F, 0.85F, 1.0F, 0.75F * open);
            color(glow, m, center, onDisc(facing, t0, radius * 0.99F), 0.95F, 0.85F, 1.0F, 0.75F * open);
        }
    }

    private static Vector3f onDisc(Quaternionf facing, float angle, float radius) {
        // Point at angle on a circle in the XY plane, rotated by the camera quaternion so the
        // circle lies in the plane facing the viewer.
        return new Vector3f(Mth.cos(angle) * radius, Mth.sin(angle) * radius, 0.0F).rotate(facing);
    }

    /**
     * Наклонённый диск втягивания со спиральными рукавами вокруг дыры.
     * {@code front} выбирает половину диска: обращённую к камере или от неё.
     */
    private static void disk(PoseStack pose, MultiBufferSource buffers, Vec3 center, Vec3 cam, double now,
                             float radius, float open, boolean front) {
        VertexConsumer vc = buffers.getBuffer(MachineGlowTypes.mana());
        // Matched by the pop at the end, so the tilt does not carry over to the caller's later
        // geometry.
        pose.pushPose();
        pose.translate(center.x, center.y, center.z);
        pose.mulPose(Axis.XP.rotationDegrees(16.0F)); // наклон диска
        pose.mulPose(Axis.ZP.rotationDegrees(6.0F));
        Matrix4f m = pose.last().pose();
        int segments = 72;
        // The disk spans 1.15 to 2.7 times the hole radius; at radius 5.5 that is 6.325 to 14.85
        // blocks.
        float inner = radius * 1.15F;
        float outer = radius * 2.7F;
        double spin = now * 0.02; // медленное вращение рукавов
        for (int i = 0; i < segments; i++) {
            float t0 = Mth.TWO_PI * i / segments;
            float t1 = Mth.TWO_PI * (i + 1) / segments;
            // середина сегмента с тем же наклоном, что и диск: по ней решаем, с какой стороны от камеры сегмент
            Vector3f mid = new Vector3f(
                    Mth.cos((t0 + t1) / 2.0F) * outer, 0.0F, Mth.sin((t0 + t1) / 2.0F) * outer);
            // Reapplies the pose tilt by hand, 6° about Z and then 16° about X in radians, in the
            // order the pose applies them to a vertex, giving the midpoint's direction in block
            // space.
            Vector3f midWorld = new Vector3f(mid).rotateZ(0.10471976F).rotateX(0.27925268F);
            // Dot product of the camera offset from the centre with that direction; a positive
            // value means the segment lies on the camera's side.
            double toCam = (cam.x - center.x) * midWorld.x + (cam.y - center.y) * midWorld.y
                    + (cam.z - center.z) * midWorld.z;
            // front true keeps camera-side segments and false keeps the rest, so across the two
            // calls each segment is drawn once; a dot of exactly 0 counts as the far side.
            if ((toCam > 0.0D) == front) {
                // три кольца от внутреннего радиуса к внешнему; прозрачность задают рукава
                for (int ring = 0; ring < 3; ring++) {
                    // Ring bounds split the disk into thirds; at radius 5.5 they are 6.325, 9.17,
                    // 12.01 and 14.85.
                    float r0 = inner + (outer - inner) * ring / 3.0F;
                    float r1 = inner + (outer - inner) * (ring + 1) / 3.0F;
                    float a0 = armAlpha(t0, r0, spin, radius) * open;
                    float a1 = armAlpha(t1, r0, spin, radius) * open;
                    float b0 = armAlpha(t0, r1, spin, radius) * open;
                    float b1 = armAlpha(t1, r1, spin, radius) * open;
                    // ближе к центру — теплее
                    float heat0 = 1.0F - ring / 3.0F;
                    float heat1 = 1.0F - (ring + 1) / 3.0F;
                    flatColor(vc, m, Mth.cos(t0) * r0, Mth.sin(t0) * r0, heat0, a0);
                    flatColor(vc, m, Mth.cos(t1) * r0, Mth.sin(t1) * r0, heat0, a1);
                    flatColor(vc, m, Mth.cos(t1) * r1, Mth.sin(t1) * r1, heat1, b1);
                    flatColor(vc, m, Mth.cos(t0) * r1, Mth.sin(t0) * r1, heat1, b0);
                }
            }
        }
        pose.popPose();
    }

    /** Структура спиральных рукавов: три фиолетовых рукава, закручивающиеся наружу + слабая база. */
    private static float armAlpha(float angle, float r, double spin, float radius) {
        // fade is 1 at the inner edge (1.15 radius) and falls linearly to 0 at the outer edge,
        // because 2.7 - 1.15 = 1.55; squaring it below makes the outer part fall off faster.
        float fade = Mth.clamp(1.0F - (r - radius * 1.15F) / (radius * 1.55F), 0.0F, 1.0F);
        // Three times the angle gives three bright arms; subtracting spin turns them over time,
        // and adding r × 0.7 shifts the phase with distance, bending them into spirals. arm stays
        // in 0.1..1.0, so alpha peaks at 0.6 at the inner edge.
        float arm = 0.55F + 0.45F * Mth.sin((float) (angle * 3.0F - spin * 3.0D + r * 0.7F));
        return 0.6F * fade * fade * arm;
    }

    private static void flatColor(VertexConsumer vc, Matrix4f m, float x, float z, float heat, float alpha) {
        // В центре чуть нагревается, на краю — предельно фиол
        vc.addVertex(m, x, 0.0F, z).setColor(
                0.45F + 0.5F * heat, 0.2F + 0.6F * heat, 0.9F + 0.1F * heat, Mth.clamp(alpha, 0.0F, 1.0F));
    }

    /**
     * Часы под червоточиной: циферблат с кольцами и делениями, двенадцать рун, стрелки
     * и бегущая полоса рун вокруг обода. Всё проявляется вместе с {@code open}.
     */
    private static void clock(PoseStack pose, MultiBufferSource buffers, double now, double minuteAngle, float open) {
        // Радиус растёт вместе с open
        float grow = 0.6F + 0.4F * open;
        // The dial radius goes from 9 at open 0 to 15 when fully open.
        float r = 15.0F * grow;
        float a = open;
        // The dial angle grows by 0.004 radians per tick, one turn in about 1571 ticks.
        float face = (float) (now * 0.004); // медленное вращение циферблата

        pose.pushPose();
        pose.translate(0.5D, CLOCK_HEIGHT, 0.5D); // диск — в центр блока, ПАРАЛЛЕЛЬНО полу
        Matrix4f m = pose.last().pose();

        // Магический круг под циферблатом
        flatTextured(buffers, m, SpellRenderTypes.CIRCLE, 0.0F, r * 1.07F, -face, 0.8F, 0.6F, 1.0F, 0.28F * a);

        VertexConsumer glow = buffers.getBuffer(MachineGlowTypes.mana());

        // Внешнее кольцо часов
        annulus(glow, m, 0.02F, r - 0.45F, r, 1.0F, 0.85F, 0.55F, 0.6F * a);

        // Второе кольцо
        annulus(glow, m, 0.02F, r * 0.84F - 0.3F, r * 0.84F, 1.0F, 0.85F, 0.55F, 0.45F * a);

        // Внутреннее маленькое кольцо
        annulus(glow, m, 0.02F, 3.6F * grow, 3.9F * grow, 1.0F, 0.85F, 0.55F, 0.5F * a);

        // Тики циферблата — 60 каждые 6°, вращаются медленно
        for (int i = 0; i < 60; i++) {
            float t = face + Mth.TWO_PI * i / 60.0F;
            boolean hour = i % 5 == 0;
            // Every fifth tick is an hour mark: it starts at 0.85 r instead of 0.9 r and is wider
            // and brighter; all ticks end at 0.97 r.
            float from = hour ? r * 0.85F : r * 0.9F, to = r * 0.97F;
            float w = hour ? 0.28F : 0.12F;
            radial(glow, m, 0.03F, t, from, to, w, w, 1.0F, 0.85F, 0.55F, (hour ? 0.6F : 0.35F) * a);
        }

        // Двенадцать рун — каждые 30°, вращаются вместе с циферблатом
        VertexConsumer runes = buffers.getBuffer(SpellRenderTypes.of(SpellRenderTypes.RUNES));
        for (int i = 0; i < 12; i++) {
            float t = face + Mth.TWO_PI * i / 12.0F;
            // Rune i takes the i-th twelfth of the rune texture, centred at 0.72 r.
            glyph(runes, m, t, r * 0.72F, 2.2F * grow, i, 0.8F, 0.65F, 1.0F, 0.75F * a);
        }

        // Малый магический круг в центре
        flatTextured(buffers, m, SpellRenderTypes.CIRCLE_SMALL, 0.04F, 4.2F * grow, face * 3.0F, 0.8F, 0.6F, 1.0F, 0.6F * a);

        // Стрелки — минутная и часовая (в 12 раз медленнее)
        float minute = (float) Math.toRadians(minuteAngle);
        float hour = minute / 12.0F;
        VertexConsumer needles = buffers.getBuffer(MachineGlowTypes.mana());
        // hour hand — a narrow core and a faint wide glow
        radial(needles, m, 0.06F, hour, -1.2F, r * 0.55F, 0.9F, 0.25F, 1.0F, 0.9F, 0.65F, 0.8F * a);
        radial(needles, m, 0.06F, hour, -1.2F, r * 0.55F, 2.2F, 0.6F, 1.0F, 0.7F, 0.35F, 0.2F * a);
        // Минутная длиннее, с противовесом
        radial(needles, m, 0.07F, minute, -1.6F, r * 0.8F, 0.55F, 0.12F, 1.0F, 0.95F, 0.75F, 0.85F * a);
        radial(needles, m, 0.07F, minute, -1.6F, r * 0.8F, 1.6F, 0.4F, 1.0F, 0.75F, 0.4F, 0.2F * a);
        // Ось стрелок в центре
        annulus(needles, m, 0.08F, 0.0F, 0.9F, 1.0F, 0.95F, 0.8F, 0.8F * a);

        // Бегущая полоса рун вокруг обода
        band(buffers, m, r + 0.4F, 1.3F * grow, -face * 2.0F, 0.8F, 0.65F, 1.0F, 0.5F * a);

        pose.popPose();
    }

    /** Кольцо (strip) между радиусами r0 и r1, плоско при y. */
    private static void annulus(VertexConsumer vc, Matrix4f m, float y, float r0, float r1,
                                float r, float g, float b, float alpha) {
        // Each of the 96 segments is one quad between the two radii; with r0 = 0 every quad
        // collapses to a triangle, together forming a disc.
        int segments = 96;
        for (int i = 0; i < segments; i++) {
            float t0 = Mth.TWO_PI * i / segments;
            float t1 = Mth.TWO_PI * (i + 1) / segments;
            vc.addVertex(m, Mth.cos(t0) * r0, y, Mth.sin(t0) * r0).setColor(r, g, b, alpha);
            vc.addVertex(m, Mth.cos(t1) * r0, y, Mth.sin(t1) * r0).setColor(r, g, b, alpha);
            vc.addVertex(m, Mth.cos(t1) * r1, y, Mth.sin(t1) * r1).setColor(r, g, b, alpha);
            vc.addVertex(m, Mth.cos(t0) * r1, y, Mth.sin(t0) * r1).setColor(r, g, b, alpha);
        }
    }

    /** Радиальная полоса (стрелка, деление): от from до to на угле angle, w0→w1. */
    private static void radial(VertexConsumer vc, Matrix4f m, float y, float angle, float from, float to,
                               float w0, float w1, float r, float g, float b, float alpha) {
        // (dx, dz) is the direction at angle and (px, pz) is perpendicular to it; the quad is w0
        // wide at from and w1 wide at to, with the far end at 80% alpha.
        float dx = Mth.cos(angle), dz = Mth.sin(angle), px = -dz, pz = dx;
        vc.addVertex(m, dx * from - px * w0 / 2, y, dz * from - pz * w0 / 2).setColor(r, g, b, alpha);
        vc.addVertex(m, dx * from + px * w0 / 2, y, dz * from + pz * w0 / 2).setColor(r, g, b, alpha);
        vc.addVertex(m, dx * to + px * w1 / 2, y, dz * to + pz * w1 / 2).setColor(r, g, b, alpha * 0.8F);
        vc.addVertex(m, dx * to - px * w1 / 2, y, dz * to - pz * w1 / 2).setColor(r, g, b, alpha * 0.8F);
    }

    /** Одна руна на радиусе, повёрнутая. */
    private static void glyph(VertexConsumer vc, Matrix4f m, float angle, float radius, float size, int index,
                              float r, float g, float b, float alpha) {
        // A quad centred on the circle point at radius, size long along the radial direction and
        // 0.66 × size wide across it.
        float dx = Mth.cos(angle), dz = Mth.sin(angle), px = -dz, pz = dx, cx = dx * radius, cz = dz * radius;
        float h = size / 2.0F, w = size * 0.33F;
        // u selects column index out of 12; v is 0 at the outer end and 1 at the inner end.
        float u0 = index / 12.0F, u1 = (index + 1) / 12.0F;
        float y = 0.05F;
        tex(vc, m, cx - dx * h - px * w, y, cz - dz * h - pz * w, u0, 1.0F, r, g, b, alpha);
        tex(vc, m, cx - dx * h + px * w, y, cz - dz * h + pz * w, u1, 1.0F, r, g, b, alpha);
        tex(vc, m, cx + dx * h + px * w, y, cz + dz * h + pz * w, u1, 0.0F, r, g, b, alpha);
        tex(vc, m, cx + dx * h - px * w, y, cz + dz * h - pz * w, u0, 0.0F, r, g, b, alpha);
    }

    /** Плоский квад с текстурой, повёрнутый на angle (например, магический круг). */
    private static void flatTextured(MultiBufferSource buffers, Matrix4f m, ResourceLocation texture, float y,
                                     float radius, float angle, float r, float g, float b, float alpha) {
        VertexConsumer vc = buffers.getBuffer(SpellRenderTypes.of(texture));
        // The corners are (±1, ±1) scaled by radius and rotated by angle, giving a square of side
        // 2 × radius centred on the origin at height y.
        float c = Mth.cos(angle) * radius, s = Mth.sin(angle) * radius;
        tex(vc, m, -c + s, y, -s - c, 0.0F, 0.0F, r, g, b, alpha);
        tex(vc, m, c + s, y, s - c, 1.0F, 0.0F, r, g, b, alpha);
        tex(vc, m, c - s, y, s + c, 1.0F, 1.0F, r, g, b, alpha);
        tex(vc, m, -c - s, y, -s + c, 0.0F, 1.0F, r, g, b, alpha);
    }

    /** Вертикальная полоса рун по кругу, повёрнутая на angle. */
    private static void band(MultiBufferSource buffers, Matrix4f m, float radius, float height, float angle,
                             float r, float g, float b, float alpha) {
        VertexConsumer vc = buffers.getBuffer(SpellRenderTypes.of(SpellRenderTypes.RUNES));
        int segments = 72;
        // The repeat count keeps each rune tile about 8 heights long around the circle: radius
        // 15.4 and height 1.3 give round(96.76 / 10.4) = 9, and never fewer than 1.
        int reps = Math.max(1, Math.round(Mth.TWO_PI * radius / (height * 8.0F)));
        for (int i = 0; i < segments; i++) {
            float t0 = angle + Mth.TWO_PI * i / segments;
            float t1 = angle + Mth.TWO_PI * (i + 1) / segments;
            float u0 = (float) (i * reps) / segments, u1 = (float) ((i + 1) * reps) / segments;
            tex(vc, m, Mth.cos(t0) * radius, -height / 2, Mth.sin(t0) * radius, u0, 1.0F, r, g, b, alpha);
            tex(vc, m, Mth.cos(t1) * radius, -height / 2, Mth.sin(t1) * radius, u1, 1.0F, r, g, b, alpha);
            tex(vc, m, Mth.cos(t1) * radius, height / 2, Mth.sin(t1) * radius, u1, 0.0F, r, g, b, alpha);
            tex(vc, m, Mth.cos(t0) * radius, height / 2, Mth.sin(t0) * radius, u0, 0.0F, r, g, b, alpha);
        }
    }

    /** Квад с текстурой, повёрнутый к камере. */
    private static void billboard(PoseStack pose, MultiBufferSource buffers, ResourceLocation texture, Vec3 center,
                                  Quaternionf facing, float radius, float r, float g, float b, float alpha) {
        VertexConsumer vc = buffers.getBuffer(SpellRenderTypes.of(texture));
        Matrix4f m = pose.last().pose();
        // Each row holds x, y, u, v, with v 0 on the top edge. The centre is added after rotation
        // because the pose is not translated here.
        float[][] corners = {{-1, -1, 0, 1}, {1, -1, 1, 1}, {1, 1, 1, 0}, {-1, 1, 0, 0}};
        for (float[] c : corners) {
            Vector3f p = new Vector3f(c[0] * radius, c[1] * radius, 0.0F).rotate(facing);
            tex(vc, m, (float) (center.x + p.x), (float) (center.y + p.y), (float) (center.z + p.z),
                    c[2], c[3], r, g, b, alpha);
        }
    }

    private static void tex(VertexConsumer vc, Matrix4f m, float x, float y, float z, float u, float v,
                            float r, float g, float b, float alpha) {
        vc.addVertex(m, x, y, z).setUv(u, v).setColor(r, g, b, Mth.clamp(alpha, 0.0F, 1.0F));
    }

    private static void color(VertexConsumer vc, Matrix4f m, Vec3 center, Vector3f offset,
                              float r, float g, float b, float alpha) {
        vc.addVertex(m, (float) (center.x + offset.x), (float) (center.y + offset.y), (float) (center.z + offset.z))
                .setColor(r, g, b, alpha);
    }

    /**
     * Smoothstep on the clamped input: 0.25 maps to 0.15625, 0.5 to 0.5, and values outside 0..1
     * to the nearer end.
     */
    private static float smooth(float value) {
        value = Mth.clamp(value, 0.0F, 1.0F);
        return value * value * (3.0F - 2.0F * value);
    }

    @Override
    public boolean shouldRenderOffScreen(TerrainRestorationBlockEntity core) {
        return true;
    }

    @Override
    public AABB getRenderBoundingBox(TerrainRestorationBlockEntity core) {
        // The block is inflated 18 horizontally and 2 vertically, then its top is raised by 36; y
        // runs from -2 to 39 relative to the block, covering the clock at 16.5 and the hole
        // centred at 20.5.
        return new AABB(core.getBlockPos()).inflate(18.0D, 2.0D, 18.0D)
                .expandTowards(0.0D, HOLE_HEIGHT + 16.0D, 0.0D);
    }

    public int getViewDistance() {
        // 224 blocks, while shouldRender allows up to 232 blocks measured from the block centre.
        return 224;
    }

    @Override
    public boolean shouldRender(TerrainRestorationBlockEntity core, Vec3 camera) {
        // Strictly under 232 blocks from the block centre, not from the hole above it.
        return camera.distanceTo(Vec3.atCenterOf(core.getBlockPos())) < 232.0D;
    }
}
