// Stand-in for Minecraft's ServerChunkCache: the server's chunks with their generator, and region and forced tickets that load chunks.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.levelgen.RandomState;

public class ServerChunkCache extends ChunkSource {
    public final ChunkMap chunkMap;
    private final ChunkGenerator generator;
    private final RandomState randomState;
    private final List<Ticket> tickets = new ArrayList<>();

    public ServerChunkCache(ServerLevel level, ChunkGenerator generator, long seed) {
        super(level, new ThreadedLevelLightEngine());
        this.chunkMap = new ChunkMap(level);
        this.generator = generator;
        this.randomState = RandomState.create(seed);
    }

    @Override
    public ServerLevel getLevel() {
        return (ServerLevel) level;
    }

    @Override
    public ThreadedLevelLightEngine getLightEngine() {
        return (ThreadedLevelLightEngine) super.getLightEngine();
    }

    public ChunkGenerator getGenerator() {
        return generator;
    }

    public RandomState randomState() {
        return randomState;
    }

    // Chunks within the ticket's distance (chessboard) of its position are loaded; nothing unloads.
    public <T> void addRegionTicket(TicketType<T> type, ChunkPos pos, int distance, T key) {
        tickets.add(new Ticket(type, pos, distance, key));
        for (int x = pos.x - distance; x <= pos.x + distance; x++)
            for (int z = pos.z - distance; z <= pos.z + distance; z++) level.getChunk(x, z);
    }

    public <T> void removeRegionTicket(TicketType<T> type, ChunkPos pos, int distance, T key) {
        tickets.remove(new Ticket(type, pos, distance, key));
    }

    public void updateChunkForced(ChunkPos pos, boolean add) {
        // Only the chunk itself is loaded here; the game's forced ticket has ticket level 31,
        // which also loads chunks around it.
        if (add) addRegionTicket(FORCED, pos, 0, pos);
        else removeRegionTicket(FORCED, pos, 0, pos);
    }

    private static final TicketType<ChunkPos> FORCED = TicketType.create("forced", java.util.Comparator.comparingLong(ChunkPos::toLong));

    private record Ticket(TicketType<?> type, ChunkPos pos, int distance, Object key) {
    }
}
