// Stand-in for Minecraft's ChunkSource: hands out the chunks of its level; a missing chunk is generated when load is asked.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.lighting.LevelLightEngine;

public abstract class ChunkSource {
    protected final Level level;
    private final LevelLightEngine lightEngine;

    protected ChunkSource(Level level, LevelLightEngine lightEngine) {
        this.level = level;
        this.lightEngine = lightEngine;
    }

    public Level getLevel() {
        return level;
    }

    // Typed as ChunkAccess (not LevelChunk) so the mod's pattern match on it compiles under Java 17.
    public ChunkAccess getChunk(int x, int z, boolean load) {
        return load ? level.getChunk(x, z) : level.getChunkNow(x, z);
    }

    public LevelChunk getChunkNow(int x, int z) {
        return level.getChunkNow(x, z);
    }

    public LevelLightEngine getLightEngine() {
        return lightEngine;
    }
}
