// Stand-in for Create's MechanicalCrafterBlockEntity: one cell of a crafter grid (connected crafters facing the same way); a started grid crafts its shaped recipe and drops the result in front after a short delay.
package com.simibubi.create.content.kinetics.crafter;

import com.simibubi.create.AllRecipeTypes;
import com.simibubi.create.content.kinetics.base.HorizontalKineticBlock;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Containers;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemStackHandler;

public class MechanicalCrafterBlockEntity extends KineticBlockEntity {
    public static final int CRAFTING_TIME = 20;
    // A cell takes a single item.
    protected final ItemStackHandler inventory = new ItemStackHandler(1) {
        @Override
        public int getSlotLimit(int slot) {
            return 1;
        }

        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
        }
    };
    private ItemStack craftingResult = ItemStack.EMPTY;
    private int countdown;

    public MechanicalCrafterBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public ItemStackHandler getInventory() {
        return inventory;
    }

    /**
     * In this stub this means a finished result is waiting to drop. In Create it means the cell's
     * slot holds an ingredient.
     */
    public boolean craftingItemPresent() {
        return !craftingResult.isEmpty();
    }

    // Reads the grid top row first, columns from the lowest coordinate across the facing; a match empties every cell.
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void checkCompletedRecipe(boolean poweredStart) {
        // This stub crafts even when the crafter is not turning and never reads poweredStart.
        // Create returns at speed 0 and uses poweredStart to let a redstone start craft from a
        // grid that is not fully filled.
        if (level == null || level.isClientSide || craftingItemPresent()) return;
        Direction facing = getBlockState().getValue(HorizontalKineticBlock.HORIZONTAL_FACING);
        Direction.Axis across = facing.getAxis() == Direction.Axis.X ? Direction.Axis.Z : Direction.Axis.X;
        List<MechanicalCrafterBlockEntity> grid = grid(facing);
        int top = Integer.MIN_VALUE, bottom = Integer.MAX_VALUE, left = Integer.MAX_VALUE, right = Integer.MIN_VALUE;
        for (MechanicalCrafterBlockEntity cell : grid) {
            BlockPos p = cell.getBlockPos();
            top = Math.max(top, p.getY());
            bottom = Math.min(bottom, p.getY());
            left = Math.min(left, p.get(across));
            right = Math.max(right, p.get(across));
        }
        int width = right - left + 1, height = top - bottom + 1;
        List<ItemStack> items = new ArrayList<>();
        for (int i = 0; i < width * height; i++) items.add(ItemStack.EMPTY);
        for (MechanicalCrafterBlockEntity cell : grid)
            items.set((top - cell.getBlockPos().getY()) * width + cell.getBlockPos().get(across) - left, cell.inventory.getStackInSlot(0));
        CraftingInput input = CraftingInput.of(width, height, items);
        for (RecipeType<?> type : List.of(RecipeType.CRAFTING, AllRecipeTypes.MECHANICAL_CRAFTING.getType())) {
            Optional<RecipeHolder<?>> recipe = (Optional) level.getRecipeManager().getRecipeFor((RecipeType) type, input, level);
            if (recipe.isEmpty()) continue;
            craftingResult = ((Recipe<CraftingInput>) recipe.get().value()).assemble(input, level.registryAccess());
            countdown = CRAFTING_TIME;
            for (MechanicalCrafterBlockEntity cell : grid) cell.inventory.setStackInSlot(0, ItemStack.EMPTY);
            notifyUpdate();
            return;
        }
    }

    private List<MechanicalCrafterBlockEntity> grid(Direction facing) {
        Set<MechanicalCrafterBlockEntity> found = new LinkedHashSet<>(List.of(this));
        ArrayDeque<MechanicalCrafterBlockEntity> queue = new ArrayDeque<>(found);
        while (!queue.isEmpty()) {
            BlockPos p = queue.poll().getBlockPos();
            for (Direction d : Direction.values())
                if (d.getAxis() != facing.getAxis() && level.getBlockEntity(p.relative(d)) instanceof MechanicalCrafterBlockEntity next
                        && next.getBlockState().getOptionalValue(HorizontalKineticBlock.HORIZONTAL_FACING).orElse(null) == facing && found.add(next))
                    queue.add(next);
        }
        return new ArrayList<>(found);
    }

    @Override
    public void tick() {
        super.tick();
        if (level.isClientSide || !craftingItemPresent() || --countdown > 0) return;
        BlockPos out = worldPosition.relative(getBlockState().getValue(HorizontalKineticBlock.HORIZONTAL_FACING));
        Containers.dropItemStack(level, out.getX() + .5, out.getY() + .5, out.getZ() + .5, craftingResult);
        craftingResult = ItemStack.EMPTY;
        notifyUpdate();
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        tag.put("Inventory", inventory.serializeNBT(registries));
        if (craftingItemPresent()) tag.put("Crafting", craftingResult.save(registries));
        tag.putInt("Countdown", countdown);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        inventory.deserializeNBT(registries, tag.getCompound("Inventory"));
        craftingResult = ItemStack.parseOptional(registries, tag.getCompound("Crafting"));
        countdown = tag.getInt("Countdown");
    }
}
