// Stand-in for Minecraft's ModelPart: a posed node of box cubes and named children; render emits each cube's six quads into the consumer.
package net.minecraft.client.model.geom;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import org.joml.Quaternionf;
import org.joml.Vector3f;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

/**
 * Unlike Minecraft's ModelPart, no initial pose is stored, so a part cannot be reset to the pose
 * it was baked with.
 */
public final class ModelPart {
    public float x, y, z, xRot, yRot, zRot;
    public float xScale = 1, yScale = 1, zScale = 1;
    public boolean visible = true, skipDraw;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    public void loadPose(PartPose pose) {
        x = pose.x();
        y = pose.y();
        z = pose.z();
        xRot = pose.xRot();
        yRot = pose.yRot();
        zRot = pose.zRot();
        xScale = yScale = zScale = 1;
    }

    public void copyFrom(ModelPart other) {
        x = other.x;
        y = other.y;
        z = other.z;
        xRot = other.xRot;
        yRot = other.yRot;
        zRot = other.zRot;
        xScale = other.xScale;
        yScale = other.yScale;
        zScale = other.zScale;
    }

    public ModelPart getChild(String name) {
        ModelPart part = children.get(name);
        if (part == null) throw new NoSuchElementException("Can't find part " + name);
        return part;
    }

    public void render(PoseStack pose, VertexConsumer consumer, int light, int overlay) {
        render(pose, consumer, light, overlay, -1);
    }

    public void render(PoseStack pose, VertexConsumer consumer, int light, int overlay, int color) {
        if (!visible || cubes.isEmpty() && children.isEmpty()) return;
        pose.pushPose();
        translateAndRotate(pose);
        if (!skipDraw) for (Cube cube : cubes) cube.compile(pose.last(), consumer, light, overlay, color);
        for (ModelPart child : children.values()) child.render(pose, consumer, light, overlay, color);
        pose.popPose();
    }

    public void translateAndRotate(PoseStack pose) {
        pose.translate(x / 16.0F, y / 16.0F, z / 16.0F);
        if (xRot != 0 || yRot != 0 || zRot != 0) pose.mulPose(new Quaternionf().rotationZYX(zRot, yRot, xRot));
        if (xScale != 1 || yScale != 1 || zScale != 1) pose.scale(xScale, yScale, zScale);
    }

    public static final class Cube {
        // Corner indices of the six faces (down, up, west, north, east, south) over corners 0-7 = bit x|y<<1|z<<2.
        private static final int[][] FACES = {{5, 4, 0, 1}, {3, 2, 6, 7}, {0, 4, 6, 2}, {1, 0, 2, 3}, {5, 1, 3, 7}, {4, 5, 7, 6}};
        private static final float[][] NORMALS = {{0, -1, 0}, {0, 1, 0}, {-1, 0, 0}, {0, 0, -1}, {1, 0, 0}, {0, 0, 1}};
        private final float[][] corners = new float[8][];
        private final float[][] uvs = new float[6][];
        private final boolean mirror;

        public Cube(int texU, int texV, float x, float y, float z, float width, float height, float depth,
                    float growX, float growY, float growZ, boolean mirror, float texWidth, float texHeight) {
            this.mirror = mirror;
            float x0 = x - growX, y0 = y - growY, z0 = z - growZ, x1 = x + width + growX, y1 = y + height + growY, z1 = z + depth + growZ;
            if (mirror) {
                float t = x0;
                x0 = x1;
                x1 = t;
            }
            for (int i = 0; i < 8; i++)
                corners[i] = new float[]{(i & 1) == 0 ? x0 : x1, (i & 2) == 0 ? y0 : y1, (i & 4) == 0 ? z0 : z1};
            // The usual box unwrap: top/bottom strip above, the four sides in a row below.
            float u = texU, v = texV, w = width, h = height, d = depth;
            float[][] rects = {{u + d, v, u + d + w, v + d}, {u + d + w, v + d, u + d + w + w, v}, {u, v + d, u + d, v + d + h},
                    {u + d, v + d, u + d + w, v + d + h}, {u + d + w, v + d, u + d + w + d, v + d + h}, {u + d + w + d, v + d, u + d + w + d + w, v + d + h}};
            for (int f = 0; f < 6; f++)
                uvs[f] = new float[]{rects[f][0] / texWidth, rects[f][1] / texHeight, rects[f][2] / texWidth, rects[f][3] / texHeight};
        }

        public void compile(PoseStack.Pose pose, VertexConsumer consumer, int light, int overlay, int color) {
            Vector3f normal = new Vector3f(), pos = new Vector3f();
            for (int f = 0; f < 6; f++) {
                float[] n = NORMALS[f], uv = uvs[f];
                pose.normal().transform(mirror && n[0] != 0 ? -n[0] : n[0], n[1], n[2], normal);
                for (int k = 0; k < 4; k++) {
                    float[] c = corners[FACES[f][mirror ? 3 - k : k]];
                    pose.pose().transformPosition(c[0] / 16.0F, c[1] / 16.0F, c[2] / 16.0F, pos);
                    boolean right = k == 0 || k == 3, bottom = k >= 2;
                    consumer.addVertex(pos.x, pos.y, pos.z, color, right ? uv[2] : uv[0], bottom ? uv[3] : uv[1],
                            overlay, light, normal.x, normal.y, normal.z);
                }
            }
        }
    }
}
