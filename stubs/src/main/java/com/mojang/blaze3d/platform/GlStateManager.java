// Stand-in for Mojang's GlStateManager: no OpenGL; remembers the bound read/draw framebuffers and counts blits.
package com.mojang.blaze3d.platform;

import org.lwjgl.opengl.GL30;

public class GlStateManager {
    public static int readFramebuffer, drawFramebuffer, blits;

    public static void _glBindFramebuffer(int target, int framebuffer) {
        if (target != GL30.GL_DRAW_FRAMEBUFFER) readFramebuffer = framebuffer;
        if (target != GL30.GL_READ_FRAMEBUFFER) drawFramebuffer = framebuffer;
    }

    public static void _glBlitFrameBuffer(int srcX0, int srcY0, int srcX1, int srcY1, int dstX0, int dstY0,
                                          int dstX1, int dstY1, int mask, int filter) {
        blits++;
    }
}
