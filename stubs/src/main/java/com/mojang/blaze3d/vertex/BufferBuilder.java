// Stand-in for Mojang's BufferBuilder: records every vertex (position, colour, uv, overlay, light, normal) instead of filling GPU memory.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike Minecraft's BufferBuilder, this stub never checks the format. It accepts any element on
 * the latest vertex in any order and does not reject a vertex that is left incomplete.
 */
public class BufferBuilder implements VertexConsumer {
    private final VertexFormat.Mode mode;
    private final VertexFormat format;
    private List<Vertex> vertices = new ArrayList<>();

    public BufferBuilder(VertexFormat.Mode mode, VertexFormat format) {
        this.mode = mode;
        this.format = format;
    }

    public static final class Vertex {
        public final float x, y, z;
        public int color = -1, overlay, light;
        public float u, v, nx, ny, nz;

        Vertex(float x, float y, float z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }

    public List<Vertex> vertices() {
        return vertices;
    }

    private Vertex current() {
        if (vertices.isEmpty()) throw new IllegalStateException("Not building a vertex");
        return vertices.get(vertices.size() - 1);
    }

    @Override
    public BufferBuilder addVertex(float x, float y, float z) {
        vertices.add(new Vertex(x, y, z));
        return this;
    }

    @Override
    public BufferBuilder setColor(int red, int green, int blue, int alpha) {
        current().color = (alpha & 255) << 24 | (red & 255) << 16 | (green & 255) << 8 | blue & 255;
        return this;
    }

    @Override
    public BufferBuilder setUv(float u, float v) {
        Vertex c = current();
        c.u = u;
        c.v = v;
        return this;
    }

    @Override
    public BufferBuilder setUv1(int u, int v) {
        current().overlay = u | v << 16;
        return this;
    }

    @Override
    public BufferBuilder setUv2(int u, int v) {
        current().light = u | v << 16;
        return this;
    }

    @Override
    public BufferBuilder setNormal(float x, float y, float z) {
        Vertex c = current();
        c.nx = x;
        c.ny = y;
        c.nz = z;
        return this;
    }

    public MeshData build() {
        if (vertices.isEmpty()) return null;
        MeshData mesh = new MeshData(format, mode, vertices);
        vertices = new ArrayList<>();
        return mesh;
    }

    public MeshData buildOrThrow() {
        MeshData mesh = build();
        if (mesh == null) throw new IllegalStateException("BufferBuilder was empty");
        return mesh;
    }
}
