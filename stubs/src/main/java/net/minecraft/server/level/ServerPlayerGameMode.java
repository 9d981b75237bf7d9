// Stand-in for Minecraft's ServerPlayerGameMode: the server's handling of a player's right-click with a stack, in the air (useItem) or on a block (useItemOn), where a stack on cooldown is not used; and of a player's finished break (destroyBlock).
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public class ServerPlayerGameMode {
    protected final ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    // The server's end of a player's finished break: the block goes (to its fluid, if any); in survival, it drops what it gives only when the
    // player may harvest it: a block that requires the correct tool needs the main-hand item to be correct for it.
    public boolean destroyBlock(BlockPos pos) {
        Level level = player.level();
        BlockState state = level.getBlockState(pos);
        if (state.isAir() || player.isSpectator() || !player.mayBuild()) return false;
        BlockEntity blockEntity = level.getBlockEntity(pos);
        if (player.isCreative()) return level.removeBlock(pos, false);
        // Unlike Minecraft, the break never damages the held tool here, and playerWillDestroy is
        // never called.
        ItemStack tool = player.getMainHandItem().copy();
        boolean canHarvest = player.hasCorrectToolForDrops(state);
        boolean removed = level.removeBlock(pos, false);
        if (removed && canHarvest) state.getBlock().playerDestroy(level, player, pos, state, blockEntity, tool);
        return true;
    }

    // The stack's use; a stack the use hands back in its place goes into the hand. A started held use runs on the player's ticks until released.
    public InteractionResult useItem(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
        if (player.isSpectator() || player.getCooldowns().isOnCooldown(stack.getItem())) return InteractionResult.PASS;
        InteractionResultHolder<ItemStack> result = stack.use(level, player, hand);
        if (result.getObject() != stack) player.setItemInHand(hand, result.getObject());
        return result.getResult();
    }

    // NeoForge's RightClickBlock first (cancelling it stops the click); then the block's use with the stack (and, for the main hand, without it)
    // unless the player sneaks holding something; then the stack's useOn unless it is on cooldown. Creative keeps the stack's count.
    public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        if (NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hand, hit.getBlockPos())).isCanceled() || player.isSpectator())
            return InteractionResult.PASS;
        BlockState state = level.getBlockState(hit.getBlockPos());
        boolean holding = !player.getMainHandItem().isEmpty() || !player.getOffhandItem().isEmpty();
        if (!(player.isShiftKeyDown() && holding)) {
            ItemInteractionResult withItem = state.useItemOn(stack, level, player, hand, hit);
            if (withItem.consumesAction()) return withItem.result();
            if (withItem == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION && hand == InteractionHand.MAIN_HAND) {
                InteractionResult without = state.useWithoutItem(level, player, hit);
                if (without.consumesAction()) return without;
            }
        }
        if (stack.isEmpty() || player.getCooldowns().isOnCooldown(stack.getItem())) return InteractionResult.PASS;
        int count = stack.getCount();
        InteractionResult result = stack.useOn(new UseOnContext(player, hand, hit));
        if (player.isCreative()) stack.setCount(count);
        return result;
    }
}
