// Stand-in for Create's BlazeBurnerBlock: a burner whose heat level is a block state; fuel kindles it and it fades back over time.
package com.simibubi.create.content.processing.burner;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.ItemTags;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public class BlazeBurnerBlock extends Block {
    public static final EnumProperty<HeatLevel> HEAT_LEVEL = EnumProperty.create("blaze", HeatLevel.class);
    // Ticks one fuel item keeps the burner kindled, then how long it fades.
    public static final int BURN_TIME = 1600, FADE_TIME = 200;

    public BlazeBurnerBlock(Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(HEAT_LEVEL, HeatLevel.SMOULDERING));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        builder.add(HEAT_LEVEL);
    }

    // A burner with a blaze that is not already kindled takes one fuel item (consumed even when simulating, as in Create); the result holds the fuel's container.
    public static InteractionResultHolder<ItemStack> tryInsert(BlockState state, Level world, BlockPos pos, ItemStack stack,
                                                               boolean doNotConsume, boolean forceOverflow, boolean simulate) {
        if (!state.hasProperty(HEAT_LEVEL) || !isFuel(stack)) return InteractionResultHolder.fail(ItemStack.EMPTY);
        HeatLevel heat = state.getValue(HEAT_LEVEL);
        if (heat == HeatLevel.NONE || (heat.isAtLeast(HeatLevel.KINDLED) && !forceOverflow)) return InteractionResultHolder.fail(ItemStack.EMPTY);
        if (!simulate) {
            world.setBlockAndUpdate(pos, state.setValue(HEAT_LEVEL, heat == HeatLevel.SEETHING ? heat : HeatLevel.KINDLED));
            // When forceOverflow refuels a kindled burner, the tick already pending at this
            // position keeps its time, so the new fuel adds nothing here. Create adds burn time in
            // the burner's block entity.
            world.scheduleTick(pos, state.getBlock(), BURN_TIME);
        }
        if (doNotConsume) return InteractionResultHolder.success(ItemStack.EMPTY);
        ItemStack container = stack.getCraftingRemainingItem();
        if (!world.isClientSide) stack.shrink(1);
        return InteractionResultHolder.success(container);
    }

    private static boolean isFuel(ItemStack stack) {
        // Fuel here is only coals, burnable logs, planks and coal blocks. Create's burner also
        // takes other items that have a furnace burn time, and its special fuel makes it seething,
        // which this stub never does.
        return stack.is(ItemTags.COALS) || stack.is(ItemTags.LOGS_THAT_BURN) || stack.is(ItemTags.PLANKS) || stack.is(Items.COAL_BLOCK);
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        HeatLevel heat = state.getValue(HEAT_LEVEL);
        if (heat == HeatLevel.KINDLED || heat == HeatLevel.SEETHING) {
            level.setBlockAndUpdate(pos, state.setValue(HEAT_LEVEL, HeatLevel.FADING));
            level.scheduleTick(pos, this, FADE_TIME);
        } else if (heat == HeatLevel.FADING) level.setBlockAndUpdate(pos, state.setValue(HEAT_LEVEL, HeatLevel.SMOULDERING));
    }

    public enum HeatLevel implements StringRepresentable {
        NONE, SMOULDERING, FADING, KINDLED, SEETHING;

        public boolean isAtLeast(HeatLevel heatLevel) {
            return ordinal() >= heatLevel.ordinal();
        }

        @Override
        public String getSerializedName() {
            return name().toLowerCase();
        }
    }
}
