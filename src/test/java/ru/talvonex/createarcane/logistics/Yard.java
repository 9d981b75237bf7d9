/*
 * Builds the world fixture the logistics tests act through: a server level, an origin block on its
 * surface, and a joined server player. Tests place machines by having this player use items on
 * blocks, so placement goes through the server's normal item-use path. Time advances only through
 * tick, which runs whole server ticks. A Yard returned by in keeps the same player object and
 * teleports it, so the Yard it came from no longer has its player in its own level.
 */
package ru.talvonex.createarcane.logistics;

import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

import ru.talvonex.createarcane.CreateArcaneEngineering;
import ru.talvonex.createarcane.block.ArcaneMachineType;
import ru.talvonex.createarcane.block.entity.ArcaneMachineBlockEntity;
import standin.Host;

// One area per test, 300 blocks apart in x 30000..39999, with a joined player who places machines and uses items.
final class Yard {
    final ServerLevel level;
    final BlockPos origin;
    final ServerPlayer player;

    Yard(int area) {
        // Host.start runs before any read of Host.server in this constructor.
        Host.start();
        level = Host.server.overworld();
        // Area 10 gives x 33000 and area 33 gives x 39900.
        int x = 30000 + 300 * area;
        // WORLD_SURFACE gives the height just above the top non-air block at column x, z 0. So
        // at(0, 0, 0) is the first block above the ground there.
        origin = new BlockPos(x, level.getHeight(Heightmap.Types.WORLD_SURFACE, x, 0), 0);
        // The player stands five blocks toward negative z from the bottom centre of the origin.
        player = join("Yard" + area, Vec3.atBottomCenterOf(origin).add(0, 0, -5));
    }

    /**
     * Used only by in, to wrap an existing player in a new level without joining a fresh one.
     */
    private Yard(ServerLevel level, BlockPos origin, ServerPlayer player) {
        this.level = level;
        this.origin = origin;
        this.player = player;
    }

    // The same area in another level, the player moved there.
    Yard in(ServerLevel other) {
        // Keeps the origin's x and z 0 but takes the other level's surface height at that column.
        BlockPos there = new BlockPos(origin.getX(), other.getHeight(Heightmap.Types.WORLD_SURFACE, origin.getX(), 0), 0);
        // Five blocks toward negative z, as in the constructor; the moved player is the one the
        // calling Yard still holds.
        player.teleportTo(other, there.getX() + 0.5, there.getY(), there.getZ() - 5, 0, 0);
        return new Yard(other, there, player);
    }

    ServerPlayer join(String name, Vec3 at) {
        // nameUUIDFromBytes is deterministic, so joining the same name twice gives the same UUID.
        ServerPlayer joined = new ServerPlayer(Host.server, level, new GameProfile(UUID.nameUUIDFromBytes(name.getBytes()), name));
        joined.moveTo(at.x, at.y, at.z, 0, 0);
        // The position is set before placeNewPlayer registers the player with the server's player
        // list.
        Host.server.getPlayerList().placeNewPlayer(joined);
        return joined;
    }

    BlockPos at(int dx, int dy, int dz) {
        return origin.offset(dx, dy, dz);
    }

    InteractionResult useOn(ItemStack stack, BlockPos pos, Direction face, boolean sneak) {
        // Sneak state and main-hand item stay set on the player after the call, until the next use
        // changes them. The hit point is the block's centre on the given face.
        player.setShiftKeyDown(sneak);
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return player.gameMode.useItemOn(player, level, stack, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(pos), face, pos, false));
    }

    InteractionResult useInAir(ItemStack stack, boolean sneak) {
        // Same set-up as useOn, but the item is used without hitting a block.
        player.setShiftKeyDown(sneak);
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return player.gameMode.useItem(player, level, stack, InteractionHand.MAIN_HAND);
    }

    static ItemStack item(ArcaneMachineType type) {
        // Looks the item up by the type's ordinal, so ARCANE_MACHINE_ITEMS must be ordered like
        // the enum's constants.
        return new ItemStack(CreateArcaneEngineering.ARCANE_MACHINE_ITEMS.get(type.ordinal()).get());
    }

    // The player, looking along `look`, sets the machine on the block below pos; then it gets mana.
    ArcaneMachineBlockEntity place(ItemStack stack, BlockPos pos, Direction look) {
        // Yaw comes from the look direction and pitch is level, since placement can read both.
        player.setYRot(look.toYRot());
        player.setXRot(0);
        // A plain, non-sneaking use on the top face of the block below places the new block at
        // pos.
        useOn(stack, pos.below(), Direction.UP, false);
        // If nothing, or a block entity of another class, ends up at pos, the cast or the addMana
        // call below fails the test.
        ArcaneMachineBlockEntity machine = (ArcaneMachineBlockEntity) level.getBlockEntity(pos);
        // Every machine placed through this method starts with 10 000 mana.
        machine.addMana(10_000);
        return machine;
    }

    ArcaneMachineBlockEntity place(ArcaneMachineType type, BlockPos pos, Direction look) {
        return place(item(type), pos, look);
    }

    void set(BlockPos pos, Block block) {
        // setBlockAndUpdate notifies neighbours, so blocks next to pos react to the change.
        level.setBlockAndUpdate(pos, block.defaultBlockState());
    }

    ItemEntity drop(ItemStack stack, Vec3 at) {
        // The item entity is spawned at the exact point with zero velocity.
        ItemEntity item = new ItemEntity(level, at.x, at.y, at.z, stack, 0, 0, 0);
        level.addFreshEntity(item);
        return item;
    }

    // As a hopper above would: item, count pairs into the first slots of the block's item handler.
    void feed(BlockPos pos, Object... itemsAndCounts) {
        var handler = level.getCapability(Capabilities.ItemHandler.BLOCK, pos, Direction.UP);
        // Arguments come in (Item, Integer) pairs, and the pair starting at index i goes into slot
        // i / 2. For example, feed(pos, A, 3, B, 1) puts 3 A in slot 0 and 1 B in slot 1. Any
        // amount insertItem hands back fails the test with "refused".
        for (int i = 0; i < itemsAndCounts.length; i += 2)
            if (!handler.insertItem(i / 2, new ItemStack((Item) itemsAndCounts[i], (Integer) itemsAndCounts[i + 1]), false).isEmpty()) throw new AssertionError("refused");
    }

    void water(BlockPos pos, int amount) {
        // Fills through the block's fluid capability from the top side with EXECUTE, so the fluid
        // really enters the handler.
        level.getCapability(Capabilities.FluidHandler.BLOCK, pos, Direction.UP).fill(new FluidStack(Fluids.WATER, amount), IFluidHandler.FluidAction.EXECUTE);
    }

    static int count(Container container, Item item) {
        int n = 0;
        // Sums counts over every slot holding item. For example, 64 in slot 0 and 5 in slot 3 give
        // 69.
        for (int i = 0; i < container.getContainerSize(); i++) if (container.getItem(i).is(item)) n += container.getItem(i).getCount();
        return n;
    }

    void tick(int ticks) {
        // Each pass is one full server tick; the supplier answering true tells tickServer there is
        // time left in the tick.
        for (int i = 0; i < ticks; i++) Host.server.tickServer(() -> true);
    }
}
