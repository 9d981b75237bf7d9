/*
 * Checks machines that put arcane projection blocks into the world and take them away; projected
 * tells such a block by its block type. Two facing magic bridges must link, fill the gap between
 * them three wide, and clear it once their mana is spent. A platform projector must lay a strip
 * exactly its range long. A phase projector must turn a wall into projections and give back each
 * original block state when a redstone signal arrives or its mana runs out.
 */
package ru.talvonex.createarcane.machine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import ru.talvonex.createarcane.CreateArcaneEngineering;
import ru.talvonex.createarcane.block.ArcaneMachineType;
import ru.talvonex.createarcane.block.entity.ArcaneMachineBlockEntity;

class MachineProjectionTest {
    private static boolean projected(Rig rig, BlockPos pos) {
        return rig.level.getBlockState(pos).is(CreateArcaneEngineering.ARCANE_PROJECTION.get());
    }

    @Test
    void facingBridgesLinkFillTheGapThreeWideAndClearWhenManaRunsOut() {
        Rig rig = new Rig(1);
        // Bridges at x 0 and x 7 with 40 mana each: the gap is x 1 to 6 on rows z -1 to 1, 18
        // blocks in all.
        ArcaneMachineBlockEntity west = rig.place(ArcaneMachineType.MAGIC_BRIDGE, rig.at(0, 0, 0), Direction.WEST, 40);
        rig.place(ArcaneMachineType.MAGIC_BRIDGE, rig.at(7, 0, 0), Direction.EAST, 40);
        rig.tick(30);
        assertEquals(rig.at(7, 0, 0), west.getLinkedPos());
        for (int x = 1; x <= 6; x++) for (int z = -1; z <= 1; z++) assertTrue(projected(rig, rig.at(x, 0, z)), x + "," + z);
        // Fifteen more ticks, 45 in all, with no other action, must leave all 18 gap blocks as
        // air.
        rig.tick(15);
        for (int x = 1; x <= 6; x++) for (int z = -1; z <= 1; z++) assertTrue(rig.level.getBlockState(rig.at(x, 0, z)).isAir());
    }

    @Test
    void platformProjectorLaysAStripAsLongAsItsRange() {
        Rig rig = new Rig(2);
        ArcaneMachineBlockEntity platform = rig.place(ArcaneMachineType.PLATFORM_PROJECTOR, rig.at(0, 0, 0), Direction.EAST, 500);
        rig.tick(70);
        // A strip 30 long on 3 rows gives the 90 stored projections asserted below; x 30 is the
        // last projected column and x 31 stays air.
        assertEquals(30, platform.projectedLength);
        for (int z = -1; z <= 1; z++) {
            assertTrue(projected(rig, rig.at(30, 0, z)));
            assertTrue(rig.level.getBlockState(rig.at(31, 0, z)).isAir());
        }
        assertEquals(90, platform.projections.size());
    }

    @Test
    void phaseWallPassesUntilRedstoneOrLostPowerRestoresTheExactBlocks() {
        Rig rig = new Rig(3);
        ArcaneMachineBlockEntity phase = rig.place(ArcaneMachineType.PHASE_PROJECTOR, rig.at(0, 0, 0), Direction.NORTH, 60);
        // Builds a 3 by 3 stone wall one block north of the projector, from 1 to 3 blocks up.
        for (int x = -1; x <= 1; x++) for (int y = 1; y <= 3; y++) rig.level.setBlockAndUpdate(rig.at(x, y, -1), Blocks.STONE.defaultBlockState());
        // An X-axis log replaces the wall's centre. The checks below then compare the full block
        // state, axis included, not just the block type.
        BlockState log = Blocks.OAK_LOG.defaultBlockState().setValue(RotatedPillarBlock.AXIS, Direction.Axis.X);
        BlockPos logPos = rig.at(0, 2, -1);
        rig.level.setBlockAndUpdate(logPos, log);
        rig.tick(12);
        for (int x = -1; x <= 1; x++) for (int y = 1; y <= 3; y++) assertTrue(projected(rig, rig.at(x, y, -1)));
        // The projection standing in the log's place has an empty collision shape.
        assertTrue(rig.level.getBlockState(logPos).getCollisionShape(rig.level, logPos).isEmpty());
        // An entity detector 1 block south of the projector sees a pig 6 blocks south. Within 12
        // ticks the log must be back and the status must be "redstone_disabled".
        rig.place(ArcaneMachineType.ENTITY_DETECTOR, rig.at(0, 0, 1), Direction.NORTH, 200);
        Pig pig = rig.spawn(EntityType.PIG, Vec3.atBottomCenterOf(rig.at(0, 0, 6)));
        rig.tick(12);
        assertEquals(log, rig.level.getBlockState(logPos));
        assertEquals("redstone_disabled", phase.status);
        pig.discard();
        // With the pig gone, 22 ticks must bring the projection back at the log's place.
        rig.tick(22);
        assertTrue(projected(rig, logPos));
        // Forty more ticks exhaust the 60 starting mana. The log and the corner stone return, and
        // the status is "no_mana".
        rig.tick(40);
        assertEquals(log, rig.level.getBlockState(logPos));
        assertEquals(Blocks.STONE, rig.level.getBlockState(rig.at(1, 3, -1)).getBlock());
        assertEquals("no_mana", phase.status);
    }
}
