// Stand-in for Minecraft's BucketItem: a bucket that places its fluid's block where the player looks.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

public class BucketItem extends Item {
    public final Fluid content;

    public BucketItem(Fluid content, Properties properties) {
        super(properties);
        this.content = content;
    }

    // Places the fluid's source block in the clicked block if replaceable, else in front of the face. Picking fluids up is not modelled: an empty bucket passes.
    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (content == Fluids.EMPTY) return InteractionResultHolder.pass(stack);
        BlockHitResult hit = getPlayerPOVHitResult(level, player, ClipContext.Fluid.NONE);
        if (hit.getType() != HitResult.Type.BLOCK) return InteractionResultHolder.pass(stack);
        BlockPos clicked = hit.getBlockPos();
        // No waterlogging or evaporation here; the game fills waterloggable blocks and vaporizes
        // water in ultrawarm dimensions.
        BlockPos target = level.getBlockState(clicked).canBeReplaced() ? clicked : clicked.relative(hit.getDirection());
        if (!level.getBlockState(target).canBeReplaced() || !level.setBlock(target, content.defaultFluidState().createLegacyBlock(), 11))
            return InteractionResultHolder.fail(stack);
        if (player.getAbilities().instabuild) return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
        return InteractionResultHolder.sidedSuccess(new ItemStack(Items.BUCKET), level.isClientSide);
    }
}
