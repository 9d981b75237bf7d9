// Stand-in for Minecraft's LightTexture: packs and unpacks block/sky light into the lightmap coordinate int.
package net.minecraft.client.renderer;

public class LightTexture {
    public static final int FULL_BRIGHT = 0xF000F0;

    public static int pack(int blockLight, int skyLight) {
        return blockLight << 4 | skyLight << 20;
    }
}
