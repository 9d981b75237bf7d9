// Stand-in for Minecraft's ThreadedLevelLightEngine: relighting a chunk refreshes its sky light sources at once.
package net.minecraft.server.level;

import java.util.concurrent.CompletableFuture;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.lighting.LevelLightEngine;

public class ThreadedLevelLightEngine extends LevelLightEngine {
    public CompletableFuture<ChunkAccess> lightChunk(ChunkAccess chunk, boolean lightsKnown) {
        chunk.getSkyLightSources().fillFrom(chunk);
        return CompletableFuture.completedFuture(chunk);
    }
}
