// Stand-in for Minecraft's ClientPacketListener: the client's connection; packets sent to the server are kept in order and handled by the connection of the server player the host names.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ServerGamePacketListener;
import net.minecraft.server.level.ServerPlayer;

public class ClientPacketListener {
    public final List<Packet<?>> sent = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public void send(Packet<?> packet) {
        sent.add(packet);
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft != null && minecraft.gameMode.serverPlayer.get() instanceof ServerPlayer player)
            ((Packet<ServerGamePacketListener>) packet).handle(player.connection);
    }
}
