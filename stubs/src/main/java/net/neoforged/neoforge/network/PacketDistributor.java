// Stand-in for NeoForge's PacketDistributor: picks the players a payload goes to and sends it through the plain connection.
package net.neoforged.neoforge.network;

import org.jetbrains.annotations.Nullable;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    public static void sendToServer(CustomPacketPayload payload) {
        NetworkRegistry.sendToServer(payload);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        NetworkRegistry.sendToClient(player, payload);
    }

    // Every player in the entity's level tracks it, the entity itself included when it is a player.
    public static void sendToPlayersTrackingEntityAndSelf(Entity entity, CustomPacketPayload payload) {
        // NeoForge sends only to players actually tracking the entity; this stub ignores distance.
        if (entity.level() instanceof ServerLevel level)
            for (ServerPlayer player : level.players()) NetworkRegistry.sendToClient(player, payload);
    }

    public static void sendToPlayersNear(ServerLevel level, @Nullable ServerPlayer excluded, double x, double y, double z, double radius, CustomPacketPayload payload) {
        for (ServerPlayer player : level.players())
            if (player != excluded && player.distanceToSqr(x, y, z) < radius * radius) NetworkRegistry.sendToClient(player, payload);
    }
}
