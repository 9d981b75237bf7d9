package ru.talvonex.createarcane.multiblock;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import standin.Host;

// Shared setup for this folder's tests: the host's levels, own players, a player's clicks and server ticks.
final class Site {
    private Site() {
    }

    static ServerLevel level(ResourceKey<Level> key) {
        // Every lookup starts the host, because any test may run first.
        Host.start();
        return Host.server.getLevel(key);
    }

    static BlockPos ground(ServerLevel level, int x, int z) {
        // WORLD_SURFACE gives the first free y above the top block, so this is the air block
        // resting on the ground.
        return new BlockPos(x, level.getHeight(Heightmap.Types.WORLD_SURFACE, x, z), z);
    }

    static ServerPlayer player(String name, ServerLevel level, BlockPos at) {
        // The UUID comes from the name, so every test uses its own name to get a distinct player.
        ServerPlayer player = new ServerPlayer(Host.server, level, new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name));
        player.moveTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5, 0, 0);
        Host.server.getPlayerList().placeNewPlayer(player);
        return player;
    }

    // The player right-clicks the block at pos (its top face) holding a stack of the item, or nothing.
    static InteractionResult click(ServerPlayer player, BlockPos pos, ItemStack stack) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        // The hit targets pos itself. When pos is air or replaceable, placement goes into pos
        // rather than above it.
        return player.gameMode.useItemOn(player, player.serverLevel(), stack, InteractionHand.MAIN_HAND,
            new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }

    // The player places the item's block at pos, an empty (air or replaceable) spot.
    static void place(ServerPlayer player, BlockPos pos, ItemLike item) {
        click(player, pos, new ItemStack(item));
        // A refused placement fails the test here instead of at a later, less clear assertion.
        if (!player.serverLevel().getBlockState(pos).is(item.asItem() instanceof net.minecraft.world.item.BlockItem b ? b.getBlock() : null))
            throw new AssertionError("Could not place " + item + " at " + pos);
    }

    static void tick(int ticks) {
        // The supplier always reports time left, so queued work runs inside each tick.
        for (int i = 0; i < ticks; i++) Host.server.tickServer(() -> true);
    }
}
