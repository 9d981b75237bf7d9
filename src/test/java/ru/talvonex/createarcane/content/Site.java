package ru.talvonex.createarcane.content;

import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import ru.talvonex.createarcane.CreateArcaneEngineering;
import ru.talvonex.createarcane.block.entity.WorldShiftBlockEntity;
import standin.Host;

// Shared setup of the content tests: areas 1000 blocks apart in x 70000..79999, the connected player moved there, right-clicks and ticks.
final class Site {
    final ServerLevel level;
    final BlockPos origin;
    final ServerPlayer player;

    Site(int area) {
        Host.start();
        level = Host.server.overworld();
        // Each area is a separate 1000-wide strip, so tests don't see each other's blocks. Area 7,
        // for example, is at x 77000.
        int x = 70000 + 1000 * area;
        origin = new BlockPos(x, level.getHeight(Heightmap.Types.WORLD_SURFACE, x, 0), 0);
        player = Host.serverPlayer;
        player.teleportTo(level, origin.getX() + 0.5, origin.getY(), origin.getZ() - 3.5, 0, 0);
        // The inventory is cleared because the connected player carries over between tests.
        player.getInventory().clearContent();
    }

    BlockPos at(int dx, int dy, int dz) {
        return origin.offset(dx, dy, dz);
    }

    ServerPlayer stranger(String name) {
        // The UUID comes from the name, so the same name always gives the same player id.
        ServerPlayer p = new ServerPlayer(Host.server, level, new GameProfile(UUID.nameUUIDFromBytes(name.getBytes()), name));
        p.moveTo(origin.getX() + 0.5, origin.getY(), origin.getZ() - 3.5, 0, 0);
        level.addFreshEntity(p);
        return p;
    }

    // The player right-clicks the face of the block at `on` holding `stack`.
    InteractionResult use(ServerPlayer p, ItemStack stack, BlockPos on, Direction face) {
        // The stack goes into the main hand first so that the held item matches the stack passed
        // to useItemOn.
        p.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return p.gameMode.useItemOn(p, level, stack, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(on), face, on, false));
    }

    InteractionResult use(ItemStack stack, BlockPos on) {
        return use(player, stack, on, Direction.UP);
    }

    // The player, sneaking, places the block of `item` at pos, clicking the top of the block below.
    void place(ItemLike item, BlockPos pos) {
        // Sneaking makes the click place the item instead of using the block below.
        player.setShiftKeyDown(true);
        use(new ItemStack(item), pos.below());
        player.setShiftKeyDown(false);
    }

    WorldShiftBlockEntity accumulator(BlockPos pos, int mana) {
        place(CreateArcaneEngineering.ARCANE_ACCUMULATOR_ITEM.get(), pos);
        WorldShiftBlockEntity acc = (WorldShiftBlockEntity) level.getBlockEntity(pos);
        acc.addMana(mana);
        return acc;
    }

    // The client presses a button of the open menu's screen.
    void click(int button) {
        Host.client.gameMode.handleInventoryButtonClick(Host.client.player.containerMenu.containerId, button);
    }

    void tick(int ticks) {
        // Each pass runs one full server tick. The supplier always reports spare time.
        for (int i = 0; i < ticks; i++) Host.server.tickServer(() -> true);
    }
}
