/*
 * Sets up machine tests on the shared server overworld: the constructor starts the host, fixes an
 * origin on the surface, makes an owner player and loads chunks around it. Blocks go in through
 * place, which right-clicks the top of the block below via use, so machines take their facing from
 * the player's yaw as in play. Nothing moves until tick runs whole server ticks, so tests
 * alternate setup, ticks and checks.
 */
package ru.talvonex.createarcane.machine;

import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import ru.talvonex.createarcane.CreateArcaneEngineering;
import ru.talvonex.createarcane.block.ArcaneMachineType;
import ru.talvonex.createarcane.block.entity.ArcaneMachineBlockEntity;
import standin.Host;

// Shared setup of the machine tests: areas 400 blocks apart in x 20000..29999 with the chunks a nearby player would keep loaded, players, placing, ticking.
final class Rig {
    final ServerLevel level;
    final BlockPos origin;
    final ServerPlayer owner;

    Rig(int area) {
        Host.start();
        level = Host.server.overworld();
        // Example: area 3 gives x = 20600.
        int x = 20000 + 400 * area;
        origin = new BlockPos(x, level.getHeight(Heightmap.Types.WORLD_SURFACE, x, 0), 0);
        owner = player("Owner" + area);
        // x >> 4 is the chunk x; area 3 gives chunk 1287, so chunks 1284..1290 load, blocks
        // 20544..20655 in x, together with chunks -3..3 in z.
        for (int cx = -3; cx <= 3; cx++) for (int cz = -3; cz <= 3; cz++) level.getChunk((x >> 4) + cx, cz);
    }

    ServerPlayer player(String name) {
        // nameUUIDFromBytes makes the UUID depend only on the name; the player is not added to the
        // level here.
        ServerPlayer p = new ServerPlayer(Host.server, level, new GameProfile(UUID.nameUUIDFromBytes(name.getBytes()), name));
        p.moveTo(origin.getX() + 0.5, origin.getY(), origin.getZ() - 6.5, 0, 0);
        return p;
    }

    // A player standing in the level: unlike the tests' AI-less mobs, it moves by its velocity.
    ServerPlayer walker(String name, Vec3 pos) {
        ServerPlayer p = player(name);
        p.moveTo(pos.x, pos.y, pos.z, 0, 0);
        level.addNewPlayer(p);
        return p;
    }

    BlockPos at(int dx, int dy, int dz) {
        return origin.offset(dx, dy, dz);
    }

    static BlockHitResult hit(BlockPos pos, Direction face) {
        return new BlockHitResult(Vec3.atCenterOf(pos), face, pos, false);
    }

    // The player, looking along `look` (pitch xRot), uses the stack on the given face of the block `on`.
    InteractionResult use(ServerPlayer player, ItemStack stack, BlockPos on, Direction face, Direction look, float xRot) {
        player.setYRot(look.toYRot());
        player.setXRot(xRot);
        // UseOnContext reads the item from this hand, so the stack is put there first; useOn then
        // runs the item's own use, without the block's right-click handling.
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return stack.useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, hit(on, face)));
    }

    // The owner places the block item on the block below pos, looking along `look` (most machines then face the other way).
    <T extends BlockEntity> T place(ItemLike item, BlockPos pos, Direction look) {
        // Clicking the UP face of the block below puts the new block at pos itself.
        use(owner, new ItemStack(item), pos.below(), Direction.UP, look, 0);
        // Null when no block entity is at pos; the cast is unchecked.
        @SuppressWarnings("unchecked") T placed = (T) owner.level().getBlockEntity(pos);
        return placed;
    }

    ArcaneMachineBlockEntity place(ArcaneMachineType type, BlockPos pos, Direction look, int mana) {
        // ARCANE_MACHINE_ITEMS is indexed by the type's ordinal.
        ArcaneMachineBlockEntity machine = place(CreateArcaneEngineering.ARCANE_MACHINE_ITEMS.get(type.ordinal()).get(), pos, look);
        machine.addMana(mana);
        return machine;
    }

    InteractionResult tune(ServerPlayer player, BlockPos pos, boolean sneak) {
        // The shift state stays set after the call, so later uses by this player see it too.
        player.setShiftKeyDown(sneak);
        return use(player, new ItemStack(CreateArcaneEngineering.RESONANCE_TUNER.get()), pos, Direction.UP, player.getDirection(), 0);
    }

    InteractionResult click(ServerPlayer player, BlockPos pos, boolean sneak) {
        player.setShiftKeyDown(sneak);
        // Calls the block state's empty-hand use directly; the held stack plays no part.
        return player.level().getBlockState(pos).useWithoutItem(player.level(), player, hit(pos, Direction.UP));
    }

    static String said(ServerPlayer player) {
        // Text of the latest message; with none, get(-1) throws.
        return player.getReceivedMessages().get(player.getReceivedMessages().size() - 1).toString();
    }

    <T extends Entity> T spawn(EntityType<T> type, Vec3 pos) {
        T entity = type.create(level);
        if (entity instanceof Mob mob) mob.setNoAi(true);
        entity.moveTo(pos.x, pos.y, pos.z, 0, 0);
        level.addFreshEntity(entity);
        return entity;
    }

    void tick(int ticks) {
        // One full server tick per pass; the supplier always reports time left.
        for (int i = 0; i < ticks; i++) Host.server.tickServer(() -> true);
    }
}
