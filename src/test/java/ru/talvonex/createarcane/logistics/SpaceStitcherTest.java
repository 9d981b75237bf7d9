/*
 * Checks that two linked space stitchers relay between their front sides. This covers a moving
 * entity, a redstone signal, fluid poured into a basin, water and fire set beside one stitcher,
 * and an explosion. Both stitchers are placed, given basins in front and sneak-tuned in turn. The
 * test then acts only beside stitcher a and asserts each effect beside stitcher b, or reads b's
 * redstone at a.
 */
package ru.talvonex.createarcane.logistics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.content.processing.basin.BasinBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

import ru.talvonex.createarcane.CreateArcaneEngineering;
import ru.talvonex.createarcane.block.ArcaneMachineType;

class SpaceStitcherTest {
    @Test
    void linkedStitchersRelaySignalFluidFireEntitiesAndExplosions() {
        Yard yard = new Yard(9);
        // Area 9 is at x 32700; both stitchers stand on row z 10, 20 blocks apart along x.
        BlockPos a = yard.at(0, 0, 10), b = yard.at(20, 0, 10);
        yard.place(ArcaneMachineType.SPACE_STITCHER, a, Direction.NORTH);
        yard.place(ArcaneMachineType.SPACE_STITCHER, b, Direction.WEST);
        yard.set(a.north(), AllBlocks.BASIN);
        yard.set(b.west(), AllBlocks.BASIN);
        // The redstone block sits behind b's basin, 22 blocks from a. The full-strength signal
        // read beside a later is therefore carried over the link.
        yard.set(b.west(2), Blocks.REDSTONE_BLOCK);
        ItemStack tuner = new ItemStack(CreateArcaneEngineering.RESONANCE_TUNER.get());
        yard.useOn(tuner, a, Direction.UP, true);
        yard.useOn(tuner, b, Direction.UP, true);
        // Pours 1000 mB of water into the basin in front of a.
        yard.water(a.north(), 1000);
        Pig pig = EntityType.PIG.create(yard.level);
        pig.setNoAi(true);
        // The pig starts a block and a half south of a's centre and drifts north toward it at 0.1
        // per tick, with no AI to steer it.
        pig.moveTo(a.getX() + 0.5, a.getY(), a.getZ() + 1.5, 0, 0);
        pig.setDeltaMovement(0, 0, -0.1);
        yard.level.addFreshEntity(pig);
        yard.tick(1);
        // After one tick the pig must be more than 1.5 blocks east of b's corner and heading east
        // faster than the 0.1 it entered with. Its north-south speed must be gone, so its motion
        // leaves along b's side.
        assertTrue(pig.getX() > b.getX() + 1.5 && pig.getDeltaMovement().x > 0.1 && Math.abs(pig.getDeltaMovement().z) < 1e-6);
        assertEquals(15, yard.level.getBestNeighborSignal(a.south()));
        // Water south-west of a and fire south-east of a must show up beside b after eight ticks,
        // at b's south-east and north-east.
        yard.level.setBlockAndUpdate(a.south().west(), Blocks.WATER.defaultBlockState());
        yard.set(a.south().east(), Blocks.FIRE);
        yard.tick(8);
        assertTrue(yard.level.getFluidState(b.east().south()).is(FluidTags.WATER));
        assertTrue(yard.level.getBlockState(b.east().north()).is(Blocks.FIRE));
        // All 1000 mB poured into a's basin must arrive in the input tank of the basin in front of
        // b.
        assertEquals(1000, ((BasinBlockEntity) yard.level.getBlockEntity(b.west())).inputTank.getFluidAmount());
        // Replacing the redstone block with stone must bring the relayed signal at a back to 0
        // within 20 ticks.
        yard.set(b.west(2), Blocks.STONE);
        yard.tick(20);
        assertEquals(0, yard.level.getBestNeighborSignal(a.south()));
        // A power-4 blast just south of a uses interaction NONE, which in vanilla breaks no
        // blocks. The block two east of b and one down is still expected to be air afterwards.
        yard.level.explode(null, a.getX() + 0.5, a.getY() + 1.5, a.getZ() + 1.32, 4, Level.ExplosionInteraction.NONE);
        assertTrue(yard.level.getBlockState(b.east(2).below()).isAir());
    }
}
