// Stand-in for Minecraft's ServerGamePacketListener: the server's handler of a player's game packets; the server side overrides what it applies.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;

public interface ServerGamePacketListener extends PacketListener {
    /**
     * An empty default; Minecraft's is abstract.
     */
    default void handlePlayerCommand(ServerboundPlayerCommandPacket packet) {}
}
