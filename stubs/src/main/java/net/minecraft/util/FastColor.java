// Stand-in for Minecraft's FastColor: packing and unpacking 32-bit colours.
package net.minecraft.util;

/**
 * Only packs colours; vanilla's ARGB32 also unpacks channels.
 */
public final class FastColor {
    private FastColor() {}

    public static final class ARGB32 {
        private ARGB32() {}

        public static int color(int a, int r, int g, int b) { return a << 24 | r << 16 | g << 8 | b; }
        public static int colorFromFloat(float a, float r, float g, float b) {
            return color(Math.round(a * 255), Math.round(r * 255), Math.round(g * 255), Math.round(b * 255));
        }
    }
}
