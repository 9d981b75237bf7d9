/*
 * Checks the event horizon capacitor from the outside and as part of the singularity core. The
 * single test builds the core ring: stabilizers on the four corners, lenses at z ±2 and capacitors
 * at x ±2. It probes each capacitor through the block fluid capability, reads the stored and
 * capacity figures from the message a click returns, then powers the core and checks how much mana
 * ignition took from each capacitor.
 */
package ru.talvonex.createarcane.parts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.talvonex.createarcane.CreateArcaneEngineering.*;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.IFluidHandler.FluidAction;

import ru.talvonex.createarcane.block.entity.SingularityCapacitorBlockEntity;
import ru.talvonex.createarcane.block.entity.SingularityCoreBlockEntity;

// The event horizon capacitor, filled as a fluid handler and drained by the core that ignites.
class CapacitorTest {
    @Test
    void capacitorsFilledWithManaFluidPayTheCoresIgnition() {
        Lot lot = new Lot(5);
        BlockPos core = lot.at(0, 0, 0);
        lot.place(SINGULARITY_CORE_ITEM.get(), core);
        // d takes only -2 and 2, so each pass places the mirrored half of the ring.
        for (int d = -2; d <= 2; d += 4) {
            lot.place(GRAVITON_STABILIZER_ITEM.get(), core.offset(d, 0, -2));
            lot.place(GRAVITON_STABILIZER_ITEM.get(), core.offset(d, 0, 2));
            lot.place(SPACETIME_LENS_ITEM.get(), core.offset(0, 0, d));
            lot.place(EVENT_HORIZON_CAPACITOR_ITEM.get(), core.offset(d, 0, 0));
            IFluidHandler tank = lot.level.getCapability(Capabilities.FluidHandler.BLOCK, core.offset(d, 0, 0), null);
            // Water is refused outright: fill reports 0 accepted.
            assertEquals(0, tank.fill(new FluidStack(Fluids.WATER, 1000), FluidAction.EXECUTE));
            // A simulated 700_000 fill into the empty tank is cut to 500_000, the capacity, and
            // stores nothing.
            assertEquals(500_000, tank.fill(new FluidStack(MANA_SOURCE.get(), 700_000), FluidAction.SIMULATE));
            assertEquals(200_000, tank.fill(new FluidStack(MANA_SOURCE.get(), 200_000), FluidAction.EXECUTE));
            // Draining returns an empty stack, so mana put into the capacitor cannot be taken back
            // out as fluid.
            assertTrue(tank.drain(1000, FluidAction.EXECUTE).isEmpty());
        }
        // An empty-hand click on a capacitor reports its stored mana and its capacity as message
        // arguments.
        lot.use(ItemStack.EMPTY, core.offset(2, 0, 0));
        assertTrue(lot.said().contains("args=[200000, 500000]"), lot.said());

        // A redstone block on top of the core starts ignition, and one tick is enough to reach the
        // charging stage.
        lot.level.setBlock(core.above(), Blocks.REDSTONE_BLOCK.defaultBlockState(), 3);
        lot.tick(1);
        assertEquals(SingularityCoreBlockEntity.STAGE_CHARGING, ((SingularityCoreBlockEntity) lot.level.getBlockEntity(core)).stage());
        // Each capacitor falls from 200_000 to 50_000, so ignition took 150_000 from each one.
        for (int d = -2; d <= 2; d += 4)
            assertEquals(50_000, ((SingularityCapacitorBlockEntity) lot.level.getBlockEntity(core.offset(d, 0, 0))).getMana());
        // A lit core left alone would grow and collapse while the other tests tick the server.
        lot.level.setBlock(core, Blocks.AIR.defaultBlockState(), 3);
    }
}
