// Stand-in for Minecraft's LevelRenderer: here only the packed light lookup for a position.
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.LightLayer;

public class LevelRenderer {
    /**
     * No full-bright case for emissive blocks.
     */
    public static int getLightColor(LevelReader level, BlockPos pos) {
        int sky = level.getBrightness(LightLayer.SKY, pos);
        int block = Math.max(level.getBrightness(LightLayer.BLOCK, pos), level.getBlockState(pos).getLightEmission());
        return LightTexture.pack(block, sky);
    }
}
