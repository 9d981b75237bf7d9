// Stand-in for Mojang's MeshData: the finished vertices of one BufferBuilder pass.
package com.mojang.blaze3d.vertex;

import java.util.List;

public record MeshData(VertexFormat format, VertexFormat.Mode mode, List<BufferBuilder.Vertex> vertices) {
}
