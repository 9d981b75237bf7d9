// Stand-in for Create's MechanicalPressBlockEntity: while turning, compacts the basin below, or presses one item of the stack on the depot or belt below.
package com.simibubi.create.content.kinetics.press;

import com.simibubi.create.AllRecipeTypes;
import com.simibubi.create.content.kinetics.belt.behaviour.TransportedItemStackHandlerBehaviour;
import com.simibubi.create.content.kinetics.belt.behaviour.TransportedItemStackHandlerBehaviour.TransportedResult;
import com.simibubi.create.content.kinetics.belt.transport.TransportedItemStack;
import com.simibubi.create.content.processing.basin.BasinBlockEntity;
import com.simibubi.create.content.processing.basin.BasinOperatingBlockEntity;
import com.simibubi.create.content.processing.sequenced.SequencedAssemblyRecipe;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.recipe.RecipeApplier;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class MechanicalPressBlockEntity extends BasinOperatingBlockEntity {
    public MechanicalPressBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    protected boolean operate(BlockPos pos) {
        if (level.getBlockEntity(pos) instanceof BasinBlockEntity basin) {
            applyBasinRecipe(AllRecipeTypes.COMPACTING, basin);
            return true;
        }
        TransportedItemStackHandlerBehaviour handler = BlockEntityBehaviour.get(level, pos, TransportedItemStackHandlerBehaviour.TYPE);
        // Loose item entities below are never pressed in this stub, unlike Create's press, which
        // also presses dropped items; compacting here also skips the crafting recipes Create's
        // press can use when its config allows.
        if (handler == null) return false;
        handler.handleProcessingOnAllItems(this::press);
        return true;
    }

    private TransportedResult press(TransportedItemStack transported) {
        SingleRecipeInput input = new SingleRecipeInput(transported.stack);
        Optional<RecipeHolder<PressingRecipe>> recipe = SequencedAssemblyRecipe.getRecipe(level, input, AllRecipeTypes.PRESSING.getType(), PressingRecipe.class);
        if (recipe.isEmpty()) recipe = AllRecipeTypes.PRESSING.find(input, level);
        if (recipe.isEmpty()) return TransportedResult.doNothing();
        return RecipeApplier.applyOnOne(level, transported, recipe.get().value());
    }
}
