// Stand-in for Mojang's InputConstants: key types and the set of keys currently held.
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;

public class InputConstants {
    // GLFW key codes held down right now; the host presses and releases keys here.
    public static final Set<Integer> KEYS_DOWN = new HashSet<>();

    /**
     * The window is ignored here, unlike Minecraft, which asks GLFW for that window's key state.
     */
    public static boolean isKeyDown(long window, int key) {
        return KEYS_DOWN.contains(key);
    }

    public enum Type {
        KEYSYM, SCANCODE, MOUSE
    }
}
