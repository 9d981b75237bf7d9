// Stand-in for Minecraft's ClientboundLevelChunkWithLightPacket: a whole chunk resent to clients (the chunk itself, no light data).
package net.minecraft.network.protocol.game;

import java.util.BitSet;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.lighting.LevelLightEngine;

public class ClientboundLevelChunkWithLightPacket implements Packet<ClientGamePacketListener> {
    private final LevelChunk chunk;

    /**
     * Ignores the light arguments and keeps the live chunk, which the game's packet copies
     * instead.
     */
    public ClientboundLevelChunkWithLightPacket(LevelChunk chunk, LevelLightEngine light, BitSet skyChanged, BitSet blockChanged) { this.chunk = chunk; }

    public ChunkPos getPos() { return chunk.getPos(); }
    public LevelChunk getChunk() { return chunk; }
    @Override public void handle(ClientGamePacketListener listener) { listener.handleLevelChunkWithLight(this); }
}
