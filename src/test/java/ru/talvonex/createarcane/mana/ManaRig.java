/*
 * Sets up mana tests on the shared server overworld: each rig takes an x, puts its origin on the
 * surface at z 0 and makes a player there. Placement goes through use, which runs the server's
 * full right-click path, so blocks behave as when a player places them; tank exposes the placed
 * block's fluid capability, and tick advances the whole server.
 */
package ru.talvonex.createarcane.mana;

import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

import ru.talvonex.createarcane.CreateArcaneEngineering;
import ru.talvonex.createarcane.block.ArcaneMachineType;
import standin.Host;

// Shared setup of the mana tests: an area on the overworld ground at (x, 0), x in 10000..19999, its players, right-clicks and ticks.
final class ManaRig {
    final ServerLevel level;
    final BlockPos origin;
    final ServerPlayer player;

    ManaRig(int x) {
        Host.start();
        level = Host.server.overworld();
        origin = new BlockPos(x, level.getHeight(Heightmap.Types.WORLD_SURFACE, x, 0), 0);
        // The rig's player is not joined; tests join it when they need it online.
        player = player("Mana" + x, false);
    }

    ServerPlayer player(String name, boolean join) {
        // The UUID depends only on the name; join adds the player to the server's player list.
        ServerPlayer p = new ServerPlayer(Host.server, level, new GameProfile(UUID.nameUUIDFromBytes(name.getBytes()), name));
        // Stands 3.5 blocks toward negative z from the origin centre.
        p.moveTo(origin.getX() + 0.5, origin.getY(), origin.getZ() - 3.5, 0, 0);
        if (join) Host.server.getPlayerList().placeNewPlayer(p);
        return p;
    }

    // Brings the client's own player (the one payloads reach) to (dx, dz) off the origin; the returned action sends it back as it was.
    Runnable borrowClientPlayer(double dx, double dz, float xRot) {
        // Position, rotation and head item are saved before the move so the returned action can
        // restore them.
        ServerPlayer dev = Host.serverPlayer;
        Vec3 home = dev.position();
        float yRot = dev.getYRot(), pitch = dev.getXRot();
        ItemStack head = dev.getItemBySlot(EquipmentSlot.HEAD);
        dev.moveTo(origin.getX() + 0.5 + dx, origin.getY(), origin.getZ() + 0.5 + dz, 0, xRot);
        return () -> {
            // Also clears Darkness, which a test may have put on this player.
            dev.removeEffect(MobEffects.DARKNESS);
            dev.setItemSlot(EquipmentSlot.HEAD, head);
            dev.moveTo(home.x, home.y, home.z, yRot, pitch);
        };
    }

    BlockPos at(int dx, int dy, int dz) {
        return origin.offset(dx, dy, dz);
    }

    // The player right-clicks the block at `on` (its top face) holding the stack.
    InteractionResult use(ItemStack stack, BlockPos on) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        // gameMode.useItemOn lets the block react before the item, as a real click does; the hit
        // point is the centre of the top face, half a block above the block centre.
        return player.gameMode.useItemOn(player, level, stack, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(on).add(0, 0.5, 0), Direction.UP, on, false));
    }

    @SuppressWarnings("unchecked")
    <T> T place(ItemLike item, BlockPos pos) {
        use(new ItemStack(item), pos.below());
        // Null when no block entity is at pos; the cast is unchecked.
        return (T) level.getBlockEntity(pos);
    }

    ItemEntity drop(ItemStack stack, double dx, double dy) {
        // z is fixed at 0.5, the origin's centre since origin z is 0.
        ItemEntity item = new ItemEntity(level, origin.getX() + 0.5 + dx, origin.getY() + dy, 0.5, stack);
        level.addFreshEntity(item);
        return item;
    }

    IFluidHandler tank(BlockPos pos) {
        // Null side asks for the block's side-independent handler; null comes back if there is
        // none.
        return level.getCapability(Capabilities.FluidHandler.BLOCK, pos, null);
    }

    static Item machine(ArcaneMachineType type) {
        // ARCANE_MACHINE_ITEMS is indexed by the type's ordinal.
        return CreateArcaneEngineering.ARCANE_MACHINE_ITEMS.get(type.ordinal()).get();
    }

    static FluidStack mana(int amount) {
        return new FluidStack(CreateArcaneEngineering.MANA_SOURCE.get(), amount);
    }

    static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) Host.server.tickServer(() -> true);
    }
}
