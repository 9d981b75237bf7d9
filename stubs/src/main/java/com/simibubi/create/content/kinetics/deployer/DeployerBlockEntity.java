// Stand-in for Create's DeployerBlockEntity: holds one item; while turning, applies it once per cycle (deploying recipes) to the stack on the depot or belt one or two blocks ahead.
package com.simibubi.create.content.kinetics.deployer;

import com.simibubi.create.AllRecipeTypes;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.content.kinetics.belt.behaviour.TransportedItemStackHandlerBehaviour;
import com.simibubi.create.content.kinetics.belt.behaviour.TransportedItemStackHandlerBehaviour.TransportedResult;
import com.simibubi.create.content.kinetics.belt.transport.TransportedItemStack;
import com.simibubi.create.content.processing.basin.BasinOperatingBlockEntity;
import com.simibubi.create.content.processing.sequenced.SequencedAssemblyRecipe;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.recipe.RecipeApplier;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.wrapper.RecipeWrapper;

public class DeployerBlockEntity extends KineticBlockEntity {
    public final ItemStackHandler heldItem = new ItemStackHandler(1) {
        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
        }
    };
    private int timer;

    public DeployerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void tick() {
        super.tick();
        if (level.isClientSide || getSpeed() == 0 || heldItem.getStackInSlot(0).isEmpty()
                || ++timer < Math.max(4, BasinOperatingBlockEntity.CYCLE / Math.abs(getSpeed()))) return;
        timer = 0;
        Direction facing = getBlockState().getValue(BlockStateProperties.FACING);
        // When no belt or depot is found, this stub does nothing. Create's deployer then uses or
        // punches with its held item on what lies in front, as a player would.
        for (int reach = 1; reach <= 2; reach++) {
            TransportedItemStackHandlerBehaviour handler = BlockEntityBehaviour.get(level, worldPosition.relative(facing, reach), TransportedItemStackHandlerBehaviour.TYPE);
            if (handler == null) continue;
            handler.handleProcessingOnAllItems(this::apply);
            return;
        }
    }

    private TransportedResult apply(TransportedItemStack transported) {
        ItemStackHandler pair = new ItemStackHandler(2);
        pair.setStackInSlot(0, transported.stack);
        pair.setStackInSlot(1, heldItem.getStackInSlot(0));
        RecipeWrapper input = new RecipeWrapper(pair);
        Optional<RecipeHolder<ItemApplicationRecipe>> recipe = SequencedAssemblyRecipe.getRecipe(level, input, AllRecipeTypes.DEPLOYING.getType(), ItemApplicationRecipe.class);
        if (recipe.isEmpty()) recipe = AllRecipeTypes.DEPLOYING.find(input, level);
        if (recipe.isEmpty()) return TransportedResult.doNothing();
        if (!recipe.get().value().shouldKeepHeldItem()) heldItem.extractItem(0, 1, false);
        return RecipeApplier.applyOnOne(level, transported, recipe.get().value());
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        tag.put("HeldItem", heldItem.serializeNBT(registries));
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        heldItem.deserializeNBT(registries, tag.getCompound("HeldItem"));
    }
}
