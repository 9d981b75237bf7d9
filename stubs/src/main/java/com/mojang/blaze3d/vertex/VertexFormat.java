// Stand-in for Mojang's VertexFormat: a named list of vertex elements and the primitive modes.
package com.mojang.blaze3d.vertex;

import java.util.List;

public record VertexFormat(String name, List<String> elements) {
    public enum Mode {
        TRIANGLES, QUADS
    }
}
