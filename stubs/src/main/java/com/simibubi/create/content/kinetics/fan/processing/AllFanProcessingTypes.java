// Stand-in for Create's AllFanProcessingTypes: washing, haunting, blasting and smoking, each processing items by its recipe types and affecting entities in the air current.
package com.simibubi.create.content.kinetics.fan.processing;

import com.simibubi.create.AllRecipeTypes;
import com.simibubi.create.content.processing.burner.BlazeBurnerBlock;
import com.simibubi.create.foundation.recipe.RecipeApplier;
import java.util.List;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.BiPredicate;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.state.BlockState;

public class AllFanProcessingTypes {
    /**
     * This stub only puts out fire on entities in the current. Create's washing also hurts
     * endermen, blazes and snow golems.
     */
    public static final FanProcessingType SPLASHING = new Type((level, state) -> state.getFluidState().is(FluidTags.WATER),
            (entity, level) -> entity.clearFire(), AllRecipeTypes.SPLASHING.getType());
    public static final FanProcessingType HAUNTING = new Type((level, state) -> state.is(Blocks.SOUL_FIRE) || lit(state, Blocks.SOUL_CAMPFIRE),
            (entity, level) -> {
                // This stub only gives slowness. Create's haunting also turns horses into skeleton
                // horses.
                if (entity instanceof LivingEntity living) living.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 30, 0, false, false));
            }, AllRecipeTypes.HAUNTING.getType());
    /**
     * This stub only sets entities on fire. Create's blasting current also deals damage to them.
     */
    public static final FanProcessingType BLASTING = new Type((level, state) -> state.getFluidState().is(FluidTags.LAVA) || heat(state, BlazeBurnerBlock.HeatLevel.FADING),
            (entity, level) -> entity.igniteForSeconds(10), RecipeType.BLASTING, RecipeType.SMELTING);
    /**
     * This stub only sets entities on fire. Create's smoking current also deals damage to them.
     */
    public static final FanProcessingType SMOKING = new Type((level, state) -> state.is(Blocks.FIRE) || lit(state, Blocks.CAMPFIRE)
            || state.getOptionalValue(BlazeBurnerBlock.HEAT_LEVEL).orElse(null) == BlazeBurnerBlock.HeatLevel.SMOULDERING,
            (entity, level) -> entity.igniteForSeconds(2), RecipeType.SMOKING);
    // Checked in this order when finding the catalyst at a position.
    static final List<FanProcessingType> ALL = List.of(BLASTING, HAUNTING, SMOKING, SPLASHING);

    private static boolean lit(BlockState state, net.minecraft.world.level.block.Block campfire) {
        return state.is(campfire) && state.getValue(CampfireBlock.LIT);
    }

    private static boolean heat(BlockState state, BlazeBurnerBlock.HeatLevel atLeast) {
        return state.getOptionalValue(BlazeBurnerBlock.HEAT_LEVEL).map(h -> h.isAtLeast(atLeast)).orElse(false);
    }

    private record Type(BiPredicate<Level, BlockState> catalyst, BiConsumer<Entity, Level> effect, RecipeType<?>... recipeTypes)
            implements FanProcessingType {
        @Override
        public boolean isValidAt(Level level, BlockPos pos) {
            return catalyst.test(level, level.getBlockState(pos));
        }

        @Override
        public boolean canProcess(ItemStack stack, Level level) {
            return recipe(stack, level).isPresent();
        }

        // The whole stack is processed; null when no recipe takes it.
        @Override
        public List<ItemStack> process(ItemStack stack, Level level) {
            return recipe(stack, level).map(r -> RecipeApplier.applyRecipeOn(level, stack, r.value(), true)).orElse(null);
        }

        @Override
        public void affectEntity(Entity entity, Level level) {
            if (!level.isClientSide) effect.accept(entity, level);
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        private Optional<RecipeHolder<?>> recipe(ItemStack stack, Level level) {
            SingleRecipeInput input = new SingleRecipeInput(stack);
            for (RecipeType<?> type : recipeTypes) {
                Optional<RecipeHolder<?>> found = (Optional) level.getRecipeManager().getRecipeFor((RecipeType) type, input, level);
                if (found.isPresent()) return found;
            }
            return Optional.empty();
        }
    }
}
