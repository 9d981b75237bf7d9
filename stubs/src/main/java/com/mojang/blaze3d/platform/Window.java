// Stand-in for Mojang's Window: only its size (GUI scale 1), no native window.
package com.mojang.blaze3d.platform;

public final class Window {
    private final int width, height;

    public Window(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Always 0 here, unlike Minecraft, which returns the native GLFW window handle.
     */
    public long getWindow() {
        return 0L;
    }

    public int getGuiScaledWidth() {
        return width;
    }

    public int getGuiScaledHeight() {
        return height;
    }
}
