// Stand-in for Mojang's BufferUploader: "draws" a mesh by counting it and keeping it with the shader that was current, no GPU.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.renderer.ShaderInstance;

public class BufferUploader {
    public static int drawCount;
    public static MeshData lastMesh;
    public static ShaderInstance lastShader;

    public static void drawWithShader(MeshData mesh) {
        drawCount++;
        lastMesh = mesh;
        lastShader = RenderSystem.getShader();
    }
}
