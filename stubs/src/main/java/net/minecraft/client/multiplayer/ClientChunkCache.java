// Stand-in for Minecraft's ClientChunkCache: the client level's chunks, with a light engine that reads light straight from blocks.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.lighting.LevelLightEngine;

public class ClientChunkCache extends ChunkSource {
    public ClientChunkCache(ClientLevel level) {
        super(level, new LevelLightEngine());
    }
}
