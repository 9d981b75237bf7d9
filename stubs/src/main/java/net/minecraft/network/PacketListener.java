// Stand-in for Minecraft's PacketListener: the side that handles the packets of a connection.
package net.minecraft.network;

/**
 * Empty here; Minecraft's declares methods such as onDisconnect.
 */
public interface PacketListener {
}
