// Stand-in for Minecraft's ServerGamePacketListenerImpl: a server player's connection with no socket; sent packets and payloads are kept in order for tests, teleports move the player, the player's commands are applied.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ServerGamePacketListener;
import net.minecraft.network.protocol.game.ServerboundPlayerCommandPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl implements ServerGamePacketListener {
    public final ServerPlayer player;
    private final MinecraftServer server;
    private final List<Packet<?>> sent = new ArrayList<>();

    public ServerGamePacketListenerImpl(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
    }

    public void send(Packet<?> packet) { sent.add(packet); }

    // Starting to glide is the server's own check; a refused start stops any glide.
    @Override
    public void handlePlayerCommand(ServerboundPlayerCommandPacket packet) {
        if (packet.getAction() == ServerboundPlayerCommandPacket.Action.START_FALL_FLYING && !player.tryToStartFallFlying()) player.stopFallFlying();
    }

    // The packets sent to this player, oldest first.
    public List<Packet<?>> getSentPackets() { return sent; }
    // The payloads sent to this player, as its client reads them back from their codec, oldest first.
    public final List<net.minecraft.network.protocol.common.custom.CustomPacketPayload> payloads = new ArrayList<>();

    public void teleport(double x, double y, double z, float yRot, float xRot) {
        player.moveTo(x, y, z, yRot, xRot);
        player.resetFallDistance();
    }
}
