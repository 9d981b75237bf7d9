/*
 * Checks machines that react to entities in range. An entity detector and a rune radar each get
 * two mode steps from book tunes. They must then give no signal for a pig, full strength for a
 * zombie, and 0 again once the zombie is gone. A chain lightning tower must strike a row of
 * zombies spaced 6 blocks apart and stop at one 14 blocks past the last, leaving a pig between
 * them unhurt.
 */
package ru.talvonex.createarcane.machine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

import ru.talvonex.createarcane.block.ArcaneMachineType;
import ru.talvonex.createarcane.block.entity.ArcaneMachineBlockEntity;

class MachineSensorTest {
    @Test
    void detectorAndRadarSignalWhileAFilteredEntityIsInRange() {
        Rig rig = new Rig(10);
        BlockPos detector = rig.at(0, 0, 0), radar = rig.at(4, 0, 0);
        rig.place(ArcaneMachineType.ENTITY_DETECTOR, detector, Direction.NORTH, 500);
        rig.place(ArcaneMachineType.RUNE_RADAR, radar, Direction.NORTH, 500);
        rig.owner.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.BOOK));
        // Each machine is plain-tuned twice with the book in the off hand, stepping its mode
        // twice.
        for (BlockPos pos : new BlockPos[] {detector, detector, radar, radar}) rig.tune(rig.owner, pos, false);
        // The pig and later the zombie stand 8 blocks south of the radar and about 8.9 blocks from
        // the detector: 4 east and 8 south.
        rig.spawn(EntityType.PIG, Vec3.atBottomCenterOf(rig.at(4, 0, 8)));
        rig.tick(10);
        // The detector's output is read at the block above it.
        assertEquals(0, rig.level.getBestNeighborSignal(detector.above()));
        Zombie zombie = rig.spawn(EntityType.ZOMBIE, Vec3.atBottomCenterOf(rig.at(4, 0, 8)));
        rig.tick(10);
        assertEquals(15, rig.level.getBestNeighborSignal(detector.above()));
        assertEquals(15, rig.level.getBestNeighborSignal(radar.south()));
        // The radar must signal on its south side and not its north side.
        assertEquals(0, rig.level.getBestNeighborSignal(radar.north()));
        zombie.discard();
        rig.tick(10);
        assertEquals(0, rig.level.getBestNeighborSignal(detector.above()));
        assertEquals(0, rig.level.getBestNeighborSignal(radar.south()));
    }

    @Test
    void chainLightningJumpsBetweenEnemiesWithin12Blocks() {
        Rig rig = new Rig(11);
        ArcaneMachineBlockEntity tower = rig.place(ArcaneMachineType.CHAIN_LIGHTNING_TOWER, rig.at(0, 0, 0), Direction.WEST, 200);
        Zombie[] zombies = new Zombie[4];
        // Each of the first three zombies is 6 blocks from the previous one, while the fourth is
        // 14 past the third.
        int[] xs = {4, 10, 16, 30};
        for (int i = 0; i < 4; i++) zombies[i] = rig.spawn(EntityType.ZOMBIE, Vec3.atBottomCenterOf(rig.at(xs[i], 0, 0)));
        Pig pig = rig.spawn(EntityType.PIG, Vec3.atBottomCenterOf(rig.at(7, 0, 0)));
        rig.tick(6);
        // Each struck zombie drops from 20 health to 16, and the tower's chain must hold exactly
        // those three. The pig at x 7, between the first two zombies, keeps full health.
        for (int i = 0; i < 3; i++) assertEquals(16, zombies[i].getHealth(), "zombie " + i);
        assertEquals(20, zombies[3].getHealth());
        assertEquals(pig.getMaxHealth(), pig.getHealth());
        assertEquals(3, tower.chain.size());
    }
}
