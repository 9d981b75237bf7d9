/*
 * Builds flat rune-seal and beam geometry for client rendering by writing vertices straight into
 * vertex consumers. ornateSeal draws two stacked textured quads through texturedSealQuad and
 * texturedSealVertex, which set full entity vertex attributes. seal composes rings, arcs, glyphs,
 * spokes and triangles, all reduced to four-vertex ribbons emitted by vertex. beam is built from
 * coloredQuad. The planar helpers share an integer face: 0 lays local (a, b) offsets on the XY
 * plane, 1 on XZ, and any other value on ZY, with a on Z. vertex and coloredQuad write only
 * position and color, so their consumer must use a matching vertex format.
 */
package ru.talvonex.createarcane.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

final class RuneRenderUtil {
    /**
     * Texture sampled by both quads of ornateSeal.
     */
    private static final ResourceLocation ORNATE_RUNE = ResourceLocation.fromNamespaceAndPath("create_arcane_engineering", "textures/effect/ornate_rune.png");

    private RuneRenderUtil() {
    }

    /**
     * Draws an outer quad at full radius and rot, then an inner quad at 0.61 of the radius that
     * turns the other way at 1.37 times the speed, offset by π/12. The inner color is lightened as
     * min(1, c * 0.72 + 0.28), so 0.5 becomes 0.64, and its alpha is 0.62 of the outer one. The
     * 0.003 depth lifts it off the outer quad's plane along the face normal.
     */
    static void ornateSeal(PoseStack pose, MultiBufferSource buffers,
                           int face, double cx, double cy, double cz,
                           double radius, double rot,
                           float r, float g, float b, float a) {
        VertexConsumer translucent = buffers.getBuffer(RenderType.entityTranslucentEmissive(ORNATE_RUNE, false));
        texturedSealQuad(pose, translucent, face, cx, cy, cz, radius, rot, r, g, b, a, 0.0);
        texturedSealQuad(pose, translucent, face, cx, cy, cz, radius * 0.61, -rot * 1.37 + 0.2617993877991494,
                Math.min(1.0F, r * 0.72F + 0.28F), Math.min(1.0F, g * 0.72F + 0.28F),
                Math.min(1.0F, b * 0.72F + 0.28F), a * 0.62F, 0.003);
    }

    private static void texturedSealQuad(PoseStack pose, VertexConsumer out, int face,
                                         double cx, double cy, double cz, double radius, double rot,
                                         float r, float g, float b, float a, double depth) {
        // Each row holds a local x and y offset, then texture u and v; v runs opposite to local y,
        // so local +y samples the top of the image.
        double[][] corners = {{-radius, -radius, 0.0, 1.0}, {radius, -radius, 1.0, 1.0},
                {radius, radius, 1.0, 0.0}, {-radius, radius, 0.0, 0.0}};
        double cs = Math.cos(rot);
        double sn = Math.sin(rot);
        for (double[] corner : corners) {
            // Rotates the corner offset by rot; with rot = π/2 the corner (-r, -r) moves to (r,
            // -r), while its texture coordinates stay attached.
            double u = corner[0] * cs - corner[1] * sn;
            double v = corner[0] * sn + corner[1] * cs;
            texturedSealVertex(pose, out, face, cx, cy, cz, u, v, (float) corner[2], (float) corner[3],
                    r, g, b, a, depth);
        }
    }

    private static void texturedSealVertex(PoseStack pose, VertexConsumer out, int face,
                                           double cx, double cy, double cz, double u, double v,
                                           float textureU, float textureV, float r, float g, float b,
                                           float a, double depth) {
        Matrix4f m = pose.last().pose();
        float x = (float) cx;
        float y = (float) cy;
        float z = (float) cz;
        float nx = 0.0F, ny = 0.0F, nz = 0.0F;
        // depth moves the vertex along the face normal, which is +Z for face 0, +Y for face 1 and
        // +X otherwise, matching the axis mapping in vertex.
        if (face == 0) {
            x += (float) u; y += (float) v; z += (float) depth; nz = 1.0F;
        } else if (face == 1) {
            x += (float) u; y += (float) depth; z += (float) v; ny = 1.0F;
        } else {
            x += (float) depth; y += (float) v; z += (float) u; nx = 1.0F;
        }
        // Uses full-bright packed light and no overlay, so the seal's brightness does not depend
        // on world lighting.
        out.addVertex(m, x, y, z).setColor(r, g, b, a).setUv(textureU, textureV)
                .setOverlay(OverlayTexture.NO_OVERLAY).setLight(0x00F000F0)
                .setNormal(pose.last(), nx, ny, nz);
    }

    /**
     * Returns without drawing when the segment is shorter than about 1e-4, since normalizing a
     * near-zero vector would give an unusable axis.
     */
    static void beam(PoseStack pose, VertexConsumer out, Vec3 from, Vec3 to, double width, float r, float g, float b, float a) {
        Vec3 d = to.subtract(from);
        if (d.lengthSqr() < 1.0e-8) return;
        Vec3 axis = d.normalize();
        // Crosses with X when the axis is nearly vertical, otherwise with Y, so the cross product
        // never collapses; u and v end up perpendicular to the axis and to each other, each half
        // the width long.
        Vec3 u = axis.cross(Math.abs(axis.y) > 0.95 ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0)).normalize().scale(width / 2);
        Vec3 v = axis.cross(u).normalize().scale(width / 2);
        // Each side vector yields one flat quad that contains the beam axis, so the beam is two
        // crossed planes rather than a closed box.
        for (Vec3 side : new Vec3[]{u, v}) {
            Vec3[] quad = {from.add(side), from.subtract(side), to.subtract(side), to.add(side)};
            coloredQuad(pose, out, quad, r, g, b, a);
        }
        // Square cap at the start point; the end cap below lists its corners in the opposite
        // order, so the two caps wind in opposite directions.
        coloredQuad(pose, out, new Vec3[]{from.add(u).add(v), from.add(u).subtract(v), from.subtract(u).subtract(v), from.subtract(u).add(v)}, r, g, b, a);
        coloredQuad(pose, out, new Vec3[]{to.add(u).add(v), to.subtract(u).add(v), to.subtract(u).subtract(v), to.add(u).subtract(v)}, r, g, b, a);
    }

    /**
     * Emits the four corners in array order with position and color only.
     */
    private static void coloredQuad(PoseStack pose, VertexConsumer out, Vec3[] quad, float r, float g, float b, float a) {
        Matrix4f m = pose.last().pose();
        for (int index : new int[]{0, 1, 2, 3}) {
            Vec3 q = quad[index];
            out.addVertex(m, (float) q.x, (float) q.y, (float) q.z).setColor(r, g, b, a);
        }
    }
    /**
     * Layers from the outside in: two full rings, four short arcs, a glyph ring, a spoke ring, two
     * triangles and a small inner ring; rot moves the parts at different rates.
     */
    static void seal(PoseStack pose, VertexConsumer out,
                     int face, double cx, double cy, double cz, double radius,
                     double rot, float r, float g, float b) {
        band(pose, out, face, cx, cy, cz, radius, radius * 0.014, 80, 0, r, g, b, 0.80f);
        band(pose, out, face, cx, cy, cz, radius * 0.76, radius * 0.012, 80, 0, r, g, b, 0.70f);

        // Four arcs of 1.15 radians each, a quarter turn apart, sit just outside the outer ring at
        // 1.05 of the radius and turn at the full rot rate.
        int arcs = 4;
        for (int i = 0; i < arcs; i++) {
            double a = rot + i * Math.PI / 2;
            arc(pose, out, face, cx, cy, cz, radius * 1.05, radius * 0.016, 20, a, 1.15, r, g, b, 0.60f);
        }

        // Places sixteen glyphs every π/8 on a circle of 0.87 of the radius, drifting at a tenth
        // of rot. Adding π/2 to the angle lays each glyph's local x along the tangent and its
        // local y toward the center. Index i picks the shape modulo the glyph table's twelve
        // entries, so glyphs 12 to 15 repeat shapes 0 to 3.
        int glyphs = 16;
        for (int i = 0; i < glyphs; i++) {
            double a = i * Math.PI / 8;
            double radialRotation = a - rot * 0.10;
            double px = Math.cos(radialRotation) * radius * 0.87;
            double py = Math.sin(radialRotation) * radius * 0.87;
            glyph(pose, out, face, cx, cy, cz, px, py, radius * 0.13, radialRotation + Math.PI / 2, i, radius * 0.012, r, g, b, 0.95f);
        }

        // Thirty-two spokes every π/16 run from 0.68 outward; every fourth one reaches 0.75, the
        // rest 0.71.
        int spokes = 32;
        for (int i = 0; i < spokes; i++) {
            double a = rot * 0.10 + i * Math.PI / 16;
            double inner = radius * 0.68;
            double outer = i % 4 == 0 ? radius * 0.75 : radius * 0.71;
            spoke(pose, out, face, cx, cy, cz, inner, outer, a, radius * 0.008, r, g, b, 0.70f);
        }

        // Two triangles at the same radius, offset by π and rotating in opposite directions, form
        // a six-pointed figure whose shape changes as rot advances.
        polygon(pose, out, face, cx, cy, cz, radius * 0.59, 3, rot * 0.20, radius * 0.012, r, g, b, 0.60f);
        polygon(pose, out, face, cx, cy, cz, radius * 0.59, 3, Math.PI - rot * 0.20, radius * 0.012, r, g, b, 0.60f);
        band(pose, out, face, cx, cy, cz, radius * 0.30, radius * 0.012, 48, 0, r, g, b, 0.70f);
    }

    /**
     * Maps the local offsets a and b onto the plane chosen by face, without any depth offset.
     */
    private static void vertex(PoseStack pose, VertexConsumer out, int face, double cx, double cy, double cz, double a, double b, float r, float g, float bl, float al) {
        Matrix4f m = pose.last().pose();
        if (face == 0) {
            out.addVertex(m, (float) (cx + a), (float) (cy + b), (float) cz).setColor(r, g, bl, al);
        } else if (face == 1) {
            out.addVertex(m, (float) (cx + a), (float) cy, (float) (cz + b)).setColor(r, g, bl, al);
        } else {
            out.addVertex(m, (float) cx, (float) (cy + b), (float) (cz + a)).setColor(r, g, bl, al);
        }
    }

    /**
     * Offsets both ends sideways by half the thickness along the unit normal (-dy, dx). For a =
     * (0, 0), b = (2, 0) and thickness 0.1 this gives (px, py) = (0, 0.05). Segments shorter than
     * 1e-5 are skipped to avoid dividing by a near-zero length.
     */
    static void ribbon(PoseStack pose, VertexConsumer out, int face, double cx, double cy, double cz, double ax, double ay, double bx, double by, double thickness, float r, float g, float b, float a) {
        double dx = bx - ax, dy = by - ay;
        double len = Math.sqrt(dx * dx + dy * dy);
        if (len < 1.0e-5) return;
        double px = -dy / len * thickness * 0.5;
        double py = dx / len * thickness * 0.5;

        vertex(pose, out, face, cx, cy, cz, ax + px, ay + py, r, g, b, a);
        vertex(pose, out, face, cx, cy, cz, ax - px, ay - py, r, g, b, a);
        vertex(pose, out, face, cx, cy, cz, bx - px, by - py, r, g, b, a);
        vertex(pose, out, face, cx, cy, cz, bx + px, by + py, r, g, b, a);
    }

    /**
     * A full circle drawn as an arc with a 2π sweep starting at rot.
     */
    static void band(PoseStack pose, VertexConsumer out, int face, double cx, double cy, double cz, double radius, double thickness, int segments, double rot, float r, float g, float b, float a) {
        arc(pose, out, face, cx, cy, cz, radius, thickness, segments, rot, Math.PI * 2, r, g, b, a);
    }

    /**
     * Splits the sweep into equal segments and emits one quad per segment, from outer to inner at
     * a0 and then from inner to outer at a1. A full circle with 80 segments gives 4.5 degrees per
     * quad. The inner radius is clamped to 0.001, so a thickness larger than twice the radius
     * cannot push it to zero or below.
     */
    static void arc(PoseStack pose, VertexConsumer out, int face, double cx, double cy, double cz, double radius, double thickness, int segments, double start, double sweep, float r, float g, float b, float a) {
        double inner = Math.max(0.001, radius - thickness * 0.5);
        double outer = radius + thickness * 0.5;
        for (int i = 0; i < segments; i++) {
            double a0 = start + sweep * i / segments;
            double a1 = start + sweep * (i + 1) / segments;
            vertex(pose, out, face, cx, cy, cz, Math.cos(a0) * outer, Math.sin(a0) * outer, r, g, b, a);
            vertex(pose, out, face, cx, cy, cz, Math.cos(a0) * inner, Math.sin(a0) * inner, r, g, b, a);
            vertex(pose, out, face, cx, cy, cz, Math.cos(a1) * inner, Math.sin(a1) * inner, r, g, b, a);
            vertex(pose, out, face, cx, cy, cz, Math.cos(a1) * outer, Math.sin(a1) * outer, r, g, b, a);
        }
    }

    /**
     * Draws each edge between consecutive vertices on the circle as a separate ribbon; corners are
     * not joined, so thick lines leave small notches.
     */
    static void polygon(PoseStack pose, VertexConsumer out, int face, double cx, double cy, double cz, double radius, int sides, double rot, double thickness, float r, float g, float b, float a) {
        for (int i = 0; i < sides; i++) {
            double a0 = rot + Math.PI * 2 * i / sides;
            double a1 = rot + Math.PI * 2 * (i + 1) / sides;
            ribbon(pose, out, face, cx, cy, cz, Math.cos(a0) * radius, Math.sin(a0) * radius, Math.cos(a1) * radius, Math.sin(a1) * radius, thickness, r, g, b, a);
        }
    }

    /**
     * Alternates outer and inner radii over 2 * points edges; with 5 points that gives 10 edges
     * spaced 36 degrees apart, starting at an outer tip.
     */
    static void star(PoseStack pose, VertexConsumer out, int face, double cx, double cy, double cz, double inner, double outer, int points, double rot, double thickness, float r, float g, float b, float a) {
        int steps = points * 2;
        for (int i = 0; i < steps; i++) {
            double a0 = rot + Math.PI * 2 * i / steps;
            double a1 = rot + Math.PI * 2 * (i + 1) / steps;
            double r0 = i % 2 == 0 ? outer : inner;
            double r1 = (i + 1) % 2 == 0 ? outer : inner;
            ribbon(pose, out, face, cx, cy, cz, Math.cos(a0) * r0, Math.sin(a0) * r0, Math.cos(a1) * r1, Math.sin(a1) * r1, thickness, r, g, b, a);
        }
    }

    /**
     * A single radial ribbon from the inner to the outer radius along angle.
     */
    static void spoke(PoseStack pose, VertexConsumer out, int face, double cx, double cy, double cz, double inner, double outer, double angle, double thickness, float r, float g, float b, float a) {
        ribbon(pose, out, face, cx, cy, cz, Math.cos(angle) * inner, Math.sin(angle) * inner, Math.cos(angle) * outer, Math.sin(angle) * outer, thickness, r, g, b, a);
    }

    /**
     * Each glyph is a list of line segments given as start and end points in units of size,
     * centered on the origin. Each point is scaled by size, rotated by angle and shifted to (px,
     * py). The table is built again on every call.
     */
    static void glyph(PoseStack pose, VertexConsumer out, int face, double cx, double cy, double cz, double px, double py, double size, double angle, int index, double thickness, float r, float g, float b, float a) {
        double[][][] glyphs = {
                {{-.28, -.55, -.28, .55}, {-.28, .34, .38, .08}, {-.28, .05, .34, -.20}},
                {{-.38, .52, -.38, -.35}, {-.38, -.35, .12, -.55}, {.12, -.55, .38, -.28}, {.38, -.28, .38, .52}},
                {{-.35, -.55, -.35, .55}, {-.35, .28, .34, 0}, {.34, 0, -.35, -.28}},
                {{-.36, -.55, -.36, .55}, {-.36, .42, .34, .12}, {-.36, .08, .34, -.22}},
                {{-.38, -.55, -.38, .55}, {-.38, .50, .32, .18}, {.32, .18, -.38, -.08}, {-.18, -.02, .38, -.55}},
                {{-.40, -.50, -.40, .50}, {-.40, .50, .38, 0}, {.38, 0, -.40, -.50}},
                {{-.48, -.52, .48, .52}, {-.48, .52, .48, -.52}},
                {{-.38, -.55, -.38, .55}, {-.38, .50, .34, .22}, {.34, .22, -.38, -.05}},
                {{-.45, -.52, .45, .52}, {-.45, .52, .45, -.52}, {-.45, 0, .45, 0}},
                {{-.48, .40, .48, -.40}, {-.34, -.55, .34, .55}},
                {{0, -.55, 0, .55}, {0, .38, .32, .12}, {0, -.34, -.32, -.08}},
                {{-.44, .48, .12, .10}, {.12, .10, .44, .48}, {-.44, -.48, -.12, -.10}, {-.12, -.10, .44, -.48}}
        };
        // floorMod keeps a negative index inside the table, so -1 selects the last glyph.
        double[][] lines = glyphs[Math.floorMod(index, glyphs.length)];
        for (double[] line : lines) {
            double[] start = rotate(line[0] * size, line[1] * size, angle);
            double[] end = rotate(line[2] * size, line[3] * size, angle);
            ribbon(pose, out, face, cx, cy, cz, px + start[0], py + start[1],
                    px + end[0], py + end[1], thickness, r, g, b, a);
        }
    }

    /**
     * Standard counter-clockwise rotation of (x, y) by angle in radians.
     */
    private static double[] rotate(double x, double y, double angle) {
        double cs = Math.cos(angle);
        double sn = Math.sin(angle);
        return new double[]{x * cs - y * sn, x * sn + y * cs};
    }
}
