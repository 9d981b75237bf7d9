/*
 * Test helpers for the barrier tests that start the shared host, pick a level, add fake players,
 * place blocks through a player's real right-click, spawn entities and advance the server. Every
 * helper works on the single server held by Host, so each level, player and tick is shared by all
 * tests that use them.
 */
package ru.talvonex.createarcane.barrier;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import standin.Host;

// Shared setup: levels, players, a player's right-click placing a block, and server ticks.
final class Arena {
    private Arena() {
    }

    /**
     * A null path gives the overworld; any other path names a dimension in the
     * create_arcane_engineering namespace.
     */
    static ServerLevel level(String path) {
        Host.start();
        return path == null ? Host.server.overworld()
            : Host.server.getLevel(ResourceKey.create(Registries.DIMENSION, ResourceLocation.fromNamespaceAndPath("create_arcane_engineering", path)));
    }

    /**
     * MOTION_BLOCKING height is the y of the first free block above the top motion-blocking block,
     * so it is where an entity's feet rest.
     */
    static int ground(ServerLevel level, int x, int z) {
        return level.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z);
    }

    static ServerPlayer player(ServerLevel level, String name, double x, double z) {
        // The UUID is derived from the name's UTF-8 bytes, so the same name always yields the same
        // profile id.
        ServerPlayer player = new ServerPlayer(Host.server, level, new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name));
        player.moveTo(x, ground(level, (int) Math.floor(x), (int) Math.floor(z)), z, 0, 0);
        Host.server.getPlayerList().placeNewPlayer(player);
        return player;
    }

    // The player right-clicks the top of the ground block at (x, z) holding the item; the placed block stands on it.
    static BlockPos place(ServerPlayer player, Item item, int x, int z) {
        // One below the ground height is the top solid block; the hit point is its centre raised
        // by 0.5, which is its upper face, so the placed block lands at on.above().
        BlockPos on = new BlockPos(x, ground(player.serverLevel(), x, z) - 1, z);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item));
        player.gameMode.useItemOn(player, player.serverLevel(), player.getMainHandItem(), InteractionHand.MAIN_HAND,
            new BlockHitResult(Vec3.atCenterOf(on).add(0, 0.5, 0), Direction.UP, on, false));
        return on.above();
    }

    static <T extends Entity> T spawn(ServerLevel level, EntityType<T> type, double x, double y, double z) {
        T entity = type.create(level);
        entity.moveTo(x, y, z, 0, 0);
        level.addFreshEntity(entity);
        return entity;
    }

    static void tick(int ticks) {
        // Each pass runs one full server tick; the supplier answering true tells tickServer it
        // still has time for its work.
        for (int i = 0; i < ticks; i++) Host.server.tickServer(() -> true);
    }
}
