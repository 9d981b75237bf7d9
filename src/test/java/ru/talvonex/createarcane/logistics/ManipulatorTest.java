/*
 * Covers picking points for the magic manipulator with its item before placing it. Clicking blocks
 * first records sources; using the item in the air switches to targets, clicking a point twice
 * removes it, and points too far away are refused. The placed machine takes over the recorded
 * points. It moves items from the source to the targets in turn as glowing flying item entities,
 * and drops targets more than ten blocks from itself.
 */
package ru.talvonex.createarcane.logistics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.phys.AABB;

import ru.talvonex.createarcane.block.ArcaneMachineType;
import ru.talvonex.createarcane.block.entity.ArcaneMachineBlockEntity;

class ManipulatorTest {
    @Test
    void pointsChosenWithTheItemFeedTargetsInTurnByGlowingFlights() {
        Yard yard = new Yard(0);
        BlockPos source = yard.at(0, 0, 0), first = yard.at(5, 0, 0), second = yard.at(5, 0, 3);
        for (BlockPos pos : List.of(source, first, second)) yard.set(pos, Blocks.CHEST);
        ItemStack wand = Yard.item(ArcaneMachineType.MAGIC_MANIPULATOR);
        // The source is clicked before the in-air use, and both targets after it.
        yard.useOn(wand, source, Direction.UP, true);
        yard.useInAir(wand, true);
        yard.useOn(wand, first, Direction.UP, true);
        yard.useOn(wand, second, Direction.UP, true);
        // Placing the item carries the recorded points over to the block entity.
        ArcaneMachineBlockEntity manipulator = yard.place(wand, yard.at(2, 0, 2), Direction.NORTH);
        assertEquals(List.of(source), manipulator.getManipulatorSources());
        assertEquals(List.of(first, second), manipulator.getManipulatorTargets());
        chest(yard, source).setItem(3, new ItemStack(Items.DIAMOND, 16));
        boolean glowing = false;
        // Over 80 ticks, at least one tick must show exactly one glowing entity tagged
        // ArcaneFlight between the source and the second target.
        for (int i = 0; i < 80; i++) {
            yard.tick(1);
            glowing |= yard.level.getEntitiesOfClass(ItemEntity.class, new AABB(source).minmax(new AABB(second)).inflate(1),
                e -> e.isCurrentlyGlowing() && e.getPersistentData().contains("ArcaneFlight")).size() == 1;
        }
        assertTrue(glowing);
        assertTrue(chest(yard, source).isEmpty());
        // The 16 diamonds end up split 8 and 8, so the targets took turns.
        assertEquals(8, Yard.count(chest(yard, first), Items.DIAMOND));
        assertEquals(8, Yard.count(chest(yard, second), Items.DIAMOND));
    }

    @Test
    void itemTogglesPointsRefusesFarOnesAndTheMachineDropsLinksBeyondTenBlocks() {
        Yard yard = new Yard(11);
        BlockPos first = yard.at(0, 0, 0), second = yard.at(0, 0, 2), far = yard.at(25, 0, 0), target = yard.at(12, 0, 0);
        for (BlockPos pos : List.of(first, second, far, target)) yard.set(pos, Blocks.CHEST);
        ItemStack wand = Yard.item(ArcaneMachineType.MAGIC_MANIPULATOR);
        yard.useOn(wand, first, Direction.UP, true);
        yard.useOn(wand, second, Direction.UP, true);
        // Clicking the first chest again removes it and leaves only the second as a source.
        yard.useOn(wand, first, Direction.UP, true);
        // The chest 25 blocks away is refused with FAIL.
        assertEquals(InteractionResult.FAIL, yard.useOn(wand, far, Direction.UP, true));
        yard.useInAir(wand, true);
        // The item still accepts a target 12 blocks away.
        yard.useOn(wand, target, Direction.UP, true);
        ArcaneMachineBlockEntity manipulator = yard.place(wand, yard.at(1, 0, 1), Direction.NORTH);
        assertEquals(List.of(second), manipulator.getManipulatorSources());
        // The machine at (1,0,1) is about 11 blocks from that target, so it drops it and reports
        // "no_link".
        yard.tick(4);
        assertTrue(manipulator.getManipulatorTargets().isEmpty());
        assertEquals("no_link", manipulator.status);
    }

    private static ChestBlockEntity chest(Yard yard, BlockPos pos) {
        return (ChestBlockEntity) yard.level.getBlockEntity(pos);
    }
}
