package ru.talvonex.createarcane.parts;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import standin.Host;

// Shared setup of the parts tests: areas 500 blocks apart in x 90000..99999, the connected player moved there, placing, clicks, breaking, ticks.
final class Lot {
    final ServerLevel level;
    final BlockPos origin;
    final ServerPlayer player;

    Lot(int area) {
        this(area, Level.OVERWORLD);
    }

    Lot(int area, ResourceKey<Level> dimension) {
        Host.start();
        level = Host.server.getLevel(dimension);
        // Area 9 gives x 94500, area 19 gives 99500.
        int x = 90000 + 500 * area;
        // The origin sits on the surface at z 0.
        origin = new BlockPos(x, level.getHeight(Heightmap.Types.WORLD_SURFACE, x, 0), 0);
        player = Host.serverPlayer;
        // The player stands at the centre of a block 3.5 blocks north of the origin.
        player.teleportTo(level, x + 0.5, origin.getY(), -3.5, 0, 0);
        // The shared player and client are reset from the previous test: no sneak, empty
        // inventory, no screen.
        player.setShiftKeyDown(false);
        player.getInventory().clearContent();
        if (Host.client.screen != null) Host.client.setScreen(null);
    }

    BlockPos at(int dx, int dy, int dz) {
        return origin.offset(dx, dy, dz);
    }

    // The player right-clicks the top of the block at `on` holding the stack.
    InteractionResult use(ItemStack stack, BlockPos on) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        // The hit is at the block's centre on its top face, not from inside it.
        return player.gameMode.useItemOn(player, level, stack, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(on), Direction.UP, on, false));
    }

    // The player places the item's block at pos by clicking the block below; its block entity, if any.
    @SuppressWarnings("unchecked")
    <T extends BlockEntity> T place(ItemLike item, BlockPos pos) {
        use(new ItemStack(item), pos.below());
        // Null when pos has no block entity; a caller expecting another type fails at its own
        // cast.
        return (T) level.getBlockEntity(pos);
    }

    String said() {
        List<?> messages = player.getReceivedMessages();
        // Only the last message, as text, or "" when none came.
        return messages.isEmpty() ? "" : messages.get(messages.size() - 1).toString();
    }

    // Breaks the block as a player's pick would; the stacks it dropped.
    List<ItemStack> breakBlock(BlockPos pos) {
        // Drops are on, and the player counts as the breaker.
        level.destroyBlock(pos, true, player);
        return drops(pos);
    }

    // The items lying at pos, taken away.
    List<ItemStack> drops(BlockPos pos) {
        // The box reaches 1 block around pos. Items are discarded so a later call does not count
        // them again.
        return level.getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(1)).stream().map(e -> {
            e.discard();
            return e.getItem();
        }).toList();
    }

    void tick(int ticks) {
        // Each tick runs in full.
        for (int i = 0; i < ticks; i++) Host.server.tickServer(() -> true);
    }
}
