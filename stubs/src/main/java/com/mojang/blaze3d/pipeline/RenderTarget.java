// Stand-in for Mojang's RenderTarget: a framebuffer with only its size and made-up ids, no GPU memory.
package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.platform.GlStateManager;

import org.lwjgl.opengl.GL30;

public abstract class RenderTarget {
    private static int nextId = 1;
    public int width, height;
    public int frameBufferId;
    protected int colorTextureId;

    protected RenderTarget(boolean useDepth) {
        this.frameBufferId = nextId++;
        this.colorTextureId = nextId++;
    }

    public void resize(int width, int height, boolean clearError) {
        this.width = width;
        this.height = height;
    }

    /**
     * setViewport is ignored here, unlike Minecraft's, which also sets the viewport to the
     * target's size.
     */
    public void bindWrite(boolean setViewport) {
        GlStateManager._glBindFramebuffer(GL30.GL_FRAMEBUFFER, frameBufferId);
    }

    public int getColorTextureId() {
        return colorTextureId;
    }
}
