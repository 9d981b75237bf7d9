// Stand-in for Mojang's RenderSystem: no GPU calls; keeps the state the mod sets (shader, textures, depth/blend/cull flags, model-view stack).
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import org.joml.Matrix4fStack;

import net.minecraft.client.renderer.ShaderInstance;

/**
 * Only records state and makes no OpenGL call. applyModelViewMatrix does nothing here, unlike
 * Minecraft, where it copies the stack into the model-view matrix that shaders are given.
 */
public class RenderSystem {
    private static final Matrix4fStack MODEL_VIEW = new Matrix4fStack(16);
    private static final int[] SHADER_TEXTURES = new int[12];
    private static Supplier<ShaderInstance> shader = () -> null;
    public static boolean depthTest, depthMask = true, blend, cull = true;

    public static Matrix4fStack getModelViewStack() {
        return MODEL_VIEW;
    }

    public static void applyModelViewMatrix() {
    }

    public static void setShader(Supplier<ShaderInstance> supplier) {
        shader = supplier;
    }

    public static ShaderInstance getShader() {
        return shader.get();
    }

    public static void setShaderTexture(int unit, int textureId) {
        SHADER_TEXTURES[unit] = textureId;
    }

    public static int getShaderTexture(int unit) {
        return SHADER_TEXTURES[unit];
    }

    public static void enableDepthTest() {
        depthTest = true;
    }

    public static void disableDepthTest() {
        depthTest = false;
    }

    public static void depthMask(boolean write) {
        depthMask = write;
    }

    public static void enableBlend() {
        blend = true;
    }

    public static void disableBlend() {
        blend = false;
    }

    public static void enableCull() {
        cull = true;
    }

    public static void disableCull() {
        cull = false;
    }
}
