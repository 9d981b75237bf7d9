// Stand-in for Minecraft's SectionPos: the position of a 16x16x16 chunk section.
package net.minecraft.core;

import net.minecraft.world.level.ChunkPos;

public class SectionPos extends Vec3i {
    SectionPos(int x, int y, int z) { super(x, y, z); }

    public static SectionPos of(ChunkPos chunk, int y) { return new SectionPos(chunk.x, y, chunk.z); }
}
