// Stand-in for Minecraft's ClientGamePacketListener: the client's handler of game packets; the client side overrides what it applies.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;

public interface ClientGamePacketListener extends PacketListener {
    /**
     * These defaults do nothing here; Minecraft's methods are abstract.
     */
    default void handleBlockEntityData(ClientboundBlockEntityDataPacket packet) {}
    default void handleSetEntityMotion(ClientboundSetEntityMotionPacket packet) {}
    default void handleLevelChunkWithLight(ClientboundLevelChunkWithLightPacket packet) {}
}
