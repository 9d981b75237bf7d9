// Stand-in for Mojang's Uniform: a named shader uniform that keeps the values set on it.
package com.mojang.blaze3d.shaders;

public class Uniform {
    private float[] values = new float[0];

    public float[] getValues() {
        return values.clone();
    }

    /**
     * Replaces all values here, unlike Minecraft, which writes into the uniform's fixed-size
     * buffer.
     */
    public void set(float x) {
        values = new float[]{x};
    }

    public void set(float x, float y) {
        values = new float[]{x, y};
    }
}
