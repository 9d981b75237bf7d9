// Stand-in for Minecraft's ChunkMap: which players watch a chunk (within the view distance of the chunk they stand in).
package net.minecraft.server.level;

import java.util.List;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkAccess;

public class ChunkMap {
    private final ServerLevel level;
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

    // No client connections here, so there is nothing to send.
    public void resendBiomesForChunks(List<ChunkAccess> chunks) {
    }
}
