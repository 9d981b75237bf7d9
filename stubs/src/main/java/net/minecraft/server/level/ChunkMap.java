// Stand-in for Minecraft's ChunkMap: which players watch a chunk (within the view distance of the chunk they stand in); those chunks are loaded.
package net.minecraft.server.level;

import java.util.List;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkAccess;

public class ChunkMap {
    private final ServerLevel level;
    /**
     * This is fixed here; Minecraft's view distance follows the server setting.
     */
    private static final int VIEW_DISTANCE = 10;

    public ChunkMap(ServerLevel level) {
        this.level = level;
    }

    public List<ServerPlayer> getPlayers(ChunkPos pos, boolean onlyOnWatchDistanceEdge) {
        return level.players().stream().filter(p -> {
            int d = new ChunkPos(p.blockPosition()).getChessboardDistance(pos);
            return onlyOnWatchDistanceEdge ? d == VIEW_DISTANCE : d <= VIEW_DISTANCE;
        }).toList();
    }

    // A player's client sees the chunks within the view distance of the chunk it stands in, so they are loaded (nothing unloads).
    public void move(ServerPlayer player) {
        ChunkPos at = new ChunkPos(player.blockPosition());
        for (int x = at.x - VIEW_DISTANCE; x <= at.x + VIEW_DISTANCE; x++)
            for (int z = at.z - VIEW_DISTANCE; z <= at.z + VIEW_DISTANCE; z++) level.getChunk(x, z);
    }

    // No client connections here, so there is nothing to send.
    public void resendBiomesForChunks(List<ChunkAccess> chunks) {
    }
}
