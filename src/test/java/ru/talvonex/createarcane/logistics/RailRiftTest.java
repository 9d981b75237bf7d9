/*
 * Checks that a rail rift in the overworld and one in the nether, each sneak-tuned with the
 * resonance tuner by the same player, act as a train portal pair in Create's portal track lookup.
 * The test places and tunes the first rift. It then moves that player into the nether through
 * Yard.in, places and tunes the second rift, and runs one tick before asking for the other side of
 * the overworld rift.
 */
package ru.talvonex.createarcane.logistics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

import com.simibubi.create.api.contraption.train.PortalTrackProvider;

import net.createmod.catnip.math.BlockFace;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import ru.talvonex.createarcane.CreateArcaneEngineering;
import ru.talvonex.createarcane.block.ArcaneMachineType;
import ru.talvonex.createarcane.block.entity.ArcaneMachineBlockEntity;
import standin.Host;

class RailRiftTest {
    @Test
    void riftsLinkedAcrossDimensionsGiveATrainTheOtherTrackAsPortalExit() {
        // Area 10 puts this yard at x 33000.
        Yard overworld = new Yard(10);
        ItemStack tuner = new ItemStack(CreateArcaneEngineering.RESONANCE_TUNER.get());
        ArcaneMachineBlockEntity here = overworld.place(ArcaneMachineType.RAIL_RIFT, overworld.at(0, 0, 0), Direction.NORTH);
        overworld.useOn(tuner, here.getBlockPos(), Direction.UP, true);
        // The nether yard shares this yard's player, so the tuner link begun in the overworld is
        // finished from the nether.
        Yard nether = overworld.in(Host.server.getLevel(Level.NETHER));
        ArcaneMachineBlockEntity there = nether.place(ArcaneMachineType.RAIL_RIFT, nether.at(0, 0, 0), Direction.WEST);
        nether.useOn(tuner, there.getBlockPos(), Direction.UP, true);
        nether.tick(1);
        Direction out = here.getFacing();
        // The entry face is the block in front of the rift along its facing, with its face
        // pointing back at the rift. The exit must mirror this on the nether rift: the block in
        // front of it, facing back toward it.
        PortalTrackProvider.Exit exit = PortalTrackProvider.getOtherSide(overworld.level, new BlockFace(here.getBlockPos().relative(out), out.getOpposite()));
        assertSame(nether.level, exit.level());
        assertEquals(there.getBlockPos().relative(there.getFacing()), exit.face().getPos());
        assertEquals(there.getFacing().getOpposite(), exit.face().getFace());
    }
}
