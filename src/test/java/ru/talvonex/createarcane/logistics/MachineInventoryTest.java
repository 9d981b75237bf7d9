/*
 * Checks how a rune cutter's inventory is split by side. A side handler shows the 18 input slots
 * and accepts items, while the front handler shows 9 output slots and refuses insertion. Breaking
 * the block drops both inputs and outputs.
 */
package ru.talvonex.createarcane.logistics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;

import ru.talvonex.createarcane.block.ArcaneMachineType;
import ru.talvonex.createarcane.block.entity.ArcaneMachineBlockEntity;

class MachineInventoryTest {
    @Test
    void sidesExposeInputsOrOutputsAndBreakingDropsTheInventory() {
        Yard yard = new Yard(3);
        BlockPos pos = yard.at(0, 0, 0);
        ArcaneMachineBlockEntity cutter = yard.place(ArcaneMachineType.RUNE_CUTTER, pos, Direction.NORTH);
        Direction front = cutter.getFacing();
        // One handler is taken clockwise from the facing side and the other on the facing side
        // itself.
        IItemHandler side = yard.level.getCapability(Capabilities.ItemHandler.BLOCK, pos, front.getClockWise());
        IItemHandler face = yard.level.getCapability(Capabilities.ItemHandler.BLOCK, pos, front);
        assertEquals(18, side.getSlots());
        assertEquals(9, face.getSlots());
        // Side slot 17 is the last input slot, and all 3 ingots fit.
        assertTrue(side.insertItem(17, new ItemStack(Items.IRON_INGOT, 3), false).isEmpty());
        // The front returns the whole stack of 2, so nothing can be inserted there.
        assertEquals(2, face.insertItem(0, new ItemStack(Items.GOLD_INGOT, 2), false).getCount());
        // Raw slot 20 appears as front slot 2, so the front view starts at raw slot 18: 20 - 18 =
        // 2.
        cutter.inventory.setItem(20, new ItemStack(Items.COPPER_INGOT, 4));
        assertEquals(4, face.extractItem(2, 64, true).getCount());
        // The side handler cannot extract from its slot 2.
        assertTrue(side.extractItem(2, 64, true).isEmpty());
        yard.level.destroyBlock(pos, true, yard.player);
        List<ItemEntity> drops = yard.level.getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(1), e -> true);
        // Both the 3 iron inputs and the 4 copper outputs drop when the block is broken by the
        // player.
        assertEquals(3, drops.stream().filter(e -> e.getItem().is(Items.IRON_INGOT)).mapToInt(e -> e.getItem().getCount()).sum());
        assertEquals(4, drops.stream().filter(e -> e.getItem().is(Items.COPPER_INGOT)).mapToInt(e -> e.getItem().getCount()).sum());
    }
}
