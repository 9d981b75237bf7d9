// Stand-in for Minecraft's BakedQuad: four packed vertices (8 ints each: xyz floats, colour, uv floats, light, normal) facing one side.
package net.minecraft.client.renderer.block.model;

import net.minecraft.core.Direction;

public class BakedQuad {
    protected final int[] vertices;
    protected final Direction direction;

    /**
     * Minecraft keeps tintIndex; this stub drops it.
     */
    public BakedQuad(int[] vertices, int tintIndex, Direction direction) {
        this.vertices = vertices;
        this.direction = direction;
    }

    public int[] getVertices() {
        return vertices;
    }

    public Direction getDirection() {
        return direction;
    }
}
