// Stand-in for Minecraft's ClientPacketListener: the client's connection; packets sent to the server are kept in order and handled by the connection of the server player the host names; a block entity's data from the server loads into the client level's block entity of that type.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.network.protocol.game.ServerGamePacketListener;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;

public class ClientPacketListener implements ClientGamePacketListener {
    public final List<Packet<?>> sent = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public void send(Packet<?> packet) {
        sent.add(packet);
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft != null && minecraft.gameMode.serverPlayer.get() instanceof ServerPlayer player)
            ((Packet<ServerGamePacketListener>) packet).handle(player.connection);
    }

    // The client's block entity of the packet's type takes the tag as its update tag (NeoForge's onDataPacket loads it as handleUpdateTag does).
    @Override
    public void handleBlockEntityData(ClientboundBlockEntityDataPacket packet) {
        Minecraft minecraft = Minecraft.getInstance();
        BlockEntity be = minecraft == null || minecraft.level == null ? null : minecraft.level.getBlockEntity(packet.getPos());
        if (be != null && be.getType() == packet.getType() && !packet.getTag().isEmpty())
            be.handleUpdateTag(packet.getTag(), minecraft.level.registryAccess());
    }
}
