/*
 * Tests machine pairs linked with a resonance tuner. The item teleporter moves dropped items to
 * its receiver through a wall. The ether transporter moves fluid one bucket per transfer and only
 * from sender to receiver. A linked magic manipulator reports an obstruction and keeps its items
 * when a block stands between the two ends. linked() builds each pair and checks which end became
 * the sender.
 */
package ru.talvonex.createarcane.logistics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

import ru.talvonex.createarcane.CreateArcaneEngineering;
import ru.talvonex.createarcane.block.ArcaneMachineType;
import ru.talvonex.createarcane.block.entity.ArcaneMachineBlockEntity;

class LinkedTransportTest {
    /**
     * Using the tuner on the first machine and then on the second links them: the first records
     * the second's position and becomes the sender.
     */
    private static ArcaneMachineBlockEntity[] linked(Yard yard, ArcaneMachineType type) {
        ArcaneMachineBlockEntity from = yard.place(type, yard.at(0, 0, 0), Direction.NORTH), to = yard.place(type, yard.at(6, 0, 0), Direction.NORTH);
        ItemStack tuner = new ItemStack(CreateArcaneEngineering.RESONANCE_TUNER.get());
        yard.useOn(tuner, from.getBlockPos(), Direction.UP, true);
        yard.useOn(tuner, to.getBlockPos(), Direction.UP, true);
        assertEquals(to.getBlockPos(), from.getLinkedPos());
        assertTrue(from.sender && !to.sender);
        return new ArcaneMachineBlockEntity[]{from, to};
    }

    @Test
    void teleporterSendsDroppedItemsToItsReceiverAtOnceThroughWalls() {
        Yard yard = new Yard(1);
        ArcaneMachineBlockEntity[] ends = linked(yard, ArcaneMachineType.ITEM_TELEPORTER);
        // Stone 3 blocks high at x 3 stands between the ends at x 0 and x 6.
        for (int y = 0; y < 3; y++) yard.set(yard.at(3, y, 0), Blocks.STONE);
        yard.drop(new ItemStack(Items.ENDER_PEARL, 5), Vec3.atCenterOf(ends[0].getBlockPos()).add(0, 0.6, 0));
        yard.tick(4);
        assertEquals(5, Yard.count(ends[1].inventory, Items.ENDER_PEARL));
    }

    @Test
    void etherTransporterPipesUpToOneBucketPerTransferToItsReceiver() {
        Yard yard = new Yard(2);
        ArcaneMachineBlockEntity[] ends = linked(yard, ArcaneMachineType.ETHER_TRANSPORTER);
        yard.water(ends[0].getBlockPos(), 2500);
        yard.tick(2);
        // After 2 ticks only 1000 of the 2500 mB have arrived.
        assertEquals(1000, ends[1].etherTank().getFluidAmount());
        yard.tick(4);
        // Draining 5000 returns what the receiver holds, so by then all 2500 mB have crossed.
        assertEquals(2500, pipe(yard, ends[1]).drain(5000, IFluidHandler.FluidAction.EXECUTE).getAmount());
        assertTrue(ends[0].etherTank().isEmpty());
    }

    @Test
    void etherPipesRunOneWayAndLinkedManipulatorsNeedAClearLine() {
        Yard yard = new Yard(12);
        ArcaneMachineBlockEntity[] ether = linked(yard, ArcaneMachineType.ETHER_TRANSPORTER);
        // Water put straight into the sender tank cannot be drained from its east side.
        ether[0].etherTank().fill(new FluidStack(Fluids.WATER, 500), IFluidHandler.FluidAction.EXECUTE);
        assertTrue(pipe(yard, ether[0]).drain(500, IFluidHandler.FluidAction.EXECUTE).isEmpty());
        // The receiver's east side refuses any fill, so the flow only goes one way.
        assertEquals(0, pipe(yard, ether[1]).fill(new FluidStack(Fluids.WATER, 500), IFluidHandler.FluidAction.EXECUTE));
        Yard other = new Yard(13);
        ArcaneMachineBlockEntity[] manipulators = linked(other, ArcaneMachineType.MAGIC_MANIPULATOR);
        // A single stone at (3,1,0) between the manipulators is enough for them to report
        // "obstructed".
        other.set(other.at(3, 1, 0), Blocks.STONE);
        other.feed(manipulators[0].getBlockPos(), Items.DIAMOND, 4);
        other.tick(8);
        assertEquals("obstructed", manipulators[0].status);
        // The 4 diamonds stay in the sender.
        assertEquals(4, Yard.count(manipulators[0].inventory, Items.DIAMOND));
    }

    private static IFluidHandler pipe(Yard yard, ArcaneMachineBlockEntity machine) {
        // Gets the fluid handler on the machine's east side, which both ether tests use.
        return yard.level.getCapability(Capabilities.FluidHandler.BLOCK, machine.getBlockPos(), Direction.EAST);
    }
}
